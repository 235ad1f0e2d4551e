/*
 * Static text helpers with no shared state: null and empty guards, number parsing that falls back
 * to a default, size and number formatting, URL cleanup and encoding, regex lookups, Android span
 * and HTML helpers, CJK checks and byte-based truncation. Most methods begin with isEmpty so that
 * null and zero-length input get a fixed result before any parsing. formatSizeWithUnit and
 * formatSizeShort print fractions through formatOneDecimal. highlightKeyword reports clicks
 * through the nested OnTextClickListener interface. The methods do not depend on each other's
 * state, so they can be called in any order.
 */
package com.obdezo;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StringUtils2 {

    /**
     * Returns "" for null or zero length; any other input comes back as the same instance.
     */
    public static CharSequence nullToEmpty(@Nullable CharSequence text) {
        return isEmpty(text) ? "" : text;
    }

    public static String maskNull(@Nullable String str) {
        return str == null ? "" : str;
    }

    /**
     * The default is used only for a null reference, so an object whose string form is "" still
     * yields "".
     */
    public static String toStr(@Nullable Object o, String defaultValue) {
        return o == null ? defaultValue : String.valueOf(o);
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex characters; empty input gives "".
     */
    public static String calcMd5(@Nullable String str) {
        // Null or empty input returns before getBytes is called, and the catch turns any exception
        // inside into "" as well.
        if (isEmpty(str)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF maps negative bytes to 0..255, so %02x always prints exactly
                // two digits; byte -1 prints "ff", not a sign-extended value.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean contentEquals(CharSequence first, CharSequence second) {
        boolean result;
        // The same reference, including both being null, counts as equal, so two nulls are equal
        // but null and "" are not.
        if ((first == second)) {
            result = true;
        } else if ((first == null) || (second == null)) {
            result = false;
        } else if (first.length() != second.length()) {
            result = false;
        } else if (first instanceof String && second instanceof String) {
            result = first.equals(second);
        } else {
            int length = first.length();
            for (int i = 0; i < length; i++) {
                if (first.charAt(i) != second.charAt(i)) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    public static final String normalizeUrl(String url) {

        if (isEmpty(url)) {
            return "";
        }
        url = url.trim().replaceAll("&amp;", "&");
        url = url.replaceAll(" ", "%20");
        url = url.trim();
        if (!isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
        } else {
            url = "";
        }
        return url;
    }

    /**
     * Splits on the delimiter as a literal string rather than a regex, and returns null when
     * either argument is null.
     */
    public static String[] splitByString(String delimiter, String str) {
        if (delimiter == null || str == null) {
            return null;
        }
        Vector myVector = new Vector();
        int delimiterPos = str.indexOf(delimiter);
        if (delimiterPos == -1) {
            myVector.addElement(str);
        } else {
            while (delimiterPos != -1) {
                myVector.addElement(str.substring(0, delimiterPos));
                // Skips past the whole delimiter after each match, then keeps searching the rest.
                str = str.substring(delimiterPos + delimiter.length(), str.length());
                delimiterPos = str.indexOf(delimiter);
            }
            // delimiterPos is always -1 here, so the tail is added unless it is empty: "a,b,"
            // gives {"a","b"}, while ",a" keeps its leading empty piece as {"", "a"}.
            if (delimiterPos != (str.length() - 1)) {
                myVector.addElement(str);
            }
        }
        String[] result = new String[myVector.size()];
        myVector.copyInto(result);
        return result;
    }

    public static int objectToIntOr(Object o, int defaultValue) {
        int result = defaultValue;

        // String.valueOf(null) is "null", never empty, so null reaches parseInt, fails and leaves
        // the default; "12" gives 12, while 12.5 gives the default.
        if (!StringUtils2.isEmpty(String.valueOf(o))) {
            try {
                result = Integer.parseInt(String.valueOf(o));
            } catch (Exception ex) {
                // Do nothing
            }
        }

        return result;
    }

    public static int stringToIntOr(String str, int defaultValue) {
        int res = defaultValue;
        try {
            if (!StringUtils2.isEmpty(str)) {
                // Null or empty input skips parsing; non-numeric text prints a stack trace and
                // leaves the default.
                res = Integer.valueOf(str).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public static final float toFloatOr(Object o, float defaultValue) {
        float result = defaultValue;
        // Same fallback pattern as objectToIntOr: the default is kept whenever the object's string
        // form does not parse as a float.
        if (!StringUtils2.isEmpty(String.valueOf(o))) {
            try {
                result = Float.parseFloat(String.valueOf(o));
            } catch (Exception ex) {
                // Do nothing
            }
        }

        return result;
    }

    public static final double toDoubleOr(Object o, double defaultValue) {
        double result = defaultValue;
        // Same fallback pattern, using Double.parseDouble on the object's string form.
        if (!StringUtils2.isEmpty(String.valueOf(o))) {
            try {
                result = Double.parseDouble(String.valueOf(o));
            } catch (Exception ex) {
                // Do nothing
            }
        }

        return result;
    }

    public static final long toLongOr(Object o, long defaultValue) {
        long result = defaultValue;

        if (!StringUtils2.isEmpty(String.valueOf(o))) {
            try {
                // Long.parseLong rejects decimals, so "1.0" keeps the default.
                result = Long.parseLong(String.valueOf(o));
            } catch (Exception ex) {
                // Do nothing
            }
        }

        return result;
    }

    public static Integer scaledPercent(String nStr, int scale) {
        int res = 0;
        // Empty input or a scale below 1 gives 0; non-numeric text throws from the BigDecimal
        // constructor, since nothing catches it here.
        if (!StringUtils2.isEmpty(nStr) && scale >= 1) {
            BigDecimal b = new BigDecimal(nStr);
            double d = b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Rounds half-up to scale places, then multiplies by 100 and truncates: "0.1234" with
            // scale 2 gives 0.12 and then 12; with scale 3 it gives 12.3 and then 12.
            res = BigDecimal.valueOf(d).multiply(BigDecimal.valueOf(100)).intValue();
        }
        return res;
    }

    public static String formatSize(long fileSizeBytes) {
        return formatSizeWithUnit(fileSizeBytes, false);
    }

    /**
     * Uses 1024-based units; the L suffixes keep the larger products in long. For example, 1536
     * bytes gives 1.5f and prints "1.5 KB", or "1.5 K" when shortUnit is true; from 1024^5 bytes
     * upward the raw byte count is printed.
     */
    public static String formatSizeWithUnit(long fileSizeBytes, boolean shortUnit) {
        String strSize = "";
        if (fileSizeBytes < 1024) {
            strSize = fileSizeBytes + " B";
        } else if (fileSizeBytes < 1024 * 1024) {
            // Multiplying by 1.0f forces float division, so fractions survive instead of being cut
            // by integer division.
            float kb = fileSizeBytes * 1.0f / 1024;
            strSize = formatOneDecimal(kb) + (shortUnit ? " K" : " KB");
        } else if (fileSizeBytes < 1024 * 1024 * 1024L) {
            float mb = fileSizeBytes * 1.0f / (1024 * 1024f);
            strSize = formatOneDecimal(mb) + (shortUnit ? " M" : " MB");
        } else if (fileSizeBytes < 1024 * 1024 * 1024 * 1024L) {
            float gb = fileSizeBytes * 1.0f / (1024 * 1024 * 1024f);
            strSize = formatOneDecimal(gb) + (shortUnit ? " G" : " GB");
        } else if (fileSizeBytes < 1024 * 1024 * 1024 * 1024L * 1024L) {
            float tb = fileSizeBytes * 1.0f / (1024 * 1024 * 1024 * 1024f);
            strSize = formatOneDecimal(tb) + (shortUnit ? " T" : " TB");
        } else {
            strSize = fileSizeBytes + " B";
        }
        return strSize;
    }

    /**
     * Groups the decimal digits in threes from the right with commas.
     */
    public static String formatThousands(int iNum) {
        String str = "" + iNum;
        int nLen = str.length();
        if (nLen > 3) {
            StringBuilder strBuilder = new StringBuilder();
            int nGroup = nLen / 3;
            // A length that is a multiple of 3 starts with a full group: 123456 gives "123,456".
            if (nGroup * 3 == nLen) {
                strBuilder.append(str.substring(0, 3));
                for (int i = 1; i < nGroup; i++) {
                    int nPos = 3 * i;
                    strBuilder.append(",").append(str.substring(nPos, nPos + 3));
                }
            } else {
                // Otherwise the leftover leading digits come first: 1234567 has length 7 and 2
                // groups, so it gives "1" then ",234" and ",567", producing "1,234,567".
                strBuilder.append(str.substring(0, nLen - (nGroup * 3)));
                for (int i = 0; i < nGroup; i++) {
                    int nPos = nLen - (nGroup * 3) + 3 * i;
                    strBuilder.append(",").append(str.substring(nPos, nPos + 3));
                }
            }
            str = strBuilder.toString();
        }
        return str;
    }

    public static String formatSizeShort(long fileSizeBytes) {
        String strSize = "";
        // Anything under 1 MB shows as "1M", with no unit below megabytes.
        if (fileSizeBytes < 1024) {
            strSize = "1M";
        } else if (fileSizeBytes < 1024 * 1024) {
            strSize = "1M";
        } else if (fileSizeBytes < 1024 * 1024 * 1024L) {
            // Megabytes are rounded up, so 1.2 MB shows as "2M"; GB and TB keep one decimal and
            // have no space before the unit.
            int mb = (int) Math.ceil(fileSizeBytes * 1.0f / (1024 * 1024));
            strSize = mb + "M";
        } else if (fileSizeBytes < 1024 * 1024 * 1024 * 1024L) {
            float gb = fileSizeBytes * 1.0f / (1024 * 1024 * 1024f);
            strSize = formatOneDecimal(gb) + "G";
        } else if (fileSizeBytes < 1024 * 1024 * 1024 * 1024L * 1024L) {
            float tb = fileSizeBytes * 1.0f / (1024 * 1024 * 1024 * 1024f);
            strSize = formatOneDecimal(tb) + "T";
        } else {
            strSize = fileSizeBytes + "B";
        }
        return strSize;
    }

    public static String firstWord(String word) {
        String result = word;

        // Null and "" are returned unchanged; a leading space makes the first piece "", so " ab"
        // gives "".
        if (word != null && !word.equals("")) {
            String[] split = word.split(" ");
            result = split[0];
        }

        return result;
    }

    /**
     * 将一个浮点数保留一个小数点并返回。
     */
    public static String formatOneDecimal(float f) {
        // Keeps the first digit after the point by truncation, not rounding: 1.99f prints "1.99"
        // and becomes "1.9".
        String str = "" + f;
        int nPos = str.indexOf(".");
        String strInt = str.substring(0, nPos + 1);
        String strDec = str.substring(nPos + 1);
        if (strDec.length() >= 1) {
            strDec = strDec.substring(0, 1);
        }
        return strInt + strDec;
    }

    public static String stripLineBreaks(String str) {
        if (!StringUtils2.isEmpty(str)) {
            // Removes every \n and \t anywhere in the string, not only at the ends, then trims.
            str = str.replace("\n", "").replace("\t", "").trim();
        }
        return str;
    }

    /**
     * Accepts one optional leading minus followed by digits: "-12" is true, while "-", "1-2" and
     * "" are false.
     */
    public static boolean isNumeric(String string) {
        if (!StringUtils2.isEmpty(string)) {
            int size = string.length();
            for (int i = 0; i < size; i++) {
                if (i == 0 && string.charAt(i) == '-') {
                    if (size == 1) {
                        return false;
                    } else {
                        continue;
                    }
                }
                // Character.digit also accepts non-ASCII Unicode decimal digits, not only '0' to
                // '9'.
                if (Character.digit(string.charAt(i), 10) < 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * nth counts from 1, so nth of 0 or less never matches and the method gives -1; the regex is
     * compiled on every call.
     */
    public static int indexOfNthMatch(String str, String regex, int nth) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        int count = 0;
        while (matcher.find()) {
            count++;
            if (count == nth) {
                return matcher.start();
            }
        }

        // -1 when there are fewer than nth matches
        return -1;
    }

    public static String extractHttpUrl(String str) {

        String strUrl = "";
        try {
            if (!StringUtils2.isEmpty(str)) {
                Pattern pattern = Pattern.compile("http://[0-9a-zA-Z|.|/|?|=]+");
                Matcher matcher = pattern.matcher(str);
                if (matcher.find()) {
                    strUrl = matcher.group();
                }
            }
        } catch (Exception e) {
        }

        return strUrl;
    }

    public static String truncateWithEllipsis(String str, int maxLength) {

        if (isEmpty(str)) {
            return "";
        }

        // Keeps maxLength chars and adds "...", so the result can be maxLength + 3 long:
        // ("abcdef", 3) gives "abc...".
        if (str.length()>maxLength)
            return String.format("%s...",str.substring(0,maxLength));

        return str;

    }

    public static int[] randomDistinct(int minValue, int maxValue, int number) {
        // The range is inclusive on both ends, and the method gives null when it holds fewer than
        // number values.
        if (number > (maxValue - minValue + 1) || maxValue < minValue) {
            return null;
        }
        int[] result = new int[number];
        int count = 0;
        while (count < number) {
            // Math.random is in [0,1), so scaling by the range size and truncating gives
            // minValue..maxValue; duplicates are redrawn, so calls get slower as number nears the
            // range size.
            int num = (int) (Math.random() * (maxValue - minValue + 1)) + minValue;
            boolean flag = true;
            for (int j = 0; j < count; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = num;
                count++;
            }
        }
        return result;
    }

    public static int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each char width is rounded up on its own, so two chars of 2.1 each sum to 6
                // rather than 5.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public static Map<String, String> parseJsonToMap(String jsonStr) {
        Map<String, String> map = null;
        try {
            JSONObject demoJson = new JSONObject(jsonStr);
            Iterator<String> iterator = demoJson.keys();
            map = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Values go through String.valueOf, so nested objects and arrays keep their JSON
                // text and numbers become decimal text.
                map.put(key, String.valueOf(demoJson.get(key)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unparseable input gives null rather than an empty map; "{}" gives an empty map.
            map = null;
        }

        return map;
    }

    public static String formatDecimal(double numd, int decimalNums) {
        // decimalNums 2 builds the pattern "0.00", so 3.14159 prints "3.14"; DecimalFormat rounds
        // HALF_EVEN and uses the default locale's separators.
        StringBuilder formatString = new StringBuilder("0.");
        for (int i = 0; i < decimalNums; i++) {
            formatString.append("0");
        }
        DecimalFormat df = new DecimalFormat(formatString.toString());
        return df.format(numd);
    }

    public static String maskPhone(String phone) {
        String retValue = "";
        if (isEmpty(phone)) {
            return retValue;
        }
        // Replaces the middle four digits of any run of 11 digits, so "13812345678" becomes
        // "138****5678"; shorter numbers are unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * Callback that the ClickableSpan below calls when the highlighted text is tapped.
     */
    public interface OnTextClickListener {
        void onClick2();
    }

    /**
     * 将第一个匹配的关键字设为指定颜色，并可设置点击事件
     */
    public static SpannableStringBuilder highlightKeyword(Context context, CharSequence text, CharSequence keyword, final int colorRes,
                                                          final OnTextClickListener listener) {
        // A null context returns a plain copy of the text with no spans.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if (context != null) {
            try {
                // LITERAL makes regex characters in the keyword match as plain text, and
                // CASE_INSENSITIVE lets "ab" match "AB".
                Pattern pattern = Pattern.compile(keyword.toString(), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
                Matcher matcher = pattern.matcher(text);
                int start = -1;
                int end = -1;
                while (matcher.find()) {
                    start = matcher.start();
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    end = matcher.end();
                    // The break limits coloring and clicking to the first match only.
                    break;
                }

                // With no match, start and end stay -1 and setSpan throws; the catch below absorbs
                // it, so the text comes back without a click span.
                if (listener != null) {
                    style.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onClick2();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // ClickableSpan's default draw state underlines the text and applies
                            // the link color, so the underline is cleared and the highlight color
                            // set again here.
                            ds.setUnderlineText(false);
                            if (context != null) {
                                ds.setColor(context.getResources().getColor(colorRes));
                            }
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return style;
    }

    /**
     * 判断字符串中是否全部是数字
     */
    public static boolean isAllDigits(CharSequence str) {
        int length = str.length();
        // Steps by code point so a surrogate pair is tested once as a whole character; an empty
        // string returns true.
        for (int i = 0; i < length; i += Character.charCount(Character.codePointAt(str, i))) {
            if (!Character.isDigit(Character.codePointAt(str, i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是不是空格或空行
     */
    public static boolean isBlank(String str) {
        // trim strips every char at or below a space, so a string of spaces, tabs or newlines
        // counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static Spanned fromHtmlCompat(String source, Html.ImageGetter imageGetter) {
        Spanned spanned;
        // On API 24 and up, FROM_HTML_MODE_LEGACY keeps the same block spacing as the older
        // single-mode call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);

        } else {
            spanned = Html.fromHtml(source, imageGetter, null);
        }
        return spanned;
    }

    public static String extractUrlFileTag(String pic) {
        String tag = "";
        try {
            URL picUrl = new URL(pic);
            // getFile includes any query string, and the last '/'-separated piece is taken as the
            // file name.
            String[] urlSparts = picUrl.getFile().split("/");
            String fileName = urlSparts[urlSparts.length - 1];
            if (!StringUtils2.isEmpty(fileName)) {
                int nSuffix = fileName.lastIndexOf('.');
                if (nSuffix > -1 && nSuffix < fileName.length()) {
                    fileName = fileName.substring(0, nSuffix);
                    String[] adSplit = fileName.split("_");
                    tag = adSplit[adSplit.length - 1];
                }
            }
        } catch (Throwable t) {

        }

        return tag;
    }

    private static boolean isCjkChar(char ch) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        // Checks the Unicode block of a single char; half-width and full-width forms count too, so
        // full-width Latin letters and punctuation pass.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是中日韩字符
     */
    public static boolean isAllCjk(String s) {
        // An empty string returns true, and a null string throws.
        char[] ch = s.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (isCjkChar(ch[i]) == false) {
                return false;
            }
        }
        return true;
    }

    public static String truncateByBytes(String str, int bytesLimit) {

        if (StringUtils2.isEmpty(str)) {
            return "";
        }

        StringBuilder builder = new StringBuilder("");
        char[] chars = str.toCharArray();
        int count = 0;
        // Byte counts use the platform default charset, so the cut point depends on that encoding.
        int lenStr = str.getBytes().length;
        for (int i = 0; i < chars.length; i++) {
            builder.append(chars[i]);
            String strTemp = builder.toString();
            count = strTemp.getBytes().length;
            // Chars are added until the encoded length reaches the limit, so the result can go
            // past it; in UTF-8, "你好吗" with a limit of 4 gives "你好..." (6 bytes before the dots).
            // No "..." is added when the whole string fits.
            if (count >= bytesLimit && count < lenStr) {
                builder.append("...");
                break;
            }
        }

        return builder.toString();
    }

    public static String codePointToString(int hex) {
        // Code points above 0xFFFF become a two-char surrogate pair, for example 0x1F600; an
        // invalid code point makes Character.toChars throw.
        return new String(Character.toChars(hex));
    }

    public static String urlEncodePath(String path) {

        if (isEmpty(path)) {
            return "";
        }

        StringBuilder encodedPath = new StringBuilder();
        try {
            // Empty segments are dropped, so "//x/" becomes "/x"; each kept segment is UTF-8
            // encoded and given a leading '/'.
            String[] arr = path.split("/");
            for (String s : arr) {
                if (!isEmpty(s)) {
                    encodedPath.append("/").append(URLEncoder.encode(s, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isEmpty(encodedPath)) {
            // URLEncoder writes spaces as '+', and a literal '+' in the input was already encoded
            // as %2B, so only spaces turn into %20: "a b/c" gives "/a%20b/c". If no segment was
            // kept, as for "/", the input is returned unchanged.
            path = encodedPath.toString().replace("+", "%20");
        }

        return path;
    }

    public static String urlEncode(String keyword) {

        if (isEmpty(keyword)) {
            return "";
        }

        // The one-argument encode uses the platform default charset and writes spaces as '+'.
        return URLEncoder.encode(keyword);
    }

    public static String urlDecode(String str) {

        if (isEmpty(str)) {
            return "";
        }

        // Turns '+' into a space; malformed % escapes make the decoder throw an
        // IllegalArgumentException, which is not caught here.
        return URLDecoder.decode(str);
    }

}
