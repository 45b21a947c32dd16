/*
 * Checked exception whose message is exactly the error type's name, such as TEMPLATE_NOT_FOUND.
 */
package io.lanrara.notification.service.exception;

public class NotificationTemplateException extends Exception
{
    public NotificationTemplateException(NotificationTemplateErrorType errorType)
    {
        super(errorType.name());
    }
}
