/*
 * Implements NotificationService as a thin layer over NotificationDao, which supplies separate
 * history and provider repositories. Most methods pass straight through to a repository query. The
 * added logic is building a history entity from a queued message, rejecting empty provider
 * batches, mapping a missing provider to null attributes, and building a search context for
 * history paging. The two write methods run in a transaction.
 */
package io.lanrara.notification.service;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.search.data.CommonSearchContext;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.notification.dao.NotificationDao;
import io.lanrara.notification.data.NotificationQueue;
import io.lanrara.notification.domain.NotificationHistory;
import io.lanrara.notification.domain.NotificationProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmNotificationService")
public class NotificationServiceImpl implements NotificationService
{
    protected final NotificationDao dao;
    
    public NotificationServiceImpl(NotificationDao dao)
    {
        this.dao = dao;
    }
    
    
    @Transactional
    @Override
    public boolean addHistory(NotificationQueue queue, String providerAlias, Boolean result, String resultMessage)
    {
        // Copies recipients, type, outcome, sender, title, content and user id from the queue into
        // a new entity; the stored userId is what the ownership check on viewing compares against.
        NotificationHistory history = new NotificationHistory();
        history.addToTarget(queue.getToList());
        history.addCcTarget(queue.getCcList());
        history.addBccTarget(queue.getBccList());
        history.setNotificationType(queue.getNotificationType());
        history.setSuccess(result);
        history.setFrom(queue.getSenderNameAddress());
        history.setTitle(queue.getTitle());
        history.setContent(queue.getContent());
        history.setUserId(queue.getUserId());
        
        dao.getHistoryRepository().save(history);
        
        // True once save returns; a failing save surfaces as an exception rather than as false.
        return true;
    }
    
    @Override
    public NotificationProvider findNotificationProviderByAlias(String tenantAlias, String alias)
    {
        return dao.getProviderRepository().findNotificationProviderByAlias(tenantAlias, alias);
    }
    
    @Transactional
    @Override
    public boolean saveAll(NotificationProvider... provider)
    {
        // A null or zero-length array returns false without touching the repository, so saveAll()
        // with no arguments does nothing.
        if(ArrayUtils.isEmpty(provider))
        {
            return false;
        }
        
        // The whole batch goes to a single repository saveAll call inside this method's
        // transaction.
        dao.getProviderRepository().saveAll(Arrays.asList(provider));
        
        return true;
    }
    
    @Override
    public List<NotificationProvider> getNotificationProviders(String tenantAlias)
    {
        return dao.getProviderRepository().getNotificationProviders(tenantAlias);
    }
    
    @Override
    public List<NotificationProvider> getNotificationProvidersByAlias(String alias)
    {
        return dao.getProviderRepository().getNotificationProvidersByAlias(alias);
    }
    
    @Override
    public List<NotificationProvider> getNotificationProviders(String tenantAlias, NotificationType notificationType)
    {
        return dao.getProviderRepository().getNotificationProviderByTenantAliasAndNotificationType(tenantAlias,
                notificationType);
    }
    
    @Override
    public Map<String, String> getNotificationProviderAttributes(Long id)
    {
        Optional<NotificationProvider> optional = dao.getProviderRepository().findById(id);
        
        if(optional.isEmpty())
        {
            // Callers get null for an unknown id and must check for it before reading the map.
            return null;
        }
        
        return optional.get().getSimpleAttributes();
    }
    
    @Override
    public Page<NotificationHistory> getNotificationHistories(SearchForm searchForm)
    {
        // The search context is built for the NotificationHistory entity from the caller's form;
        // the repository turns it into a page whose totals and content the history manage service
        // copies into its response.
        CommonSearchContext simpleSearchContext = new CommonSearchContext(NotificationHistory.class, searchForm,
                new String[]{"success", "notificationType"});
        
        return dao.getHistoryRepository().findAll(simpleSearchContext);
    }
    
    @Override
    public Optional<NotificationHistory> findNotificationHistoryById(Long id)
    {
        return dao.getHistoryRepository().findById(id);
    }
    
    
}
