/*
 * Rendered output of a template: title, content and attributes.
 */
package io.lanrara.notification.data;

import java.util.Map;

import lombok.Value;

@Value
public class NotificationTemplateResult
{
    String title;
    String content;
    Map<String, String> attributes;
}
