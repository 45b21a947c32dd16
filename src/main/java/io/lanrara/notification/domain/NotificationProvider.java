/*
 * JPA entity for a tenant's configured delivery provider: alias, name, channel, active flag and a
 * string attribute map stored in a collection table. create and update fill it from a form request
 * by property copy.
 */
package io.lanrara.notification.domain;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.data.NotificationForm;

import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.springframework.beans.BeanUtils;

@Getter
@Setter
@Entity
public class NotificationProvider
{
    @Id
    @GeneratedValue
    private Long id;
    private String tenantAlias;
    private String alias;
    private String name;
    @Enumerated(EnumType.STRING)
    private NotificationType notificationType;
    private boolean active;
    @ElementCollection(fetch = FetchType.EAGER)
    private Map<String, String> attributes = new HashMap<>();
    
    public static NotificationProvider create(NotificationForm.NotificationFormRequest request)
    {
        NotificationProvider provider = new NotificationProvider();
        // A new provider takes its values from the same copy that update performs.
        provider.update(request);
        return provider;
    }
    
    public void update(NotificationForm.NotificationFormRequest request)
    {
        // Copies each request property that has a writable counterpart here: alias, name, channel,
        // active and attributes. The attribute map is replaced by the request's map, not merged
        // with the existing one.
        BeanUtils.copyProperties(request, this);
    }
    
    public Map<String, String> getSimpleAttributes()
    {
        // Returns the entity's own attribute map.
        return attributes;
    }
}
