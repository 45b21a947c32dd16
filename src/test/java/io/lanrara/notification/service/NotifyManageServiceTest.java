/*
 * Spring Boot tests for NotifyManageService, NotificationHistoryManageService and
 * NotificationService. Providers are registered per tenant through updateNotifyForm, and mails go
 * to an in-process GreenMail SMTP server whose port is written into the provider attributes.
 * Because sending is asynchronous, tests poll the history table for the row tagged with their user
 * id. Other tests cover how a provider is chosen, tenant-scoped provider search, history search
 * and paging, the history ownership check, and lookups across tenants.
 */
package io.lanrara.notification.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.notification.dao.NotificationDao;
import io.lanrara.notification.data.NotificationForm;
import io.lanrara.notification.data.NotificationHistoryDTO;
import io.lanrara.notification.data.NotificationProviderCache;
import io.lanrara.notification.data.NotificationProviderDTO;
import io.lanrara.notification.data.NotificationQueue;
import io.lanrara.notification.domain.NotificationHistory;
import io.lanrara.notification.domain.NotificationProvider;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest
class NotifyManageServiceTest
{
    /**
     * The GreenMail server is registered as a JUnit extension, and its SMTP port is passed into
     * the provider attributes by the sending tests.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);
    
    @Autowired
    NotifyManageService notifyManageService;
    
    @Autowired
    NotificationHistoryManageService historyManageService;
    
    @Autowired
    NotificationService notificationService;
    
    @Autowired
    NotificationDao dao;
    
    /**
     * Fills all four attributes that SMTP requires. Blank username and password become null in
     * SmtpNotifyProvider, so no credentials reach the test server.
     */
    private static NotificationForm.NotificationFormRequest request(String alias, boolean active, int port)
    {
        NotificationForm.NotificationFormRequest request = new NotificationForm.NotificationFormRequest();
        request.setAlias(alias);
        request.setName(alias + " provider");
        request.setNotificationType(NotificationType.EMAIL);
        request.setActive(active);
        request.setAttributes(new HashMap<>(Map.of("host", "localhost", "port", String.valueOf(port),
                "username", "", "password", "")));
        return request;
    }
    
    /**
     * One form per tenant carries any number of provider requests. With none, the service answers
     * false, as the update test checks.
     */
    private ResponseData<Boolean> register(String tenantAlias, NotificationForm.NotificationFormRequest... requests)
    {
        NotificationForm form = new NotificationForm();
        form.setTenantAlias(tenantAlias);
        form.setForms(List.of(requests));
        return notifyManageService.updateNotifyForm(form);
    }
    
    /**
     * Puts one address in each of to, cc and bcc. The user id tags title and content and is how
     * awaitHistory finds the row.
     */
    private static NotificationQueue queue(String tenantAlias, String userId)
    {
        NotificationQueue queue = new NotificationQueue();
        queue.setTenantAlias(tenantAlias);
        queue.setNotificationType(NotificationType.EMAIL);
        queue.setSenderNameAddress("Sender <sender@lanrara.test>");
        queue.setToList(List.of("to@lanrara.test"));
        queue.setCcList(List.of("cc@lanrara.test"));
        queue.setBccList(List.of("bcc@lanrara.test"));
        queue.setTitle("Title " + userId);
        queue.setContent("Content " + userId);
        queue.setUserId(userId);
        return queue;
    }
    
    /**
     * Sends run asynchronously, so their history row is waited for.
     */
    private NotificationHistoryDTO awaitHistory(String userId) throws InterruptedException
    {
        // Polls up to 100 times with 100 ms pauses, about ten seconds, scanning all history rows
        // for the first with this user id.
        for(int i = 0; i < 100; i++)
        {
            Optional<NotificationHistory> history = dao.getHistoryRepository().findAll().stream()
                    .filter(row -> userId.equals(row.getUserId())).findFirst();
            
            if(history.isPresent())
            {
                return history.get().view();
            }
            
            Thread.sleep(100);
        }
        
        // An AssertionError makes a send that never records history fail the test instead of
        // passing silently.
        throw new AssertionError("No history for " + userId);
    }
    
