/*
 * Shared constants for the deliver package: a status value, custom error codes, time spans in
 * milliseconds, attribute keys and numbered type and mode values. StatisticsReporter implements
 * this interface so it can use them without qualifying them.
 */
package com.mimetec.app.deliver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DeliverConstants {

    int STATUS_NONE = 0;

    // 统计上报自定义错误码
    int CODE_NEG_456 = -456;
    int CODE_NEG_457 = -457;
    int CODE_NEG_458 = -458;
    int CODE_NEG_459 = -459;

    /**
     * Computed in int and then widened; the largest, 1000*60*60*10 = 36,000,000, still fits in an
     * int.
     */
    long ONE_HOUR_MILLIS = 1000 * 60 * 60;

    long TEN_MINUTES_MILLIS = 1000 * 60 * 10;

    long TEN_HOURS_MILLIS = 1000 * 60 * 60 * 10;

    /**
     * These annotations have source retention and no members, so they have no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EventType {
    }

    String VIDEO_ID = "videoId";
    String MEDIA_ID = "mediaId";
    String MEDIA_TYPE = "mediaType";
    String CARD_TYPE = "cardType";

    int TYPE_1 = 1;

    int TYPE_2 = 2;

    int TYPE_3 = 3;

    int TYPE_4 = 4;

    int TYPE_5 = 5;

    int TYPE_6 = 6;

    int TYPE_7 = 7;

    int TYPE_8 = 8;

    int TYPE_9 = 9;

    int MODE_1 = 1;

    int MODE_2 = 2;

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceType {
    }

    String WELCOME_START_TYPE = "welcome_start_type";
}
