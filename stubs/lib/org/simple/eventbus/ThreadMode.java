package org.simple.eventbus;

/**
 * Part of the replacement for AndroidEventBus (org.simple.eventbus), which no registry serves: the thread a
 * {@link Subscriber} method runs on. The app uses only MAIN, the main (UI) thread.
 */
public enum ThreadMode {
    MAIN
}
