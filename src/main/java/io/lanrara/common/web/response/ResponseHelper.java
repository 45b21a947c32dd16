/*
 * Builds the response envelopes: success with data, failure from an exception, and list responses
 * copied from a ResponseListWrapper.
 */
package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

public class ResponseHelper
{
    public static <T> ResponseData<T> result(T data)
    {
        return new ResponseData<>(true, data, null);
    }
    
    public static <T> ResponseData<T> result(Exception e)
    {
        return new ResponseData<>(false, null, new ErrorDTO(e));
    }
    
    public static <T, F> ResponseListData<T, F> resultList(ResponseListWrapper<T, F> wrapper)
    {
        // Success is derived from the wrapper having no error, so setting an error is what marks a
        // list response as failed.
        return new ResponseListData<>(wrapper.getError() == null, wrapper.getList(), wrapper.getSearchForm(),
                wrapper.getTotalCount(), wrapper.getTotalPage(), wrapper.getError());
    }
}
