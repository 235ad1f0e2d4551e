package task;

/**
 * A named group of tasks kept by the task manager.
 */
public interface TaskGroup<T> {
}
