/*
 * Contract for an identity number plus back-press and key-down callbacks that each return a
 * boolean.
 */
package app.fragment;

import android.view.KeyEvent;

public interface BackKeyHandler {
    int provideIdentity();

    boolean onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent e);
}
