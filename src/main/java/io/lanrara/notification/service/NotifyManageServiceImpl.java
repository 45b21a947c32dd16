/*
 * Turns notification provider management and message send requests into response wrappers, with
 * each public method catching any exception and returning it as an error result. Screen settings
 * are applied per alias: each entry updates the tenant's existing provider or creates a new one,
 * and all of them are saved together in one saveAll call. A send request first resolves a provider
 * through getNotificationProvider and then hands the provider and queue to NotifyAsyncProvider.
 * The provider cache comes from the static NotificationServiceHelper rather than from the injected
 * service.
 */
package io.lanrara.notification.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.tenant.TenantHelper;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseHelper;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.common.web.response.ResponseListWrapper;
import io.lanrara.notification.data.NotificationForm;
import io.lanrara.notification.data.NotificationProviderCache;
import io.lanrara.notification.data.NotificationProviderDTO;
import io.lanrara.notification.data.NotificationQueue;
import io.lanrara.notification.domain.NotificationProvider;
import io.lanrara.notification.service.exception.NotifyServiceErrorType;
import io.lanrara.notification.service.exception.NotifyServiceException;
import io.lanrara.notification.service.type.NotificationProviderType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "rcmNotifyManageService")
public class NotifyManageServiceImpl implements NotifyManageService {
    private static final Logger log = LoggerFactory.getLogger(NotifyManageServiceImpl.class);
    protected final NotificationService notificationService;
    protected final NotifyAsyncProvider notifyAsyncProvider;

    public NotifyManageServiceImpl(NotificationService notificationService,
                                   NotifyAsyncProvider notifyAsyncProvider) {
        this.notificationService = notificationService;
        this.notifyAsyncProvider = notifyAsyncProvider;
    }

    /**
     * Notifiy 에서 사용 가능한 Provider 리턴
     *
     * @param tenantAlias
     * @return
     */
    @Override
    public ResponseData<NotificationProviderCache> getCachedProviders(String tenantAlias) {
        ResponseData<NotificationProviderCache> result;
        try {
            // The cache is read from a static helper, so tenantAlias plays no part in the result.
            // A null cache is thrown as NO_CACHED_PROVIDERS and becomes an error response in the
            // catch below.
            NotificationProviderCache cache = NotificationServiceHelper.getCachedProviders();
            if (cache == null) {
                throw new NotifyServiceException(NotifyServiceErrorType.NO_CACHED_PROVIDERS);
            }
            result = ResponseHelper.result(cache);
        } catch (Exception e) {
            result = ResponseHelper.result(e);
        }
        return result;
    }

    /**
     * 등록된 Provider 조회.
     *
     * @param searchForm
     * @return
     */
    @Override
    public ResponseListData<NotificationProviderDTO, SearchForm> searchNotificationProviders(SearchForm searchForm) {
        // The search form is attached before the try block, so an error response still carries it
        // back.
        ResponseListWrapper<NotificationProviderDTO, SearchForm> result = new ResponseListWrapper<>();
        result.setSearchForm(searchForm);
        try {
            // The tenant comes from the "tenantAlias" search value. defaultString substitutes the
            // request-context tenant only when that value is null.
            List<NotificationProvider> providers = notificationService.getNotificationProviders(StringUtils.defaultString(searchForm.getSearchValue("tenantAlias"), TenantHelper.getTenantAliasFromWebRequestContext()));
            // emptyIfNull lets a null provider list produce an empty result instead of throwing.
            for (NotificationProvider provider : CollectionUtils.emptyIfNull(providers)) {
                result.addListItem(NotificationServiceHelper.build(provider));
            }
            // The total count is the size of the whole returned list, because no paging is applied
            // here. CollectionUtils.size returns 0 for null.
            searchForm.setTotalCount(CollectionUtils.size(providers));
        } catch (Exception e) {
            // The failure is recorded in the wrapper instead of being rethrown. Items added before
            // the exception stay in the list.
            result.setError(new ErrorDTO(e));
        }
        return ResponseHelper.resultList(result);
    }

