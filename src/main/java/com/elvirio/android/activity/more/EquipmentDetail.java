/*
 * Shows the detail of one equipment issue note and lets the driver confirm a return or cancel it.
 * onCreate reads the note id and two status flags from the intent, binds the views, then
 * getEquipDetail sends a GET request. The response callback posts a Message to handler, so the
 * parsed JSON reaches showDetail on the looper that built the handler, and showDetail fills the
 * text views and the materials list. The return-confirm and cancel buttons pass tid and the same
 * handler to EquipBackorCancelUtil. The handler's other cases show a toast, and on success they
 * close the screen.
 */
package com.elvirio.android.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.adapter.MyEquipmentAdapter;
import com.elvirio.android.pojo.Material;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.EquipBackorCancelUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的设备详情
 */

public class EquipmentDetail extends BaseActivity {


    @BindView(R.id.iv_top_back_new)
    ImageView ivTopBackNew;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunImg;
    @BindView(R.id.tv_top_fun_name)
    TextView tvTopFunName;
    @BindView(R.id.ll_top_fun_new)
    LinearLayout llTopFunNew;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopAllNew;
    @BindView(R.id.tv_equip_detail_name)
    TextView tvEquipDetailName;
    @BindView(R.id.tv_equip_detail_customer)
    TextView tvEquipDetailCustomer;
    @BindView(R.id.tv_equip_detail_type)
    TextView tvEquipDetailType;
    @BindView(R.id.tv_equip_detail_back)
    TextView tvEquipDetailBack;
    @BindView(R.id.rlv_equip_detail_info)
    RecyclerView rlvEquipDetailInfo;
    @BindView(R.id.tv_equip_detail_orderid)
    TextView tvEquipDetailOrderid;
    @BindView(R.id.tv_equip_detail_back_date)
    TextView tvEquipDetailBackDate;
    @BindView(R.id.tv_equip_detail_back_type)
    TextView tvEquipDetailBackType;
    @BindView(R.id.tv_equip_detail_do_person)
    TextView tvEquipDetailDoPerson;
    @BindView(R.id.tv_equip_detail_do_time)
    TextView tvEquipDetailDoTime;
    @BindView(R.id.tv_equip_detail_cancel)
    TextView tvEquipDetailCancel;
    @BindView(R.id.tv_equip_detail_backconfirm)
    TextView tvEquipDetailBackconfirm;
    @BindView(R.id.tv_equip_detail_driver_back_date)
    TextView tvEquipDetailDriverBackDate;

