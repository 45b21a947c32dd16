/*
 * Mutable box through which a handler can pass a result back through its arguments.
 */
package io.lanrara.common.extension;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ExtensionResultHolder<T>
{
    private T result;
}
