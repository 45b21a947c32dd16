/*
 * Wraps the template repository from NotificationDao with Spring caching in the
 * notification-template-data cache, run by the rcmNotificationRedisCacheManager bean. Lookups by
 * tenant, notification type and template type are cached under a three-part key, and lookups that
 * add a custom alias under a four-part key. Save and delete evict both keys, built from the
 * template passed in, so either lookup path reloads afterwards. Other reads go straight to the
 * repository.
 */
package io.lanrara.notification.service;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.search.data.CommonSearchContext;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.notification.dao.NotificationDao;
import io.lanrara.notification.data.CheckDuplicateNotificationForm;
import io.lanrara.notification.domain.NotificationTemplate;
import io.lanrara.notification.service.type.NotificationTemplateType;

import java.util.Optional;

import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmNotificationTemplateService")
@CacheConfig(cacheNames = "notification-template-data", cacheManager = "rcmNotificationRedisCacheManager")
public class NotificationTemplateServiceImpl implements NotificationTemplateService
{
    protected final NotificationDao dao;
    
    public NotificationTemplateServiceImpl(NotificationDao dao)
    {
        this.dao = dao;
    }
    
    @Override
    public boolean checkDuplicates(CheckDuplicateNotificationForm form)
    {
        // Called on this object, not through the Spring proxy, so under proxy-based caching this
        // lookup bypasses the cache and queries the repository each time; the custom alias plays
        // no part.
        NotificationTemplate template = findNotificationTemplate(form.getTenantAlias(), form.getNotificationType(),
                form.getNotificationTemplateType());
        
        return template != null;
    }
    
    @Override
    public Page<NotificationTemplate> getNotificationTemplates(SearchForm searchForm)
    {
        CommonSearchContext simpleSearchContext =
                new CommonSearchContext(NotificationTemplate.class, searchForm,
                        new String[]{"notificationTemplateType", "notificationType", "templatePath"});
        
        return dao.getTemplateRepository().findAll(simpleSearchContext);
    }
    
    @Override
    public Optional<NotificationTemplate> findById(Long id)
    {
        return dao.getTemplateRepository().findById(id);
    }
    
    /**
     * Eviction keys are built from the template's current values and the type property of each
     * type field, matching the keys the two lookup methods cache under; a null notification type
     * or template type makes key evaluation fail.
     */
    @Transactional
    @Override
    @Caching(evict = {@CacheEvict(key = "{#template.tenantAlias, #template.notificationType.type, #template.notificationTemplateType.type}"),
            @CacheEvict(key = "{#template.tenantAlias, #template.notificationType.type, #template.notificationTemplateType.type, #template.customAlias}"),})
    public NotificationTemplate save(NotificationTemplate template)
    {
        return dao.getTemplateRepository().save(template);
    }
    
    @Override
    @Caching(evict = {@CacheEvict(key = "{#template.tenantAlias, #template.notificationType.type, #template.notificationTemplateType.type}"),
            @CacheEvict(key = "{#template.tenantAlias, #template.notificationType.type, #template.notificationTemplateType.type, #template.customAlias}"),})
    public boolean delete(NotificationTemplate template)
    {
        try
        {
            // Any repository failure is swallowed and reported as false instead of propagating.
            dao.getTemplateRepository().delete(template);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    
    /**
     * The key uses each type's type property rather than the object itself, so it lines up with
     * the eviction keys in save and delete.
     */
    @Override
    @Cacheable(key = "{#tenantAlias, #notificationType.type, #notificationTemplateType.type}")
    public NotificationTemplate findNotificationTemplate(String tenantAlias, NotificationType notificationType,
            NotificationTemplateType notificationTemplateType)
    {
        return dao.getTemplateRepository()
                .findNotificationTemplate(tenantAlias, notificationType, notificationTemplateType);
    }
    
    /**
     * This key differs from the three-part one only by the custom alias, so CUSTOM lookups and
     * plain lookups for the same tenant and types are cached separately.
     */
    @Override
    @Cacheable(key = "{#tenantAlias, #notificationType.type, #notificationTemplateType.type, #customAlias}")
    public NotificationTemplate findNotificationTemplateUsingCustomAlias(String tenantAlias,
            NotificationType notificationType, NotificationTemplateType notificationTemplateType, String customAlias)
    {
        return dao.getTemplateRepository()
                .findNotificationTemplate(tenantAlias, notificationType, notificationTemplateType, customAlias);
    }
    
}
