// Stand-in for MPAndroidChart (not served here): only the members this app calls. A plain view
// that draws each data set as a line in its colour and the sets' labels beneath it as the legend.
// It has no touch, zoom, grid or border handling, so those switches are accepted and ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private boolean dragEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX = Float.MAX_VALUE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() { return data; }
    public void setData(LineData data) { this.data = data; invalidate(); }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setDragEnabled(boolean enabled) { this.dragEnabled = enabled; }
    public void setTouchEnabled(boolean enabled) { }
    public void setLogEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setDrawBorders(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { }

    /** At most this many x units are shown; the newest ones. */
    public void setVisibleXRangeMaximum(float range) { this.visibleXRangeMaximum = range; }

    /** Tells the chart that its data changed: fits the left axis to the data. */
    public void notifyDataSetChanged() {
        // Unlike the library, only the left maximum is fitted, to the exact largest y with no top
        // space and starting from 0, so all-negative data gives 0; the minimum stays as set.
        float dataYMax = 0f;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        axisLeft.calculate(dataYMax);
        invalidate();
    }

    /** Moves the view so that x is its right edge, as far as the data reaches. */
    public void moveViewToX(float x) {
        // The library puts x at the left edge of the view instead; here x ends the window, clipped
        // to the data's last x.
        viewX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;
        float textSize = legend.getTextSize() * density;
        float legendHeight = legend.isEnabled() ? textSize * 2 : 0;
        float width = getWidth(), height = getHeight() - legendHeight;

        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
            }
        }
        if (dataXMin > dataXMax) return;
        float xEnd = Math.min(viewX, dataXMax);
        float xStart = Math.max(dataXMin, xEnd - visibleXRangeMaximum);
        float xSpan = Math.max(xEnd - xStart, 1f);
        float yMin = axisLeft.getAxisMinimum();
        float ySpan = Math.max(axisLeft.getAxisMaximum() - yMin, 1e-6f);

        paint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                if (e.getX() < xStart || e.getX() > xEnd) continue;
                float px = (e.getX() - xStart) / xSpan * width;
                float py = height - (e.getY() - yMin) / ySpan * height;
                if (first) path.moveTo(px, py); else path.lineTo(px, py);
                first = false;
            }
            float[] dash = set.getDashIntervals();
            paint.setPathEffect(dash == null ? null
                    : new DashPathEffect(new float[] {dash[0] * density, dash[1] * density}, dash[2]));
            paint.setColor(set.getColor());
            paint.setStrokeWidth(Math.max(set.getLineWidth() * density, 1f));
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        // No axis lines, labels or grid are drawn, unlike the library; the axes only supply the y
        // range.
        if (legend.isEnabled()) drawLegend(canvas, textSize, getHeight() - textSize * 0.6f);
    }

    private void drawLegend(Canvas canvas, float textSize, float baseline) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        float gap = textSize, total = 0;
        for (LineDataSet set : data.getDataSets()) {
            total += textSize + gap / 2 + paint.measureText(String.valueOf(set.getLabel())) + gap;
        }
        float x = Math.max((getWidth() - total + gap) / 2, 0);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawCircle(x + textSize / 2, baseline - textSize / 3, textSize / 3, paint);
            x += textSize + gap / 2;
            String label = String.valueOf(set.getLabel());
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + gap;
        }
    }
}
