/*
 * Error codes for template operations, whose names serve as exception messages such as NO_ID.
 */
package io.lanrara.notification.service.exception;

public enum NotificationTemplateErrorType
{
    NO_ID, TEMPLATE_NOT_FOUND, NO_TYPE
}
