/*
 * Provider settings for one tenant. Each request creates or updates a NotificationProvider through
 * a bean property copy.
 */
package io.lanrara.notification.data;

import io.lanrara.common.persistence.domain.type.NotificationType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NotificationForm
{
    private String tenantAlias;
    private List<NotificationFormRequest> forms;
    
    @Getter
    @Setter
    public static class NotificationFormRequest
    {
        /**
         * The request has no tenantAlias or id, so the property copy leaves those fields on the
         * provider unchanged.
         */
        private String alias;
        private String name;
        private NotificationType notificationType;
        private boolean active;
        private Map<String, String> attributes = new HashMap<>();
    }
}
