/*
 * Handler status values. NOT_HANDLED makes ExtensionManager move on to the next handler.
 */
package io.lanrara.common.extension;

public enum ExtensionResultStatusType
{
    HANDLED, NOT_HANDLED
}
