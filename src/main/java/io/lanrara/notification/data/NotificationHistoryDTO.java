/*
 * Read-only view of a NotificationHistory row, built by the entity's view method.
 */
package io.lanrara.notification.data;

import io.lanrara.common.persistence.domain.type.NotificationType;

import java.util.List;

import lombok.Value;

@Value
public class NotificationHistoryDTO
{
    Long id;
    NotificationType notificationType;
    Boolean success;
    String from;
    String title;
    String content;
    String userId;
    List<String> toTargets;
    List<String> ccTargets;
    List<String> bccTargets;
}
