package com.pelteno.pulltorefresh;

/**
 * The pull modes and scroll orientations a loading layout is built for.
 */
public abstract class PullToRefreshBase {

    public enum Mode {
        /**
         * Pulled down at the start of the list: the header.
         */
        PULL_FROM_START,
        /**
         * Pulled up at the end of the list: the footer.
         */
        PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }
}
