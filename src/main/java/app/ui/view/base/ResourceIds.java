package app.ui.view.base;

import com.bin.calllogs.R;

public final class ResourceIds {
    /**
     * The app theme's resource id.
     */
    public static final int THEME_RES = R.style.AppTheme;
}
