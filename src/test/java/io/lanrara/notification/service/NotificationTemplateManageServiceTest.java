/*
 * Spring Boot integration tests for NotificationTemplateManageService. Templates are created
 * through the service and then read, updated, deleted, checked for duplicates, parsed and
 * searched. Failures are checked by the error type name carried in each response's error message.
 * A nested test configuration adds three ordered parse extensions to show that the first handling
 * one supplies the result. Each test uses its own tenant alias so its rows stay apart from the
 * others, and the Redis template cache is cleared before each test so lookups start empty.
 */
package io.lanrara.notification.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.lanrara.common.configuration.platform.DataProviderConfig;
import io.lanrara.common.configuration.platform.SearchProvider;
import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.notification.data.CheckDuplicateNotificationForm;
import io.lanrara.notification.data.CreateNotificationTemplateForm;
import io.lanrara.notification.data.DeleteTemplateForm;
import io.lanrara.notification.data.NotificationTemplateDTO;
import io.lanrara.notification.data.NotificationTemplateResult;
import io.lanrara.notification.data.ParseNotificationTemplateRequest;
import io.lanrara.notification.data.UpdateNotificationTemplateForm;
import io.lanrara.notification.domain.NotificationTemplate;
import io.lanrara.notification.service.extension.ParseTemplateExtensionHandler;
import io.lanrara.notification.service.type.NotificationTemplateType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.cache.Cache;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;
import org.springframework.data.redis.cache.RedisCacheManager;

@SpringBootTest
class NotificationTemplateManageServiceTest
{
    /**
     * Handlers for requests with the custom alias "extension": the first passes, the second
     * handles, and the third must never be asked.
     */
    @TestConfiguration
    static class ExtensionHandlers
    {
        /**
         * Ordered first and returning NOT_HANDLED for every request, this handler shows that a
         * passing handler does not end the search for one that handles.
         */
        @Bean
        @Order(1)
        ParseTemplateExtensionHandler passingHandler()
        {
            return (request, resultHolder) -> ExtensionResultStatusType.NOT_HANDLED;
        }
        
        @Bean
        @Order(2)
        ParseTemplateExtensionHandler handlingHandler()
        {
            // Second in order, this handler answers only requests whose custom alias is
            // "extension", giving the title "handled" that the extension test expects.
            return (request, resultHolder) -> handle(request, resultHolder, "handled");
        }
        
        @Bean
        @Order(3)
        ParseTemplateExtensionHandler laterHandler()
        {
            // Third in order, this handler would give the title "too late". Because the extension
            // test sees "handled", it shows the second handler's answer stops the chain.
            return (request, resultHolder) -> handle(request, resultHolder, "too late");
        }
        
        /**
         * Shared body of the two handling beans. It puts the request's message key in the content
         * slot so a test can see which key the service set before asking extensions.
         */
        private static ExtensionResultStatusType handle(ParseNotificationTemplateRequest request,
                ExtensionResultHolder<NotificationTemplateResult> resultHolder, String title)
        {
            // The constant goes first, so a request with a null custom alias, such as a DEFAULT
            // lookup, simply returns NOT_HANDLED and the stored template is used.
            if(!"extension".equals(request.getCustomAlias()))
            {
                return ExtensionResultStatusType.NOT_HANDLED;
            }
            
            resultHolder.setResult(new NotificationTemplateResult(title, request.getMessageKey(), null));
            return ExtensionResultStatusType.HANDLED;
        }
    }
    
    @Autowired
    NotificationTemplateManageService service;
    
    @Autowired
    RedisCacheManager cacheManager;
    
    @Autowired
    DataProviderConfig dataProviderConfig;
    
    @BeforeEach
    void clearCache()
    {
        // The name must match the cache the service uses. Clearing it keeps entries from earlier
        // tests, including cached misses, out of the cache assertions.
        cacheManager.getCache("notification-template-data").clear();
    }
    
