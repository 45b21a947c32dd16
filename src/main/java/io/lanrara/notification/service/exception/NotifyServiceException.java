/*
 * Checked exception whose message is the error type's name, such as NO_HISTORY.
 */
package io.lanrara.notification.service.exception;

public class NotifyServiceException extends Exception
{
    public NotifyServiceException(NotifyServiceErrorType errorType)
    {
        super(errorType.name());
    }
}
