/*
 * Declares how notification history is paged through and how one record is viewed, with an
 * optional user id limiting a view to that user's own entries.
 */
package io.lanrara.notification.service;

import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.notification.data.NotificationHistoryDTO;

public interface NotificationHistoryManageService
{
    ResponseListData<NotificationHistoryDTO, SearchForm> searchNotificationHistory(SearchForm searchForm);
    
    ResponseData<NotificationHistoryDTO> viewNotificationHistory(Long id, String userId);
    
}
