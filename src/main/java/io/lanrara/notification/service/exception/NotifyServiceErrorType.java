/*
 * Error codes for provider and history operations, reported by their names as messages.
 */
package io.lanrara.notification.service.exception;

public enum NotifyServiceErrorType
{
    NO_HISTORY, NOT_OWNED_HISTORY, NO_CACHED_PROVIDERS, WRONG_VALUES
}
