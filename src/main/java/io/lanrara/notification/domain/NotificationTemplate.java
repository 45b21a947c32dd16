/*
 * JPA entity for a notification template, also indexed by Hibernate Search so that
 * HibernateSearchContext can query it. Channel, template type and template path are indexed as
 * keyword fields, which match whole values. create and update fill the entity from the forms by
 * property copy.
 */
package io.lanrara.notification.domain;

import io.lanrara.common.persistence.domain.Audit;
import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.data.CreateNotificationTemplateForm;
import io.lanrara.notification.data.UpdateNotificationTemplateForm;
import io.lanrara.notification.service.type.NotificationTemplateType;

import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.Indexed;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.KeywordField;
import org.springframework.beans.BeanUtils;

@Getter
@Setter
@Entity
@Indexed
public class NotificationTemplate implements Serializable
{
    @Id
    @GeneratedValue
    private Long id;
    private String name;
    private String externalId;
    private String tenantAlias;
    private String description;
    private String customAlias;
    @ElementCollection(fetch = FetchType.EAGER)
    private Map<String, String> attributes = new HashMap<>();
    @Embedded
    private Audit audit = new Audit();
    @KeywordField
    @Enumerated(EnumType.STRING)
    private NotificationType notificationType;
    @KeywordField
    @Enumerated(EnumType.STRING)
    private NotificationTemplateType notificationTemplateType;
    private String title;
    @Lob
    private String sourceCode;
    @KeywordField
    private String templatePath;
    
    public static NotificationTemplate create(CreateNotificationTemplateForm form)
    {
        NotificationTemplate template = new NotificationTemplate();
        // Copies every form property with a matching writable property here, including
        // templatePath. The create form has no id or audit, so those are left untouched.
        BeanUtils.copyProperties(form, template);
        return template;
    }
    
    public void update(UpdateNotificationTemplateForm form)
    {
        // Every property the form has is copied, including nulls, so a null description clears the
        // stored one. The form's id is also written onto this entity.
        BeanUtils.copyProperties(form, this);
    }
    
    public Map<String, String> getSimpleAttributes()
    {
        return attributes;
    }
}
