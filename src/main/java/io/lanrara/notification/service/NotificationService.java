/*
 * Defines the storage operations for notifications: recording a send attempt as history, finding
 * and saving providers by tenant, alias and notification type, reading a provider's attributes,
 * and paging or fetching history entries.
 */
package io.lanrara.notification.service;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.notification.data.NotificationQueue;
import io.lanrara.notification.domain.NotificationHistory;
import io.lanrara.notification.domain.NotificationProvider;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.data.domain.Page;

public interface NotificationService
{
    boolean addHistory(NotificationQueue notificationQueue, String provider, Boolean success, String errorText);
    
    NotificationProvider findNotificationProviderByAlias(String tenantAlias, String alias);
    
    boolean saveAll(NotificationProvider... provider);
    
    List<NotificationProvider> getNotificationProviders(String tenantAlias);
    
    List<NotificationProvider> getNotificationProvidersByAlias(String alias);
    
    List<NotificationProvider> getNotificationProviders(String tenantAlias, NotificationType notificationType);
    
    /**
     * The implementation returns null, not an empty map, when no provider has the given id.
     */
    Map<String, String> getNotificationProviderAttributes(Long id);
    
    Page<NotificationHistory> getNotificationHistories(SearchForm searchForm);
    
    Optional<NotificationHistory> findNotificationHistoryById(Long id);
    
    
}
