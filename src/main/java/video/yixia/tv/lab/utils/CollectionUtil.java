/*
 * Null-tolerant helpers over collections: matching items by a key taken through a Merger, mapping
 * items through a Converter, and size, copy and bounds checks. search, searchById and find all
 * compare keys with equals on the probe's key, so a probe whose key is null never matches
 * anything. merge and mergeSort build on find to upsert items by key into a source list, which
 * they change in place and then return.
 */
package video.yixia.tv.lab.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtil {

    /**
     * Gives the key that search, find and merge compare with equals; elements with equal keys
     * count as the same item.
     */
    public static interface Merger<V, T> {
        T getId(V v);
    }

    public static interface Converter<V, T> {
        T convert(V v);
    }

    /**
     * Joins the key used for the upsert with the order used to sort the merged list afterward.
     */
    public static interface MergeSorter<V, T> extends Merger<V, T>, Comparator<V> {
    }

    /**
     * A null input gives null, not an empty list; elements map in iteration order, so output index
     * i matches the i-th element.
     */
    public static <V, T> List<T> convert(Collection<V> collection, Converter<V, T> converter) {
        List<T> out = null;
        if (collection != null) {
            out = new ArrayList<T>(collection.size());
            for (V v : collection) {
                out.add(converter.convert(v));
            }
        }
        return out;
    }

    public static <V, T> V search(Collection<V> collection, V v2, Merger<V, T> merger) {
        V find = null;
        if (collection != null) {
            // A null key from the probe ends the search with null before the collection is
            // scanned.
            T id2 = merger.getId(v2);
            if (id2 != null) {
                for (V v : collection) {
                    if (id2.equals(merger.getId(v))) {
                        find = v;
                        break;
                    }
                }
            }
        }
        return find;
    }

    public static <V, T> V searchById(Collection<V> collection, T id, Merger<V, T> merger) {
        V find = null;
        if (collection != null && id != null) {
            for (V v : collection) {
                if (id.equals(merger.getId(v))) {
                    find = v;
                    break;
                }
            }
        }
        return find;
    }

    /**
     * Linear scan that returns the first index whose key equals the probe's key, or -1; its cost
     * grows with vList.size().
     */
    public static <V, T> int find(List<V> vList, V v, Merger<V, T> merger) {
        T id2 = merger.getId(v);
        if (id2 != null) {
            for (int i = 0; i < vList.size(); i++) {
                if (id2.equals(merger.getId(vList.get(i)))) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Upsert by key: for srcList [a1,b1] and dataList [b2,c1], where b1 and b2 share a key,
     * srcList becomes [a1,b2,c1]. Items added earlier in this loop are searched too, so when two
     * dataList items share a key only the later one is kept.
     */
    public static <V, T> List<V> merge(List<V> srcList, List<V> dataList, Merger<V, T> merger) {
        if (srcList != null && dataList != null && merger != null) {
            for (int i = 0; i < dataList.size(); i++) {
                V v = dataList.get(i);
                final int idx = find(srcList, v, merger);
                if (idx < 0) {
                    srcList.add(v);
                } else {
                    srcList.set(idx, v);
                }
            }
        }
        return srcList;
    }

    public static <V, T> List<V> mergeSort(List<V> srcList, List<V> dataList,
            MergeSorter<V, T> mergeSorter) {
        if (srcList != null && dataList != null && mergeSorter != null) {
            for (int i = 0; i < dataList.size(); i++) {
                V v = dataList.get(i);
                final int idx = find(srcList, v, mergeSorter);
                if (idx < 0) {
                    srcList.add(v);
                } else {
                    srcList.set(idx, v);
                }
            }
            // The sort runs once, after all upserts, so the final order comes from the comparator
            // and not from insertion.
            Collections.sort(srcList, mergeSorter);
        } else if (srcList != null) {
            Collections.sort(srcList, mergeSorter);
        }
        return srcList;
    }

    public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs > rhs ? 1 : 0);
    }

    public static int size(Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    public static boolean empty(Collection<?> collection) {
        return size(collection) <= 0;
    }

    /**
     * Copies at most maxSize elements in iteration order and stops as soon as the list is full; a
     * null input gives null.
     */
    public static <T> List<T> limit(Collection<T> collection, int maxSize) {
        if (collection != null) {
            List<T> list = new ArrayList<T>(maxSize);
            for (T t : collection) {
                if (list.size() < maxSize) {
                    list.add(t);
                } else {
                    return list;
                }
            }
            return list;
        }
        return null;
    }

    public static <T> List<T> copy(List<T> list) {
        List<T> newList = null;
        if (list != null) {
            newList = new ArrayList<T>(list.size());
            for (T t : list) {
                newList.add(t);
            }
        }
        return newList;
    }

    public static boolean equals(Object o1, Object o2) {
        // Null-safe equality: two nulls are equal, and a null is not equal to a non-null.
        return o1 == null ? o1 == o2 : o1.equals(o2);
    }

    public static boolean isValidIndex(Collection list, int pos) {
        return list != null && pos >= 0 && pos < list.size();
    }
}
