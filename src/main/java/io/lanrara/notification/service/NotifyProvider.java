/*
 * Contract for a pluggable notification channel, registered through ExtensionHandler. An
 * implementation reports an alias, a name, the attribute names it needs and the one
 * NotificationType it serves. notify receives a stored NotificationProvider together with the
 * queued message, places a NotifyResult in the holder and returns an extension status.
 */
package io.lanrara.notification.service;

import io.lanrara.common.extension.ExtensionHandler;
import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.data.NotificationQueue;
import io.lanrara.notification.domain.NotificationProvider;

import java.io.Serializable;

/**
 * Notification 전송을 위한 Interface
 */
public interface NotifyProvider extends ExtensionHandler {
    String getProviderAlias();

    String getProviderName();

    /**
     * Notification 전송을 위해서 필요한 속성들
     *
     * @return
     */
    String[] getRequiredAttributes();

    /**
     * 이 Notification 을 지원하는 알림 타입 중 하나.
     *
     * @return
     */
    NotificationType getNotificationType();

    /**
     * The outcome is reported two ways: the returned status and the NotifyResult placed in
     * resultHolder.
     */
    ExtensionResultStatusType notify(ExtensionResultHolder<NotifyResult> resultHolder, NotificationProvider provider, NotificationQueue notificationQueue);

    /**
     * A serializable pair of a success flag and a message. There are no setters, so both values
     * are fixed by the constructor.
     */
    class NotifyResult implements Serializable {
        private boolean result;
        private String message;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public NotifyResult(final boolean result, final String message) {
            this.result = result;
            this.message = message;
        }
    }
}
