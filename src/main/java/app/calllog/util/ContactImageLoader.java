/*
 * Loads contact photos by phone number off the main thread and caches them by number. loadImage
 * returns a cached drawable at once, or it posts a LoadImageTask to the front of a background
 * looper thread's queue and returns the placeholder. The task queries the contacts provider
 * through loadPhoneContactPhoto, then posts a DeliverImageTask to handler, which stores the result
 * in cache and calls the callback. The cache is read in loadImage and written on handler's thread.
 */
package app.calllog.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ContactImageLoader {

    public final Context context;
    public final Drawable placeholder;
    /**
     * Values are soft references, so the garbage collector may clear a drawable under memory
     * pressure, and the next loadImage for that number then queries again.
     */
    public final HashMap<String, SoftReference<Drawable>> cache;
    public final LooperThread loaderThread;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds this
     * loader, so that thread must have one; results are delivered on it.
     */
    public final Handler handler;

    public ContactImageLoader(Context context, Drawable placeholder) {
        this.context = context;
        this.placeholder = placeholder;
        this.cache = new HashMap<>(256);
        this.handler = new Handler();
        this.loaderThread = new LooperThread();
        this.loaderThread.start();
        // getLooper() waits until the thread has prepared its looper, so loadImage can post at once.
        this.loaderThread.handler = new Handler(this.loaderThread.getLooper());
    }

    public static HashMap<String, SoftReference<Drawable>> getCache(ContactImageLoader loader) {
        return loader.cache;
    }

    public static Handler getHandler(ContactImageLoader loader) {
        return loader.handler;
    }

    public Drawable loadImage(String number, ImageLoadCallback callback) {
        SoftReference<Drawable> ref = cache.get(number);
        Drawable drawable = ref != null ? ref.get() : null;
        if (drawable != null) {
            return drawable;
        } else if (handler == null || loaderThread == null) {
            drawable = ref != null ? ref.get() : null;
            if (drawable != null) {
                return drawable;
            }
        }

        // Front-of-queue posting makes the newest request run first. Repeated misses for one
        // number each post another task, and nothing merges them.
        loaderThread.handler.postAtFrontOfQueue(new LoadImageTask(this, number, callback));
        return this.placeholder;
    }

    public interface ImageLoadCallback {
        void onImageLoaded(Drawable drawable, String contactId);
    }

    /**
     * Background thread with its own message loop; handler posts to it.
     */
    public static class LooperThread extends HandlerThread {
        public Handler handler;

        public LooperThread() {
            super("ContactImageLoader");
        }
    }


    // Helper method to load contact photo as a drawable
    public Drawable loadContactPhoto(String lookupKey) {
        Uri baseUri = ContactsContract.Contacts.lookupContact(context.getContentResolver(),
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey));

        // A null contact URI or a contact with no photo stream yields the placeholder.
        if (baseUri != null) {
            try (InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), baseUri)) {
                if (inputStream != null) {
                    return Drawable.createFromStream(inputStream, "contact_image");
                }
            } catch (IOException e) {
                // Only close() throws IOException here; the placeholder is returned then.
            }
        }
        return placeholder;
    }

    // Fetch photo by phone number
    public Drawable loadPhoneContactPhoto(String phoneNumber) {
        // Without a number or READ_CONTACTS permission it skips the query and returns the
        // placeholder, which the delivery step then caches for that number.
        if (phoneNumber == null || phoneNumber.isEmpty()) return placeholder;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return placeholder;
        }


        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null)) {
            // Only the first matching row's lookup key is used when several contacts share the
            // number.
            if (cursor != null && cursor.moveToFirst()) {
                String lookupKey = cursor.getString(0);
                return loadContactPhoto(lookupKey);  // Reuse the contact photo loading logic with the lookup key
            }
        }
        return placeholder;
    }
}
