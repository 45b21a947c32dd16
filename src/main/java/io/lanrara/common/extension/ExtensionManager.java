package io.lanrara.common.extension;

import java.lang.reflect.Proxy;

import org.springframework.beans.factory.ObjectProvider;

/**
 * Runs the registered handler beans of one handler interface in order; the first status other
 * than NOT_HANDLED ends the run.
 */
public class ExtensionManager<T extends ExtensionHandler>
{
    private final Class<T> handlerType;
    private final ObjectProvider<T> handlers;
    
    public ExtensionManager(Class<T> handlerType, ObjectProvider<T> handlers)
    {
        this.handlerType = handlerType;
        this.handlers = handlers;
    }
    
    public T getProxy()
    {
        return handlerType.cast(Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[]{handlerType},
                (proxy, method, args) ->
                {
                    for(T handler : handlers.orderedStream().toList())
                    {
                        Object status = method.invoke(handler, args);
                        
                        if(status != ExtensionResultStatusType.NOT_HANDLED)
                        {
                            return status;
                        }
                    }
                    
                    return ExtensionResultStatusType.NOT_HANDLED;
                }));
    }
}
