/*
 * Thin wrapper handing BackgroundTask objects to a TaskExecutor it creates itself, either plainly
 * or with a priority.
 */
package download;

import task.BackgroundTask;
import task.TaskExecutor;

public class DownloadTaskRunner {

    private TaskExecutor executor;

    public DownloadTaskRunner() {
        executor = new TaskExecutor();
    }

    public void start() {
        executor.start();
    }

    public void submit(BackgroundTask task) {
        this.executor.addTask(task);
    }

    public void submitWithPriority(BackgroundTask task, int priority) {
        this.executor.addTaskWithPriority(task, priority);
    }


}