    /**
     * Generic over the form type so create and update forms get identical values. For example,
     * tenant "tenant-parse" with DEFAULT gives external id "external-tenant-parse-default", title
     * "Title tenant-parse default" and template path "mail/tenant-parse".
     */
    private static <F extends CreateNotificationTemplateForm> F form(F form, String tenantAlias,
            NotificationTemplateType type, String customAlias)
    {
        form.setName("template");
        form.setExternalId("external-" + tenantAlias + "-" + type.getType());
        form.setTenantAlias(tenantAlias);
        form.setCustomAlias(customAlias);
        // The "ko" locale attribute is what the read, parse and cache tests look for in returned
        // attributes.
        form.setAttributes(new HashMap<>(Map.of("locale", "ko")));
        form.setNotificationType(NotificationType.EMAIL);
        form.setNotificationTemplateType(type);
        form.setTitle("Title " + tenantAlias + " " + type.getType());
        form.setSourceCode("<p>" + tenantAlias + "</p>");
        form.setTemplatePath("mail/" + tenantAlias);
        return form;
    }
    
    /**
     * Unwraps the response data, which is the stored template with its generated id.
     */
    private NotificationTemplateDTO create(String tenantAlias, NotificationTemplateType type, String customAlias)
    {
        return service.createTemplate(form(new CreateNotificationTemplateForm(), tenantAlias, type, customAlias)).getData();
    }
    
    /**
     * The message key is left unset because parsing fills it in from the matched template, which
     * the parse test checks.
     */
    private static ParseNotificationTemplateRequest parseRequest(String tenantAlias, NotificationTemplateType type,
            String customAlias)
    {
        ParseNotificationTemplateRequest request = new ParseNotificationTemplateRequest();
        request.setTenantAlias(tenantAlias);
        request.setNotificationType(NotificationType.EMAIL);
        request.setNotificationTemplateType(type);
        request.setCustomAlias(customAlias);
        return request;
    }
    
    private static DeleteTemplateForm deleteForm(List<Long> ids)
    {
        DeleteTemplateForm form = new DeleteTemplateForm();
        form.setIds(ids);
        return form;
    }
    
    @Test
    void createTemplateAnswersTheStoredTemplate()
    {
        NotificationTemplateDTO created = create("tenant-create", NotificationTemplateType.DEFAULT, null);
        
        // A non-null id shows the template was stored and not just echoed back.
        assertNotNull(created.getId());
        assertEquals("Title tenant-create default", created.getTitle());
        assertEquals("<p>tenant-create</p>", created.getSourceCode());
    }
    
    @Test
    void getNotificationTemplateAnswersTheFullTemplateOrTheError()
    {
        Long id = create("tenant-get", NotificationTemplateType.DEFAULT, null).getId();
        
        NotificationTemplateDTO read = service.getNotificationTemplate(id).getData();
        assertEquals("<p>tenant-get</p>", read.getSourceCode());
        assertEquals("ko", read.getAttributes().get("locale"));
        assertNotNull(read.getAudit().getCreatedDate());
        // A null id gives NO_ID, and an id that matches no row, here -1, gives TEMPLATE_NOT_FOUND
        // instead of an empty result.
        assertEquals("NO_ID", service.getNotificationTemplate(null).getError().getMessage());
        assertEquals("TEMPLATE_NOT_FOUND", service.getNotificationTemplate(-1L).getError().getMessage());
    }
    
    @Test
    void updateTemplateValidatesThenChangesTheStoredTemplate()
    {
        Long id = create("tenant-update", NotificationTemplateType.DEFAULT, null).getId();
        UpdateNotificationTemplateForm form = form(new UpdateNotificationTemplateForm(), "tenant-update",
                NotificationTemplateType.DEFAULT, null);
        // The update form is built without an id, so this first call is rejected with NO_ID before
        // anything changes.
        assertEquals("NO_ID", service.updateTemplate(form).getError().getMessage());
        form.setId(id);
        // With the id set but the template type removed, the update fails with NO_TYPE.
        form.setNotificationTemplateType(null);
        assertEquals("NO_TYPE", service.updateTemplate(form).getError().getMessage());
        
        form.setNotificationTemplateType(NotificationTemplateType.DEFAULT);
        form.setTitle("Changed");
        // Reading the template back checks that the new title was saved, not just that the call
        // answered true.
        assertTrue(service.updateTemplate(form).getData());
        assertEquals("Changed", service.getNotificationTemplate(id).getData().getTitle());
        
        // An update aimed at a missing row reports TEMPLATE_NOT_FOUND rather than creating one.
        form.setId(-1L);
        assertEquals("TEMPLATE_NOT_FOUND", service.updateTemplate(form).getError().getMessage());
    }
    
