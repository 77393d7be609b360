/*
 * Three Robolectric tests of model and view classes. The first is a HostBean round trip through a
 * Parcel. The other two check the measuring rules of AutofitRecyclerView and SquareImageView by
 * calling measure with made-up MeasureSpecs and reading the results.
 */
package com.evvivan.whousemywifi.networkscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evvivan.whousemywifi.networkscanner.network.HostBean;
import com.evvivan.whousemywifi.networkscanner.ui.AutofitRecyclerView;
import com.evvivan.whousemywifi.networkscanner.ui.SquareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HostBeanAndViewsTest {

    @Test
    public void hostBeanSurvivesAParcel() {
        // A fresh bean is checked first for its defaults. It is then reused below to show that
        // unset collections survive a parcel as null.
        HostBean fresh = new HostBean();
        assertEquals("00:00:00:00:00:00", fresh.macAddress);
        assertEquals("Unknown", fresh.vendor);
        assertEquals("Unknown", fresh.model);

        HostBean bean = new HostBean();
        // Each int field gets a distinct value, so a swapped read or write order in the parcel
        // would show up as a mismatch.
        bean.state = 2; bean.deviceType = 3; bean.status = 4; bean.lastOctet = 5; bean.flags = 6;
        bean.ipAddress = "192.168.1.5"; bean.hostname = "nas"; bean.macAddress = "0a:1b:2c:3d:4e:5f";
        bean.vendor = "Acme"; bean.model = "X1"; bean.iconResId = 7;
        bean.portServices = new HashMap<>(); bean.portServices.put(22, "ssh");
        bean.portBanners = new HashMap<>(); bean.portBanners.put(80, "nginx");
        bean.openPorts = new ArrayList<>(Arrays.asList(22, 80));
        bean.scanPorts = new ArrayList<>(Arrays.asList(1, 1024));

        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end. Rewinding to 0 lets createFromParcel
        // read from the first field.
        parcel.setDataPosition(0);
        // The copy is compared field by field below, and the maps and lists with equals, so
        // contents must match even though the instances differ.
        HostBean copy = (HostBean) HostBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(Arrays.asList(2, 3, 4, 5, 6), Arrays.asList(copy.state, copy.deviceType, copy.status, copy.lastOctet, copy.flags));
        assertEquals(Arrays.asList("192.168.1.5", "nas", "0a:1b:2c:3d:4e:5f", "Acme", "X1"),
                Arrays.asList(copy.ipAddress, copy.hostname, copy.macAddress, copy.vendor, copy.model));
        assertEquals(7, copy.iconResId);
        assertEquals(bean.portServices, copy.portServices);
        assertEquals(bean.portBanners, copy.portBanners);
        assertEquals(bean.openPorts, copy.openPorts);
        assertEquals(bean.scanPorts, copy.scanPorts);

        Parcel empty = Parcel.obtain();
        fresh.writeToParcel(empty, 0);
        empty.setDataPosition(0);
        HostBean emptyCopy = (HostBean) HostBean.CREATOR.createFromParcel(empty);
        // Null maps and lists must come back null, not as empty collections.
        assertNull(emptyCopy.portServices);
        assertNull(emptyCopy.openPorts);
    }

    /**
     * Measures at an exact width and a fixed 400 px height, then reads the span count that the
     * measure pass left on the StaggeredGridLayoutManager.
     */
    private static int spansAt(AutofitRecyclerView view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        return ((StaggeredGridLayoutManager) view.getLayoutManager()).getSpanCount();
    }

    @Test
    public void autofitRecyclerViewFitsColumnsToItsWidth() {
        // columnWidth is supplied as a 100px attribute, which is the value the spans are derived
        // from.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.columnWidth, "100px").build();
        AutofitRecyclerView view = new AutofitRecyclerView(RuntimeEnvironment.getApplication(), attrs);
        // 350 / 100 gives 3 whole columns. 60 is narrower than one column yet still expects 1, so
        // the count does not drop below one.
        assertEquals(3, spansAt(view, 350));
        assertEquals(1, spansAt(view, 60));
        // Without a columnWidth attribute the view is expected to keep a single span, even at 350
        // px.
        AutofitRecyclerView noColumnWidth = new AutofitRecyclerView(RuntimeEnvironment.getApplication());
        assertEquals(1, spansAt(noColumnWidth, 350));
    }

    @Test
    public void squareImageViewTakesTheSmallerSide() {
        SquareImageView view = new SquareImageView(RuntimeEnvironment.getApplication());
        // Width is exactly 400 and height at most 300. The expected 300 by 300 is the smaller
        // side.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(Arrays.asList(300, 300), Arrays.asList(view.getMeasuredWidth(), view.getMeasuredHeight()));
        // in a vertical list the height is unspecified (size 0)
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With no height limit only the width counts, giving 400 by 400.
        assertEquals(Arrays.asList(400, 400), Arrays.asList(view.getMeasuredWidth(), view.getMeasuredHeight()));
    }
}
