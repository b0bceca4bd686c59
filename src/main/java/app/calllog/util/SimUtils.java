package app.calllog.util;

import android.os.Build;

import i.n.u;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public final class SimUtils {
    /**
     * Only write access to the call log is requested here.
     */
    public static final String[] getCallLogPermissions() {
        return new String[]{"android.permission.WRITE_CALL_LOG"};
    }

    public static final String[] getStoragePermissions() {
        // From API 33 the image media permission takes the place of READ_EXTERNAL_STORAGE.
        return (Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * Returns "" unless the "###" guard passes. Index 1 is read without a length check, so the
     * value must yield at least two parts.
     */
    public static final String getSimSubscriptionId(String simRaw) {
        String subscriptionId = "";
        Collection collection = i.n.m.d();
        if (i.y.n.p(simRaw, "###", false, 2, null)) {
            List list = new i.y.d_2("###").b(simRaw, 0);
            if (!list.isEmpty()) {
                // drop trailing empty parts
                ListIterator it = list.listIterator(list.size());
                while (true) {
                    if (!it.hasPrevious()) {
                        break;
                    } else if (((String) it.previous()).length() != 0) {
                        // After previous(), nextIndex() is the index of the last non-empty part,
                        // so the count passed is that index plus one. For parts [A, 3, "", ""] it
                        // is 2.
                        collection = u.p(list, it.nextIndex() + 1);
                        break;
                    }
                }
            }
            subscriptionId = ((String[]) collection.toArray(new String[0]))[1];
        }
        return subscriptionId;
    }

    /**
     * Same parsing as getSimSubscriptionId, but part 0 is returned.
     */
    public static final String getSimName(String simRaw) {
        String name = "";
        Collection collection = i.n.m.d();
        if (i.y.n.p(simRaw, "###", false, 2, null)) {
            List list = new i.y.d_2("###").b(simRaw, 0);
            if (!list.isEmpty()) {
                // drop trailing empty parts
                ListIterator it = list.listIterator(list.size());
                while (true) {
                    if (!it.hasPrevious()) {
                        break;
                    } else if (((String) it.previous()).length() != 0) {
                        collection = u.p(list, it.nextIndex() + 1);
                        break;
                    }
                }
            }
            name = ((String[]) collection.toArray(new String[0]))[0];
        }
        return name;
    }
}
