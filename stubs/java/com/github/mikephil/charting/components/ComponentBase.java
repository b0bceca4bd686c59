// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (not served by Maven Central).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
