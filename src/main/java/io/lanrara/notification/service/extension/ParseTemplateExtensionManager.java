/*
 * Spring bean that collects the ParseTemplateExtensionHandler beans through the ObjectProvider and
 * hands them to the shared ExtensionManager base under the handler interface.
 */
package io.lanrara.notification.service.extension;

import io.lanrara.common.extension.ExtensionManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;

@Component
public class ParseTemplateExtensionManager extends ExtensionManager<ParseTemplateExtensionHandler>
{
    public ParseTemplateExtensionManager(ObjectProvider<ParseTemplateExtensionHandler> handlers)
    {
        super(ParseTemplateExtensionHandler.class, handlers);
    }
}
