/*
 * Supplies a prebuilt EventBus subscriber index, so EventBus can find subscriber methods for two
 * classes without scanning them by reflection. A static block fills a map from subscriber class to
 * its method list once, when the class loads. getSubscriberInfo then looks classes up in that map.
 */
package com.kg.v1.eventbus;

import com.mimetec.app.MainActivity;
import com.mimetec.app.event.OpenWebViewEvent;
import com.mimetec.app.event.JsCallEvent;
import com.mimetec.app.webview.BaseWebViewFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class PolyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus also check superclasses. Methods are named as strings and
        // resolved by name and event type, so renaming a subscriber method needs the matching
        // string changed here. MAIN delivers events on the main thread.
        putIndex(new SimpleSubscriberInfo(BaseWebViewFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNativeCallJsEvent", JsCallEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOpenWebViewEvent", OpenWebViewEvent.class, ThreadMode.MAIN),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        // Keyed by subscriber class, so a second entry for the same class replaces the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes absent from the map yield null, leaving EventBus to find their methods another
        // way.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
