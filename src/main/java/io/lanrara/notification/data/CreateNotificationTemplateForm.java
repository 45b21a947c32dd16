/*
 * Input for a new template. NotificationTemplate.create copies these fields by matching property
 * name and type, so a field renamed here, or given a different type, is no longer copied onto the
 * entity.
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
public class CreateNotificationTemplateForm
{
    private String name;
    private String externalId;
    private String tenantAlias;
    private String description;
    private String customAlias;
    private Map<String, String> attributes = new HashMap<>();
    private NotificationType notificationType;
    private NotificationTemplateType notificationTemplateType;
    private String title;
    private String sourceCode;
    private String templatePath;
}
