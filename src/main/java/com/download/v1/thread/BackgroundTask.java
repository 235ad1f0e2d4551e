package com.download.v1.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.MainThreadHandler;

/**
 * Runs doInBackground off the main thread and hands its result to onPostExecute on the main
 * thread. Parallel tasks go to the shared download pool, the others run one after another.
 */
public abstract class BackgroundTask<P, Pr, R> {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(new PriorityThreadFactory2(5));

    public boolean isParallel() {
        return false;
    }

    public abstract R doInBackground(P[] params);

    public void onPostExecute(R result) {
    }

    public final void execute(final P... params) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                final R result = doInBackground(params);
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        };
        if (isParallel()) {
            DownloadThreadPool.getInstance().submit(work);
        } else {
            SERIAL.submit(work);
        }
    }
}
