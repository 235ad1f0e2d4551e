package task;

/**
 * Orders queued entries; the third argument is the entry the comparison is made for.
 */
public interface TaskComparator<T> {
    int compare(T first, T second, T current);
}
