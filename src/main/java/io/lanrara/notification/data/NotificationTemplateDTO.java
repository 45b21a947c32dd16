/*
 * Outbound view of a template, filled through chained with-methods. Each method sets one field and
 * returns the same instance, so new NotificationTemplateDTO().withId(1L).withName("a") builds a
 * single object. Fields that are never set stay null. Unlike the entity, it has no templatePath.
 */
package io.lanrara.notification.data;

import io.lanrara.common.persistence.domain.Audit;
import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.service.type.NotificationTemplateType;

import java.util.Map;

import lombok.Getter;

@Getter
public class NotificationTemplateDTO
{
    private Long id;
    private String name;
    private String externalId;
    private String tenantAlias;
    private String description;
    private String customAlias;
    /**
     * Holds the caller's map itself, since the assignment does not copy it, so later changes to
     * that map show through this view.
     */
    private Map<String, String> attributes;
    /**
     * The Audit object is held by reference in the same way.
     */
    private Audit audit;
    private NotificationType notificationType;
    private NotificationTemplateType notificationTemplateType;
    private String title;
    private String sourceCode;
    
    /**
     * Each with-method changes this instance rather than returning a copy, so every holder of the
     * DTO sees the change.
     */
    public NotificationTemplateDTO withId(Long id)
    {
        this.id = id;
        return this;
    }
    
    public NotificationTemplateDTO withName(String name)
    {
        this.name = name;
        return this;
    }
    
    public NotificationTemplateDTO withExternalId(String externalId)
    {
        this.externalId = externalId;
        return this;
    }
    
    public NotificationTemplateDTO withTenantAlias(String tenantAlias)
    {
        this.tenantAlias = tenantAlias;
        return this;
    }
    
    public NotificationTemplateDTO withDescription(String description)
    {
        this.description = description;
        return this;
    }
    
    public NotificationTemplateDTO withCustomAlias(String customAlias)
    {
        this.customAlias = customAlias;
        return this;
    }
    
    public NotificationTemplateDTO withAttributes(Map<String, String> attributes)
    {
        this.attributes = attributes;
        return this;
    }
    
    public NotificationTemplateDTO withAudit(Audit audit)
    {
        this.audit = audit;
        return this;
    }
    
    public NotificationTemplateDTO withNotificationType(NotificationType notificationType)
    {
        this.notificationType = notificationType;
        return this;
    }
    
    public NotificationTemplateDTO withNotificationTemplateType(NotificationTemplateType notificationTemplateType)
    {
        this.notificationTemplateType = notificationTemplateType;
        return this;
    }
    
    public NotificationTemplateDTO withTitle(String title)
    {
        this.title = title;
        return this;
    }
    
    public NotificationTemplateDTO withSourceCode(String sourceCode)
    {
        this.sourceCode = sourceCode;
        return this;
    }
}
