/*
 * Mutable collector for a list response. Items are appended one at a time, the totals and error
 * are set, and then ResponseHelper.resultList copies the state. The list field is final, so Lombok
 * generates no setter for it, and it can only be appended to.
 */
package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ResponseListWrapper<T, F>
{
    /**
     * Starts empty, so a wrapper with no items still yields an empty list rather than null.
     */
    private final List<T> list = new ArrayList<>();
    private F searchForm;
    private long totalCount;
    private int totalPage;
    private ErrorDTO error;
    
    public ResponseListWrapper(F searchForm)
    {
        this.searchForm = searchForm;
    }
    
    public void addListItem(T item)
    {
        list.add(item);
    }
}
