/*
 * Immutable value carrying a notification provider's id, aliases, name, type, active flag and
 * string attributes.
 */
package io.lanrara.notification.data;

import io.lanrara.common.persistence.domain.type.NotificationType;

import java.util.Map;

import lombok.Value;

/**
 * Lombok makes the fields private final and generates getters, an all-arguments constructor,
 * equals, hashCode and toString.
 */
@Value
public class NotificationProviderDTO
{
    Long id;
    String tenantAlias;
    String alias;
    String name;
    NotificationType notificationType;
    boolean active;
    Map<String, String> attributes;
}
