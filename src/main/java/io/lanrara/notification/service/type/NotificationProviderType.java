/*
 * Provider kinds, where getType lowercases the name, so SMTP gives "smtp", the alias that SMTP
 * providers match.
 */
package io.lanrara.notification.service.type;

public enum NotificationProviderType
{
    SMTP;
    
    public String getType()
    {
        return name().toLowerCase();
    }
}
