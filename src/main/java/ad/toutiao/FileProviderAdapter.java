/*
 * Subclasses the SDK's file provider unchanged, adding no behavior of its own.
 */
package ad.toutiao;

import com.bytedance.sdk.openadsdk.TTFileProvider;

public class FileProviderAdapter extends TTFileProvider {}
