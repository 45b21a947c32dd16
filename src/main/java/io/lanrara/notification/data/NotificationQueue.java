/*
 * A mutable message to send: tenant, provider type name, channel, three recipient lists, sender,
 * title, content and user id.
 */
package io.lanrara.notification.data;

import io.lanrara.common.persistence.domain.type.NotificationType;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class NotificationQueue
{
    private String tenantAlias;
    private String notificationProviderType;
    private NotificationType notificationType;
    /**
     * The recipient lists start empty rather than null, so callers can append to them at once.
     */
    private List<String> toList = new ArrayList<>();
    private List<String> ccList = new ArrayList<>();
    private List<String> bccList = new ArrayList<>();
    private String senderNameAddress;
    private String title;
    private String content;
    private String userId;
}
