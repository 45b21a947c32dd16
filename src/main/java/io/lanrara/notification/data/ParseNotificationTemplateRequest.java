/*
 * Inputs for rendering a template. They include the tenant, channel, template type and custom
 * alias used to look up a stored template. They also include the model values, a class-path
 * template path and a message key.
 */
package io.lanrara.notification.data;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.service.type.NotificationTemplateType;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParseNotificationTemplateRequest
{
    private String tenantAlias;
    private NotificationType notificationType;
    private NotificationTemplateType notificationTemplateType;
    private String customAlias;
    /**
     * The model starts as an empty map, so callers can put values into it without creating one
     * first.
     */
    private Map<String, Object> modelMap = new HashMap<>();
    private String classPathTemplatePath;
    private String messageKey;
    
    /**
     * A chainable setter that returns this same request.
     */
    public ParseNotificationTemplateRequest withMessageKey(String messageKey)
    {
        this.messageKey = messageKey;
        return this;
    }
}
