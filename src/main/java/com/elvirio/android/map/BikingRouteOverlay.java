package com.elvirio.android.map;

import android.tongxingbida.com.xkpsdriver.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a biking route as two markers: a start marker at the entrance of the route's first step
 * and a terminal marker at the entrance of its last step. The icons come from getStartMarker() and
 * getTerminalMarker(); a subclass may override them, and when they return null the default start
 * and end icons are used. Nothing is drawn before setData gets a route with at least one step.
 */
public class BikingRouteOverlay extends OverlayManager {

    /**
     * Both markers share this z-index, so they draw above overlays that have a lower one.
     */
    private static final int MARKER_Z_INDEX = 10;

    /**
     * Null until setData, and while it is null addToMap draws nothing.
     */
    private BikingRouteLine mRouteLine = null;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Sets the route to draw; takes effect on the next addToMap().
     */
    public void setData(BikingRouteLine line) {
        this.mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (mRouteLine == null) {
            return null;
        }
        List<BikingRouteLine.BikingStep> steps = mRouteLine.getAllStep();
        if (steps == null || steps.isEmpty()) {
            return null;
        }

        List<OverlayOptions> overlayOptionses = new ArrayList<>();
        // A step without an entrance only skips its own marker; the other marker is still drawn.
        LatLng start = locationOf(steps.get(0));
        if (start != null) {
            BitmapDescriptor startIcon = getStartMarker();
            if (startIcon == null) {
                // A fresh descriptor is built from the resource on every call when the subclass
                // gives none.
                startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_maps_indicator_startpoint_list_big);
            }
            overlayOptionses.add(new MarkerOptions().position(start).icon(startIcon).zIndex(MARKER_Z_INDEX));
        }
        // In a one-step route, both markers read the same entrance and sit on one point, so
        // zoomToSpan then uses the single-point zoom.
        LatLng terminal = locationOf(steps.get(steps.size() - 1));
        if (terminal != null) {
            BitmapDescriptor terminalIcon = getTerminalMarker();
            if (terminalIcon == null) {
                terminalIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_maps_indicator_endpoint_list_big);
            }
            overlayOptionses.add(new MarkerOptions().position(terminal).icon(terminalIcon).zIndex(MARKER_Z_INDEX));
        }
        return overlayOptionses;
    }

    private LatLng locationOf(BikingRouteLine.BikingStep step) {
        if (step == null || step.getEntrance() == null) {
            return null;
        }
        return step.getEntrance().getLocation();
    }

    /**
     * Icon of the start marker; null (the default here) means the built-in start icon.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * Icon of the terminal marker; null (the default here) means the built-in end icon.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * The start and terminal markers carry no action, so a click is never consumed and the map
     * goes on with its own handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
