/*
 * Callback whose onResult Net.get calls on the main thread.
 */
package net.duohuo.core.net;

public abstract class Task<T> {

    public abstract void onResult(T result);
}
