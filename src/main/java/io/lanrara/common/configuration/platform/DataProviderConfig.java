/*
 * Copies two start-up values into static fields so that static search code can read them without
 * injection: the JPA entity manager factory and the configured search provider. Both stay null
 * until Spring has created this component.
 */
package io.lanrara.common.configuration.platform;

import jakarta.persistence.EntityManagerFactory;

import lombok.Getter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Holds the start-up settings that static search code reads.
 */
@Component
public class DataProviderConfig
{
    @Getter
    private static SearchProvider searchProvider;
    
    @Getter
    private static EntityManagerFactory entityManagerFactory;
    
    public DataProviderConfig(EntityManagerFactory entityManagerFactory)
    {
        DataProviderConfig.entityManagerFactory = entityManagerFactory;
    }
    
    /**
     * The value comes from the lanrara.search-provider property and is converted to a
     * SearchProvider constant when it is injected.
     */
    @Value("${lanrara.search-provider}")
    public void setSearchProvider(SearchProvider searchProvider)
    {
        DataProviderConfig.searchProvider = searchProvider;
    }
}
