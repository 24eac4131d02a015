// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written for this project.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which plans the ride through its online service, this stub always
     * reports one route of two steps, start then end, with no error.
     */
    public boolean bikingSearch(BikingRoutePlanOption option) {
        List<BikingRouteLine.BikingStep> steps = new ArrayList<>();
        steps.add(new BikingRouteLine.BikingStep(new RouteNode(option.from.location), "从起点出发"));
        steps.add(new BikingRouteLine.BikingStep(new RouteNode(option.to.location), "到达终点"));
        final BikingRouteResult result = new BikingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                Collections.singletonList(new BikingRouteLine(steps)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
