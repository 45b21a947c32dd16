/*
 * Immutable list response: the items, the search form echoed back, the totals and any error.
 */
package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

import java.util.List;

import lombok.Value;

@Value
public class ResponseListData<T, F>
{
    boolean success;
    List<T> list;
    F searchForm;
    long totalCount;
    int totalPage;
    ErrorDTO error;
}
