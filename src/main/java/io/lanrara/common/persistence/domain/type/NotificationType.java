/*
 * Notification channels. getType returns the lower-case name, so EMAIL gives "email".
 */
package io.lanrara.common.persistence.domain.type;

public enum NotificationType
{
    EMAIL;
    
    public String getType()
    {
        return name().toLowerCase();
    }
}
