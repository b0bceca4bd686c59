// Stand-in for the phone's call log provider (android.provider.CallLog.Calls, authority "call_log"), which
// Robolectric does not have. A small SQLite table with the CallLog.Calls columns this app reads and writes:
// query with projection, selection, arguments and sort order; insert; delete and update with a selection.
// The start command and the tests register it and seed it from a data file (stubs/data/call_log.csv).
package standin.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CallLogProvider extends ContentProvider {
    public static final String AUTHORITY = "call_log";
    public static final String[] TYPES = {"", "incoming", "outgoing", "missed", "voicemail", "rejected", "blocked"};

    public SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                        + " duration INTEGER, type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER,"
                        + " numberlabel TEXT, countryiso TEXT, geocoded_location TEXT, subscription_id TEXT,"
                        + " subscription_component_name TEXT, call_screening_app_name TEXT, is_read INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** calls, or calls/ID */
    public String where(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        if (path.size() > 1) {
            String byId = "_id = " + Long.parseLong(path.get(1));
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query("calls", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("calls", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete("calls", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("calls", values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/calls" : "vnd.android.cursor.dir/calls";
    }

    /**
     * Adds the calls of a data file: one call a line, "number,date,duration,type,name[,subscription id]";
     * date "yyyy-MM-dd HH:mm" (local time), duration in seconds, type a CallLog.Calls type number or
     * incoming/outgoing/missed/rejected/blocked, name empty for an unknown caller. '#' starts a comment line.
     */
    public int seed(File file) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        int added = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.NUMBER, f[0].trim());
            try {
                values.put(CallLog.Calls.DATE, format.parse(f[1].trim()).getTime());
            } catch (java.text.ParseException e) {
                throw new IOException(file + ": bad date in " + line, e);
            }
            values.put(CallLog.Calls.DURATION, Long.parseLong(f[2].trim()));
            String type = f[3].trim().toLowerCase(Locale.ENGLISH);
            values.put(CallLog.Calls.TYPE, type.matches("\\d+") ? Integer.parseInt(type) : java.util.Arrays.asList(TYPES).indexOf(type));
            if (f.length > 4 && !f[4].trim().isEmpty()) {
                values.put(CallLog.Calls.CACHED_NAME, f[4].trim());
            }
            if (f.length > 5 && !f[5].trim().isEmpty()) {
                values.put("subscription_id", f[5].trim());
            }
            insert(CallLog.Calls.CONTENT_URI, values);
            added++;
        }
        return added;
    }
}
