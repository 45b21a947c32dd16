/*
 * Extension point that lets a bean supply a template parse result. An implementation either writes
 * a NotificationTemplateResult into the holder and returns HANDLED, or returns NOT_HANDLED so
 * another handler may answer.
 */
package io.lanrara.notification.service.extension;

import io.lanrara.common.extension.ExtensionHandler;
import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.notification.data.NotificationTemplateResult;
import io.lanrara.notification.data.ParseNotificationTemplateRequest;

public interface ParseTemplateExtensionHandler extends ExtensionHandler
{
    ExtensionResultStatusType generateNotificationTemplateResult(ParseNotificationTemplateRequest request,
            ExtensionResultHolder<NotificationTemplateResult> resultHolder);
}
