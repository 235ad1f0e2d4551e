package task;

/**
 * A unit of work for {@link TaskExecutor}: run() fills result, and the callback gets it with code 0,
 * or -1 when run() threw.
 */
public abstract class BackgroundTask {
    protected Object result;
    private final Callback callback;

    public interface Callback {
        void onResult(int code, Object value);
    }

    public BackgroundTask(Callback callback) {
        this.callback = callback;
    }

    protected abstract void run();

    void execute() {
        int code = 0;
        try {
            run();
        } catch (RuntimeException e) {
            code = -1;
        }
        if (callback != null) {
            callback.onResult(code, result);
        }
    }
}
