package app.util2;

import android.os.Handler;
import android.os.Looper;

/**
 * handler for main thread
 * 
 */
public class MainThreadHandler extends Handler
{
    /**
     * Lazily created singleton bound to the main looper. Double-checked locking without volatile.
     */
    private static MainThreadHandler instance = null;

    /**
     * constructor
     */
    private MainThreadHandler()
    {
        super(Looper.getMainLooper());
    }

    /**
     * get instance
     */
    public static MainThreadHandler getInstance()
    {
        if (instance == null)
        {
            synchronized (MainThreadHandler.class)
            {
                if (instance == null)
                {
                    instance = new MainThreadHandler();
                }
            }
        }
        return instance;
    }
    
    /**
     * post with a delay  <br>
     *
     * @param run
     * @param delay  ms
     */
    public final void runDelayed(Runnable run, long delay) {
        postDelayed(run, delay);
    }

    /**
     * run on main thread
     * 
     * @param run
     *            runnable instance
     * @return true if run immediately on the main thread,
     *            false if posted or null
     */
    public final boolean runOnMainThread(final Runnable run)
    {
        // A null runnable is ignored and reported as not run.
        if ( run == null ) {
            return false;
        }
        // On the main thread the runnable runs synchronously, before this returns. Otherwise it is
        // queued and runs later.
        if (isMainThread())
        {
            run.run();
            return true;
        }
        else
        {
            post(run);
        }
        return false;
    }

    public static boolean isMainThread() {
        // Compares the current thread's looper; a thread with no looper gives null and so is never
        // the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
