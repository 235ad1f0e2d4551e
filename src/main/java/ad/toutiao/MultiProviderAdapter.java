/*
 * Subclasses the SDK's multi-process provider unchanged, adding no own behavior.
 */
package ad.toutiao;

import com.bytedance.sdk.openadsdk.multipro.TTMultiProvider;

public class MultiProviderAdapter extends TTMultiProvider {}
