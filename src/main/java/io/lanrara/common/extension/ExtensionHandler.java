/*
 * Marker interface for handler beans that an ExtensionManager chains behind one proxy.
 */
package io.lanrara.common.extension;

public interface ExtensionHandler
{
}
