/*
 * The create-form fields plus the id of the template to change.
 */
package io.lanrara.notification.data;

import io.lanrara.notification.service.exception.NotificationTemplateErrorType;
import io.lanrara.notification.service.exception.NotificationTemplateException;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpdateNotificationTemplateForm extends CreateNotificationTemplateForm
{
    private Long id;
    
    /**
     * The id is checked first, so a form that lacks both the id and the types reports NO_ID.
     */
    public void validate() throws NotificationTemplateException
    {
        if(id == null)
        {
            throw new NotificationTemplateException(NotificationTemplateErrorType.NO_ID);
        }
        
        // If either type is missing the form is rejected with NO_TYPE. The other fields are not
        // checked.
        if(getNotificationType() == null || getNotificationTemplateType() == null)
        {
            throw new NotificationTemplateException(NotificationTemplateErrorType.NO_TYPE);
        }
    }
}
