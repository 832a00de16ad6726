/*
 * Holds a single static monitor object. The private constructor keeps the class from being
 * instantiated.
 */
package app.wire;

/**
 * The lock the messages' emptyArray() takes while it creates the shared empty array.
 */
public final class Locks {
    public static final Object lock = new Object();

    private Locks() {
    }
}
