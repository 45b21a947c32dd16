/*
 * Serves notification history to callers as response wrappers, fetching entities through
 * NotificationService and turning each into its DTO with view(). Neither method throws: any
 * exception raised while fetching or converting is caught and becomes an error response, so
 * callers must inspect the returned wrapper instead of catching exceptions. Viewing a single
 * record adds an ownership check when a user id is supplied.
 */
package io.lanrara.notification.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseHelper;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.common.web.response.ResponseListWrapper;
import io.lanrara.notification.data.NotificationHistoryDTO;
import io.lanrara.notification.domain.NotificationHistory;
import io.lanrara.notification.service.exception.NotifyServiceErrorType;
import io.lanrara.notification.service.exception.NotifyServiceException;

import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service("rcmNotificationHistoryManageService")
public class NotificationHistoryManageServiceImpl implements NotificationHistoryManageService
{
    protected final NotificationService notificationService;
    
    
    public NotificationHistoryManageServiceImpl(NotificationService notificationService)
    {
        this.notificationService = notificationService;
    }
    
    @Override
    public ResponseListData<NotificationHistoryDTO, SearchForm> searchNotificationHistory(SearchForm searchForm)
    {
        // The form goes into the wrapper at construction, so it is echoed back with the totals and
        // items even when an error is set below.
        ResponseListWrapper<NotificationHistoryDTO, SearchForm> listWrapper = new ResponseListWrapper<>(searchForm);
        
        try
        {
            Page<NotificationHistory> page = notificationService.getNotificationHistories(searchForm);
            // Totals are taken from the page before items are copied, so if a later view() call
            // fails the response holds the totals, any items added so far, and the error.
            listWrapper.setTotalPage(page.getTotalPages());
            listWrapper.setTotalCount(page.getTotalElements());
            
            for(NotificationHistory history : CollectionUtils.emptyIfNull(page.getContent()))
            {
                listWrapper.addListItem(history.view());
            }
        }
        catch (Exception e)
        {
            listWrapper.setError(new ErrorDTO(e));
        }
        
        return ResponseHelper.resultList(listWrapper);
    }
    
    @Override
    public ResponseData<NotificationHistoryDTO> viewNotificationHistory(Long id, String userId)
    {
        try
        {
            Optional<NotificationHistory> optional = notificationService.findNotificationHistoryById(id);
            
            if(optional.isEmpty())
            {
                throw new NotifyServiceException(NotifyServiceErrorType.NO_HISTORY);
            }
            
            NotificationHistory history = optional.get();
            
            // An empty or null userId skips the ownership check; otherwise the stored owner must
            // match exactly, so userId "u1" against a record owned by "u2", or by no one, fails
            // with NOT_OWNED_HISTORY.
            if(StringUtils.isNotEmpty(userId) && !StringUtils.equals(history.getUserId(), userId))
            {
                throw new NotifyServiceException(NotifyServiceErrorType.NOT_OWNED_HISTORY);
            }
            
            return ResponseHelper.result(history.view());
        }
        catch (Exception e)
        {
            // NO_HISTORY and NOT_OWNED_HISTORY land here too and, like any other failure, become
            // an error response.
            return ResponseHelper.result(e);
        }
    }
}
