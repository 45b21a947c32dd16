/*
 * Runs the parent's field conditions as a Hibernate Search query instead of JPA. It uses a
 * short-lived entity manager taken from DataProviderConfig's static factory, so that component
 * must already exist. The result carries the hits for the requested page together with the total
 * hit count and the page count.
 */
package io.lanrara.common.search.data;

import io.lanrara.common.configuration.platform.DataProviderConfig;
import io.lanrara.common.web.request.data.SearchForm;

import jakarta.persistence.EntityManager;

import java.util.Map;

import org.hibernate.search.engine.search.query.SearchResult;
import org.hibernate.search.mapper.orm.Search;

/**
 * The conditions and paging of CommonSearchContext, run against the Hibernate Search index.
 */
public class HibernateSearchContext extends CommonSearchContext
{
    public HibernateSearchContext(Class<?> entityClass, SearchForm searchForm, String[] fieldNames)
    {
        super(entityClass, searchForm, fieldNames);
    }
    
    @SuppressWarnings("unchecked")
    public <T> HibernateSearchResult<T> getResult()
    {
        Map<String, Object> conditions = getConditions();
        
        // try-with-resources closes the entity manager before the method returns.
        try(EntityManager entityManager = DataProviderConfig.getEntityManagerFactory().createEntityManager())
        {
            SearchResult<T> result = (SearchResult<T>) Search.session(entityManager).search(entityClass)
                    .where((factory, root) ->
                    {
                        // matchAll is added first so that a form with no conditions still matches
                        // every indexed document.
                        root.add(factory.matchAll());
                        // Each condition is added as another clause of the root boolean predicate,
                        // so a document must match all of them.
                        conditions.forEach((field, value) -> root.add(factory.match().field(field).matching(value)));
                    })
                    .fetch(searchForm.getPage() * searchForm.getSize(), searchForm.getSize());
            
            long totalCount = result.total().hitCount();
            // The page count is rounded up, so 41 hits with size 20 gives ceil(2.05) = 3 pages.
            return new HibernateSearchResult<>((int) Math.ceil((double) totalCount / searchForm.getSize()),
                    totalCount, result);
        }
    }
}
