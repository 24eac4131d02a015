/*
 * Shows a list of drivers held in busyList, with rows arriving through setDriverData, which
 * replaces the list's contents in place. The host activity must implement
 * NotifyDriverMonitorRefresh. DriverMonitorDriverAdapter displays the list with the "manglu" tag
 * and receives mHandler. When a status change succeeds and carries a message, the handler shows
 * that message and asks the host to refresh; when it fails, the handler only shows the failure
 * text.
 */
package com.elvirio.android.fragment.monitor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirio.android.adapter.DriverMonitorDriverAdapter;
import com.elvirio.android.impl.DriverMonitorData;
import com.elvirio.android.impl.NotifyDriverMonitorRefresh;
import com.elvirio.android.pojo.DriverMonitorInfo;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BusyDriverFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BusyDriverFragment extends Fragment implements DriverMonitorData {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private DriverMonitorDriverAdapter busyAdapter;
    private RecyclerView rlv_busy;
    private String mParam1;
    private String mParam2;

    private NotifyDriverMonitorRefresh busyNotify;
    private View view;
    /**
     * Nothing in this class sends these codes; mHandler is handed to the adapter in initView and
     * setDriverData.
     */
    private final int SET_DRIVER_STATUS_SUCCESS = 20;
    private final int SET_DRIVER_STATUS_FAIL = 21;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SET_DRIVER_STATUS_SUCCESS:
                    // A success carries the parsed reply; the host is asked to refresh only when
                    // its msg text is non-empty.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String msginfo = jsonObject.optString("msg");
                    if (!StringUtil.isNull(msginfo)) {
                        ToastUtil.showShort(getActivity(), msginfo);
                        if (busyNotify != null) {
                            busyNotify.notifyRefresh();
                        }
                    }
                    break;
                case SET_DRIVER_STATUS_FAIL:
                    String info = (String) msg.obj;
                    if (!StringUtil.isNull(info)) {
                        ToastUtil.showShort(getActivity(), info);
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Created in the constructor so setDriverData can fill it even before onCreateView; every
     * adapter here is given this same list object.
     */
    private List<DriverMonitorInfo> busyList;
    private boolean isLoad = false;

    public BusyDriverFragment() {
        busyList = new ArrayList<>();
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BusyDriverFragment.
     */
    public static BusyDriverFragment newInstance(String param1, String param2) {
        BusyDriverFragment fragment = new BusyDriverFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks the callback fails at once with a RuntimeException
        // instead of failing later in the handler.
        if (context instanceof NotifyDriverMonitorRefresh) {
            busyNotify = (NotifyDriverMonitorRefresh) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement NotifyDriverMonitorRefresh");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_busy_driver, container, false);
            initView();
        }
        return view;
    }

    private void initView() {
        rlv_busy = (RecyclerView) view.findViewById(R.id.rlv_busy);
        // Adds a white divider of size 20 between the rows.
        rlv_busy.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20,
                getResources().getColor(com.just.agentweb.R.color.white)));
        rlv_busy.setLayoutManager(new   WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // This replaces any adapter that setDriverData created before the view existed, but it
        // wraps the same busyList, so rows already delivered still show.
        busyAdapter = new DriverMonitorDriverAdapter(getActivity(), busyList, "manglu", mHandler);
        rlv_busy.setAdapter(busyAdapter);
    }

    @Override
    public void setDriverData(List<DriverMonitorInfo> driverData) {
        // The rows are copied into the list the adapter already holds instead of swapping the
        // reference, so notifyDataSetChanged is enough; for example, 5 old rows and 3 new ones
        // leave 3.
        busyList.clear();
        busyList.addAll(driverData);
        if (busyAdapter == null) {
            busyAdapter = new DriverMonitorDriverAdapter(getActivity(), busyList, "manglu", mHandler);
            // Before onCreateView, rlv_busy is null, so only the adapter is kept and the list
            // filled.
            if (rlv_busy != null) {
                rlv_busy.setAdapter(busyAdapter);
            }
        } else {
            busyAdapter.notifyDataSetChanged();
        }
    }
}
