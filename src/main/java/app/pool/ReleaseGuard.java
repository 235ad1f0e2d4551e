/*
 * Tracks whether a pooled object has been released, so checkNotReleased can throw an
 * IllegalStateException on use after release. create picks a subclass from a constant flag:
 * FlagGuard keeps a boolean, while TracingGuard keeps an exception recording where the release
 * happened.
 */
package app.pool;

import android.support.annotation.NonNull;

public abstract class ReleaseGuard {
    /**
     * With this false, create always returns a FlagGuard.
     */
    private static final boolean ENABLED = false;

    /**
     * A private constructor limits subclasses to the nested ones.
     */
    private ReleaseGuard() {
    }

    @NonNull
    public static ReleaseGuard create() {
        ReleaseGuard ret;
        if (ENABLED) {
            ret = new TracingGuard();
        } else {
            ret = new FlagGuard();
        }
        return ret;
    }

    /**
     * Package-private, so only code in app.pool, such as FactoryPool, changes the state.
     */
    abstract void setReleased(boolean isReleased);

    public abstract void checkNotReleased();

    private static class FlagGuard extends ReleaseGuard {

        /**
         * volatile, so a release on one thread is seen by checkNotReleased on another.
         */
        private volatile boolean released;

        @Override
        public void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }
    }

    private static class TracingGuard extends ReleaseGuard {
        private volatile RuntimeException releaseTrace;

        @Override
        public void checkNotReleased() {
            if (releaseTrace != null) {
                throw new IllegalStateException("Already released", releaseTrace);
            }
        }

        @Override
        void setReleased(boolean isReleased) {
            if (isReleased) {
                // Built at release time, it captures that call's stack and is later attached as
                // the cause of the thrown exception.
                releaseTrace = new RuntimeException("Released");
            } else {
                releaseTrace = null;
            }
        }
    }
}
