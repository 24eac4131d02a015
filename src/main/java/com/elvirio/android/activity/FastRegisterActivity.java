/*
 * Runs a three-step registration form on one screen (basic details, identity photos, remaining
 * data), switched by tab labels or by one next button that turns into a submit button on the last
 * step. Typing in the customer field sends a keyword search over HTTP. The reply reaches the main
 * thread through mHandler, is parsed into listBelongs and is shown by SearchAdapter; picking a row
 * stores the customer, company and city ids that are sent at submit. Each of four photo slots is
 * filled by camera or gallery, with nowImage recording which slot was tapped before the picker
 * starts. confirmInfo reads every field at submit time and posts it, along with the Base64 photo
 * strings, as one form map.
 */
package com.elvirio.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.pojo.BelongsShop;
import com.elvirio.android.util.BitmapCompressUtils;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click through one onClick switch keyed on view id, so each clickable view
 * registered in initView must have a matching case there or the click does nothing.
 */
public class FastRegisterActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_base_attestation,ll_identity_attestation,ll_complete_data;
    private TextView tv_base_attestation,tv_identity_attestation,tv_complete_data;
    private ScrollView sv_identity_attestation;
    private EditText et_name,et_phone,et_belong_customer_,et_emergentUserName,et_emergentUserPhone,
            et_idcard_number,et_bankcard_number;
    private Button btn_next;
    private TextView sp_work_palce;
    private Spinner sp_account_type;
    private ArrayAdapter<String> accountArrayAdapter;
    private RelativeLayout rl_customer_info;
    private SearchAdapter searchAdapter;
    private ListView lv_customer_info;
    /**
     * Current step, 1 to 3. The tab labels set it directly and the next button adds one to it, so
     * it always matches the panel that was last shown.
     */
    private int nowPage = 1;
    private ImageView iv_idcard_positive,iv_idcard_negative,iv_heathcard_positive,iv_heathcard_negative;
    private List<String> cityList = new ArrayList<>();
    private List<String> accountList = new ArrayList<>();
    private final int MSG_SUBMIT_SUCCESS = 0;
    private final int MSG_SUBMIT_FAIL = 2;
    private final int MSG_CITY_LIST = 1;
    private final int MSG_CITY_FAIL = 4;
    private final int MSG_REQUEST_FAILED = 11;
    /**
     * Search results for the customer field. It is created in onCreate, cleared before each
     * successful response is parsed, and read by position by both the list click listener and
     * SearchAdapter, so the list and the adapter always index the same rows.
     */
    private ArrayList<BelongsShop> listBelongs;
    /**
     * Values sent by confirmInfo. The customer, company and city values come only from tapping a
     * search row, so they stay null if the user never picks one. The others are re-read from the
     * views at submit.
     */
    private String driverName,phone,residenceType,emergentUserName,emergentUserPhone,idCardNumber,bankCardNumber,cityId,cityName,bizCustomerId,bizCustomerName,
                    companyId,companyName;
    /**
     * Dialog choices for selectAction. Index 0 starts the camera and any other index opens the
     * gallery, so this order must match the which check there.
     */
    private String[] dataPhoto = {"拍照", "从相册获取"};
    /**
     * Base64 JPEG text for each photo slot, filled by onActivityResult. A slot the user never
     * fills stays null and is put into the submit map as null.
     */
    private String idCardPositive,idCardNegative,heathCardPositive,heathCardNegative;
    /**
     * Photo slot the next activity result belongs to (1 and 2 for the ID card sides, 3 and 4 for
     * the health card sides). It is set before the picker dialog opens. While it is 0, a returned
     * image is decoded but stored in no slot.
     */
    private int nowImage = 0;
    /**
     * Camera target file. imageUri points at it and is handed to the camera, and onActivityResult
     * reads the photo back through imageUri.
     */
    private File output;
    private Uri imageUri;

    /**
     * Built in a field initializer, so it binds to the looper of the thread creating the activity,
     * normally the main thread. Network callbacks therefore touch views only from here. Returning
     * false lets Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT_SUCCESS:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    ToastUtil.showShort(FastRegisterActivity.this, "提交成功");
                    break;
                case MSG_SUBMIT_FAIL:
                    String result1= (String) msg.obj;
                    ToastUtil.showShort(FastRegisterActivity.this, result1);
                    break;
                case MSG_CITY_LIST:
                    JSONObject obj=(JSONObject) msg.obj;
                    // Clearing here, right before showCity appends, makes each successful response
                    // replace the previous results instead of adding to them.
                    listBelongs.clear();
                    showCity(obj);
                    break;
                case MSG_CITY_FAIL:
                    break;
            }
            return false;
        }
    });



    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_fast_register;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_fast_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because everything below uses the view fields it assigns.
        initView();
        accountList.add("城市户口");
        accountList.add("农村户口");
        // The spinner positions follow the order the two entries were added above. confirmInfo
        // turns position 0 into "1" and any other position into "0", so reordering these lines
        // changes what is submitted.
        accountArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, accountList);
        // 为适配器设置下拉列表下拉时的菜单样式
        accountArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将适配器添加到下拉列表上
        sp_account_type.setAdapter(accountArrayAdapter);
        // Must exist before any search reply arrives, since the handler clears it and the list
        // listeners read it.
        listBelongs = new ArrayList<BelongsShop>();

        Log.e("位置",sp_account_type.getSelectedItemPosition()+"");
        // Every text change, including one from setText, sends a new search request. Replies
        // arrive asynchronously, and each successful one replaces the list, so the last reply to
        // arrive wins.
        et_belong_customer_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches show the results panel. An emptied field still searches, with an
                // empty keyword.
                if(et_belong_customer_.getText().toString().isEmpty()){
                    rl_customer_info.setVisibility(View.VISIBLE);
                    getCityList("");
                } else {
                    rl_customer_info.setVisibility(View.VISIBLE);
                    getCityList(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Copies the tapped row's ids and names into the fields that confirmInfo submits. The
        // position indexes listBelongs directly, which works because SearchAdapter renders that
        // same list in order.
        lv_customer_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bizCustomerId = listBelongs.get(position).getBizCustomerId();
                bizCustomerName = listBelongs.get(position).getBizCustomerName();
                companyId = listBelongs.get(position).getCompanyId();
                companyName = listBelongs.get(position).getCompanyName();
                cityId = listBelongs.get(position).getCityId();
                cityName  = listBelongs.get(position).getCityName();
                // setText runs the text watcher synchronously, which shows the panel and starts a
                // new search for the composed text. The panel is therefore hidden only after it.
                et_belong_customer_.setText(listBelongs.get(position).getBizCustomerName()+"-"+listBelongs.get(position).getBrandName());
                sp_work_palce.setText(listBelongs.get(position).getCityName());
                rl_customer_info.setVisibility(View.GONE);
            }
        });
        // Ties the panel's visibility to input focus, independent of whether a search is in
        // progress.
        et_belong_customer_.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                    // 获得焦点时显示门店列表，失去焦点时隐藏
                if(b){
                    rl_customer_info.setVisibility(View.VISIBLE);
                }else {
                    rl_customer_info.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Looks up the views of activity_fast_register and registers this activity as the click
     * listener for the three tab labels, the next button and the four photo slots.
     */
    private void initView(){
        tv_base_attestation = (TextView) findViewById(R.id.tv_base_attestation);
        tv_identity_attestation = (TextView) findViewById(R.id.tv_identity_attestation);
        tv_complete_data = (TextView) findViewById(R.id.tv_complete_data);

        ll_base_attestation = (LinearLayout) findViewById(R.id.ll_base_attestation);
        ll_identity_attestation = (LinearLayout) findViewById(R.id.ll_identity_attestation);
        ll_complete_data = (LinearLayout) findViewById(R.id.ll_complete_data);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_belong_customer_ = (EditText) findViewById(R.id.et_belong_customer_);
        sp_work_palce = (TextView) findViewById(R.id.tv_work_palce);
        sp_account_type = (Spinner) findViewById(R.id.sp_account_type);
        rl_customer_info = (RelativeLayout) findViewById(R.id.rl_customer_info);
        lv_customer_info = (ListView) findViewById(R.id.lv_customer_info);
        btn_next = (Button) findViewById(R.id.btn_next);
        sv_identity_attestation = (ScrollView) findViewById(R.id.sv_identity_attestation);
        btn_next.setOnClickListener(this);
        tv_base_attestation.setOnClickListener(this);
        tv_identity_attestation.setOnClickListener(this);
        tv_complete_data.setOnClickListener(this);
        iv_idcard_positive = (ImageView) findViewById(R.id.iv_idcard_positive);
        iv_idcard_negative = (ImageView) findViewById(R.id.iv_idcard_negative);
      iv_heathcard_positive = (ImageView) findViewById(R.id.iv_heathcard_positive);
      iv_heathcard_negative = (ImageView) findViewById(R.id.iv_heathcard_negative);
      iv_idcard_positive.setOnClickListener(this);
      iv_idcard_negative.setOnClickListener(this);
      iv_heathcard_positive.setOnClickListener(this);
      iv_heathcard_negative.setOnClickListener(this);
        et_emergentUserName = (EditText) findViewById(R.id.et_emergentUserName);
        et_emergentUserPhone = (EditText) findViewById(R.id.et_emergentUserPhone);
        et_idcard_number = (EditText) findViewById(R.id.et_idcard_number);
        et_bankcard_number = (EditText) findViewById(R.id.et_bankcard_number);
    }

    /**
     * 根据关键字获取门店名称列表
     */
    private void getCityList(String bizCustomerName) {
        // The keyword is URL-encoded before it is added, so spaces or '&' in the name stay part
        // of the value.
        String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        // The path is joined with a leading slash, so applicationUrl is expected to have no
        // trailing one.
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/setting/customerselect");
        sb.append("?bizCustomerName=");
        sb.append(Uri.encode(bizCustomerName));

        Log.e("门店列表sb======", "" + sb);
        // The keyword search runs as a GET. Both callbacks only post messages to mHandler and
        // never touch views directly.
        VolleyRequestUtil.RequestGet(this, sb.toString(), "getfastcustomerlist",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener
                ) {
                    @Override
                    public String onMySuccess(String result) {
                        JSONObject json = null;
                        // The raw reply goes through StringUtil.formatJSON before parsing, and
                        // that formatted string is what gets returned and logged.
                        String str = StringUtil.formatJSON(result);
                        Log.e("门店列表str======", str + "");
                        try {

                            json = new JSONObject(str);
                            // getString throws when "result" is missing. That lands in the catch
                            // below and posts MSG_REQUEST_FAILED, not MSG_CITY_FAIL. Only the
                            // exact string "true" counts as success.
                            String code = json.getString("result");
                            String msg = json.optString("msg");
                            Message message = new Message();
                            if ("true".equals(code)) {
                                message.what = MSG_CITY_LIST;
                                message.obj = json;
                            } else {
                                message.what = MSG_CITY_FAIL;
                                message.obj = msg;
                            }
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MSG_REQUEST_FAILED);
                        }
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network errors go to the same message as an unparsable reply, so the
                        // handler cannot tell them apart.
                        mHandler.sendEmptyMessage(MSG_REQUEST_FAILED);
                    }
                }, false
        );

    }
    /**
     * Appends one BelongsShop per element of the "infos" array, then shows or hides the list. It
     * expects the caller to have cleared listBelongs first. Missing item keys become empty strings
     * through optString, but a missing "infos" key throws.
     */
    protected void showCity(JSONObject jsonObject) {

        try {
            JSONArray infos = jsonObject.getJSONArray("infos");
            int size = infos.length();

            for (int i = 0; i < size; i++) {
                BelongsShop belongsShop = new BelongsShop();
                JSONObject item = infos.getJSONObject(i);
                belongsShop.setBrandName(item.optString("brandName"));
                belongsShop.setBizCustomerId(item.optString("bizCustomerId"));
                belongsShop.setBizCustomerName(item.optString("bizCustomerName"));
                belongsShop.setBrandId(item.optString("brandId"));
                belongsShop.setCityId(item.optString("cityId"));
                belongsShop.setCityName(item.optString("cityName"));
                belongsShop.setCompanyId(item.optString("companyId"));
                belongsShop.setCompanyName(item.optString("companyName"));
                listBelongs.add(belongsShop);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // If parsing fails partway, the rows added before the failing element stay in
            // listBelongs and are still shown by the check below.
            mHandler.sendEmptyMessage(MSG_CITY_FAIL);
        }


        // A new adapter is set on every non-empty result, so the ListView always reflects the
        // current contents of listBelongs. An empty result hides the whole panel instead.
        if (listBelongs != null && listBelongs.size() > 0) {
            lv_customer_info.setVisibility(View.VISIBLE);
            searchAdapter = new SearchAdapter(FastRegisterActivity.this);
            lv_customer_info.setAdapter(searchAdapter);
            rl_customer_info.setVisibility(View.VISIBLE);
        } else {
            rl_customer_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three tab cases each show one panel, highlight their own label and set nowPage to
        // their step. Only the third sets the submit label, and the first two reset it, so the
        // button text always matches the step.
        switch (v.getId()){
            case R.id.tv_base_attestation://基础认证
                ll_base_attestation.setVisibility(View.VISIBLE);
                sv_identity_attestation.setVisibility(View.GONE);
                ll_complete_data.setVisibility(View.GONE);
                tv_base_attestation.setTextColor(Color.parseColor("#31b3e4"));
                tv_identity_attestation.setTextColor(Color.BLACK);
                tv_complete_data.setTextColor(Color.BLACK);
                nowPage = 1;
                btn_next.setText("下一步");
                break;
            case R.id.tv_identity_attestation: //身份认证
                ll_base_attestation.setVisibility(View.GONE);
                sv_identity_attestation.setVisibility(View.VISIBLE);
                ll_complete_data.setVisibility(View.GONE);
                tv_base_attestation.setTextColor(Color.BLACK);
                tv_identity_attestation.setTextColor(Color.parseColor("#31b3e4"));
                tv_complete_data.setTextColor(Color.BLACK);
                nowPage = 2;
                btn_next.setText("下一步");
                break;
            case R.id.tv_complete_data://完善资料
                ll_base_attestation.setVisibility(View.GONE);
                sv_identity_attestation.setVisibility(View.GONE);
                ll_complete_data.setVisibility(View.VISIBLE);
                tv_base_attestation.setTextColor(Color.BLACK);
                tv_identity_attestation.setTextColor(Color.BLACK);
                tv_complete_data.setTextColor(Color.parseColor("#31b3e4"));
                nowPage = 3;
                btn_next.setText("提交注册");
                break;
            case R.id.btn_next://下一步
                // This compares with the exact label set for step 3, so that text and this literal
                // must change together. Example: start at 1, tap next (nowPage 2, identity panel),
                // tap next (nowPage 3, data panel and submit label), tap again and confirmInfo
                // runs.
                if("提交注册".equals(btn_next.getText().toString())){
                    confirmInfo();
                    break;
                }
                // Step 1 needs no branch here, because nowPage is at least 1 before the increment
                // and so at least 2 after it.
                nowPage +=1;
                if(nowPage == 2){
                    ll_base_attestation.setVisibility(View.GONE);
                    sv_identity_attestation.setVisibility(View.VISIBLE);
                    ll_complete_data.setVisibility(View.GONE);
                    tv_base_attestation.setTextColor(Color.BLACK);
                    tv_identity_attestation.setTextColor(Color.parseColor("#31b3e4"));
                    tv_complete_data.setTextColor(Color.BLACK);

                }else if(nowPage==3){
                    ll_base_attestation.setVisibility(View.GONE);
                    sv_identity_attestation.setVisibility(View.GONE);
                    ll_complete_data.setVisibility(View.VISIBLE);
                    tv_base_attestation.setTextColor(Color.BLACK);
                    tv_identity_attestation.setTextColor(Color.BLACK);
                    tv_complete_data.setTextColor(Color.parseColor("#31b3e4"));
                    btn_next.setText("提交注册");
                }

                break;
            // Each photo case records its slot in nowImage before opening the picker, since
            // onActivityResult receives only the request code and relies on this field to know
            // where the image goes.
            case R.id.iv_idcard_positive://身份证正面
            nowImage = 1;
            selectAction("idPositive");
            break;
            case R.id.iv_idcard_negative://身份证反面
                nowImage = 2;
                selectAction("idNegative");
                break;
            case R.id.iv_heathcard_positive://健康证正面
                nowImage = 3;
                selectAction("heathPositive");
                break;
            case R.id.iv_heathcard_negative:
                nowImage = 4;
                selectAction("heathNegative");
                break;
        }
    }
    /**
     * Shows a single-choice dialog built from dataPhoto. Tapping a choice starts the camera or
     * gallery and closes the dialog in the same callback.
     */
    private void selectAction(String where) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择一种方式");
        builder.setIcon(R.drawable.icon);
        // The -1 means no item starts checked, so the first tap on either choice fires the
        // listener.
        builder.setSingleChoiceItems(dataPhoto, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {
                            takePhoto();
                        } else {
                            choosePhoto();
                        }

                        dialog.dismiss();
                    }
                });

        builder.show();
    }
    /**
     * These request codes are matched in onActivityResult. The camera uses 1 and the gallery uses
     * 2.
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 1;
    private final int REQUEST_CODE_PICK_IMAGE = 2;

    // 拍照获取
    private void takePhoto() {
        File outputImage;
        // mkdir creates only the last folder, so this relies on the external storage root already
        // existing.
        File dir = new File(Environment.getExternalStorageDirectory(), "拍照");
// 判断是否存在
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Naming the file by current time in milliseconds gives each capture its own file, as long
        // as two captures fall in different milliseconds.
        outputImage = new File(dir, System.currentTimeMillis() + ".jpg");

        output = outputImage;
        try {
            // Any existing file with the same name is deleted and then recreated empty, so the
            // camera writes into a fresh file. An IOException here is only printed, and the camera
            // is started anyway.
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT makes the camera write the full image to this Uri rather than returning a
        // thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    // 从相册获取
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

    }

    /**
     * Turns a camera or gallery result into a scaled bitmap, shows it in the slot chosen by
     * nowImage and stores its Base64 text. Any exception in either branch is caught and only shown
     * as a toast, so the slot keeps its earlier image and string.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bm = null;
        Log.e("requestCode", requestCode + "");
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:

                // A cancelled or failed capture skips decoding and leaves the slot unchanged.
                if (resultCode == RESULT_OK) {
                    try {


                        // The camera writes the full image to imageUri, so data is not used in
                        // this branch. It is read sampled down, so a full-size photo fits in memory.
                        bm = BitmapCompressUtils.decodeSampled(getContentResolver(), imageUri);

                        // Both branches pass the decoded bitmap through imageZoom with the same
                        // 100.0 argument, so a photo from either source is processed the same way
                        // before display and encoding.
                        bm = BitmapCompressUtils.imageZoom(bm,100.0);//压缩图片
                        ByteArrayOutputStream baosBitmap = new ByteArrayOutputStream();
                        // This quality-75 copy is used only to log a size. The string actually
                        // kept is re-encoded at quality 100 by bitmapToBase64 below.
                        bm.compress(Bitmap.CompressFormat.JPEG, 75, baosBitmap);
                        //查询图片的大小
                        byte[] bytesImage = baosBitmap.toByteArray();
                        long byteImage = bytesImage.length;
                        // The division is on longs, so it truncates before the cast. Example: 1500
                        // bytes gives 1500 / 1024 = 1, logged as 1.0.
                        double sizeImage = (double) (byteImage / 1024);
                        Log.e("图片大小",sizeImage+"");


                        // Encoded once here and assigned below only if nowImage is between 1 and
                        // 4.
                        String base64 = bitmapToBase64(bm);
                        if(nowImage == 1){
                            iv_idcard_positive.setImageBitmap(bm);
                            idCardPositive = base64;
                        }else if(nowImage == 2){
                            iv_idcard_negative.setImageBitmap(bm);
                            idCardNegative = base64;
                        }else if(nowImage == 3){
                            iv_heathcard_positive.setImageBitmap(bm);
                            heathCardPositive = base64;
                        }else if(nowImage==4){
                            iv_heathcard_negative.setImageBitmap(bm);
                            heathCardNegative = base64;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(FastRegisterActivity.this,"程序崩溃");
                    }


                } else {

                    ToastUtil.showShort(this, "拍照失败");
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    try {
                        // data is the result intent. Its Uri points at the chosen image, which is
                        // opened as a stream and decoded in full before imageZoom.
                        Uri uri = data.getData();
                        bm = BitmapFactory
                                .decodeStream(getContentResolver()
                                        .openInputStream(uri));

                        bm = BitmapCompressUtils.imageZoom(bm,100.0);//压缩图片
                        ByteArrayOutputStream baosBitmap = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, 75, baosBitmap);
                        //查询图片的大小
                        byte[] bytesImage = baosBitmap.toByteArray();
                        long byteImage = bytesImage.length;
                        double sizeImage = (double) (byteImage / 1024);
                        Log.e("图片大小",sizeImage+"");

                        // 得到存储介质的路径
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // 获取游标
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        // 获取索引
                        cursor.moveToFirst();
                        // 根据索引值获取存储介质的路径及名称
                        String imgPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        // Logs the text after the first dot of the path. Example: "/a/b.jpg" has
                        // its dot at index 4, so the substring starts at 5 and gives "jpg". A path
                        // with no dot makes substring(0, -1) throw, which the catch turns into a
                        // toast.
                        Log.e("jiequhou", imgPath.substring(imgPath.substring(0,imgPath.indexOf("."))
                                .length()+1,imgPath.length()));
                        Log.e("imgPath", imgPath + "");
                        // 关闭游标
                        cursor.close();


                        // As in the camera branch, the slot is chosen by nowImage, so the two
                        // branches must keep the same slot numbering.
                        String base64 = bitmapToBase64(bm);
                        Log.e("base64", base64 + "");
                        if(nowImage == 1){
                            iv_idcard_positive.setImageBitmap(bm);
                            idCardPositive = base64;
                        }else if(nowImage == 2){
                            iv_idcard_negative.setImageBitmap(bm);
                            idCardNegative = base64;
                        }else if(nowImage == 3){
                            iv_heathcard_positive.setImageBitmap(bm);
                            heathCardPositive = base64;
                        }else if(nowImage==4){
                            iv_heathcard_negative.setImageBitmap(bm);
                            heathCardNegative = base64;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(FastRegisterActivity.this,"程序崩溃");
                    }

                } else {
                    // A cancelled pick only shows a toast and leaves the slot unchanged.
                    ToastUtil.showShort(this, "选择拍照");
                }

                break;
            default:
                break;
        }

    }
    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // Returns null for a null bitmap. Base64.DEFAULT inserts line breaks into the output, and
        // that wrapped text is what gets submitted.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 gives the largest JPEG for the bitmap, and that is what sets the
                // size of each uploaded image string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns the full data after this close.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again in finally is harmless for a ByteArrayOutputStream, and it also covers
            // the case where compress throws before the first close.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 信息确认
     */
    private void confirmInfo() {
        // The path below is appended without a leading slash, unlike the search URL, so the two
        // calls expect different endings on applicationUrl.
        String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("m/setting/regist");

        TDApplication tdApplication = (TDApplication) getApplication();

        // Every text field is read at submit time, so edits made on any step up to the final tap
        // are what is sent.
        driverName = et_name.getText().toString();
        phone = et_phone.getText().toString();
        // Position 0 is the first entry added to accountList in onCreate.
        if(sp_account_type.getSelectedItemPosition()==0){
            residenceType = "1";                                            //1:城市户口 0:农村户口
        }else {
            residenceType = "0";
        }
        emergentUserName = et_emergentUserName.getText().toString();
        emergentUserPhone = et_emergentUserPhone.getText().toString();
        idCardNumber = et_idcard_number.getText().toString();
        bankCardNumber = et_bankcard_number.getText().toString();


        Log.e("提交注册sb======", sb + "");
        // A HashMap accepts null values, so fields never filled, such as an unpicked customer or
        // an empty photo slot, are still present as keys with null values.
        Map<String, String> map = new HashMap<>();

        map.put("driverName", driverName);
        map.put("phone", phone);
        map.put("residenceType", residenceType);
        map.put("emergentUserName", emergentUserName);
        map.put("emergentUserPhone", emergentUserPhone);
        map.put("idCardNumber", idCardNumber);
        map.put("bankCardNumber", bankCardNumber);
        map.put("cityId", cityId);
        map.put("cityName", cityName);
        map.put("bizCustomerId", bizCustomerId);
        map.put("bizCustomerName", bizCustomerName);
        map.put("companyId", companyId);
        map.put("companyName", companyName);

        map.put("idCardPositive", idCardPositive);
        map.put("idCardNegative", idCardNegative);
        map.put("heathCardPositive", heathCardPositive);
        map.put("heathCardNegative", heathCardNegative);
        // Both callbacks post to mHandler, the same way the search does.
        VolleyRequestUtil.RequestPost(this, sb.toString(), "fastregistercommit", map,
                new VolleyListenerInterface(FastRegisterActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener
                ) {
                    @Override
                    public String onMySuccess(String result) {
                        JSONObject json = null;
                        String str = StringUtil.formatJSON(result);
                        Log.e("提交注册str======", str + "");
                        try {

                            json = new JSONObject(str);
                            // optString returns an empty string when "result" is missing, so such
                            // a reply takes the failure branch with msg. It does not go to the
                            // catch, unlike the search callback, which uses getString.
                            String code = json.optString("result");
                            String msg = json.optString("msg");
                            Message message = new Message();
                            if ("true".equals(code)) {
                                message.what = MSG_SUBMIT_SUCCESS;
                                message.obj = json;
                            } else {
                                message.what = MSG_SUBMIT_FAIL;
                                message.obj = msg;
                            }
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MSG_REQUEST_FAILED);
                        }
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandler.sendEmptyMessage(MSG_REQUEST_FAILED);
                    }
                }, false
        );

    }
    /**
     * 查询门店的适配器
     */
    class SearchAdapter extends BaseAdapter {
        /**
         * Renders listBelongs directly rather than a copy, so any change to that list appears at
         * the next getView.
         */
        private LayoutInflater inflater;

        public SearchAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);

        }

        //	返回条目数量
        @Override
        public int getCount() {
            // Falls back to 0 rows if the list is null.
            return listBelongs != null ? listBelongs.size() : 0;
        }

        // 获取项
        @Override
        public Object getItem(int position) {
            // Returns the BelongsShop at that position, matching what the list click listener
            // reads.
            return listBelongs != null ? listBelongs.get(position) : null;
        }

        // 获取项的ID
        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since BelongsShop rows are identified here only
            // by index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchHolder holder;
            // A new row inflates the layout once and caches its views in a SearchHolder tag. A
            // recycled row reuses that holder, so findViewById runs only for new rows.
            if (convertView == null) {
                holder = new SearchHolder();
//	        	得到布局
                convertView = inflater.inflate(R.layout.layout_start_address_add_item, null);
//					找到每条目的相应控件
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_address_info);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address_info2);
                holder.tv_address_gone = (TextView) convertView.findViewById(R.id.tv_address_gone);
                holder.rl_right_get_text = (RelativeLayout) convertView.findViewById(R.id.rl_right_get_text);
                convertView.setTag(holder);
            } else {
                holder = (SearchHolder) convertView.getTag();
            }
            BelongsShop Belongs = listBelongs.get(position);
            // Only the name view is filled, using the same "customer-brand" text that the click
            // listener puts into the input field.
            holder.tv_name.setText(Belongs.getBizCustomerName() + "-" + Belongs.getBrandName());
            return convertView;
        }

        /**
         * Holds the views of one row so that recycled rows can skip the lookups.
         */
        private class SearchHolder {
            RelativeLayout rl_right_get_text;
            TextView tv_name;
            TextView tv_address;
            TextView tv_address_gone;
        }
    }
}
