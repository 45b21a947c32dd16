/*
 * Reduces the NotifyProvider beans to alias, name, required attribute names and channel. The
 * result is collected once into an unmodifiable list by Stream.toList.
 */
package io.lanrara.notification.data;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.service.NotifyProvider;

import java.util.List;

import lombok.Value;

@Value
public class NotificationProviderCache
{
    List<CachedProvider> providers;
    
    public NotificationProviderCache(List<NotifyProvider> notifyProviders)
    {
        this.providers = notifyProviders.stream().map(provider -> new CachedProvider(provider.getProviderAlias(),
                provider.getProviderName(), provider.getRequiredAttributes(), provider.getNotificationType())).toList();
    }
    
    @Value
    public static class CachedProvider
    {
        String alias;
        String name;
        String[] requiredAttributes;
        NotificationType notificationType;
    }
}
