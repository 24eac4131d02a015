package com.elvirio.android.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a group of overlays that are put on a BaiduMap together. A subclass says what to draw
 * in getOverlayOptions(); addToMap() adds those options to the map and remembers the overlays it
 * got back, and zoomToSpan() moves the camera to the middle of the markers among them. It is also
 * the map's marker click listener, so a subclass decides in onMarkerClick what a click on one of
 * its markers does.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    /**
     * Zoom used when all markers sit on one point, e.g. a route whose start and end coincide.
     */
    private static final float SINGLE_POINT_ZOOM = 17f;
    /**
     * Bounds the computed zoom level, 3 to 19, whatever the span.
     */
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    /**
     * May be null; then addToMap and zoomToSpan do nothing.
     */
    protected BaiduMap mBaiduMap = null;
    /**
     * Overlays added by addToMap, in the order of the options; empty until addToMap runs.
     */
    protected List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /**
     * The options to draw, built from the subclass's data; may be null or empty when there is no
     * data yet, and then addToMap adds nothing.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Adds the options of getOverlayOptions() to the map. Overlays added by an earlier call stay
     * on the map, so a caller that wants to replace them calls removeFromMap() first.
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            // Null entries in the list are skipped rather than passed to the map.
            if (option == null) {
                continue;
            }
            Overlay overlay = mBaiduMap.addOverlay(option);
            // Only overlays the map actually returned are remembered for zoomToSpan.
            if (overlay != null) {
                mOverlayList.add(overlay);
            }
        }
    }

    /**
     * Centres the map on the middle of the bounding box of this manager's markers and picks a zoom
     * at which that box fits on screen (17 for a single point). Does nothing before addToMap or
     * when no marker was added.
     */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        // The bounds start at the extremes so the first marker sets them. -MAX_VALUE is used
        // rather than MIN_VALUE, which is the smallest positive double.
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        int count = 0;
        for (Overlay overlay : mOverlayList) {
            // Only markers count toward the span; other overlay kinds are ignored.
            if (!(overlay instanceof Marker)) {
                continue;
            }
            LatLng position = ((Marker) overlay).getPosition();
            if (position == null) {
                continue;
            }
            minLat = Math.min(minLat, position.latitude);
            maxLat = Math.max(maxLat, position.latitude);
            minLng = Math.min(minLng, position.longitude);
            maxLng = Math.max(maxLng, position.longitude);
            count++;
        }
        if (count == 0) {
            return;
        }
        // The midpoint of the box, not the mean of the points. Longitudes are not wrapped across
        // the 180th meridian.
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        // The larger of the two spans in degrees is used, with latitude and longitude treated
        // alike.
        float zoom = zoomForSpan(Math.max(maxLat - minLat, maxLng - minLng));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(center).zoom(zoom).build()));
    }

    /**
     * Zoom level at which a span of the given degrees takes about 600 px of a 256 px-tile world
     * map (the world is 256 * 2^zoom px wide for 360 degrees), clamped to 3..19.
     */
    private float zoomForSpan(double spanDegrees) {
        // Zero span means one marker or all markers on the same point, where the formula would
        // divide by zero.
        if (spanDegrees <= 0) {
            return SINGLE_POINT_ZOOM;
        }
        // Example: span 0.01 degrees gives 600*360/(256*0.01) = 84375, whose log2 is about 16.36,
        // floored to 16. Flooring rounds toward wider views so the box still fits.
        double zoom = Math.log(600d * 360d / (256d * spanDegrees)) / Math.log(2);
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(zoom)));
    }
}