    @Test
    void deleteTemplatesAnswersWhetherAnyIdMatched()
    {
        Long id = create("tenant-delete", NotificationTemplateType.DEFAULT, null).getId();
        
        // A null id list is an error, while an empty list is no error and simply answers false
        // because nothing matched.
        assertEquals("NO_ID", service.deleteTemplates(deleteForm(null)).getError().getMessage());
        assertFalse(service.deleteTemplates(deleteForm(List.of())).getData());
        // One real id plus one missing id answers true, since the result is true when at least one
        // id matched.
        assertTrue(service.deleteTemplates(deleteForm(List.of(id, -1L))).getData());
        assertEquals("TEMPLATE_NOT_FOUND", service.getNotificationTemplate(id).getError().getMessage());
        // Deleting the same id again answers false because the row is already gone.
        assertFalse(service.deleteTemplates(deleteForm(List.of(id))).getData());
    }
    
    @Test
    void checkDuplicatesFindsATemplateEvenWhereSeveralCustomOnesShareTheKeys()
    {
        // Two CUSTOM templates share tenant, notification type and template type and differ only
        // in custom alias, so the duplicate check meets several matching rows.
        create("tenant-duplicate", NotificationTemplateType.CUSTOM, "first");
        create("tenant-duplicate", NotificationTemplateType.CUSTOM, "second");
        CheckDuplicateNotificationForm form = new CheckDuplicateNotificationForm();
        form.setTenantAlias("tenant-duplicate");
        form.setNotificationType(NotificationType.EMAIL);
        form.setNotificationTemplateType(NotificationTemplateType.CUSTOM);
        
        // Several matches still give a plain true, and the DEFAULT check finds none, giving false.
        assertTrue(service.checkDuplicates(form).getData());
        form.setNotificationTemplateType(NotificationTemplateType.DEFAULT);
        assertFalse(service.checkDuplicates(form).getData());
    }
    
    @Test
    void parseNotificationTemplateFindsDefaultByTypesAndCustomByAlias()
    {
        create("tenant-parse", NotificationTemplateType.DEFAULT, null);
        create("tenant-parse", NotificationTemplateType.CUSTOM, "welcome");
        
        // A DEFAULT lookup passes no custom alias and is matched by tenant and types alone.
        ParseNotificationTemplateRequest request = parseRequest("tenant-parse", NotificationTemplateType.DEFAULT, null);
        NotificationTemplateResult result = service.parseNotificationTemplate(request).getData();
        assertEquals("Title tenant-parse default", result.getTitle());
        // The stored source code comes back as the result's content.
        assertEquals("<p>tenant-parse</p>", result.getContent());
        assertEquals("ko", result.getAttributes().get("locale"));
        // Parsing sets the request's message key to the matched template's external id as a side
        // effect.
        assertEquals("external-tenant-parse-default", request.getMessageKey());
        
        // A CUSTOM lookup is matched by custom alias. "welcome" finds its template, while "other"
        // gives a result with a null title instead of an error.
        assertEquals("Title tenant-parse custom", service.parseNotificationTemplate(
                parseRequest("tenant-parse", NotificationTemplateType.CUSTOM, "welcome")).getData().getTitle());
        assertNull(service.parseNotificationTemplate(
                parseRequest("tenant-parse", NotificationTemplateType.CUSTOM, "other")).getData().getTitle());
    }
    
