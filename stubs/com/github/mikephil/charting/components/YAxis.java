// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.components;

/** A value axis. A maximum that is set stays fixed; otherwise the chart fits it to the data. */
public class YAxis extends ComponentBase {
    private float axisMinimum;
    private float axisMaximum;
    private boolean customAxisMaximum;

    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { this.axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float max) { this.axisMaximum = max; this.customAxisMaximum = true; }
    public void resetAxisMaximum() { this.customAxisMaximum = false; }

    /** Fits the maximum to the data's largest value, unless one was set. */
    public void calculate(float dataMax) {
        // The library also fits the minimum and adds top space.
        if (!customAxisMaximum) axisMaximum = dataMax;
    }
}
