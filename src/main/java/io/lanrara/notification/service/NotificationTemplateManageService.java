/*
 * Declares the management operations for notification templates: resolving a template into title,
 * content and attributes for a request, searching, reading, creating, updating and deleting
 * templates, and checking whether a template already exists. Each result comes back wrapped in a
 * response object.
 */
package io.lanrara.notification.service;

import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.notification.data.CheckDuplicateNotificationForm;
import io.lanrara.notification.data.CreateNotificationTemplateForm;
import io.lanrara.notification.data.DeleteTemplateForm;
import io.lanrara.notification.data.NotificationTemplateDTO;
import io.lanrara.notification.data.NotificationTemplateResult;
import io.lanrara.notification.data.ParseNotificationTemplateRequest;
import io.lanrara.notification.data.UpdateNotificationTemplateForm;

public interface NotificationTemplateManageService
{
    ResponseData<NotificationTemplateResult> parseNotificationTemplate(ParseNotificationTemplateRequest request);
    
    ResponseListData<NotificationTemplateDTO, SearchForm> searchTemplates(SearchForm searchForm);
    
    ResponseData<NotificationTemplateDTO> getNotificationTemplate(Long templateId);
    
    ResponseData<NotificationTemplateDTO> createTemplate(CreateNotificationTemplateForm createNotificationTemplateForm);
    
    ResponseData<Boolean> updateTemplate(UpdateNotificationTemplateForm form);
    
    /**
     * True when at least one of the given ids matched a stored template that was then deleted.
     */
    ResponseData<Boolean> deleteTemplates(DeleteTemplateForm deleteTemplateForm);
    
    /**
     * Reports true when a template already exists for the form's tenant, notification type and
     * template type.
     */
    ResponseData<Boolean> checkDuplicates(CheckDuplicateNotificationForm checkNotificationDuplicatesForm);
    
    
}
