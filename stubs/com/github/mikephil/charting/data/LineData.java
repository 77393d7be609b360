// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The lines of a LineChart. */
public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();
    private float yMax;

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
        j();
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The set at that index, or null when there is none. */
    public LineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /** Appends the entry to the set at that index. */
    public void addEntry(Entry e, int dataSetIndex) {
        LineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) {
            set.addEntry(e);
            yMax = Math.max(yMax, e.getY());
        }
    }

    /** Sets whether every set draws its values. */
    public void a(boolean enabled) {
        for (LineDataSet set : dataSets) set.setDrawValues(enabled);
    }

    /** Recomputes the largest y value after the sets changed. */
    public void j() {
        yMax = 0f;
        for (LineDataSet set : dataSets) {
            for (Entry e : set.getEntries()) yMax = Math.max(yMax, e.getY());
        }
    }

    public float getYMax() {
        return yMax;
    }

    /** The number of entries in all sets. */
    public int d() {
        int count = 0;
        for (LineDataSet set : dataSets) count += set.p0();
        return count;
    }
}
