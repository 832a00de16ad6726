package app.wire;

/**
 * The lock the messages' emptyArray() takes while it creates the shared empty array. Files name
 * it lock or LOCK; both are the same object.
 */
public final class Locks {
    public static final Object lock = new Object();
    public static final Object LOCK = lock;

    private Locks() {
    }
}
