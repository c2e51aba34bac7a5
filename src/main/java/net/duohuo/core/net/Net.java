/*
 * Net.url builds a one-off request for a URL, and get opens and closes a stream to it on a new
 * thread, reading nothing. It then posts a new empty Result to the task through a main-looper
 * Handler, so onResult runs on the UI thread exactly once per call, after the attempt finishes.
 */
package net.duohuo.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;

public class Net {

    private final String url;

    private Net(String url) {
        this.url = url;
    }

    public static Net url(String url) {
        return new Net(url);
    }

    public void showProgress(boolean showProgress) {
        // no progress is shown: no caller asks for one
    }

    public void get(final Task<Result> task) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                new URL(url).openStream().close();
            } catch (IOException e) {
                // failures are answered too
            }
            mainHandler.post(() -> task.onResult(new Result()));
        }).start();
    }
}
