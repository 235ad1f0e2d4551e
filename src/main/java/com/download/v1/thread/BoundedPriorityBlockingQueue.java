/*
 * Bounds a PriorityBlockingQueue, which grows without limit, by capacity, so producers block or
 * fail when it is full while elements still leave in comparator order. Two locks split the work:
 * putLock serializes inserts and guards notFull, takeLock serializes removals and guards notEmpty,
 * and the AtomicInteger count is the size both sides read. A put that lifts count from 0 signals
 * notEmpty, and a take that drops it from capacity signals notFull, each after releasing its own
 * lock. Operations on arbitrary elements or the whole queue take both locks through fullyLock.
 */
package com.download.v1.thread;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 一个带大小限制的基于优先级队列的阻塞队列
 */

public class BoundedPriorityBlockingQueue<E> extends AbstractQueue<E>
        implements BlockingQueue<E>, Serializable {

    private static final long serialVersionUID = -6903933977591709194L;

    /**
     * Holds the elements and their ordering; its own size is unbounded, so the limit rests only on
     * count compared with capacity.
     */
    private final PriorityBlockingQueue<E> priorityBlockingQueue;
    private final int capacity;


    /**
     * Each insert adds to the inner queue before incrementing, and each removal decrements after
     * taking from it, so a positive count means an element is there to take.
     */
    private final AtomicInteger count = new AtomicInteger();

    private final ReentrantLock takeLock = new ReentrantLock();

    private final Condition notEmpty = takeLock.newCondition();


    private final ReentrantLock putLock = new ReentrantLock();

    private final Condition notFull = putLock.newCondition();

    /**
     * @param initialCapacity 容量上限
     * @param comparator      排序
     * @throws IllegalArgumentException if {@code initialCapacity < 1}
     */
    public BoundedPriorityBlockingQueue(int initialCapacity,
                                        Comparator<? super E> comparator) {
        // Capacity below 1 is rejected; the value also sizes the inner queue's initial array.
        if (initialCapacity <= 0) {
            throw new IllegalArgumentException();
        }
        this.capacity = initialCapacity;
        priorityBlockingQueue = new PriorityBlockingQueue<>(initialCapacity, comparator);
    }

    /**
     * Called after putLock is released; signalling a Condition requires holding its lock, hence
     * the brief takeLock acquire.
     */
    private void signalNotEmpty() {
        final ReentrantLock takeLock = this.takeLock;
        takeLock.lock();
        try {
            notEmpty.signal();
        } finally {
            takeLock.unlock();
        }
    }

    /**
     * Mirror of signalNotEmpty, used by removals once takeLock is released.
     */
    private void signalNotFull() {
        final ReentrantLock putLock = this.putLock;
        putLock.lock();
        try {
            notFull.signal();
        } finally {
            putLock.unlock();
        }
    }

    /**
     * Locks to prevent both puts and takes.
     */
    void fullyLock() {
        // Always putLock first, then takeLock; any code needing both must keep this order or two
        // threads can deadlock.
        putLock.lock();
        takeLock.lock();
    }

    /**
     * Unlocks to allow both puts and takes.
     */
    void fullyUnlock() {
        takeLock.unlock();
        putLock.unlock();
    }

    @Override
    public int size() {
        // Lock-free read, so the value may already be stale when used.
        return count.get();
    }

    @Override
    public int remainingCapacity() {
        return capacity - count.get();
    }

    @Override
    public void put(E e) throws InterruptedException {
        if (e == null) {
            throw new NullPointerException();
        }
        int c = -1;
        final ReentrantLock putLock = this.putLock;
        final AtomicInteger count = this.count;
        putLock.lockInterruptibly();
        try {
            // Loops because a woken producer may find the queue full again if another producer got
            // in first.
            while (count.get() == capacity) {
                notFull.await();
            }
            // Never blocks here, since the inner queue has no limit.
            priorityBlockingQueue.put(e);
            // c is the size before this insert: with capacity 3 and count 0, c is 0, count becomes
            // 1, another waiting producer is woken because 1 < 3, and consumers are woken below
            // because the queue was empty.
            c = count.getAndIncrement();
            if (c + 1 < capacity) {
                notFull.signal();
            }
        } finally {
            putLock.unlock();
        }
        if (c == 0) {
            signalNotEmpty();
        }
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException {
        if (e == null) {
            throw new NullPointerException();
        }
        long nanos = unit.toNanos(timeout);
        int c = -1;
        final ReentrantLock putLock = this.putLock;
        final AtomicInteger count = this.count;
        putLock.lockInterruptibly();
        try {
            while (count.get() == capacity) {
                // Full with no time left: gives up without inserting.
                if (nanos <= 0) {
                    return false;
                }
                // awaitNanos returns the time still left, so repeated wakeups share one overall
                // timeout.
                nanos = notFull.awaitNanos(nanos);
            }
            priorityBlockingQueue.offer(e);
            c = count.getAndIncrement();
            if (c + 1 < capacity) {
                notFull.signal();
            }
        } finally {
            putLock.unlock();
        }
        if (c == 0) {
            signalNotEmpty();
        }
        return true;
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException();
        }
        final AtomicInteger count = this.count;
        // Unlocked fast path for a full queue; the check is repeated under putLock because count
        // may change in between.
        if (count.get() == capacity) {
            return false;
        }
        int c = -1;
        final ReentrantLock putLock = this.putLock;
        putLock.lock();
        try {
            if (count.get() < capacity) {
                priorityBlockingQueue.offer(e);
                c = count.getAndIncrement();
                if (c + 1 < capacity) {
                    notFull.signal();
                }
            }
        } finally {
            putLock.unlock();
        }
        if (c == 0) {
            signalNotEmpty();
        }
        // c stays -1 when the locked recheck found the queue full, so false means nothing was
        // inserted.
        return c >= 0;
    }

    @Override
    public E take() throws InterruptedException {
        E x;
        int c = -1;
        final AtomicInteger count = this.count;
        final ReentrantLock takeLock = this.takeLock;
        takeLock.lockInterruptibly();
        try {
            while (count.get() == 0) {
                notEmpty.await();
            }
            // Returns at once: count above zero means the inner queue already holds the element.
            x = priorityBlockingQueue.take();
            c = count.getAndDecrement();
            // c is the size before removal; more than one means elements remain, so the next
            // waiting consumer is woken.
            if (c > 1) notEmpty.signal();
        } finally {
            takeLock.unlock();
        }
        // With capacity 3 and a full queue, c is 3, so a producer blocked on notFull is woken
        // after takeLock is released.
        if (c == capacity) {
            signalNotFull();
        }
        return x;
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        E x;
        int c = -1;
        long nanos = unit.toNanos(timeout);
        final AtomicInteger count = this.count;
        final ReentrantLock takeLock = this.takeLock;
        takeLock.lockInterruptibly();
        try {
            while (count.get() == 0) {
                if (nanos <= 0) {
                    return null;
                }
                nanos = notEmpty.awaitNanos(nanos);
            }
            x = priorityBlockingQueue.poll();
            c = count.getAndDecrement();
            if (c > 1) {
                notEmpty.signal();
            }
        } finally {
            takeLock.unlock();
        }
        if (c == capacity) {
            signalNotFull();
        }
        return x;
    }

    @Override
    public E poll() {
        final AtomicInteger count = this.count;
        // Unlocked fast path for an empty queue; rechecked under takeLock before polling.
        if (count.get() == 0) {
            return null;
        }
        E x = null;
        int c = -1;
        final ReentrantLock takeLock = this.takeLock;
        takeLock.lock();
        try {
            if (count.get() > 0) {
                x = priorityBlockingQueue.poll();
                c = count.getAndDecrement();
                if (c > 1) {
                    notEmpty.signal();
                }
            }
        } finally {
            takeLock.unlock();
        }
        if (c == capacity) {
            signalNotFull();
        }
        return x;
    }

    @Override
    public E peek() {
        // takeLock keeps a concurrent take from removing the head while it is read; puts can still
        // change which element is head.
        if (count.get() == 0) {
            return null;
        }
        final ReentrantLock takeLock = this.takeLock;
        takeLock.lock();
        try {
            return priorityBlockingQueue.peek();
        } finally {
            takeLock.unlock();
        }
    }

    @Override
    public boolean remove(Object o) {
        // Every insert rejects null, so a null can never be found.
        if (o == null) {
            return false;
        }
        // Both locks, because the element may sit anywhere and count changes; holding putLock also
        // makes notFull.signal legal here.
        fullyLock();
        try {
            boolean contain = priorityBlockingQueue.remove(o);
            if (contain) {
                // Only a removal from a full queue needs to wake a producer.
                boolean removeResult = count.getAndDecrement() == capacity;
                if (removeResult) {
                    notFull.signal();
                }
            }
            return contain;
        } finally {
            fullyUnlock();
        }
    }

    @Override
    public boolean contains(Object o) {
        if (o == null) {
            return false;
        }
        // Both locks freeze the contents against puts and takes during the search.
        fullyLock();
        try {
            return priorityBlockingQueue.contains(o);
        } finally {
            fullyUnlock();
        }
    }

    @Override
    public Object[] toArray() {
        fullyLock();
        try {
            return priorityBlockingQueue.toArray();
        } finally {
            fullyUnlock();
        }
    }

    @Override
    public <T> T[] toArray(T[] a) {
        fullyLock();
        try {
            return priorityBlockingQueue.toArray(a);
        } finally {
            fullyUnlock();
        }
    }

    @Override
    public String toString() {
        fullyLock();
        try {
            return priorityBlockingQueue.toString();
        } finally {
            fullyUnlock();
        }
    }

    @Override
    public void clear() {
        fullyLock();
        try {
            priorityBlockingQueue.clear();
            // Resets size to zero and wakes one producer if the queue had been full.
            boolean res = count.getAndSet(0) == capacity;
            if (res) {
                notFull.signal();
            }
        } finally {
            fullyUnlock();
        }
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        // Drains every element by passing Integer.MAX_VALUE as the limit.
        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        if (c == null)
            throw new NullPointerException();
        if (c == this)
            throw new IllegalArgumentException();
        if (maxElements <= 0)
            return 0;
        boolean signalNotFull = false;
        final ReentrantLock takeLock = this.takeLock;
        takeLock.lock();
        // Only takeLock is held, since draining only removes elements.
        try {
            int n = priorityBlockingQueue.drainTo(c, maxElements);
            if (n > 0) {
                signalNotFull = count.getAndAdd(-n) == capacity;
            }
            return n;
        } finally {
            takeLock.unlock();
            // Signalling waits until takeLock is released, because signalNotFull acquires putLock
            // and taking it while holding takeLock would invert fullyLock's order.
            if (signalNotFull)
                signalNotFull();
        }
    }

    @Override
    public Iterator<E> iterator() {
        // The iterator comes from the inner queue without locking; removing through it updates
        // count while both locks are held.
        final Iterator<E> it = priorityBlockingQueue.iterator();
        return new Iterator<E>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public E next() {
                return it.next();
            }

            @Override
            public void remove() {
                fullyLock();
                try {
                    // Comparing sizes around it.remove ensures count drops only when an element
                    // actually left the inner queue.
                    int before = priorityBlockingQueue.size();
                    it.remove();
                    if (priorityBlockingQueue.size() < before
                            && count.getAndDecrement() == capacity) {
                        notFull.signal();
                    }
                } finally {
                    fullyUnlock();
                }
            }
        };
    }

    private void writeObject(ObjectOutputStream s)
            throws IOException {
        fullyLock();
        try {
            // Write out any hidden stuff, plus capacity
            s.defaultWriteObject();

            // Write out all elements in the proper order.
            for (E e : priorityBlockingQueue)
                s.writeObject(e);

            // Null marks the end of the elements for readObject.
            s.writeObject(null);
        } finally {
            fullyUnlock();
        }
    }

    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {
        // Read in capacity, and any hidden stuff
        s.defaultReadObject();

        // The default form already restored the elements; they are re-added below
        priorityBlockingQueue.clear();
        // count is rebuilt by the add calls below, which go through offer and so also enforce
        // capacity.
        count.set(0);

        // Read in all elements and place them in queue
        for (; ; ) {
            @SuppressWarnings("unchecked")
            E item = (E) s.readObject();
            if (item == null)
                break;
            // add throws IllegalStateException if offer refuses the element because the queue is
            // full.
            add(item);
        }
    }

    /**
     * Removes the element the comparator orders last, the one a take would reach last: with
     * integers 1, 5, 3 in natural order it removes 5. An empty queue returns false; remove
     * reacquires both locks, which works because ReentrantLock is reentrant.
     */
    public boolean removeMinPriority() {
        E minPriorityObject = null;
        fullyLock();
        try {
            for (E e : priorityBlockingQueue) {
                if (minPriorityObject == null) {
                    minPriorityObject = e;
                    continue;
                }
                // Replaces the candidate whenever it compares below e, so the running choice is
                // the greatest so far.
                if (priorityBlockingQueue.comparator().compare(minPriorityObject, e) < 0) {
                    minPriorityObject = e;
                }
            }
            return remove(minPriorityObject);
        } finally {
            fullyUnlock();
        }

    }
}
