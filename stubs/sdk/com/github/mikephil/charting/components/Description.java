// Stand-in for MPAndroidChart, which no registry serves: the chart's description, which is not drawn.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {}
}
