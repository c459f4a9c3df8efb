/*
 * Stand-in for appcompat's owner of StateReceiver's kind 1, its night-mode watcher (appcompat is
 * not served here); the program registers none.
 */
package androidx.appcompat.view.menu;

public abstract class BaseMenuWrapper {

    public abstract void onChange();
}
