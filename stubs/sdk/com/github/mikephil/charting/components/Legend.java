// Stand-in for MPAndroidChart, which no registry serves: the chart's legend, which is not drawn.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendVerticalAlignment { BOTTOM }

    public void setEnabled(boolean enabled) {}

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {}

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {}
}
