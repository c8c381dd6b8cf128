// Stand-in for MPAndroidChart, which no registry serves: a set of radar entries.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet {
    String getLabel();

    int getColor();

    int getEntryCount();

    RadarEntry getEntryForIndex(int index);
}
