/*
 * Ids of the templates to delete.
 */
package io.lanrara.notification.data;

import io.lanrara.notification.service.exception.NotificationTemplateErrorType;
import io.lanrara.notification.service.exception.NotificationTemplateException;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeleteTemplateForm
{
    private List<Long> ids;
    
    /**
     * Only a missing list is rejected, with NO_ID. An empty list passes.
     */
    public void validate() throws NotificationTemplateException
    {
        if(ids == null)
        {
            throw new NotificationTemplateException(NotificationTemplateErrorType.NO_ID);
        }
    }
}
