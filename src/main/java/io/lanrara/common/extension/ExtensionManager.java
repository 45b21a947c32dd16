/*
 * Wraps every handler bean of one interface in a single JDK dynamic proxy, so callers invoke one
 * object and the chain runs behind it. The proxy passes back only what a handler's method
 * returned. Any other result must therefore reach the caller through the call's arguments.
 */
package io.lanrara.common.extension;

import java.lang.reflect.Proxy;

import org.springframework.beans.factory.ObjectProvider;

/**
 * Runs the registered handler beans of one handler interface in order; the first status other
 * than NOT_HANDLED ends the run.
 */
public class ExtensionManager<T extends ExtensionHandler>
{
    private final T proxy;
    
    public ExtensionManager(Class<T> handlerType, ObjectProvider<T> handlers)
    {
        this.proxy = handlerType.cast(Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[]{handlerType},
                (proxy, method, args) ->
                {
                    // The ordered stream is read again on each call, so handlers run in their
                    // declared order, and beans available at call time are included.
                    for(T handler : handlers.orderedStream().toList())
                    {
                        Object status = method.invoke(handler, args);
                        
                        if(status != ExtensionResultStatusType.NOT_HANDLED)
                        {
                            return status;
                        }
                    }
                    
                    // The caller gets this when no handler is registered or when every handler
                    // declined.
                    return ExtensionResultStatusType.NOT_HANDLED;
                }));
    }
    
    public T getProxy()
    {
        return proxy;
    }
}
