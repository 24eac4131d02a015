/*
 * Shows drivers in a RecyclerView, with the adapter built in "off" mode, from a list that the host
 * fills by calling setDriverData through DriverMonitorData. The list object is created once and
 * handed to every adapter instance, so setDriverData refills it in place and only notifies the
 * adapter. The redraw happens only while isLoad is true, and isLoad copies the latest
 * setUserVisibleHint value. mHandler is passed to the adapter; when a reply with a message comes
 * back, it shows a toast and can ask the host activity, which onAttach requires to implement
 * NotifyDriverMonitorRefresh, to refresh.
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

public class UnAttendanceDriverFragment extends Fragment implements DriverMonitorData {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View view;
    private RecyclerView rlv_un_attendance;
    /**
     * Created in the constructor and never reassigned, so every adapter built below shares this
     * exact list and sees each clear/addAll.
     */
    private List<DriverMonitorInfo> unattendanceList;
    private DriverMonitorDriverAdapter unAttendanceAdapter;
    private NotifyDriverMonitorRefresh unAttendanceNotify;
    /**
     * The only message codes mHandler acts on; any other what value falls through the switch and
     * is ignored.
     */
    private final int SET_DRIVER_STATUS_SUCCESS = 20;
    private final int SET_DRIVER_STATUS_FAIL = 21;
    /**
     * Starts false, so data that arrives before the first visible hint is stored but not drawn
     * until setUserVisibleHint(true) notifies the adapter.
     */
    private boolean isLoad = false;
    private String chageStatus;


    public UnAttendanceDriverFragment() {
        unattendanceList = new ArrayList<>();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UnAttendanceDriverFragment.
     */
    public static UnAttendanceDriverFragment newInstance(String param1, String param2) {
        UnAttendanceDriverFragment fragment = new UnAttendanceDriverFragment();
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
            unAttendanceNotify = (NotifyDriverMonitorRefresh) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement NotifyDriverMonitorRefresh");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so when the view is created again the same view
        // is returned and initView runs only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_un_attendance_driver, container, false);
            initView();
        }
        return view;
    }

    /**
     * Built as a field initializer, so it is bound to the looper of the thread that constructs the
     * fragment; initView reads it only after construction, so the field order does not matter.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SET_DRIVER_STATUS_SUCCESS:
                    // A success reply carries a JSONObject, and optString gives "" when "msg" is
                    // absent; the toast and the host refresh are both inside the message check, so
                    // a reply without a message does neither.
                    String message = ((JSONObject) msg.obj).optString("msg");
                    if (!StringUtil.isNull(message)) {
                        ToastUtil.showShort(getActivity(), message);
                        if (unAttendanceNotify != null) {

                            unAttendanceNotify.notifyRefresh();
                        }
                    }

                    break;
                case SET_DRIVER_STATUS_FAIL:
                    // A failure reply carries the error text itself as a String rather than a
                    // JSONObject.
                    String message1 = (String) msg.obj;
                    if (!StringUtil.isNull(message1)) {
                        ToastUtil.showShort(getActivity(), message1);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isLoad = isVisibleToUser;
        // Becoming visible redraws whatever the list holds, including an empty list, so rows
        // already on screen never outlive the data behind them.
        if (isVisibleToUser) {
            // The hint can arrive before onCreateView, while the RecyclerView is still null; in
            // that case no adapter is made here, and initView creates and attaches one later.
            if (unAttendanceAdapter == null) {
                if (rlv_un_attendance != null) {
                    unAttendanceAdapter = new DriverMonitorDriverAdapter(getActivity(), unattendanceList, "off", mHandler);
                    rlv_un_attendance.setAdapter(unAttendanceAdapter);
                }

            } else {
                unAttendanceAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        rlv_un_attendance = view.findViewById(R.id.rlv_un_attendance);
        rlv_un_attendance.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 20,
                getResources().getColor(R.color.white)));
        rlv_un_attendance.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Always builds a fresh adapter, which replaces any adapter setDriverData created while
        // the view did not exist yet.
        unAttendanceAdapter = new DriverMonitorDriverAdapter(getActivity(), unattendanceList, "off", mHandler);
        rlv_un_attendance.setAdapter(unAttendanceAdapter);
    }

    @Override
    public void setDriverData(List<DriverMonitorInfo> driverMonitorInfoList) {
        // Clears and then copies the new data. A null argument makes addAll throw, and passing
        // this same list instance empties it before the copy.
        unattendanceList.clear();
        unattendanceList.addAll(driverMonitorInfoList);
        if (isLoad) {
            // If no adapter exists yet, one is built even without a RecyclerView; it stays
            // detached until initView replaces it.
            if (unAttendanceAdapter == null) {
                unAttendanceAdapter = new DriverMonitorDriverAdapter(getActivity(), unattendanceList, "off", mHandler);
                if (rlv_un_attendance != null) {
                    rlv_un_attendance.setAdapter(unAttendanceAdapter);
                }
            } else {
                unAttendanceAdapter.notifyDataSetChanged();
            }
        }
    }
}
