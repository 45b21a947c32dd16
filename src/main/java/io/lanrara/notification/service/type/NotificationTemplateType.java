/*
 * Template kinds, where getType lowercases the name, so CUSTOM gives "custom".
 */
package io.lanrara.notification.service.type;

public enum NotificationTemplateType
{
    DEFAULT, CUSTOM;
    
    public String getType()
    {
        return name().toLowerCase();
    }
}
