// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.components;

/** A value axis: the range the chart shows at least. */
public class YAxis extends ComponentBase {
    private float axisMinimum;
    private float axisMaximum;

    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { this.axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float max) { this.axisMaximum = max; }

    /** The lowest value of the axis. */
    public float j() {
        return axisMinimum;
    }
}