    @Test
    void getCachedProvidersAnswersTheSmtpProvider()
    {
        NotificationProviderCache.CachedProvider smtp =
                notifyManageService.getCachedProviders("any").getData().getProviders().get(0);
        
        assertEquals("smtp", smtp.getAlias());
        assertEquals("SMTP", smtp.getName());
        assertEquals(List.of("host", "port", "username", "password"), List.of(smtp.getRequiredAttributes()));
        assertEquals(NotificationType.EMAIL, smtp.getNotificationType());
    }
    
    @Test
    void updateNotifyFormCreatesThenUpdatesTheTenantsProviderThatFindProviderAnswers()
    {
        // The first register creates the tenant's "smtp" provider with port 25.
        assertTrue(register("tenant-update", request("smtp", true, 25)).getData());
        NotificationProviderDTO created = notifyManageService.findProvider("tenant-update", "smtp").getData();
        assertEquals("tenant-update", created.getTenantAlias());
        assertEquals("25", created.getAttributes().get("port"));
        
        // Registering the same alias again updates that row: same id, now inactive with port 26.
        assertTrue(register("tenant-update", request("smtp", false, 26)).getData());
        NotificationProviderDTO updated = notifyManageService.findProvider("tenant-update", "smtp").getData();
        assertEquals(created.getId(), updated.getId());
        assertFalse(updated.isActive());
        assertEquals("26", updated.getAttributes().get("port"));
        
        // A form with no provider requests answers false.
        assertFalse(register("tenant-update").getData());
    }
    
