/*
 * Turns a SearchForm into a paged JPA query. getConditions reads the form values for the allowed
 * field names and converts each to the entity field's Java type. findAll joins those conditions
 * with AND into a Specification and runs it through any JpaSpecificationExecutor. Subclasses reuse
 * getConditions against other back ends.
 */
package io.lanrara.common.search.data;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.web.request.data.SearchForm;

import jakarta.persistence.criteria.Predicate;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * Equality conditions on the named entity attributes, taken from the non-empty search values of
 * the form, and the form's paging.
 */
public class CommonSearchContext
{
    protected final Class<?> entityClass;
    protected final SearchForm searchForm;
    /**
     * Only these names are read from the form, so any other keys in its searchValues are ignored.
     */
    protected final String[] fieldNames;
    
    public CommonSearchContext(Class<?> entityClass, SearchForm searchForm, String[] fieldNames)
    {
        this.entityClass = entityClass;
        this.searchForm = searchForm;
        this.fieldNames = fieldNames;
    }
    
    protected Map<String, Object> getConditions()
    {
        // A LinkedHashMap keeps the conditions in the same order as fieldNames.
        Map<String, Object> conditions = new LinkedHashMap<>();
        
        for(String fieldName : fieldNames)
        {
            String value = searchForm.getSearchValue(fieldName);
            
            // A null or empty value skips the field, so that field adds no condition.
            if(StringUtils.isNotEmpty(value))
            {
                // FieldUtils looks through superclasses and non-public fields. The declared type
                // of the field it finds decides how the text is converted.
                conditions.put(fieldName, convert(FieldUtils.getField(entityClass, fieldName, true).getType(), value));
            }
        }
        
        return conditions;
    }
    
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(Class<?> type, String value)
    {
        if(type.isEnum())
        {
            // Enum constants are matched by name ignoring case, so "email" gives EMAIL. Text that
            // matches no constant gives null.
            return EnumTypeUtil.getEnumType((Class) type, value);
        }
        
        if(type == Boolean.class || type == boolean.class)
        {
            // Only "true" in any letter case gives true; any other text gives false.
            return Boolean.valueOf(value);
        }
        
        // Every other type, including numeric fields, is compared against the raw string.
        return value;
    }
    
    public <T> Page<T> findAll(JpaSpecificationExecutor<T> executor)
    {
        // The conditions are worked out once, before the lambda, so the conversions are not
        // repeated each time the Specification is applied.
        Map<String, Object> conditions = getConditions();
        // With no conditions, builder.and over an empty array is a conjunction that is always
        // true, so every row matches.
        Specification<T> specification = (root, query, builder) -> builder.and(conditions.entrySet().stream()
                .map(condition -> builder.equal(root.get(condition.getKey()), condition.getValue()))
                .toArray(Predicate[]::new));
        
        // Page numbers are zero-based. For example, page 2 with size 20 returns rows 40 to 59.
        // PageRequest.of throws IllegalArgumentException for a negative page or a size below one.
        return executor.findAll(specification, PageRequest.of(searchForm.getPage(), searchForm.getSize()));
    }
}
