/*
 * Template lookups by tenant, channel and template type, plus paged Specification search through
 * CommonSearchContext.
 */
package io.lanrara.notification.dao;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.search.data.CommonSearchContext;
import io.lanrara.notification.domain.NotificationTemplate;
import io.lanrara.notification.service.type.NotificationTemplateType;

import org.springframework.data.domain.Page;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface NotificationTemplateRepository
        extends JpaRepository<NotificationTemplate, Long>, JpaSpecificationExecutor<NotificationTemplate>
{
    /**
     * When several templates share the three values, ordering by id with limit 1 returns the one
     * with the lowest id. None found gives null.
     */
    @Query("select t from NotificationTemplate t where t.tenantAlias = :tenantAlias"
            + " and t.notificationType = :notificationType and t.notificationTemplateType = :notificationTemplateType"
            + " order by t.id limit 1")
    NotificationTemplate findNotificationTemplate(String tenantAlias, NotificationType notificationType,
            NotificationTemplateType notificationTemplateType);
    
    /**
     * This lookup has no limit, so two templates with the same custom alias make it throw
     * IncorrectResultSizeDataAccessException.
     */
    @Query("select t from NotificationTemplate t where t.tenantAlias = :tenantAlias"
            + " and t.notificationType = :notificationType and t.notificationTemplateType = :notificationTemplateType"
            + " and t.customAlias = :customAlias")
    NotificationTemplate findNotificationTemplate(String tenantAlias, NotificationType notificationType,
            NotificationTemplateType notificationTemplateType, String customAlias);
    
    /**
     * Runs the context's conditions and paging against this repository.
     */
    default Page<NotificationTemplate> findAll(CommonSearchContext context)
    {
        return context.findAll(this);
    }
}
