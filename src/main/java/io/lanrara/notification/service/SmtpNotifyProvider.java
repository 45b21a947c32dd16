/*
 * Sends a queued notification as plain-text e-mail over SMTP, but only for provider records whose
 * alias is "smtp". The SMTP connection is configured from that provider's stored attributes on
 * every call. Both success and any failure are written into the result holder, and the provider
 * then reports the call as handled.
 */
package io.lanrara.notification.service;

import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.notification.data.NotificationQueue;
import io.lanrara.notification.domain.NotificationProvider;
import io.lanrara.notification.service.type.NotificationProviderType;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.stereotype.Component;

/**
 * Sends e-mail through the SMTP server named by the provider's attributes.
 */
@Component
public class SmtpNotifyProvider implements NotifyProvider
{
    @Override
    public String getProviderAlias()
    {
        return NotificationProviderType.SMTP.getType();
    }
    
    @Override
    public String getProviderName()
    {
        return "SMTP";
    }
    
    @Override
    public String[] getRequiredAttributes()
    {
        return new String[]{"host", "port", "username", "password"};
    }
    
    @Override
    public NotificationType getNotificationType()
    {
        return NotificationType.EMAIL;
    }
    
    @Override
    public ExtensionResultStatusType notify(ExtensionResultHolder<NotifyResult> resultHolder,
            NotificationProvider provider, NotificationQueue queue)
    {
        // Other aliases return NOT_HANDLED without touching the holder, which leaves the request
        // to another NotifyProvider.
        if(!getProviderAlias().equals(provider.getAlias()))
        {
            return ExtensionResultStatusType.NOT_HANDLED;
        }
        
        try
        {
            Map<String, String> attributes = provider.getSimpleAttributes();
            // A new sender is built for each call, so edited host or port attributes take effect
            // on the next send with no cached connection state.
            JavaMailSenderImpl sender = new JavaMailSenderImpl();
            sender.setHost(attributes.get("host"));
            // A missing or non-numeric port makes parseInt throw. The catch below turns that into
            // a failed result rather than an escaped exception.
            sender.setPort(Integer.parseInt(attributes.get("port")));
            // An empty username or password becomes null, for example "" becomes null, so blank
            // attributes pass no credentials to the server.
            sender.setUsername(StringUtils.defaultIfEmpty(attributes.get("username"), null));
            sender.setPassword(StringUtils.defaultIfEmpty(attributes.get("password"), null));
            
            SimpleMailMessage message = new SimpleMailMessage();
            message.setFrom(queue.getSenderNameAddress());
            message.setTo(queue.getToList().toArray(new String[0]));
            message.setCc(queue.getCcList().toArray(new String[0]));
            message.setBcc(queue.getBccList().toArray(new String[0]));
            message.setSubject(queue.getTitle());
            message.setText(queue.getContent());
            sender.send(message);
            
            resultHolder.setResult(new NotifyResult(true, null));
        }
        catch (Exception e)
        {
            // Parse, connection and send errors all become an unsuccessful result that carries the
            // exception message. The status stays HANDLED because this provider owned the alias.
            resultHolder.setResult(new NotifyResult(false, e.getMessage()));
        }
        
        return ExtensionResultStatusType.HANDLED;
    }
}
