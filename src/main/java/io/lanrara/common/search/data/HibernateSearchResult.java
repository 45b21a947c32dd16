/*
 * Immutable page of Hibernate Search hits, with the total hit count and the number of pages.
 */
package io.lanrara.common.search.data;

import lombok.Value;
import org.hibernate.search.engine.search.query.SearchResult;

@Value
public class HibernateSearchResult<T>
{
    int totalPage;
    long totalCount;
    SearchResult<T> result;
}
