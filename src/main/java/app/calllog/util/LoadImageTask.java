/*
 * Background half of one contact photo load: it runs on the loader's looper thread, fetches the
 * photo by number and posts a DeliverImageTask carrying it to the loader's handler.
 */
package app.calllog.util;

import android.graphics.drawable.Drawable;

public class LoadImageTask implements Runnable {

    public final ContactImageLoader loader;
    public final String number;
    public final ContactImageLoader.ImageLoadCallback callback;

    public LoadImageTask(ContactImageLoader loader, String number, ContactImageLoader.ImageLoadCallback callback) {
        this.loader = loader;
        this.number = number;
        this.callback = callback;
    }

    public void run() {
        final Drawable drawable = loader.loadPhoneContactPhoto(number);
        ContactImageLoader.getHandler(loader).post(new DeliverImageTask(this, drawable));
    }
}
