/*
 * Embeddable pair of timestamps that Hibernate fills in itself: the creation time when the row is
 * first inserted, and the update time on each update. Only getters exist, so application code
 * cannot set them.
 */
package io.lanrara.common.persistence.domain;

import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Getter
@Embeddable
public class Audit implements Serializable
{
    @CreationTimestamp
    private LocalDateTime createdDate;
    
    @UpdateTimestamp
    private LocalDateTime updatedDate;
}
