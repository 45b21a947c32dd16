/*
 * Single-value response envelope: a success flag with either data or an error.
 */
package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

import lombok.Value;

@Value
public class ResponseData<T>
{
    boolean success;
    T data;
    ErrorDTO error;
}
