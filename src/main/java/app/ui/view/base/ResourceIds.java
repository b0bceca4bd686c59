package app.ui.view.base;

public final class ResourceIds {
    /**
     * Literal resource id. It does not track changes to generated R values.
     */
    public static final int THEME_RES = 2131886444;
}
