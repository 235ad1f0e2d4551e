/*
 * Singleton wrapper around the system ClipboardManager. It reads the primary clip as plain text,
 * coerced text, styled text, HTML or a first web URL. It writes text, HTML, an intent, a URI or
 * several items as the new primary clip. getInstance builds the one instance from the first
 * context it receives and keeps only a weak reference to the application context, which the coerce
 * methods need. Most readers first call hasPrimaryClip, which swallows errors as false, and then
 * read item 0 of the clip.
 */
package video.yixia.tv.lab.system;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;

public class ClipboardUtil {

    private static ClipboardUtil mInstance = null;

    /**
     * Weak so the singleton does not keep the context alive; the coerce methods return null once
     * it has been cleared.
     */
    private WeakReference<Context> mContextRef;
    private ClipboardManager mClipboardManager;
    public static final String TAG = ClipboardUtil.class.getSimpleName();

    private static final int THRESHOLD = 100;
    private static final String MIME_CONTACT = "vnd.android.cursor.dir/person";

    private ClipboardUtil(Context context) {
        // The application context is stored rather than the caller's, so an activity passed in is
        // not retained.
        mContextRef = new WeakReference<Context>(context.getApplicationContext());
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardUtil getInstance(Context context) {
        // Later calls return the instance built from the first context; their argument is ignored.
        if (mInstance == null) {
            synchronized (ClipboardUtil.class) {
                if (mInstance == null) {
                    mInstance = new ClipboardUtil(context);
                }
            }
        }
        return mInstance;
    }

	public boolean hasPrimaryClip() {
        try {
			return mClipboardManager != null && mClipboardManager.hasPrimaryClip();
		} catch (Throwable e) {
			 e.printStackTrace();
		}
        return false;
	}

    public String getClipText() {
        if (!hasPrimaryClip()) {
            return null;
        }
		try {
			ClipData clipData = mClipboardManager == null ? null
					: mClipboardManager.getPrimaryClip();
			ClipDescription description = mClipboardManager == null ? null
					: mClipboardManager.getPrimaryClipDescription();
			// Only clips whose description lists text/plain are returned; an HTML or URI clip
			// gives null even when item 0 has text.
			if (clipData != null && description != null
					&& description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				// Item 0 and its text are both checked because a clip item may carry only a URI or
				// an intent.
				if(null != clipData.getItemAt(0) && null!= clipData.getItemAt(0).getText()){
					return clipData.getItemAt(0).getText().toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}

    public String getClipText(Context context) {
        return getClipText(context, 0);
    }

    public String getClipText(Context context, int index) {
        if (!hasPrimaryClip()) {
            return null;
        }
        String str = null;
        ClipData clipdata = mClipboardManager.getPrimaryClip();

        // The index must be below the item count, so index 1 on a one-item clip gives null rather
        // than throwing. coerceToText also turns URI and intent items into text.
        if (clipdata != null && clipdata.getItemCount() > index) {
            str = clipdata.getItemAt(index).coerceToText(context).toString();
        }

        return str;
    }

    public void copyText(String label, String text) {
        ClipData clipData = ClipData.newPlainText(label, text);
        mClipboardManager.setPrimaryClip(clipData);
    }
    
    public void copyToClipboard(String text) {
        // Empty or null text leaves the clipboard unchanged; the label is always the fixed string
        // "label".
        if (!TextUtils.isEmpty(text)) {
            ClipData clipData = ClipData.newPlainText("label", text);
            mClipboardManager.setPrimaryClip(clipData);
        }
    }

    @TargetApi(16)
    public void copyHtmlText(String label, String htmlText, String text) {
        // The plain text travels with the HTML for readers that do not take HTML.
        ClipData clipData = ClipData.newHtmlText(label, htmlText, text);
        mClipboardManager.setPrimaryClip(clipData);
    }

    public void copyIntent(String label, Intent intent) {
        ClipData clipData = ClipData.newIntent(label, intent);
        mClipboardManager.setPrimaryClip(clipData);
    }

    public void copyUri(ContentResolver contentResolver, String label, Uri uri) {
        // The resolver is used to look up the URI's MIME types for the clip description.
        ClipData clipData = ClipData.newUri(contentResolver, label, uri);
        mClipboardManager.setPrimaryClip(clipData);
    }

    public void copyMultiple(String label, String mimeType, List<ClipData.Item> items) {
        if (items == null) throw new NullPointerException("items is null");

        final int size = items.size();
        // The description carries only the single given MIME type, and the first item seeds the
        // clip, so the list needs at least one item; the rest are appended in list order.
        ClipData clipData = new ClipData(label, new String[]{mimeType}, items.get(0));

        for (int i = 1; i < size; i++) {
            clipData.addItem(items.get(i));
        }

        mClipboardManager.setPrimaryClip(clipData);
    }

    public CharSequence coercePrimaryClipToText() {
        // Coercion needs the weakly held context; if it is gone, null is returned even when a clip
        // exists.
        return hasPrimaryClip() && mContextRef.get() != null
                ? mClipboardManager.getPrimaryClip().getItemAt(0).coerceToText(mContextRef.get())
                : null;
    }

    @TargetApi(16)
    public CharSequence coercePrimaryClipToStyledText() {
        return hasPrimaryClip() && mContextRef.get() != null
                ? mClipboardManager.getPrimaryClip().getItemAt(0).coerceToStyledText(mContextRef.get())
                : null;
    }

    @TargetApi(16)
    public CharSequence coercePrimaryClipToHtmlText() {
        return hasPrimaryClip() && mContextRef.get() != null
                ? mClipboardManager.getPrimaryClip().getItemAt(0).coerceToHtmlText(mContextRef.get())
                : null;
    }

    public String getPrimaryClipMimeType() {
        // Only the first MIME type of the description is returned.
        return !hasPrimaryClip()
                ? null
                : mClipboardManager.getPrimaryClipDescription().getMimeType(0);
    }

    public String getClipMimeType(ClipData clipData) {
        return clipData.getDescription().getMimeType(0);
    }

    public String getClipMimeType(ClipDescription clipDescription) {
        return clipDescription.getMimeType(0);
    }

    /**
     * Unlike getClipText, this ignores the MIME type: it takes item 0's text and returns the first
     * substring that Patterns.WEB_URL matches, or null when nothing matches.
     */
    public String getClipWebUrl() {
		String url = null;
		if (mClipboardManager != null) {
    		ClipData clipData = mClipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0
                    && clipData.getItemAt(0).getText() != null) {
            	String clipText = clipData.getItemAt(0).getText().toString();

                Matcher matcher = Patterns.WEB_URL.matcher(clipText);
                if (matcher.find()) {
					url = matcher.group();
				}
            }
		}
		return url;
	}

	/**
	 * If setting a null clip throws, the fallback overwrites the clip with an empty plain-text
	 * clip, and a failure there is silently ignored.
	 */
	public void clearClip() {
        try {
            mClipboardManager.setPrimaryClip(null);
        } catch (Exception e) {
            try {
                copyText(null, "");
            } catch (Exception ex) {
            }
        }
	}
}
