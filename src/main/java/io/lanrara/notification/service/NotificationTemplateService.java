package io.lanrara.notification.service;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.notification.data.CheckDuplicateNotificationForm;
import io.lanrara.notification.domain.NotificationTemplate;
import io.lanrara.notification.service.type.NotificationTemplateType;

import java.util.Optional;

import org.springframework.data.domain.Page;

/**
 * Contract for storing and finding notification templates. Templates are found by id, or by
 * tenant, channel and template type optionally narrowed by a custom alias. Paged search is driven
 * by a SearchForm.
 */
public interface NotificationTemplateService
{
    boolean checkDuplicates(CheckDuplicateNotificationForm form);
    
    Page<NotificationTemplate> getNotificationTemplates(SearchForm searchForm);
    
    /**
     * An empty Optional means no template has that id.
     */
    Optional<NotificationTemplate> findById(Long id);
    
    NotificationTemplate save(NotificationTemplate template);
    
    boolean delete(NotificationTemplate template);
    
    NotificationTemplate findNotificationTemplate(String tenantAlias, NotificationType notificationType,
            NotificationTemplateType notificationTemplateType);
    
    /**
     * Adds the custom alias to the three lookup keys, to select one particular template among
     * those with the same types.
     */
    NotificationTemplate findNotificationTemplateUsingCustomAlias(String tenantAlias,
            NotificationType notificationType, NotificationTemplateType notificationTemplateType, String customAlias);
}
