/*
 * Exposes notification template management as response-wrapped operations over
 * NotificationTemplateService, converting entities to DTOs with build() and turning every
 * exception into an error response instead of throwing. Resolving a template looks up a stored one
 * by tenant, notification type and template type, plus a custom alias for CUSTOM templates.
 * Registered parse extensions may then replace the result; otherwise the stored title, source code
 * and attributes are returned. Searches go through either Hibernate Search or the repository,
 * depending on the configured search provider. Writes run in transactions and pass through the
 * template service, so its cache evictions apply.
 */
package io.lanrara.notification.service;

import io.lanrara.common.configuration.platform.DataProviderConfig;
import io.lanrara.common.configuration.platform.SearchProvider;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.common.persistence.domain.type.NotificationType;
import io.lanrara.common.search.data.HibernateSearchContext;
import io.lanrara.common.search.data.HibernateSearchResult;
import io.lanrara.common.web.request.data.SearchForm;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseHelper;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.common.web.response.ResponseListWrapper;
import io.lanrara.notification.data.CheckDuplicateNotificationForm;
import io.lanrara.notification.data.CreateNotificationTemplateForm;
import io.lanrara.notification.data.DeleteTemplateForm;
import io.lanrara.notification.data.NotificationTemplateDTO;
import io.lanrara.notification.data.NotificationTemplateResult;
import io.lanrara.notification.data.ParseNotificationTemplateRequest;
import io.lanrara.notification.data.UpdateNotificationTemplateForm;
import io.lanrara.notification.domain.NotificationTemplate;
import io.lanrara.notification.service.exception.NotificationTemplateErrorType;
import io.lanrara.notification.service.exception.NotificationTemplateException;
import io.lanrara.notification.service.extension.ParseTemplateExtensionManager;
import io.lanrara.notification.service.type.NotificationTemplateType;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmNotificationTemplateManageService")
public class NotificationTemplateManageServiceImpl implements NotificationTemplateManageService
{
    private static final Logger log = LoggerFactory.getLogger(NotificationTemplateManageServiceImpl.class);
    
    public static final String RAW_TEXT_PREFIX = "RAW_TEXT::";
    
    
    /**
     * Handles lookups, persistence and the template cache; every read and write in this class goes
     * through it.
     */
    protected final NotificationTemplateService templateService;
    /**
     * Supplies the proxy whose generateNotificationTemplateResult may override the resolved
     * template.
     */
    protected final ParseTemplateExtensionManager extensionManager;
    
    
    public NotificationTemplateManageServiceImpl(NotificationTemplateService templateService,
            ParseTemplateExtensionManager extensionManager)
    {
        this.templateService = templateService;
        this.extensionManager = extensionManager;
    }
    
    @Override
    public ResponseData<NotificationTemplateResult> parseNotificationTemplate(
            ParseNotificationTemplateRequest request)
    {
        try
        {
            String tenantAlias = request.getTenantAlias();
            NotificationType notificationType = request.getNotificationType();
            NotificationTemplateType notificationTemplateType = request.getNotificationTemplateType();

            NotificationTemplate template;
            // CUSTOM templates are also keyed by the custom alias, while all other types use only
            // tenant, notification type and template type; a null template type throws here and
            // comes back as an error response.
            if (request.getNotificationTemplateType().equals(NotificationTemplateType.CUSTOM))
            {
                template = templateService.findNotificationTemplateUsingCustomAlias(tenantAlias, notificationType,
                        notificationTemplateType, request.getCustomAlias());
            } else
            {
                template = templateService.findNotificationTemplate(tenantAlias, notificationType,
                        notificationTemplateType);
            }

            // With no matching template these stay null, so the default result below carries nulls
            // instead of failing.
            String title = null;
            String content = null;
            Map<String, String> attributes = null;
            if (template != null)
            {
                title = template.getTitle();
                content = template.getSourceCode();
                attributes = template.getSimpleAttributes();
                // The template's external id is set as the request's message key before the
                // extension runs, so the extension sees it; with no template the request is left
                // unchanged.
                request.withMessageKey(template.getExternalId());
            }
            
            // 전처리 --------------------------------------------------------
            ExtensionResultHolder<NotificationTemplateResult> erh = new ExtensionResultHolder<>();
            // The proxy may put a result in the holder, and its returned status reports whether
            // the request was handled.
            var status = extensionManager.getProxy().generateNotificationTemplateResult(request, erh);

            // 등록된 extension Point를 처리한 경우. 그대로 return
            if(!status.equals(ExtensionResultStatusType.NOT_HANDLED) && erh.getResult() != null)
            {
                // Reached only when the status is not NOT_HANDLED and the holder has a result; a
                // handled status with an empty holder, or a result under NOT_HANDLED, falls
                // through to the stored template.
                return ResponseHelper.result(erh.getResult());
            }
            
            return ResponseHelper.result(new NotificationTemplateResult(title, content, attributes));
        }
        catch (Exception e)
        {
            return ResponseHelper.result(e);
        }
    }
    
    /**
     * Copies the fields shared by list and detail views; when list is true the title and source
     * code are left out, so search results carry metadata only, while single reads and create
     * return the full body.
     */
    protected NotificationTemplateDTO build(NotificationTemplate template, boolean list)
    {
        NotificationTemplateDTO dto = new NotificationTemplateDTO().withId(template.getId())
                .withName(template.getName())
                .withExternalId(template.getExternalId())
                .withTenantAlias(template.getTenantAlias())
                .withDescription(template.getDescription())
                .withCustomAlias(template.getCustomAlias())
                .withAttributes(template.getSimpleAttributes())
                .withAudit(template.getAudit());
        
        dto.withNotificationType(template.getNotificationType())
                .withNotificationTemplateType(template.getNotificationTemplateType());
        
        if(!list)
        {
            dto.withTitle(template.getTitle());
            dto.withSourceCode(template.getSourceCode());
        }
        
        return dto;
    }
    