    @Test
    void searchNotificationProvidersTakesTheTenantFromTheSearchValueOrElseTheRequestHeader()
    {
        register("tenant-search", request("smtp", true, 25));
        SearchForm byValue = new SearchForm();
        // The tenant is given directly as a search value here.
        byValue.getSearchValues().put("tenantAlias", "tenant-search");
        ResponseListData<NotificationProviderDTO, SearchForm> found = notifyManageService.searchNotificationProviders(byValue);
        assertEquals(List.of("tenant-search"), found.getList().stream().map(NotificationProviderDTO::getTenantAlias).toList());
        
        // With no tenant search value, the tenant comes from the X-Tenant-Alias header of the
        // request bound to the current thread.
        MockHttpServletRequest webRequest = new MockHttpServletRequest();
        webRequest.addHeader("X-Tenant-Alias", "tenant-search");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(webRequest));
        try
        {
            assertEquals(1, notifyManageService.searchNotificationProviders(new SearchForm()).getList().size());
        }
        finally
        {
            // The bound request is cleared even when the assertion fails, so later tests on this
            // thread see no header.
            RequestContextHolder.resetRequestAttributes();
        }
    }
    
    @Test
    void sendMessageDeliversTheMailAndRecordsItsHistory() throws Exception
    {
        // The provider points at GreenMail's test port, so the send really goes over SMTP.
        register("tenant-send", request("smtp", true, greenMail.getSmtp().getPort()));
        
        // True here means the send was accepted. Delivery happens asynchronously and is checked
        // through history.
        assertTrue(notifyManageService.sendMessage(queue("tenant-send", "sent-user")).getData());
        
        NotificationHistoryDTO history = awaitHistory("sent-user");
        assertTrue(history.getSuccess());
        assertEquals(List.of("bcc@lanrara.test"), history.getBccTargets());
        // GreenMail stores one copy per recipient, so one each for to, cc and bcc gives three
        // messages.
        assertEquals(3, greenMail.getReceivedMessages().length);
        MimeMessage message = greenMail.getReceivedMessages()[0];
        assertEquals("Title sent-user", message.getSubject());
        // The body is trimmed because the delivered text may end in a line break.
        assertEquals("Content sent-user", GreenMailUtil.getBody(message).trim());
        assertEquals("Sender <sender@lanrara.test>", message.getFrom()[0].toString());
        assertEquals("cc@lanrara.test", message.getRecipients(Message.RecipientType.CC)[0].toString());
    }
    
    @Test
    void sendMessageRecordsAFailedSendAndAnswersFalseWithoutProvider() throws Exception
    {
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so the SMTP connection fails.
        int closedPort;
        try(ServerSocket socket = new ServerSocket(0))
        {
            closedPort = socket.getLocalPort();
        }
        register("tenant-fail", request("smtp", true, closedPort));
        
        // The send is still accepted as true. The failure shows up only as an unsuccessful history
        // row written by the async path.
        assertTrue(notifyManageService.sendMessage(queue("tenant-fail", "failed-user")).getData());
        assertFalse(awaitHistory("failed-user").getSuccess());
        // A tenant with no registered provider answers false right away.
        assertFalse(notifyManageService.sendMessage(queue("tenant-none", "nobody")).getData());
    }
    
    @Test
    void providerResolutionPrefersTheExplicitTypeThenTheFirstActiveProvider()
    {
        // Registered in order: an inactive "inactive", an active "other" and an active "smtp".
        register("tenant-order", request("inactive", false, 25), request("other", true, 25), request("smtp", true, 25));
        // The cast reaches the implementation's getNotificationProvider, which is called directly
        // here.
        NotifyManageServiceImpl service = (NotifyManageServiceImpl) notifyManageService;
        NotificationQueue queue = queue("tenant-order", "order-user");
        
        // With no explicit type, the inactive provider is skipped and the first active one,
        // "other", is chosen.
        assertEquals("other", service.getNotificationProvider(queue).getAlias());
        queue.setNotificationProviderType("SMTP");
        // The type "SMTP" selects the provider whose alias is "smtp".
        assertEquals("smtp", service.getNotificationProvider(queue).getAlias());
        queue.setNotificationProviderType("unknown");
        // An unknown type matches nothing and falls back to the first active provider.
        assertEquals("other", service.getNotificationProvider(queue).getAlias());
    }
    
    @Test
    void searchNotificationHistoryFiltersBySuccessAndTypeAndPages()
    {
        SearchForm form = new SearchForm();
        form.getSearchValues().put("success", "true");
        form.getSearchValues().put("notificationType", "email");
        form.setSize(1);
        // The baseline count keeps the check valid whatever history rows other tests have left
        // behind.
        long before = historyManageService.searchNotificationHistory(form).getTotalCount();
        
        notificationService.addHistory(queue("tenant-history", "history-sent"), "smtp", true, null);
        notificationService.addHistory(queue("tenant-history", "history-failed"), "smtp", false, "refused");
        
        ResponseListData<NotificationHistoryDTO, SearchForm> page = historyManageService.searchNotificationHistory(form);
        // Only the successful row adds to the count, because the failed one is filtered out by
        // success "true".
        assertEquals(before + 1, page.getTotalCount());
        // With page size 1, the number of pages equals the number of matches.
        assertEquals(page.getTotalCount(), page.getTotalPage());
        assertEquals(1, page.getList().size());
        assertTrue(page.getList().get(0).getSuccess());
    }
    
    @Test
    void viewNotificationHistoryAnswersTheOwnersRowOnly() throws Exception
    {
        notificationService.addHistory(queue("tenant-view", "owner"), "smtp", true, null);
        // The id is read from the stored row, found by its user id.
        Long id = awaitHistory("owner").getId();
        
        assertEquals("Title owner", historyManageService.viewNotificationHistory(id, "owner").getData().getTitle());
        // An empty user id is answered successfully, with no ownership check.
        assertTrue(historyManageService.viewNotificationHistory(id, "").isSuccess());
        // Another user's id gives NOT_OWNED_HISTORY instead of the row.
        assertEquals("NOT_OWNED_HISTORY", historyManageService.viewNotificationHistory(id, "intruder").getError().getMessage());
        // A missing id gives NO_HISTORY even when no user id is given.
        assertEquals("NO_HISTORY", historyManageService.viewNotificationHistory(-1L, null).getError().getMessage());
    }
    
    @Test
    void providersByAliasSpanTenantsAndAnUnknownIdHasNoAttributes()
    {
        // The same alias is registered under two tenants with different ports.
        register("tenant-a", request("shared", true, 25));
        register("tenant-b", request("shared", true, 26));
        
        List<NotificationProvider> providers = notificationService.getNotificationProvidersByAlias("shared");
        // The tenants are sorted before comparing because the lookup's order is not fixed.
        assertEquals(List.of("tenant-a", "tenant-b"), providers.stream().map(NotificationProvider::getTenantAlias).sorted().toList());
        Long tenantB = notificationService.findNotificationProviderByAlias("tenant-b", "shared").getId();
        // The id found for tenant-b returns that tenant's own attributes, with port "26".
        assertEquals("26", notificationService.getNotificationProviderAttributes(tenantB).get("port"));
        // An unknown id gives null, not an empty map.
        assertNull(notificationService.getNotificationProviderAttributes(-1L));
    }
}
