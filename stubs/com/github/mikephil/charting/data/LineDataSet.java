// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.ArrayList;
import java.util.List;

/** One line of a chart: its entries, label and drawing style. */
public class LineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> entries;
    private String label;
    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private int fillAlpha = 85;
    private int color = 0xFF8CEAFF;
    private int fillColor = 0xFF8CEAFF;
    private float[] dashIntervals;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void addEntry(Entry e) {
        entries.add(e);
    }

    /** The number of entries. */
    public int getEntryCount() {
        return entries.size();
    }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public Mode getMode() { return mode; }
    /**
     * Mode is only stored: LineChart always joins points with straight segments, unlike the
     * library's stepped and curved modes.
     */
    public void setMode(Mode mode) { this.mode = mode; }
    public float getCubicIntensity() { return cubicIntensity; }
    /**
     * The library clamps intensity to 0.05–1; this stores any value.
     */
    public void setCubicIntensity(float intensity) { this.cubicIntensity = intensity; }
    // circles, values and fills are not drawn by the stand-in: these are accepted and ignored
    public void setDrawCircles(boolean enabled) { }
    public void setDrawValues(boolean enabled) { }
    public void setDrawFilled(boolean enabled) { }
    public void setFillFormatter(IFillFormatter formatter) { }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public float getCircleRadius() { return circleRadius; }
    public void setCircleRadius(float radius) { this.circleRadius = radius; }
    public int getFillAlpha() { return fillAlpha; }
    public void setFillAlpha(int alpha) { this.fillAlpha = alpha; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { this.fillColor = color; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashIntervals = new float[] {lineLength, spaceLength, phase};
    }

    /** {on, off, phase} of a dashed line, or null for a solid one. */
    public float[] getDashIntervals() {
        return dashIntervals;
    }
}
