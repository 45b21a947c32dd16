/*
 * Declares the management operations for notification providers and message sending, each
 * answering with a ResponseData or ResponseListData wrapper. It covers reading the provider cache,
 * searching a tenant's providers, saving provider settings submitted from a screen, requesting a
 * send and finding a single provider.
 */
package io.lanrara.notification.service;

import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.notification.data.NotificationForm;
import io.lanrara.notification.data.NotificationProviderCache;
import io.lanrara.notification.data.NotificationProviderDTO;
import io.lanrara.notification.data.NotificationQueue;

public interface NotifyManageService {
    ResponseData<NotificationProviderCache> getCachedProviders(String tenantAlias);

    /**
     * 등록된 NotificationProvider 리스트 조회
     *
     * @param searchForm
     * @return
     */
    ResponseListData<NotificationProviderDTO, SearchForm> searchNotificationProviders(SearchForm searchForm);

    /**
     * 화면에서 설정한 정보 업데이트
     *
     * @param form
     */
    ResponseData<Boolean> updateNotifyForm(NotificationForm form);

    /**
     * 알림 메시지 전송 요청
     *
     * @param notificationQueue
     */
    ResponseData<Boolean> sendMessage(NotificationQueue notificationQueue);

    /**
     * Finds one provider by tenant alias and provider alias.
     */
    ResponseData<NotificationProviderDTO> findProvider(String tenantAlias, String providerAlias);
}
