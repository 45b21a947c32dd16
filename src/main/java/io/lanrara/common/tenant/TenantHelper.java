/*
 * Reads the tenant alias from the X-Tenant-Alias header of the current servlet request. It returns
 * null when no servlet request is bound to the thread or when the header is absent.
 */
package io.lanrara.common.tenant;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class TenantHelper
{
    public static String getTenantAliasFromWebRequestContext()
    {
        return RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes
                ? attributes.getRequest().getHeader("X-Tenant-Alias") : null;
    }
}