    @Test
    void theFirstHandlingExtensionSuppliesTheParseResult()
    {
        create("tenant-extension", NotificationTemplateType.CUSTOM, "extension");
        
        // The request matches both a stored template and the "extension" handlers, so the result
        // shows that an extension's answer replaces the stored template's.
        NotificationTemplateResult result = service.parseNotificationTemplate(
                parseRequest("tenant-extension", NotificationTemplateType.CUSTOM, "extension")).getData();
        assertEquals("handled", result.getTitle());
        // The content is the message key, which equals the stored template's external id,
        // "external-tenant-extension-custom". So the key was set before the extensions ran.
        assertEquals("external-tenant-extension-custom", result.getContent());
    }
    
    @Test
    void searchTemplatesFiltersAndPagesAlikeThroughJpaAndHibernateSearch()
    {
        // Tenant "tenant-search" gets three CUSTOM templates and one DEFAULT one. The tenant-other
        // row has path "mail/tenant-other", so the path filter drops it.
        for(String alias : List.of("one", "two", "three"))
        {
            create("tenant-search", NotificationTemplateType.CUSTOM, alias);
        }
        create("tenant-search", NotificationTemplateType.DEFAULT, null);
        create("tenant-other", NotificationTemplateType.CUSTOM, "one");
        SearchForm searchForm = new SearchForm();
        // The filters leave three matches: the tenant's path, the "custom" template type and the
        // "EMAIL" notification type.
        searchForm.getSearchValues().putAll(Map.of("templatePath", "mail/tenant-search",
                "notificationTemplateType", "custom", "notificationType", "EMAIL"));
        // With page size 2 there are ceil(3/2) = 2 pages. Page 1 holding one row shows that pages
        // count from zero: page 0 has rows one and two, and page 1 has the third.
        searchForm.setSize(2);
        searchForm.setPage(1);
        
        try
        {
            for(SearchProvider searchProvider : SearchProvider.values())
            {
                // Every search provider runs the same query and must give the same counts. The
                // provider name in each assertion message shows which one failed.
                dataProviderConfig.setSearchProvider(searchProvider);
                ResponseListData<NotificationTemplateDTO, SearchForm> found = service.searchTemplates(searchForm);
                
                assertEquals(3, found.getTotalCount(), searchProvider.name());
                assertEquals(2, found.getTotalPage(), searchProvider.name());
                assertEquals(1, found.getList().size(), searchProvider.name());
                assertEquals("tenant-search", found.getList().get(0).getTenantAlias());
                // A null title shows that search results carry a reduced view, not the full
                // template.
                assertNull(found.getList().get(0).getTitle());
            }
        }
        finally
        {
            // The search provider is set on a shared configuration bean, so it is reset to JPA
            // even when an assertion fails, keeping later tests off the other backend.
            dataProviderConfig.setSearchProvider(SearchProvider.JPA);
        }
    }
    
    @Test
    void lookupsAreCachedInRedisUntilSavingOrDeletingEvictsThem()
    {
        ParseNotificationTemplateRequest request = parseRequest("tenant-cache", NotificationTemplateType.DEFAULT, null);
        // The cache key is tenant alias, lowercase notification type and lowercase template type.
        List<String> key = List.of("tenant-cache", "email", "default");
        Cache cache = cacheManager.getCache("notification-template-data");
        
        assertNull(service.parseNotificationTemplate(request).getData().getTitle());
        // cache.get(key) must return a wrapper to avoid a NullPointerException, and its null value
        // shows that the lookup that found nothing was itself cached.
        assertNull(cache.get(key).get());
        
        // Creating the template has to evict that cached null, or the next parse would still find
        // nothing.
        Long id = create("tenant-cache", NotificationTemplateType.DEFAULT, null).getId();
        assertEquals("Title tenant-cache default", service.parseNotificationTemplate(request).getData().getTitle());
        // The cache holds the NotificationTemplate entity that was found, with the id just
        // created.
        assertEquals(id, ((NotificationTemplate) cache.get(key).get()).getId());
        // This repeat parse is served from the cached entity, which must still carry its
        // attributes.
        assertEquals("ko", service.parseNotificationTemplate(request).getData().getAttributes().get("locale"));
        
        // Deleting evicts the entry, so the next parse finds no template and not the stale cached
        // one.
        service.deleteTemplates(deleteForm(List.of(id)));
        assertNull(service.parseNotificationTemplate(request).getData().getTitle());
    }
}
