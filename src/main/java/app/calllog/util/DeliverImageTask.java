/*
 * Runs on the loader's handler thread to finish one load: it caches the drawable, placeholder
 * included, under the task's number, then passes both to the task's callback.
 */
package app.calllog.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

public class DeliverImageTask implements Runnable {

    public final LoadImageTask task;
    public final Drawable drawable;

    public DeliverImageTask(LoadImageTask task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        ContactImageLoader.getCache(task.loader).put(task.number, new SoftReference<>(drawable));
        task.callback.onImageLoaded(drawable, task.number);
    }
}
