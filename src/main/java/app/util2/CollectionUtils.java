/*
 * Null-tolerant static helpers for mapping, searching, merging and sizing collections. Key lookups
 * go through a caller-supplied KeyExtractor that turns each element into a key, compared with
 * equals. findByKey, findByKeyValue, indexOfKey and both merge methods match the first element
 * whose key equals the wanted one. The merges edit the target list in place and return that same
 * list.
 */
package app.util2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtils
{
    public interface Transformer<V, T>
    {
        public T transform(V object);
    }

    public interface KeyExtractor<V, T>
    {
        public T extractKey(V object);
    }

    /**
     * Lets one object both supply keys to indexOfKey and order elements when mergeSortedByKey
     * sorts.
     */
    public interface KeyedComparator<V, T> extends KeyExtractor<V, T>, Comparator<V>
    {
        // combines keyed and compare based interfaces
    }

    /**
     * Map a Collection to a List of a different type.
     * Returns null for a null collection.
     */
    public static <V, T> List<T> map(Collection<V> input, Transformer<V, T> transformer)
    {
        List<T> result;

        if (input == null)
        {
            result = null;
        }
        else
        {
            result = new ArrayList<T>(input.size());
            // The output keeps the input's iteration order and size, and null results from the
            // transformer stay in as elements.
            for (V obj : input)
            {
                result.add(transformer.transform(obj));
            }
        }
        return result;
    }

    /**
     * Search an element that has the same key as the given value
     */
    public static <V, T> V findByKey(Collection<V> input, V value, KeyExtractor<V, T> extractor)
    {
        V result = null;
        if (input != null)
        {
            T key = extractor.extractKey(value);
            // A value with no key matches nothing, not even elements whose key is also null.
            if (key == null)
            {
                return null;
            }
            else
            {
                for (V current : input)
                {
                    if (key.equals(extractor.extractKey(current)))
                    {
                        result = current;
                        break;
                    }
                }
            }

        }

        return result;
    }

    /**
     * Search an element whose key equals the given key value
     */
    public static <V, T> V findByKeyValue(Collection<V> input,
                                          T keyValue, KeyExtractor<V, T> extractor)
    {
        // The caller passes the key itself here, so no extractor call is made on a probe value.
        if (input == null || keyValue == null)
        {
            return null;
        }

        V result = null;
        for (V current : input)
        {
            if (keyValue.equals(extractor.extractKey(current)))
            {
                result = current;
                break;
            }
        }
        return result;
    }

    /**
     * Linear scan that returns the first position whose key equals value's key. It returns -1 when
     * nothing matches or value's key is null. input must not be null.
     */
    public static <V, T> int indexOfKey(List<V> input, V value, KeyExtractor<V, T> extractor)
    {
        T key = extractor.extractKey(value);
        if (key != null)
        {
            for (int i = 0; i < input.size(); ++i)
            {
                V current = input.get(i);
                if (key.equals(extractor.extractKey(current)))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <V, T> List<V> mergeByKey(List<V> target, List<V> input, KeyExtractor<V, T> extractor)
    {
        if (target != null && input != null && extractor != null)
        {
            for (V value : input)
            {
                // Each lookup also sees items appended earlier in this loop. So input items that
                // share a key collapse into one entry holding the later item: target [a] and input
                // [b, b2], where b and b2 share a key, gives [a, b2].
                int index = indexOfKey(target, value, extractor);
                if (index < 0)
                {
                    target.add(value);
                }
                else
                {
                    // Replacing keeps the matched element's position; each input item costs one
                    // scan of target.
                    target.set(index, value);
                }
            }
        }
        return target;
    }

    public static <V, T> List<V> mergeSortedByKey(List<V> target, List<V> input, KeyedComparator<V, T> comparator)
    {
        if (target != null && input != null && comparator != null)
        {
            for (V value : input)
            {
                int index = indexOfKey(target, value, comparator);
                if (index < 0)
                {
                    target.add(value);
                }
                else
                {
                    target.set(index, value);
                }
            }
            Collections.sort(target, comparator);
        }
        else if (target != null)
        {
            // Reached when input or comparator is null: target is still sorted, and a null
            // comparator makes Collections.sort use the elements' natural ordering.
            Collections.sort(target, comparator);
        }
        return target;
    }

    public static int compare(long a, long b)
    {
        // Explicit comparisons avoid the overflow of subtracting: compare(Long.MIN_VALUE, 1)
        // returns -1, while the difference would wrap to a positive number.
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    public static int sizeOf(Collection<?> col)
    {
        return (col != null) ? col.size() : 0;
    }

    public static boolean isEmpty(Collection<?> col)
    {
        return sizeOf(col) <= 0;
    }

    public static <T> List<T> firstN(Collection<T> list, int n)
    {
        if (list != null)
        {
            // n is the initial capacity, so a negative n throws IllegalArgumentException; n of 0
            // gives an empty list.
            List<T> result = new ArrayList<T>(n);
            for (T v : list)
            {
                if (result.size() < n)
                {
                    result.add(v);
                }
                else
                {
                    break;
                }
            }
            return result;
        }
        return null;
    }

    public static <T> List<T> copyOf(List<T> value)
    {
        List<T> result;
        if (value == null)
        {
            result = null;
        }
        else
        {
            // Shallow copy: the new list holds the same element references.
            result = new ArrayList<T>(value.size());
            for (T v : value)
            {
                result.add(v);
            }
        }
        return result;
    }

    public static boolean areEqual(Object a, Object b)
    {
        // Two nulls count as equal; otherwise a's equals decides.
        return (a == null) ? a == b : a.equals(b);
    }

    public static boolean isValidIndex(Collection list, int idx)
    {
        return list != null && idx >= 0 && idx < list.size();
    }
}
