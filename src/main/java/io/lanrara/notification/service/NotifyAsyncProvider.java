/*
 * Runs one notification send in the background and always records its outcome in history. The
 * extension manager's proxy dispatches notify to the NotifyProvider beans, which write into a
 * result holder shared for this one call. If none sets a result, a failed history entry naming the
 * provider alias is written instead, so every call leaves a history row.
 */
package io.lanrara.notification.service;

import io.lanrara.common.extension.ExtensionManager;
import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.notification.data.NotificationQueue;
import io.lanrara.notification.domain.NotificationProvider;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class NotifyAsyncProvider
{
    protected final NotificationService notificationService;
    protected final ExtensionManager<NotifyProvider> extensionManager;
    
    public NotifyAsyncProvider(NotificationService notificationService, ObjectProvider<NotifyProvider> notifyProviders)
    {
        this.notificationService = notificationService;
        this.extensionManager = new ExtensionManager<>(NotifyProvider.class, notifyProviders);
    }
    
    @Async
    public void sendAsync(NotificationProvider provider, NotificationQueue queue)
    {
        ExtensionResultHolder<NotifyProvider.NotifyResult> resultHolder = new ExtensionResultHolder<>();
        extensionManager.getProxy().notify(resultHolder, provider, queue);
        
        NotifyProvider.NotifyResult result = resultHolder.getResult();
        
        // A null result means no provider claimed this alias, for example a stored alias that no
        // NotifyProvider bean reports.
        if(result == null)
        {
            result = new NotifyProvider.NotifyResult(false, "No NotifyProvider handled " + provider.getAlias());
        }
        
        notificationService.addHistory(queue, provider.getAlias(), result.isResult(), result.getMessage());
    }
}
