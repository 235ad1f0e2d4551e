/*
 * Static helpers turn raw values into display text: a relative time label from two timestamps, a
 * two-part label whose first part is drawn as a rounded badge by RoundedTextSpan, and a count
 * shortened with the comment_wan or comment_yi string resources. The two date formats are static,
 * built on first use and reused by later calls. Both string-returning methods catch any exception
 * and return whatever result they hold at that point.
 */
package app.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.kuaigeng.commonview.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import video.yixia.tv.lab.system.UIUtils;
import com.obdezo.StringUtils2;

public class DisplayFormatter {

    /**
     * Created on the first call that needs a year-month label and reused afterwards, always with
     * Locale.US digits.
     */
    private static SimpleDateFormat yearMonthFormat;
    private static SimpleDateFormat monthDayFormat;

    /**
     * Builds the label by comparing calendar fields of the first timestamp (held in uploadDate)
     * against the second (held in currentDate), from year down to minute. The first field where
     * the first timestamp is larger picks the format, so the result is a field difference and not
     * elapsed time. The result is empty when either argument is 0 or when anything throws.
     */
    public static String formatTimeAgo(Context context, long currentMillis, long createTime) {
        String formattedDate = "";
        try {
            // String.valueOf of a long always yields digits, so only the zero checks can end the
            // call here.
            if (StringUtils2.isEmpty(String.valueOf(currentMillis)) || StringUtils2.isEmpty(String.valueOf(createTime)) || 0 == currentMillis || 0 == createTime) {
                return formattedDate;
            }
            // Values with fewer digits than the 13-character literal are taken as seconds and
            // multiplied by 1000; for example, a 10-digit value becomes 13 digits. Each argument
            // is scaled on its own.
            if (String.valueOf(currentMillis).length() < "1395905391000".length()) {
                currentMillis *= 1000;
            }
            if (String.valueOf(createTime).length() < "1395905391000".length()) {
                createTime *= 1000;
            }
            if (null == yearMonthFormat) {
                yearMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
            }
            Date uploadDate = new Date(currentMillis);
            Date currentDate = new Date(createTime);
            // When the first year is later, the label is the year and month of the second
            // timestamp; the Date getters read fields in the default time zone.
            if (uploadDate.getYear() > currentDate.getYear()) {
                formattedDate = yearMonthFormat.format(currentDate);
            } else {
                // Reached whenever the first year is not later, including when it is earlier; a
                // later month then shows the second timestamp's month and day.
                if (uploadDate.getMonth() > currentDate.getMonth()) {
                    if (null == monthDayFormat) {
                        monthDayFormat = new SimpleDateFormat("MM-dd", Locale.US);
                    }
                    formattedDate = monthDayFormat.format(currentDate);
                    if (null == formattedDate) {
                        formattedDate = "";
                    }
                } else {
                    // A gap of exactly 1 in day of month gives the yesterday string, and any
                    // larger gap fills day_before1; for example, day 10 against day 7 yields 3.
                    if (uploadDate.getDate() > currentDate.getDate()) {
                        if (uploadDate.getDate() - currentDate.getDate() == 1) {
                            formattedDate = context.getString(R.string.yesterday1);
                        } else {
                            formattedDate = String.format(context.getString(R.string.day_before1), uploadDate.getDate() - currentDate.getDate());
                        }
                    } else {
                        // Hours are compared by field alone: 15:05 against 09:50 gives 6 through
                        // hour_before1, though only 5 hours 15 minutes passed.
                        if (uploadDate.getHours() > currentDate.getHours()) {
                            formattedDate = String.format(context.getString(R.string.hour_before1), uploadDate.getHours() - currentDate.getHours());
                        } else {
                            if (uploadDate.getMinutes() > currentDate.getMinutes()) {
                                formattedDate = String.format(context.getString(R.string.minute_before1), uploadDate.getMinutes() - currentDate.getMinutes());
                            } else {
                                // Equal fields, or a second timestamp that is later than the
                                // first, end here with just_now.
                                formattedDate = context.getString(R.string.just_now);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return formattedDate;
    }

    /**
     * Joins the parts with one space. The first part gets a RoundedTextSpan that uses text1Color
     * as its fill and text2Color as its label colour, with the label drawn at textSize2. The space
     * and the second part only get size textSize2. All sizes are sp values converted to pixels
     * with UIUtils.sp2px.
     */
    public static void setTwoPartText(final Context context, TextView textView, String text1, final String text2, @ColorRes int text1Color, @ColorRes int text2Color, int textSize1, int textSize2, int spanRadius) {
        String text = text1 + " " + text2;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        RoundedTextSpan span1 = new RoundedTextSpan(
                context.getResources().getColor(text1Color),
                context.getResources().getColor(text2Color),
                spanRadius,
                UIUtils.sp2px(context, textSize2), 0);
        // The badge covers exactly text1, and padding 0 keeps the rectangle as tall as the paint's
        // ascent-to-descent box.
        ssb.setSpan(span1, 0, text1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(UIUtils.sp2px(context, textSize1)), 0, text1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Starts at text1.length(), so the joining space takes the second size.
        ssb.setSpan(new AbsoluteSizeSpan(UIUtils.sp2px(context, textSize2)), text1.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(ssb);
    }

    /**
     * Parses countStr as an int. Below 10000 the number is returned as is; from 10000 it is
     * divided by 10000 for comment_wan, and from 100000000 by 100000000 for comment_yi. Null,
     * non-numeric or out-of-range input falls into the catch and returns 0.
     */
    public static String formatCount(Context context, String countStr) {
        String returnString = "0";
        try {
            int value = Integer.parseInt(countStr);
            if (value >= 100000000) {
                float countValue = value * 1f / 100000000;
                boolean isFloor = false;
                // A remainder under 1000 means the first decimal would be 0, so the rounded whole
                // number is shown; for example, 200000500 shows round(2.000005) = 2.
                if (value % 100000000 < 1000) {
                    isFloor = true;
                }
                if (isFloor) {
                    returnString = context.getString(R.string.comment_yi,String.valueOf(Math.round(countValue)));
                } else {
                    String floorStr = StringUtils2.formatDecimal(countValue, 1);
                    returnString = context.getString(R.string.comment_yi,floorStr);
                }
            }else if (value >= 10000) {
                float countValue = value * 1f / 10000;
                boolean isFloor = false;
                // For example, 1230500 leaves a remainder of 500 and shows round(123.05) = 123,
                // while 125000 leaves 5000 and passes 12.5 to StringUtils2.formatDecimal with 1 as
                // its second argument.
                if (value % 10000 < 1000) {
                    isFloor = true;
                }
                if (isFloor) {
                    returnString = context.getString(R.string.comment_wan, String.valueOf(Math.round(countValue)));
                } else {
                    String floorStr = StringUtils2.formatDecimal(countValue, 1);
                    returnString = context.getString(R.string.comment_wan, floorStr);
                }
            } else {
                returnString = String.valueOf(value);
            }
        } catch (Exception e) {
        }
        return returnString;
    }
}
