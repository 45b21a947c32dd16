/*
 * Spring Data repository for notification history, with Specification queries enabled through
 * JpaSpecificationExecutor.
 */
package io.lanrara.notification.dao;

import io.lanrara.common.search.data.CommonSearchContext;
import io.lanrara.notification.domain.NotificationHistory;

import org.springframework.data.domain.Page;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface NotificationHistoryRepository
        extends JpaRepository<NotificationHistory, Long>, JpaSpecificationExecutor<NotificationHistory>
{
    /**
     * Passes this repository to the context, which runs its equality conditions and paging as a
     * Specification query here.
     */
    default Page<NotificationHistory> findAll(CommonSearchContext context)
    {
        return context.findAll(this);
    }
}
