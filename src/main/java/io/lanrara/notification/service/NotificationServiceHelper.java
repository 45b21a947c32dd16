/*
 * Spring injects every NotifyProvider bean into the constructor, which stores their summary in a
 * static cache for lookups that have no injection. build maps a provider entity to its DTO and
 * passes along the entity's own attribute map.
 */
package io.lanrara.notification.service;

import io.lanrara.notification.data.NotificationProviderCache;
import io.lanrara.notification.data.NotificationProviderDTO;
import io.lanrara.notification.domain.NotificationProvider;

import java.util.List;

import lombok.Getter;
import org.springframework.stereotype.Component;

/**
 * Created at start-up, when it caches the NotifyProvider beans for the static lookup.
 */
@Component
public class NotificationServiceHelper
{
    @Getter
    private static NotificationProviderCache cachedProviders;
    
    public NotificationServiceHelper(List<NotifyProvider> notifyProviders)
    {
        // Until this bean has been constructed, getCachedProviders returns null.
        cachedProviders = new NotificationProviderCache(notifyProviders);
    }
    
    public static NotificationProviderDTO build(NotificationProvider provider)
    {
        return new NotificationProviderDTO(provider.getId(), provider.getTenantAlias(), provider.getAlias(),
                provider.getName(), provider.getNotificationType(), provider.isActive(), provider.getSimpleAttributes());
    }
}
