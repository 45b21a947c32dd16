/*
 * JPA entity that records one sent notification: channel, outcome, sender, title, content, user id
 * and three ordered recipient lists. Each list is stored in its own element-collection table. The
 * add methods append to the lists, and view copies the state into the DTO. The DTO receives the
 * entity's own list objects.
 */
package io.lanrara.notification.domain;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.data.NotificationHistoryDTO;

import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.OrderColumn;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.collections4.CollectionUtils;

@Getter
@Setter
@Entity
public class NotificationHistory
{
    @Id
    @GeneratedValue
    private Long id;
    @Enumerated(EnumType.STRING)
    private NotificationType notificationType;
    private Boolean success;
    /**
     * Mapped to a column named sender, because from is an SQL keyword and cannot be used unquoted
     * as a column name.
     */
    @Column(name = "sender")
    private String from;
    private String title;
    @Lob
    private String content;
    private String userId;
    @OrderColumn
    @ElementCollection(fetch = FetchType.EAGER)
    private List<String> toTargets = new ArrayList<>();
    @OrderColumn
    @ElementCollection(fetch = FetchType.EAGER)
    private List<String> ccTargets = new ArrayList<>();
    @OrderColumn
    @ElementCollection(fetch = FetchType.EAGER)
    private List<String> bccTargets = new ArrayList<>();
    
    public void addToTarget(List<String> targets)
    {
        // A null argument adds nothing. Duplicate addresses are kept.
        toTargets.addAll(CollectionUtils.emptyIfNull(targets));
    }
    
    public void addCcTarget(List<String> targets)
    {
        ccTargets.addAll(CollectionUtils.emptyIfNull(targets));
    }
    
    public void addBccTarget(List<String> targets)
    {
        bccTargets.addAll(CollectionUtils.emptyIfNull(targets));
    }
    
    public NotificationHistoryDTO view()
    {
        return new NotificationHistoryDTO(id, notificationType, success, from, title, content, userId, toTargets,
                ccTargets, bccTargets);
    }
}
