/*
 * Lazily creates one shared main queue and one shared serial queue under the class lock, and
 * subclasses supply dispatch. When overrideQueue is set, both accessors return it instead.
 */
package com.amazon.artnative.weblab.internal.queue;

public abstract class Queue {
    private static Queue mainQueue;
    private static Queue serialQueue;
    private static Queue overrideQueue;

    public static synchronized Queue main() {
        // The override takes precedence, so while it is set the cached queues are neither created
        // nor returned.
        if (overrideQueue != null) {
            return overrideQueue;
        } else if (mainQueue == null) {
            mainQueue = new MainQueue();
        }
        return mainQueue;
    }

    public static synchronized Queue serial() {
        if (overrideQueue != null) {
            return overrideQueue;
        } else if (serialQueue == null) {
            serialQueue = new SerialQueue();
        }
        return serialQueue;
    }

    public abstract void dispatch(Runnable runnable);
}
