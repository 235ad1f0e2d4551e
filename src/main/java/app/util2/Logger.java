/*
 * Writes tagged messages to Android's Log, prefixed with the class, method and line of the code
 * that called the logging method, and can copy each written message to a pluggable LogSink.
 * Nothing is logged until setEnabled(true). The sink gets messages only when sinkEnabled is true
 * and a sink is set, so the two switches act independently. Each level method builds a
 * Class.method()<line> : message string from the current thread's stack trace and gives that same
 * string to Log and the sink. logJson pretty-prints JSON through debug or reports a parse failure
 * through error.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger
{
    /**
     * Receives each message Logger writes, already prefixed; every Logger call passes tid as an
     * empty string.
     */
    public interface LogSink {
        public void onInfo(String tag, String tid, String info);
        public void onVerbose(String tag, String tid, String verbose);
        public void onDebug(String tag, String tid, String debug);;
        public void onWarn(String tag, String tid, String warn);;
        public void onError(String tag, String tid, String error);;
    };
    /**
     * Public and static, so code can replace or clear the sink directly as well as through
     * setSink.
     */
    public static LogSink sink = null;
    public static boolean sinkEnabled = false;

    /**
     * Off by default, so every log method does nothing until setEnabled(true) is called.
     */
    private static boolean enabled = false;
    /**
     * Byte length of each piece that debug(tag, msg) sends to Log.d and the sink.
     */
    private static final int maxChunkSize = 4000;
    private static final int maxTraceDepth = 2;

    public static boolean isEnabled()
    {
        return enabled;
    }

    // /////////////////////////////////////////////////
    // static methods with configurable tag and message
    // /////////////////////////////////////////////////

    public static final void info(String tag, String msg)
    {
        if (isEnabled())
        {
            StringBuffer content = new StringBuffer();
            // Index 3 is read as the frame of the code that called this method; the shallower
            // frames are the stack-trace machinery and this method. Calling through a wrapper
            // would therefore report the wrapper's location.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ").append(msg);
            Log.i(tag, content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onInfo(tag, "",content.toString());
            }
        }
    }

    public static final void verbose(String tag, String msg)
    {
        if (isEnabled())
        {
            StringBuffer content = new StringBuffer();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ").append(msg);
            Log.v(tag, content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onVerbose(tag, "",content.toString());
            }
        }
    }

    public static final void debug(String tag, String msg)
    {
        if (isEnabled())
        {
            StringBuffer f_content = new StringBuffer();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            f_content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            f_content.append("<" + stackTrace[3].getLineNumber() + ">");
            f_content.append(" : ").append(msg);
            byte[] msgBytes = f_content.toString().getBytes();
            int length = msgBytes.length;
            // log in chunks of at most maxChunkSize bytes
            for (int i = 0; i < length; i += maxChunkSize)
            {
                int len = Math.min(length - i, maxChunkSize);
                String partialStr = new String(msgBytes, i, len);
                Log.d(tag, partialStr);
                if ( sinkEnabled && sink != null ) {
                    sink.onDebug(tag, "", partialStr);
                }
            }
        }
    }

    public static final void warn(String tag, String msg)
    {
        if (isEnabled())
        {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StringBuffer content = new StringBuffer();
            // Reports two frames: frame 4 is the caller of the method that called warn, and frame
            // 3 is that method itself, so the entry reads outer : inner : message.
            content.append(stackTrace[4].getClassName() + "." + stackTrace[4].getMethodName() + "()" );
            content.append("<" + stackTrace[4].getLineNumber() + ">");
            content.append(" : ");
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ").append(msg);
            Log.w(tag, content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onWarn(tag, "",content.toString());
            }
        }
    }

    /**
     * log a warning followed by the given number of caller frames
     * @param tag
     * @param msg
     * @param traceItems number of caller frames to append
     */
    public static final void warnTrace(String tag, String msg, int traceItems)
    {
        if (isEnabled() )
        {

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

            // The capacity guesses about 40 characters per frame line; the builder grows when more
            // is needed.
            StringBuilder content = new StringBuilder( (1+traceItems)*40 );
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ");
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ").append(msg);

            // Each extra line names one more frame outward, starting at frame 4. A traceItems
            // larger than the frames left past index 4 throws ArrayIndexOutOfBoundsException, and
            // zero or negative adds nothing.
            for ( int i=0; i<traceItems; ++i ) {
                content.append("\n").append(stackTrace[4+i].getClassName()).append(".").append(stackTrace[4+i].getMethodName());
                content.append("()<")
                        .append(stackTrace[4+i].getLineNumber()).append("> : ");
            }
            Log.w(tag, content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onWarn(tag, "",content.toString());
            }
        }
    }

    public static final void error(String tag, String msg)
    {
        if (isEnabled())
        {
            StringBuffer content = new StringBuffer();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ").append(msg);
            Log.e(tag, content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onError(tag, "", content.toString() );
            }
        }
    }


    /**
     * The detail overloads append >> and the detail right after the message, with no separating
     * space.
     */
    public static final void info(String tag, String msg, String detail)
    {
        if (isEnabled())
        {
            StringBuffer f_content = new StringBuffer();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            f_content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            f_content.append("<" + stackTrace[3].getLineNumber() + ">");
            f_content.append(" : ").append(msg);
            f_content.append(">> ");
            f_content.append(detail);
            Log.i(tag, f_content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onInfo(tag, "", f_content.toString());
            }
        }
    }

    public static final void verbose(String tag, String msg, String detail)
    {
        if (isEnabled())
        {
            StringBuffer content = new StringBuffer();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ").append(msg);
            content.append(">> ");
            content.append(detail);
            Log.v(tag, content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onVerbose(tag, "", content.toString());
            }
        }
    }

    public static final void debug(String tag, String msg, String detail)
    {
        if (isEnabled())
        {
            StringBuffer f_content = new StringBuffer();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            f_content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            f_content.append("<" + stackTrace[3].getLineNumber() + ">");
            f_content.append(" : ").append(msg);
            f_content.append(">> ");
            f_content.append(detail);
            // Unlike debug(tag, msg), this overload sends the whole text as one entry, however
            // long.
            Log.d(tag, f_content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onDebug(tag, "", f_content.toString());
            }
        }
    }

    public static final void warn(String tag, String msg, String detail)
    {
        if (isEnabled())
        {
            StringBuffer content = new StringBuffer();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ").append(msg);
            content.append(">> ");
            content.append(detail);
            Log.w(tag, content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onWarn(tag, "", content.toString());
            }
        }
    }

    public static final void error(String tag, String msg, String detail)
    {
        if (isEnabled())
        {
            StringBuffer content = new StringBuffer();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            content.append(stackTrace[3].getClassName() + "." + stackTrace[3].getMethodName() + "()");
            content.append("<" + stackTrace[3].getLineNumber() + ">");
            content.append(" : ").append(msg);
            content.append(">> ");
            content.append(detail);
            Log.e(tag, content.toString());
            if ( sinkEnabled && sink != null ) {
                sink.onError(tag, "", content.toString());
            }
        }
    }

    /**
     * Gates every level method, sink path included; there is no switch per level.
     */
    public static void setEnabled(boolean value)
    {
        enabled = value;
    }

    public static void logJson(String tag, String json){
        // Null or empty input logs nothing, not even an error.
        if (TextUtils.isEmpty(json)) return;
        try {
            json = json.trim();
            // Only the first non-blank character picks the parser; text starting with neither
            // brace is reported as invalid without being parsed.
            if (json.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(json);
                // toString(2) indents each nesting level by two spaces and puts one member per
                // line.
                String message = jsonObject.toString(2);
                // Because debug reads the frame that called it, this entry shows logJson itself as
                // its location; long documents are split into 4000-byte pieces.
                Logger.debug(tag, message);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(2);
                Logger.debug(tag, message);
                return;
            }
            Logger.error(tag,"Invalid Json");
        } catch (JSONException e) {
            Logger.error(tag,"Invalid Json");
        }
    }

    /**
     * Only stores the flag; a sink set while this is false stays in place and starts receiving
     * once the flag is true.
     */
    public static void setSinkEnabled(boolean enabled) {
        Logger.sinkEnabled = enabled;
    }

    public static void setSink(LogSink sink) {
        Logger.sink = sink;
    }
}
