// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (not served by Maven Central).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