    /**
     * 화면에서 등록한 NotificationForm 정보를 업데이트 한다.
     *
     * @param form
     */
    @Override
    public ResponseData<Boolean> updateNotifyForm(NotificationForm form) {
        ResponseData<Boolean> result;
        try {
            String tenantAlias = form.getTenantAlias();
            List<NotificationForm.NotificationFormRequest> forms = form.getForms();

            // A null or empty forms list returns false without saving anything, and it is not
            // reported as an error.
            if (CollectionUtils.isEmpty(forms)) {
                result = ResponseHelper.result(false);
            } else {
                List<NotificationProvider> providers = new ArrayList<>();
                for (NotificationForm.NotificationFormRequest request : forms) {
                    // 서비스에서는 alias 단위로 데이터를 처리합니다.
                    NotificationProvider provider = notificationService.findNotificationProviderByAlias(tenantAlias, request.getAlias());

                    // An alias with no stored provider for this tenant gets a new entity stamped
                    // with the form's tenant alias. Otherwise the stored entity is changed in
                    // place.
                    if (provider == null) {
                        provider = NotificationProvider.create(request);
                        provider.setTenantAlias(tenantAlias);
                    } else {
                        provider.update(request);
                    }

                    if (provider != null) {
                        providers.add(provider);
                    }
                }

                if (CollectionUtils.isNotEmpty(providers)) {
                    // The save happens only once, after the loop. An exception while looking up or
                    // building any entry therefore leaves every entry in the request unsaved.
                    notificationService.saveAll(providers.toArray(new NotificationProvider[0]));
                } else {
                    throw new NotifyServiceException(NotifyServiceErrorType.WRONG_VALUES);
                }

                result = ResponseHelper.result(true);
            }
        } catch (Exception e) {
            result = ResponseHelper.result(e);
        }

        return result;
    }

    /**
     * 알림 메시지 전송
     */
    @Override
    @Transactional
    public ResponseData<Boolean> sendMessage(NotificationQueue notificationQueue) {
        ResponseData<Boolean> result;
        try {
            // Exceptions thrown while resolving the provider or starting the async send become an
            // error response in the catch below.
            NotificationProvider provider = getNotificationProvider(notificationQueue);
            if (provider != null) {
                notifyAsyncProvider.sendAsync(provider, notificationQueue);
            } else {
                // A missing provider is logged in English and Korean, together with the queue, and
                // produces a false result rather than an error.
                log.warn("There is no registered NotificationProvider. The request to send a message could not be processed.");
                log.warn("등록된 NotificationProvider 가 없습니다. 메시지 전송 요청을 처리할 수 없습니다.");
                log.warn(notificationQueue.toString());
            }
            // True means a provider was found and sendAsync returned without throwing. Nothing in
            // this method confirms delivery.
            result = ResponseHelper.result(provider != null);
        } catch (Exception e) {
            result = ResponseHelper.result(e);
        }

        return result;
    }

    @Override
    public ResponseData<NotificationProviderDTO> findProvider(String tenantAlias, String providerAlias) {
        ResponseData<NotificationProviderDTO> result;
        try {
            // A lookup failure is turned into an error response by the catch below.
            NotificationProvider provider = notificationService.findNotificationProviderByAlias(tenantAlias, providerAlias);
            result = ResponseHelper.result(NotificationServiceHelper.build(provider));
        } catch (Exception e) {
            result = ResponseHelper.result(e);
        }

        return result;
    }

    /**
     * Resolution order is an explicit provider type first, then the first active provider
     * registered for the queue's NotificationType, and otherwise null.
     */
    protected NotificationProvider getNotificationProvider(NotificationQueue notificationQueue) {
        String tenantAlias = notificationQueue.getTenantAlias();
        if (StringUtils.isNotEmpty(notificationQueue.getNotificationProviderType())) {
            // The provider type string is mapped to an enum, and that enum's type value is used as
            // the provider alias. If the string matches, the alias lookup result is returned
            // as-is, even when it is null, and the NotificationType search is skipped. An
            // unrecognised string falls through to that search.
            NotificationProviderType providerType = EnumTypeUtil.getEnumType(NotificationProviderType.class, notificationQueue.getNotificationProviderType());
            if (providerType != null) {
                return notificationService.findNotificationProviderByAlias(tenantAlias, providerType.getType());
            }
        }

        NotificationType notificationType = notificationQueue.getNotificationType();
        List<NotificationProvider> providers = notificationService.getNotificationProviders(tenantAlias, notificationType);
        if (CollectionUtils.isNotEmpty(providers)) {
            for (NotificationProvider provider : providers) {
                // List order decides the winner. Inactive providers are skipped, and a list with
                // none active yields null.
                if (provider.isActive()) {
                    return provider;
                }
            }
        }

        return null;
    }
}
