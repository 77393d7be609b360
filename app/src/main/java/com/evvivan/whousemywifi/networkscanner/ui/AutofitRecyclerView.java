/*
 * Keeps a vertical staggered grid whose column count follows the view's measured width. All three
 * constructors call init. init reads android:columnWidth and installs a one-span
 * StaggeredGridLayoutManager. On every measure pass, onMeasure resets the span count from the new
 * width. If the attribute is absent, columnWidth stays -1, onMeasure skips the span update, and
 * the grid stays at one column.
 */
package com.evvivan.whousemywifi.networkscanner.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extension to androidx.recyclerview.widget.RecyclerView that implements auto-fitting of the number of columns based on the available
 * size and a configured column width.
 */
public final class AutofitRecyclerView extends RecyclerView {

    private int columnWidth;
    private StaggeredGridLayoutManager layoutManager;

    private final void init(Context context, AttributeSet attrs) {
        this.columnWidth = -1;
        if (attrs != null) {
            int[] attrsArray = new int[]{
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // The -1 default marks the attribute as absent.
            this.columnWidth = array.getDimensionPixelSize(0, -1);
            // The TypedArray must be recycled after use so the framework can reuse it.
            array.recycle();
        }

        // Starts with one vertical span. onMeasure raises the span count once a width is known.
        this.layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        this.setLayoutManager(this.layoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (this.columnWidth > 0) {
            // Integer division gives the span count. For example, a width of 1080 with columnWidth
            // 300 gives 3 spans. A width of 200 gives 0, which the max raises to 1.
            int spanCount = Math.max(1, this.getMeasuredWidth() / this.columnWidth);
            StaggeredGridLayoutManager manager = this.layoutManager;
            if (manager == null) {
                // throwNpe throws a NullPointerException, so the following throw is never reached.
                Intrinsics.throwNpe();
                throw null;
            } else {
                manager.setSpanCount(spanCount);
            }
        }

    }

    public AutofitRecyclerView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkParameterIsNotNull(context, "context");
        // These constructors throw if attrs is null, even though init itself accepts a null attrs.
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.init(context, attrs);
    }
}