    @Override
    public ResponseListData<NotificationTemplateDTO, SearchForm> searchTemplates(SearchForm searchForm)
    {
        // The search form is attached before the try block so it is echoed back even when the
        // search fails.
        ResponseListWrapper<NotificationTemplateDTO, SearchForm> list = new ResponseListWrapper<>();
        list.setSearchForm(searchForm);
        
        try
        {
            List<NotificationTemplate> templates;
            
            // The provider is read from DataProviderConfig on every call, so changing it changes
            // which backend the next search uses.
            if(DataProviderConfig.getSearchProvider().equals(SearchProvider.HIBERNATE))
            {
                // The repository path in the template service names the same three fields,
                // notificationTemplateType, notificationType and templatePath, for its search
                // context.
                HibernateSearchContext context =
                        new HibernateSearchContext(NotificationTemplate.class, searchForm,
                                new String[]{"notificationTemplateType", "notificationType", "templatePath"});
                
                HibernateSearchResult<NotificationTemplate> result = context.getResult();
                list.setTotalPage(result.getTotalPage());
                list.setTotalCount(result.getTotalCount());
                // hits() gives only the current page's entities; the totals above come from the
                // result object, not from this list.
                templates = result.getResult().hits();
            }
            else
            {
                Page<NotificationTemplate> pages = templateService.getNotificationTemplates(searchForm);
                list.setTotalCount(pages.getTotalElements());
                list.setTotalPage(pages.getTotalPages());
                templates = pages.getContent();
            }
            
            
            for(NotificationTemplate template : CollectionUtils.emptyIfNull(templates))
            {
                list.addListItem(build(template, true));
            }
        }
        catch (Exception e)
        {
            list.setError(new ErrorDTO(e));
        }
        
        return ResponseHelper.resultList(list);
    }
    
    protected NotificationTemplate getNotificationTemplateById(Long templateId) throws NotificationTemplateException
    {
        // A null id fails with NO_ID before any repository call; an id with no row fails with
        // TEMPLATE_NOT_FOUND.
        if(templateId == null)
        {
            throw new NotificationTemplateException(NotificationTemplateErrorType.NO_ID);
        }
    
        Optional<NotificationTemplate> optional = templateService.findById(templateId);
    
        if(optional.isEmpty())
        {
            throw new NotificationTemplateException(NotificationTemplateErrorType.TEMPLATE_NOT_FOUND);
        }
    
        return optional.get();
    }
    
    @Override
    public ResponseData<NotificationTemplateDTO> getNotificationTemplate(Long templateId)
    {
        try
        {
            NotificationTemplate template = getNotificationTemplateById(templateId);
            
            return ResponseHelper.result(build(template, false));
        }
        catch (Exception e)
        {
            return ResponseHelper.result(e);
        }
    }
    
    @Transactional
    @Override
    public ResponseData<NotificationTemplateDTO> createTemplate(CreateNotificationTemplateForm form)
    {
        try
        {
            // The instance returned by save is the one converted, so the response reflects what
            // the repository returned rather than the unsaved object.
            NotificationTemplate template = NotificationTemplate.create(form);
            template = templateService.save(template);
            return ResponseHelper.result(build(template, false));
        }
        catch (Exception e)
        {
            return ResponseHelper.result(e);
        }
    }
    
    @Transactional
    @Override
    public ResponseData<Boolean> updateTemplate(UpdateNotificationTemplateForm form)
    {
        try
        {
            // Validation runs before the lookup, so an invalid form is rejected without reading
            // the database.
            form.validate();

            NotificationTemplate template = getNotificationTemplateById(form.getId());
            
            // The loaded entity is changed in place and saved through the template service, which
            // evicts the cache keys built from its values after the update.
            template.update(form);
            template = templateService.save(template);
            
            return ResponseHelper.result(true);
        }
        catch (Exception e)
        {
            return ResponseHelper.result(e);
        }
    }
    
    @Transactional
    @Override
    public ResponseData<Boolean> deleteTemplates(DeleteTemplateForm form)
    {
        try
        {
            form.validate();
            
            // Stays false unless some id is found: for ids [1, 2] where only 2 exists the response
            // is true, and if neither exists it is false; unknown ids are skipped without error.
            boolean result  = false;
            
            for(Long id : form.getIds())
            {
                Optional<NotificationTemplate> optional = templateService.findById(id);
                
                if(optional.isPresent())
                {
                    NotificationTemplate template = optional.get();
                    result = true;
                    // Each template is deleted through the service one at a time, so each one's
                    // cache keys are evicted.
                    templateService.delete(template);
                }
            }
            
            return ResponseHelper.result(result);
        }
        catch (Exception e)
        {
            return ResponseHelper.result(e);
        }
    }
    
    @Override
    public ResponseData<Boolean> checkDuplicates(CheckDuplicateNotificationForm form)
    {
        try
        {
            // Any exception from the lookup becomes an error response rather than a false answer.
            boolean duplicated = templateService.checkDuplicates(form);
            return ResponseHelper.result(duplicated);
        }
        catch (Exception e)
        {
            return ResponseHelper.result(e);
        }
    }
}
