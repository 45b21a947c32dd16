/*
 * Key for a duplicate check: tenant, channel and template type. These are the same three values
 * that the repository's first template lookup takes.
 */
package io.lanrara.notification.data;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.service.type.NotificationTemplateType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CheckDuplicateNotificationForm
{
    private String tenantAlias;
    private NotificationType notificationType;
    private NotificationTemplateType notificationTemplateType;
}
