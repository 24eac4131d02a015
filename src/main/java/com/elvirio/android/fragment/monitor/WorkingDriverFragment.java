/*
 * Shows drivers in a RecyclerView, with the adapter built in "work" mode, from a list that the
 * host refills through DriverMonitorData.setDriverData. The one list instance from the constructor
 * is shared with the adapter, so each update clears and refills it in place and then notifies the
 * adapter; unlike the "off" list, it does not wait for visibility. mHandler goes to the adapter.
 * Replies with code 20 show the "msg" text from a JSONObject and ask the host, which onAttach
 * forces to implement NotifyDriverMonitorRefresh, to refresh. Replies with code 21 show a plain
 * error string.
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

public class WorkingDriverFragment extends Fragment implements DriverMonitorData {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View view;
    private RecyclerView rlv_working;
    /**
     * Never reassigned, so every adapter created below shows this same list object.
     */
    private List<DriverMonitorInfo> workingList;
    private DriverMonitorDriverAdapter workAdapter;
    private NotifyDriverMonitorRefresh workNotify;
    /**
     * Message codes handled by mHandler; other codes are ignored.
     */
    private final int SET_DRIVER_STATUS_SUCCESS = 20;
    private final int SET_DRIVER_STATUS_FAIL = 21;

    public WorkingDriverFragment() {
        workingList = new ArrayList<>();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WorkingDriverFragment.
     */
    public static WorkingDriverFragment newInstance(String param1, String param2) {
        WorkingDriverFragment fragment = new WorkingDriverFragment();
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
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NotifyDriverMonitorRefresh) {
            workNotify = (NotifyDriverMonitorRefresh) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement NotifyDriverMonitorRefresh");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view, so initView and its adapter setup run only once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_working_driver, container, false);
            initView();
        }
        return view;
    }

    private void initView() {

        rlv_working = view.findViewById(R.id.rlv_working);
        rlv_working.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 20,
                getResources().getColor(R.color.white)));
        rlv_working.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Replaces any adapter that setDriverData made before the view existed, and attaches it to
        // the list.
        workAdapter = new DriverMonitorDriverAdapter(getActivity(), workingList, "work", mHandler);
        rlv_working.setAdapter(workAdapter);
    }

    @Override
    public void setDriverData(List<DriverMonitorInfo> driverMonitorInfoList) {
        // The list is refilled in place; a null argument makes addAll throw before any redraw.
        workingList.clear();
        workingList.addAll(driverMonitorInfoList);
        // Before onCreateView the RecyclerView is null, so the adapter created here is not
        // attached; initView later swaps in a new attached one.
        if (workAdapter == null) {
            workAdapter = new DriverMonitorDriverAdapter(getActivity(), workingList, "work", mHandler);
            if (rlv_working != null) {
                rlv_working.setAdapter(workAdapter);
            }
        } else {
            workAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A field initializer placed after the methods still runs during construction, before initView
     * first reads mHandler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SET_DRIVER_STATUS_SUCCESS:
                    // On success the toast and the host refresh happen only when the JSONObject
                    // holds a non-empty "msg"; optString yields "" when the key is missing.
                    String message = ((JSONObject) msg.obj).optString("msg");
                    if (!StringUtil.isNull(message)) {
                        ToastUtil.showShort(getActivity(), message);
                        if (workNotify != null) {

                            workNotify.notifyRefresh();
                        }
                    }

                    break;
                case SET_DRIVER_STATUS_FAIL:
                    // A failure message carries a String, which is shown as a toast when present.
                    String message1 = (String) msg.obj;
                    if (!StringUtil.isNull(message1)) {
                        ToastUtil.showShort(getActivity(), message1);
                    }
                    break;
            }
            // Returning false also lets the Handler's default handleMessage run.
            return false;
        }
    });
}
