/*
 * Attribute keys for upload and download progress listeners, each created once and shared.
 */
package network.http;

import attributes.AttributeKey;

public abstract class ProgressListenerKeys {
    public static final AttributeKey uploadListenerKey = new AttributeKey("UploadProgressListenerAttributeKey");
    public static final AttributeKey downloadListenerKey = new AttributeKey("DownloadProgressListenerAttributeKey");
}
