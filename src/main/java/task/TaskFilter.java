package task;

import java.util.List;

/**
 * Decides whether an item may join the given list.
 */
public interface TaskFilter<T> {
    boolean accept(T item, List<T> items);
}
