/*
 * Spring bean that groups the three notification repositories behind getters. They are injected
 * through the generated all-arguments constructor.
 */
package io.lanrara.notification.dao;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.springframework.stereotype.Component;

@Getter
@Component
@AllArgsConstructor
public class NotificationDao
{
    private final NotificationTemplateRepository templateRepository;
    private final NotificationHistoryRepository historyRepository;
    private final NotificationProviderRepository providerRepository;
}
