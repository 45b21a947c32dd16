/*
 * The search back ends that lanrara.search-provider can select.
 */
package io.lanrara.common.configuration.platform;

public enum SearchProvider
{
    JPA, HIBERNATE
}
