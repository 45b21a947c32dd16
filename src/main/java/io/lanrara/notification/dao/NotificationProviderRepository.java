/*
 * Provider lookups, most of them scoped to a tenant alias. Two use explicit JPQL and two use
 * queries derived from the method name.
 */
package io.lanrara.notification.dao;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.domain.NotificationProvider;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface NotificationProviderRepository extends JpaRepository<NotificationProvider, Long>
{
    /**
     * The named parameters bind by method parameter name, so those names must be kept in the class
     * file. None found gives null; more than one throws IncorrectResultSizeDataAccessException.
     */
    @Query("select p from NotificationProvider p where p.tenantAlias = :tenantAlias and p.alias = :alias")
    NotificationProvider findNotificationProviderByAlias(String tenantAlias, String alias);
    
    @Query("select p from NotificationProvider p where p.tenantAlias = :tenantAlias")
    List<NotificationProvider> getNotificationProviders(String tenantAlias);
    
    /**
     * The query is derived from the method name and filters on alias alone, across all tenants.
     */
    List<NotificationProvider> getNotificationProvidersByAlias(String alias);
    
    /**
     * The derived query requires both the tenant alias and the channel to match.
     */
    List<NotificationProvider> getNotificationProviderByTenantAliasAndNotificationType(String tenantAlias,
            NotificationType notificationType);
}
