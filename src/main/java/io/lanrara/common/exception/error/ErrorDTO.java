/*
 * Reduces an exception to its fully qualified class name and its message, which may be null.
 */
package io.lanrara.common.exception.error;

import lombok.Getter;

@Getter
public class ErrorDTO
{
    private final String type;
    private final String message;
    
    public ErrorDTO(Exception e)
    {
        this.type = e.getClass().getName();
        this.message = e.getMessage();
    }
}