    /**
     * Read from the intent with a default of 12. In showDetail only 0 shows the return-confirm
     * button; any other value hides it.
     */
    private int alreadyRequestBack;
    /**
     * Read from the intent with a default of 11. showDetail maps only 0 to 4, so for the default
     * the status text and the cancel button stay as the layout left them.
     */
    private int noteStatus;
    /**
     * Starts as the intent extra and is replaced by the server's "tid" in showDetail;
     * onViewClicked sends whichever value is current.
     */
    private String tid;
    private String requestType;
    private String customerName;
    private String operateTime;
    private String operateName;
    private String startDay;
    private String cellPhone;
    private String noteNo;
    private String backDay;
    private String driverName;
    private String stage;
    /**
     * Created on the first showDetail call and reused after that.
     */
    private MyEquipmentAdapter.EquipmentGoodsInfo adapter;
    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_equipment_detail;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_equipment_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tid = getIntent().getStringExtra("tid");
        noteStatus = getIntent().getIntExtra("noteStatus",11); //状态
        alreadyRequestBack = getIntent().getIntExtra("alreadyRequestBack",12);//是否可归还确认
        // Binding must come before initView, which sets the layout manager on rlvEquipDetailInfo;
        // before binding that field is null.
        ButterKnife.bind(this);
        initView();
        // handler is a field initialised while the activity is constructed, so it is already set
        // here even though it is declared lower in the class.
        getEquipDetail(tid);
    }

    private void getEquipDetail(String tid) {
        // Only a toast is shown here; the method does not return at this point.
        if(!ManagerUtil.checkNetState(this)){
            DialogUtil.showToast(this,"请检查网络连接是否正常");
        }
        String url = ((TDApplication)getApplicationContext()).getAppConfigInfo()
                .getApplicationUrl();
        // With tid "7" the URL is <base>/m/material/info/7/edit?driverIMEI=<imei>, where <base> is
        // the configured application URL.
        StringBuffer siRequestUrl = new StringBuffer(url);
        siRequestUrl.append("/m/material/info");
        siRequestUrl.append("/");
        siRequestUrl.append(tid);
        siRequestUrl.append("/edit");
        siRequestUrl.append("?driverIMEI=");
        // When the application has no IMEI by StringUtil.isNull, the value saved under "save_imei"
        // is used instead, or "" if none was saved.
        String driverIMEI = StringUtil.isNull(ddsApp.getImei())? SharedPreferencesUtil.getString(this, "save_imei", ""): ddsApp.getImei();
        siRequestUrl.append(driverIMEI);

        Log.e("--出库单详细sb-----","" + siRequestUrl);

        VolleyRequestUtil.RequestGet(EquipmentDetail.this, siRequestUrl.toString(), "persondetail",
                new VolleyListenerInterface(EquipmentDetail.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public void onMyError(VolleyError error) {
                        // A transport error sends PERSON_FAIL_1 with no obj attached.
                        handler.sendEmptyMessage(PERSON_FAIL_1);
                    }

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("==出库单详细str===","" + str);
                        try {

                            json = new JSONObject(str);
                            String resultString = json.getString("result");
                            Message msg = new Message();
                            // getString returns "true" for both a JSON boolean true and the string
                            // "true", so either form counts as success. Any other value sends the
                            // server's "msg" text as the failure payload.
                            if ("true".equals(resultString)) {
                                msg.what = PERSON_SUCCESS_0;
                                msg.obj = json;
                            } else {
                                msg.what = PERSON_FAIL_1;
                                msg.obj = json.optString("msg");
                            }
                            handler.sendMessage(msg);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        return str;
                    }

                }, false);
    }

    /**
     * Expects a "data" object holding the note fields and a "details" array. The header texts are
     * prefixed with three spaces to line up with their labels.
     */
    private void showDetail(JSONObject json) throws JSONException {
        JSONObject jsonData = json.optJSONObject("data");
        Log.e("data", jsonData.toString());
        customerName = jsonData.optString("customerName");
        operateTime = jsonData.optString("operateTime");
        operateName = jsonData.optString("operateName");
        startDay = jsonData.optString("startDay");
        cellPhone = jsonData.optString("cellPhone");
        noteNo = jsonData.optString("noteNo");
        requestType = jsonData.optString("requestType");
        backDay = jsonData.optString("backDay");
        tid = jsonData.optString("tid");
        driverName = jsonData.optString("driverName");
        stage = jsonData.optString("stage");
        JSONArray jsonArray = jsonData.optJSONArray("details");
        List<Material> data = new ArrayList<>();
        // Each "details" entry becomes one Material, filled from its num, materialName,
        // materialStandard and materialPhotoAddress, in the order the array gives.
        for (int i = 0 ;i < jsonArray.length();i++){
            Material material = new Material();
            material.setMaterialNum(jsonArray.getJSONObject(i).optString("num"));
            material.setMaterialName(jsonArray.getJSONObject(i).optString("materialName"));
            material.setMateriaStandard(jsonArray.getJSONObject(i).optString("materialStandard"));
            material.setMaterialPhotoAddress(jsonArray.getJSONObject(i).optString("materialPhotoAddress"));
            data.add(material);
        }


        tvEquipDetailName.setText("   "+driverName);
        tvEquipDetailCustomer.setText("   "+customerName);

        // "0" shows purchase and "1" shows requisition; any other requestType leaves the text
        // unchanged.
        if ("0".equals(requestType)){
            tvEquipDetailType.setText("   购买");
        }else if("1".equals(requestType)){
            tvEquipDetailType.setText("   领用");
        }


        if (alreadyRequestBack == 0){
            tvEquipDetailBackconfirm.setVisibility(View.VISIBLE);
        }else if(alreadyRequestBack == 1){
            tvEquipDetailBackconfirm.setVisibility(View.GONE);
        }else {
            tvEquipDetailBackconfirm.setVisibility(View.GONE);
        }

        // Cancel stays available only while the note is pending review (0) or refused (2). In use
        // (1), completed (3) and cancelled (4) hide it.
        if (noteStatus == 0){
            tvEquipDetailBack.setText("待审核");
            tvEquipDetailCancel.setVisibility(View.VISIBLE);
        }else if (noteStatus == 1){
            tvEquipDetailBack.setText("使用中");
            tvEquipDetailCancel.setVisibility(View.GONE);
        }else if(noteStatus == 2){
            tvEquipDetailBack.setText("拒绝");
            tvEquipDetailCancel.setVisibility(View.VISIBLE);
        }else if(noteStatus == 3){
            tvEquipDetailBack.setText("已完成");
            tvEquipDetailCancel.setVisibility(View.GONE);
        }else if(noteStatus == 4){
            tvEquipDetailBack.setText("取消");
            tvEquipDetailCancel.setVisibility(View.GONE);
        }


        tvEquipDetailOrderid.setText("出库单号：   "+noteNo);
        tvEquipDetailBackDate.setText("出库日期：   "+startDay);
        tvEquipDetailDriverBackDate.setText("归还日期：   "+backDay);
        // These three rows get their label only; no value is appended.
        tvEquipDetailBackType.setText("结算方式：   ");
        tvEquipDetailDoPerson.setText("操作人：   ");
        tvEquipDetailDoTime.setText("操作时间：   ");

        // On the first call the adapter is built around this call's list and attached. Later calls
        // only call notifyDataSetChanged on the existing adapter.
        if (adapter == null){
            adapter = new MyEquipmentAdapter.EquipmentGoodsInfo(EquipmentDetail.this,data);
            rlvEquipDetailInfo.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }


    }


    private void initView() {
        // A vertical LinearLayoutManager; the RecyclerView lays out nothing without a layout
        // manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvEquipDetailInfo.setLayoutManager(layoutManager);
    }

    /**
     * Message codes for handler. The two PERSON codes come from the detail request in this class.
     * The other four codes are handled below for messages sent to this handler, which the return
     * and cancel helpers receive.
     */
    private final int PERSON_SUCCESS_0 = 0;
    private final int PERSON_FAIL_1 = 1;
    private final int SUCCESS_SHOW_3 = 11;
    private final int FAIL_3 = 12;
    private final int SUCCESS_SHOW_2 = 22;
    private final int FAIL_5 = 32;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case PERSON_FAIL_1:
                    if (!StringUtil.isNull(msg.obj)) {
                        String returnResult = msg.obj.toString();

                    }
                    break;

                // The cast relies on the success branch in onMySuccess, which always attaches the
                // parsed JSONObject for this code.
                case PERSON_SUCCESS_0:
                    JSONObject json = (JSONObject) msg.obj;
                    try {

                        showDetail(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // After a successful return or cancel the activity finishes, because the shown
                // status would no longer match the note.
                case SUCCESS_SHOW_2:
                    ToastUtil.show(EquipmentDetail.this, "归还成功", Toast.LENGTH_SHORT);
                    finish();
                    break;
                // FAIL_5 and FAIL_3 cast obj to String, so a sender must attach the message text.
                case FAIL_5:
                    String message = (String) msg.obj;
                    ToastUtil.show(EquipmentDetail.this, message, Toast.LENGTH_SHORT);
                    break;
                case SUCCESS_SHOW_3:
                    ToastUtil.show(EquipmentDetail.this, "取消成功", Toast.LENGTH_SHORT);
                    finish();
                    break;
                case FAIL_3:
                    String message1 = (String) msg.obj;
                    ToastUtil.show(EquipmentDetail.this, message1, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler's
            // version does nothing.
            return false;
        }
    });


    /**
     * One handler serves both buttons and branches on the clicked view's id.
     */
    @OnClick({R.id.tv_equip_detail_backconfirm, R.id.tv_equip_detail_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_equip_detail_backconfirm:

                EquipBackorCancelUtil.doBack(EquipmentDetail.this,tid,handler);
                break;
            case R.id.tv_equip_detail_cancel:
                EquipBackorCancelUtil.doCacel(EquipmentDetail.this,tid,handler);
                break;
        }
    }


}
