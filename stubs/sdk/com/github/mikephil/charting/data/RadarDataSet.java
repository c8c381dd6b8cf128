// Stand-in for MPAndroidChart, which no registry serves: keeps its entries, label and colour; the other styling is not drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Only entries, label and colour are kept; fill, line and highlight setters are ignored, unlike
 * MPAndroidChart.
 */
public class RadarDataSet implements IRadarDataSet {
    private final List<RadarEntry> entries;
    private final String label;
    private int color;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<RadarEntry>() : entries;
        this.label = label;
    }

    public String getLabel() { return label; }

    public int getColor() { return color; }

    public int getEntryCount() { return entries.size(); }

    public RadarEntry getEntryForIndex(int index) { return entries.get(index); }

    public void setColor(int color) { this.color = color; }

    public void setFillColor(int color) {}

    public void setDrawFilled(boolean filled) {}

    public void setLineWidth(float width) {}

    public void setDrawHighlightCircleEnabled(boolean enabled) {}

    public void setDrawHighlightIndicators(boolean enabled) {}
}
