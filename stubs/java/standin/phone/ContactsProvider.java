// Stand-in for the phone's contacts provider (android.provider.ContactsContract, authority
// "com.android.contacts"), which Robolectric does not have. Two small SQLite tables (contacts, phones) serve
// what this app asks: Contacts (all, by id, by lookup key; delete by lookup key), a contact's photo,
// CommonDataKinds.Phone rows and PhoneLookup by number. The start command and the tests register it and seed it
// from a data file (stubs/data/contacts.csv).
package standin.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves the app's contact reads from two in-memory SQLite tables, reshaped by views into the
 * column names it reads; addContact and seed are the only way to fill them, and insert and update
 * throw.
 */
public class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = ContactsContract.AUTHORITY;
    public static final int CONTACTS = 1, CONTACT = 2, LOOKUP = 3, PHOTO = 4, PHONES = 5, PHONE_LOOKUP = 6;
    /** a number's digits, for matching numbers written differently */
    public static final String DIGITS = "replace(replace(replace(replace(replace(p.number,' ',''),'-',''),'+',''),'(',''),')','')";

    public final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    public SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "contacts", CONTACTS);
        matcher.addURI(AUTHORITY, "contacts/#", CONTACT);
        matcher.addURI(AUTHORITY, "contacts/lookup/*", LOOKUP);
        matcher.addURI(AUTHORITY, "contacts/lookup/*/#", LOOKUP);
        matcher.addURI(AUTHORITY, "contacts/#/photo", PHOTO);
        matcher.addURI(AUTHORITY, "data/phones", PHONES);
        matcher.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, lookup TEXT, photo BLOB)");
                d.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, number TEXT)");
                // display_name_alt just repeats display_name, and photo_id is 1 or 0 for whether a
                // photo exists, whereas Android gives the alternative name order and the photo's
                // data row id or null.
                d.execSQL("CREATE VIEW contacts_view AS SELECT c._id AS _id, c.display_name AS display_name,"
                        + " c.display_name AS display_name_alt, c.lookup AS lookup, c.photo IS NOT NULL AS photo_id,"
                        + " EXISTS (SELECT 1 FROM phones p WHERE p.contact_id = c._id) AS has_phone_number FROM contacts c");
                // Every number reports data2 as 2, Phone.TYPE_MOBILE, whereas Android returns each
                // number's stored type.
                d.execSQL("CREATE VIEW phones_view AS SELECT p._id AS _id, p.contact_id AS contact_id, p.number AS data1,"
                        + " 2 AS data2, c.display_name AS display_name, c.lookup AS lookup, " + DIGITS + " AS digits"
                        + " FROM phones p JOIN contacts c ON c._id = p.contact_id");
                d.execSQL("CREATE VIEW phone_lookup_view AS SELECT contact_id AS _id, display_name, lookup,"
                        + " data1 AS number, data2 AS type, digits FROM phones_view");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (matcher.match(uri)) {
            case CONTACTS:
                builder.setTables("contacts_view");
                break;
            case CONTACT:
                builder.setTables("contacts_view");
                builder.appendWhere("_id = " + ContentUris.parseId(uri));
                break;
            case LOOKUP:
                builder.setTables("contacts_view");
                builder.appendWhere("lookup = ");
                builder.appendWhereEscapeString(uri.getPathSegments().get(2));
                break;
            case PHOTO:
                // Photo.PHOTO is data15
                return db.rawQuery("SELECT photo AS data15 FROM contacts WHERE photo IS NOT NULL AND _id = ?",
                        new String[]{uri.getPathSegments().get(1)});
            case PHONES:
                builder.setTables("phones_view");
                break;
            case PHONE_LOOKUP:
                String digits = uri.getLastPathSegment().replaceAll("[^0-9]", "");
                builder.setTables("phone_lookup_view");
                builder.appendWhere("digits LIKE ");
                // Matching keeps only the last ten digits and compares them as a suffix, not with
                // Android's own phone number comparison; for example, "+1 (555) 010-2030" becomes
                // "%15550102030" trimmed to "%5550102030".
                builder.appendWhereEscapeString("%" + digits.substring(Math.max(0, digits.length() - 10)));
                break;
            default:
                throw new IllegalArgumentException("not served by the contacts stand-in: " + uri);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where;
        String[] args;
        switch (matcher.match(uri)) {
            case CONTACT:
                where = "_id = ?";
                args = new String[]{String.valueOf(ContentUris.parseId(uri))};
                break;
            case LOOKUP:
                where = "lookup = ?";
                args = new String[]{uri.getPathSegments().get(2)};
                break;
            default:
                throw new IllegalArgumentException("not served by the contacts stand-in: " + uri);
        }
        int count = 0;
        try (Cursor c = db.query("contacts", new String[]{"_id"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                db.delete("phones", "contact_id = ?", new String[]{c.getString(0)});
                count += db.delete("contacts", "_id = ?", new String[]{c.getString(0)});
            }
        }
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return count;
    }

    /** Adds one contact with its number ("" for none) and photo (null for none); returns its id. */
    public long addContact(String name, String number, byte[] photo) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("photo", photo);
        long id = db.insert("contacts", null, values);
        values = new ContentValues();
        values.put("lookup", "lookup" + id);
        db.update("contacts", values, "_id = ?", new String[]{String.valueOf(id)});
        if (!number.isEmpty()) {
            values = new ContentValues();
            values.put("contact_id", id);
            values.put("number", number);
            db.insert("phones", null, values);
        }
        return id;
    }

    /**
     * Adds the contacts of a data file: one contact a line, "name,number[,photo]"; number empty for a contact
     * without one; photo an image file beside the data file. '#' starts a comment line.
     */
    public int seed(File file) throws IOException {
        int added = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            byte[] photo = f.length > 2 && !f[2].trim().isEmpty()
                    ? Files.readAllBytes(new File(file.getParentFile(), f[2].trim()).toPath()) : null;
            addContact(f[0].trim(), f.length > 1 ? f[1].trim() : "", photo);
            added++;
        }
        return added;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the contacts stand-in is filled by seed()");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the contacts stand-in is filled by seed()");
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas Android returns the MIME type for each contacts URI.
        return null;
    }
}
