// Stand-in for MPAndroidChart, which no registry serves: keeps its data sets; value text is not drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import java.util.List;

public class RadarData {
    private final List<IRadarDataSet> dataSets;

    public RadarData(List<IRadarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<IRadarDataSet> getDataSets() { return dataSets; }

    public void setValueTextSize(float size) {}

    public void setDrawValues(boolean enabled) {}
}
