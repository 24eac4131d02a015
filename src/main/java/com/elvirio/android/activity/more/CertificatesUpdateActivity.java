/*
 * Shows a driver's ID card front, ID card back and health certificate as the server holds them,
 * together with each one's review status, and lets the driver replace any of the three by camera
 * or gallery before posting the new images with plate and frame numbers. onCreate binds the views,
 * shows the explanation dialog and sends a GET request. The Volley callbacks parse the JSON and
 * post a Message to mHandle, whose main-thread callback calls showDriverCertificates or
 * updateSuccess. Tapping a certificate tile sets nowImage to 1, 2 or 3 and opens the chooser.
 * onActivityResult then stores a Base64 JPEG in the matching string field, which
 * updateCertificates reads on submit. nowImage and photoURI must survive recreation while the
 * camera runs, so they go through the saved-state bundle.
 */
package com.elvirio.android.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elvirio.android.util.BitmapCompressUtils;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.ImageUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificatesUpdateActivity extends AppCompatActivity {
    /**
     * The first three image views show the images the server already has on file, loaded in
     * showDriverCertificates from the idCard, idCardBack and healthcertificate fields.
     */
    @BindView(R.id.iv_cu_zhengmian)
    ImageView ivCuZhengmian;
    @BindView(R.id.iv_cu_fanmian)
    ImageView ivCuFanmian;
    @BindView(R.id.iv_cu_heathyCard)
    ImageView ivCuHeathyCard;
    @BindView(R.id.tv_cu_confirm)
    TextView tvCuConfirm;
    @BindView(R.id.tv_cu_explain)
    TextView tvCuExplain;
    @BindView(R.id.rl_cu_idCard_zhengmian)
    RelativeLayout rlCuIdCardZhengmian;
    @BindView(R.id.rl_cu_idCard_fanmian)
    RelativeLayout rlCuIdCardFanmian;
    @BindView(R.id.rl_cu_healthy)
    RelativeLayout rlCuHealthy;
    /**
     * These three views show the image the driver submitted, dimmed while it is under review or
     * rejected, and later the preview of a newly picked photo for the same slot.
     */
    @BindView(R.id.iv_cu_zhengmian_pic)
    ImageView ivCuZhengmianPic;
    @BindView(R.id.iv_cu_fanmian_pic)
    ImageView ivCuFanmianPic;
    @BindView(R.id.iv_cu_healthy_card_pic)
    ImageView ivCuHealthyCardPic;
    @BindView(R.id.iv_cu_zhengmian_load)
    ImageView ivCuZhengmianLoad;
    @BindView(R.id.iv_cu_fanmian_load)
    ImageView ivCuFanmianLoad;
    @BindView(R.id.iv_cu_healthy_card_load)
    ImageView ivCuHealthyCardLoad;
    /**
     * Each status text is set only for status 1 or 2, so with any other status it keeps its layout
     * text.
     */
    @BindView(R.id.tv_cu_load_zhengmian_status)
    TextView tvCuLoadZhengmianStatus;
    @BindView(R.id.tv_cu_load_fanmian_status)
    TextView tvCuLoadFanmianStatus;
    @BindView(R.id.tv_cu_healthy_card_status)
    TextView tvCuHealthyCardStatus;
    @BindView(R.id.iv_top_back_new)
    ImageView ivTopBackNew;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunctionNew;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopNew;
    @BindView(R.id.tv_idCard_end_time)
    TextView tvIdCardEndTime;
    @BindView(R.id.tv_healthy_end_time)
    TextView tvHealthyEndTime;
    /** Where the certificate images are served (settings, so a run can point them at its own server). */
    public static String picUrl = "https://images.example/attachmentDirPic/";
    /**
     * Used instead of picUrl when a stored name contains "tsrider_archives"; it already ends in a
     * query parameter, so the timestamp is appended with "&ms=" instead of "?ms=".
     */
    public static String downloadUrl = "https://files.example/dds/new/driver/download?url=";
    /**
     * Request code for camera capture from both takePhotoNew and takePhoto; onActivityResult
     * decodes and scales the photo but does no cropping.
     */
    private final int CROP_PHOTO = 1;
    /**
     * imageUri and output are written only by takePhoto, while photoURI is set by takePhotoNew and
     * read back in onActivityResult.
     */
    private Uri imageUri;
    private File output;
    private Uri photoURI;
    private final int REQUEST_CODE_PICK_IMAGE = 4;
    /**
     * Selects which slot a returned image fills: 1 ID front, 2 ID back, 3 health certificate. With
     * 0 no branch in onActivityResult matches, so the decoded image is dropped.
     */
    private int nowImage = 0;
    /**
     * Message.what codes for mHandle; each value is distinct so the switch can tell the five
     * outcomes apart.
     */
    private final int GET_DRIVER_CERTIFICATES_SUCCESS = 8;//获取骑手证件照成功
    private final int GET_DRIVER_CERTIFICATES_FAIL = 9;//获取骑手证件照失败
    private final int UPLOAD_DRIVER_CERTIFICATES_SUCCESS = 10;//上传骑手证件照成功
    private final int UPLOAD_DRIVER_CERTIFICATES_FAIL = 12;//上传骑手证件照失败
    private final int FAIL_REQUEST = 11;//请求错误
    /**
     * Base64 JPEGs of images picked on this screen, null until a pick succeeds; updateCertificates
     * sends an empty string for any slot still null or empty.
     */
    private String idCardZhengmianString, idCardFanmianString, healthyString;
    /**
     * Looked up by findViewById in initView rather than bound with BindView.
     */
    private EditText etLicensePlatNumber, etFrameNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("3432",5+"");
        setContentView(R.layout.activity_certificates_update);
        // Binding must come before initView, which already touches the bound top bar views.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(com.just.agentweb.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(com.just.agentweb.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();
        // Registered here and removed in onDestroy, so the registry holds this screen only while
        // it exists.
        CollectActivityUtils.addCollectActivity(this);
        // A non-null bundle means recreation, possibly while the camera app was open; restoring
        // photoURI lets the camera result still find its file.
        if (savedInstanceState != null) {
            photoURI = savedInstanceState.getParcelable("photoURI");
            nowImage = savedInstanceState.getInt("nowImage");
        }
        initView();
        // The explanation dialog opens on every creation, recreation included, while the
        // certificate request runs behind it.
        showDialog();
        getDriverCertificates();
    }

    private void initView() {
        etLicensePlatNumber = findViewById(R.id.et_license_plate_number);
        etFrameNumber = findViewById(R.id.et_frame_number);
        // INVISIBLE rather than GONE keeps the space, so the title keeps its position in the top
        // bar.
        ivTopFunctionNew.setVisibility(View.INVISIBLE);
        tvTopTitleNew.setText("证件更新");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CollectActivityUtils.removeCollectActivity(this);
        // A certificate answer that arrives after the screen is gone must not load images into it.
        TDApplication.getQueue().cancelAll("drivercertificates");
        // Drops queued handler messages so a response already posted cannot call
        // showDriverCertificates or updateSuccess on a destroyed screen.
        mHandle.removeCallbacksAndMessages(null);
    }

    // The camera app may outlive this screen: keep where its photo goes and which certificate it is for.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoURI may be null here if the camera was never started; putParcelable stores the null
        // and getParcelable returns it unchanged.
        outState.putParcelable("photoURI", photoURI);
        outState.putInt("nowImage", nowImage);
    }

    //获取骑手证件照
    private void getDriverCertificates() {
        // The base address comes from the application's config, so only the path below is fixed in
        // this class.
        TDApplication tdApplication = (TDApplication) getApplicationContext();
        String jkUrl = tdApplication.getAppConfigInfo()
                .getApplicationUrl();
        // The read request adds a "/2" path segment to the same path the submit request posts to.
        String url = jkUrl + "/m/perdata/driverInfoPersonData" + "/2";
        StringBuffer sb = new StringBuffer(url);
        sb.append("?driverIMEI=");
        // Falls back to the IMEI saved under "save_imei" when the application has none; if both
        // are missing, an empty value is appended.
        String imeiStr = StringUtil.isNull(tdApplication.getImei())
                ? SharedPreferencesUtil.getString(this,
                "save_imei", "")
                : tdApplication.getImei();
        sb.append(imeiStr);
        Log.e("获取骑手证件信息sb", sb + "");
        // The tag "drivercertificates" is the one onDestroy cancels.
        VolleyRequestUtil.RequestGet(CertificatesUpdateActivity.this,
                sb.toString(), "drivercertificates", new VolleyListenerInterface(
                        CertificatesUpdateActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("获取骑手证件信息str======", str + "");
                        try {
                            json = new JSONObject(str);
                            Message msg = new Message();
                            String result1 = json.optString("result");
                            String msg1 = json.optString("msg");
                            // optString turns a JSON boolean true into the text "true", so both
                            // {"result":true} and {"result":"true"} count as success; any other
                            // value, a missing key included, takes the failure path.
                            if ("true".equals(result1)) {
                                msg.what = GET_DRIVER_CERTIFICATES_SUCCESS;
                                msg.obj = json;
                            } else {
                                msg.what = GET_DRIVER_CERTIFICATES_FAIL;
                                msg.obj = msg1;
                            }

                            // Views are not touched here; the message goes through mHandle, which
                            // was built on the main thread and so runs its callback on the main
                            // looper.
                            mHandle.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandle.sendEmptyMessage(FAIL_REQUEST);
                        }

                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandle.sendEmptyMessage(FAIL_REQUEST);
                    }
                }, false);

    }

    private void showDriverCertificates(JSONObject response) {
        JSONObject dataOject = response.optJSONObject("data");
        String idCardZhengMian = dataOject.optString("idCard");//身份证正面
        String idCardFanMian = dataOject.optString("idCardBack");//身份证反面
        String healthCard = dataOject.optString("healthcertificate");//健康证照片

        // Each on-file image gets the current time in milliseconds as a query value, so every
        // visit requests a different URL. For example, name "a.jpg" at 123456 ms loads picUrl +
        // "a.jpg?ms=123456". An empty name skips loading and leaves the layout image.
        if (!StringUtil.isNull(idCardZhengMian)) {
            String ph = picUrl + idCardZhengMian + "?ms=" + (new Date().getTime());
            if (idCardZhengMian.indexOf("tsrider_archives") != -1) {
                ph = downloadUrl + idCardZhengMian + "&ms=" + (new Date
                        ().getTime());
            }
            Glide.with(this)
                    .load(ph)
                    .into(ivCuZhengmian);//身份证正面
        }
        if (!StringUtil.isNull(idCardFanMian)) {
            String ph = picUrl + idCardFanMian + "?ms=" + (new Date().getTime());
            if (idCardFanMian.indexOf("tsrider_archives") != -1) {
                ph = downloadUrl + idCardFanMian + "&ms=" + (new Date
                        ().getTime());
            }
            Glide.with(this)
                    .load(ph)
                    .into(ivCuFanmian);//身份证反面
        }
        if (!StringUtil.isNull(healthCard)) {
            String ph = picUrl + healthCard + "?ms=" + (new Date().getTime());
            if (healthCard.indexOf("tsrider_archives") != -1) {
                ph = downloadUrl + healthCard + "&ms=" + (new Date
                        ().getTime());
            }
            Glide.with(this)
                    .load(ph)
                    .into(ivCuHeathyCard);//健康证
        }
        // The driver-submitted images and their statuses are read separately from the on-file
        // images above.
        String idCardPositiveDriver = dataOject.optString("idCardPositiveDriver");
        String idCardNegativeDriver = dataOject.optString("idCardNegativeDriver");
        String healthCardDriver = dataOject.optString("healthcertificateDriver");
        // Expiry dates are shown as the server sends them; a missing key gives an empty string
        // after the label.
        String idCardNumberDateEnd = dataOject.optString("idCardNumberDate");
        String iheathcertificateEndDateEnd = dataOject.optString("healthcertificateEndDate");
        tvIdCardEndTime.setText("身份证件有效期：" + idCardNumberDateEnd);
        tvHealthyEndTime.setText("健康证件有效期：" + iheathcertificateEndDateEnd);
        String idCardPositiveDriverStatus = dataOject.optString("idCardPositiveDriverStatus");
        String idCardNegativeDriverStatus = dataOject.optString("idCardNegativeDriverStatus");
        String healthCardDriverStatus = dataOject.optString("healthcertificateDriverStatus");
        // Status 3 shows the add-image placeholder, 1 shows the submitted image dimmed with a
        // waiting notice, and 2 shows it dimmed with a red rejection notice. Any other value
        // leaves the view unchanged. These loads use picUrl directly, without the timestamp or the
        // downloadUrl branch.
        if ("3".equals(idCardPositiveDriverStatus)) {//如果这个状态是3：则是没有传，显示为+
            ivCuZhengmianPic.setImageResource(R.mipmap.btn_zhengmian);
        } else if ("1".equals(idCardPositiveDriverStatus)) {//若是正在审核中的话显示图片和文字
            // The 0.3 alpha stays set afterwards, so a photo picked later for this slot also shows
            // dimmed.
            ivCuZhengmianPic.setAlpha(0.3f);
            Glide.with(this)
                    .load(picUrl + idCardPositiveDriver)
                    .into(ivCuZhengmianPic);
            tvCuLoadZhengmianStatus.setText("上传成功，等待审核");
        } else if ("2".equals(idCardPositiveDriverStatus)) {//如果是2的话显示图片和审核失败，请重新上传
            ivCuZhengmianPic.setAlpha(0.3f);
            Glide.with(this)
                    .load(picUrl + idCardPositiveDriver)
                    .into(ivCuZhengmianPic);
            tvCuLoadZhengmianStatus.setText("审核失败请重新上传");
            tvCuLoadZhengmianStatus.setTextColor(Color.parseColor("#E83C35"));
        }

        if ("3".equals(idCardNegativeDriverStatus)) {
            ivCuFanmianPic.setImageResource(R.mipmap.btn_fanmian);
        } else if ("1".equals(idCardNegativeDriverStatus)) {//若是正在审核中的话显示图片和文字
            ivCuFanmianPic.setAlpha(0.3f);
            Glide.with(this)
                    .load(picUrl + idCardNegativeDriver)
                    .into(ivCuFanmianPic);
            tvCuLoadFanmianStatus.setText("上传成功，等待审核");
        } else if ("2".equals(idCardNegativeDriverStatus)) {//如果是2的话显示图片和审核失败，请重新上传
            ivCuFanmianPic.setAlpha(0.3f);
            Glide.with(this)
                    .load(picUrl + idCardNegativeDriver)
                    .into(ivCuFanmianPic);
            tvCuLoadFanmianStatus.setText("审核失败请重新上传");
            tvCuLoadFanmianStatus.setTextColor(Color.parseColor("#E83C35"));
        }
        // Unlike the two ID card slots, status 3 sets no placeholder for the health certificate,
        // so the layout's own image remains.
        if ("3".equals(healthCardDriverStatus)) {
            //状态3时健康证保持默认显示
        } else if ("1".equals(healthCardDriverStatus)) {//若是正在审核中的话显示图片和文字
            ivCuHealthyCardPic.setAlpha(0.3f);
            Glide.with(this)
                    .load(picUrl + healthCardDriver)
                    .into(ivCuHealthyCardPic);
            tvCuHealthyCardStatus.setText("上传成功，等待审核");
        } else if ("2".equals(healthCardDriverStatus)) {//如果是2的话显示图片和审核失败，请重新上传
            ivCuHealthyCardPic.setAlpha(0.3f);
            Glide.with(this)
                    .load(picUrl + healthCardDriver)
                    .into(ivCuHealthyCardPic);
            tvCuHealthyCardStatus.setText("审核失败请重新上传");
            tvCuHealthyCardStatus.setTextColor(Color.parseColor("#E83C35"));
        }
        String licensePlateNo = dataOject.optString("licensePlateNo");//车牌号
        String frameNo = dataOject.optString("frameNo");//车架号
        // Filling only non-empty values keeps the field's hint visible when the server has nothing
        // stored.
        if (!StringUtil.isNull(licensePlateNo)) {//如果车牌号不是空就显示
            etLicensePlatNumber.setText(licensePlateNo);
        }
        if (!StringUtil.isNull(frameNo)) {//如果车架号不是空就显示
            etFrameNumber.setText(frameNo);
        }
    }

    //更新司机证件，返回JSon
    private void updateCertificates() {
        TDApplication tdApplication = (TDApplication) getApplicationContext();
        String jkUrl = tdApplication.getAppConfigInfo()
                .getApplicationUrl();
        // Posts to the same path as the read request but without the "/2" segment; the builder
        // only wraps the URL, and the parameters go in the map.
        String url = jkUrl + "/m/perdata/driverInfoPersonData";
        StringBuffer sb = new StringBuffer(url);
        Map<String, String> map = new HashMap<>();
        String imeiStr = StringUtil.isNull(tdApplication.getImei())
                ? SharedPreferencesUtil.getString(this,
                "save_imei", "")
                : tdApplication.getImei();
        map.put("driverIMEI", imeiStr);
        // A slot not replaced on this screen is sent as an empty string rather than left out, so
        // the map always carries all three image keys.
        if (StringUtil.isNull(idCardZhengmianString)) {
            map.put("idCardPositive", "");//身份证正面
        } else {
            map.put("idCardPositive", idCardZhengmianString);//身份证正面
        }
        if (StringUtil.isNull(idCardFanmianString)) {
            map.put("idCardNegative", "");//身份证反面
        } else {
            map.put("idCardNegative", idCardFanmianString);//身份证反面
        }
        if (StringUtil.isNull(healthyString)) {
            map.put("heathCardPositive", "");//健康证
        } else {
            map.put("heathCardPositive", healthyString);//健康证
        }
        if (StringUtil.isNull(healthyString)) {
            map.put("heathCardPositive", "");//健康证
        } else {
            map.put("heathCardPositive", healthyString);//健康证
        }
        // Plate and frame numbers are trimmed, so text made only of spaces is sent as an empty
        // string.
        map.put("licensePlateNo", etLicensePlatNumber.getText().toString().trim());//车牌号
        Log.e("上传证件信息str======", etLicensePlatNumber.getText().toString().trim()
                .length() + "--");
        map.put("frameNo", etFrameNumber.getText().toString().trim());//车架号
        Log.e("上传证件信息sb", map.toString() + "");
        // The tag "updatedrivercertificates" differs from the read request's tag.
        VolleyRequestUtil.RequestPost(CertificatesUpdateActivity.this,
                sb.toString(), "updatedrivercertificates", map, new VolleyListenerInterface(
                        CertificatesUpdateActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String str) {
                        String result = StringUtil.formatJSON(str);
                        Log.e("上传证件信息str======", result + "");
                        try {
                            JSONObject json = new JSONObject(result);
                            String result1 = json.optString("result");
                            String msg1 = json.optString("msg");
                            Message msg = new Message();
                            if ("true".equals(result1)) {
                                msg.what = UPLOAD_DRIVER_CERTIFICATES_SUCCESS;
                                msg.obj = json;
                            } else {
                                // The server's message is shown from this callback; the handler's
                                // UPLOAD_DRIVER_CERTIFICATES_FAIL branch receives it too but does
                                // not display it.
                                Toast.makeText(getApplicationContext(), msg1, Toast.LENGTH_LONG).show();
                                msg.what = UPLOAD_DRIVER_CERTIFICATES_FAIL;
                                msg.obj = msg1;
                            }
                            mHandle.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandle.sendEmptyMessage(FAIL_REQUEST);
                        }


                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandle.sendEmptyMessage(FAIL_REQUEST);
                    }
                }, false);

    }

    /**
     * The response is not read; any "result" of "true" shows the toast and closes the screen.
     */
    private void updateSuccess(JSONObject repsone) {
        ToastUtil.showShort(CertificatesUpdateActivity.this, "提交成功");
        finish();
    }

    /**
     * Each certificate tile sets nowImage before selectAction, because the chosen image comes back
     * later through onActivityResult, which uses nowImage to pick the slot.
     */
    @OnClick({R.id.tv_cu_confirm, R.id.tv_cu_explain, R.id.iv_top_back_new, R.id.rl_cu_idCard_zhengmian, R.id.rl_cu_idCard_fanmian, R.id.rl_cu_healthy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back_new://返回键
                finish();
                break;
            case R.id.tv_cu_confirm://提交更新
                updateCertificates();
                break;
            case R.id.tv_cu_explain://说明
                showDialog();
                break;
            case R.id.rl_cu_idCard_zhengmian://身份证正面
                nowImage = 1;
                selectAction();
                break;
            case R.id.rl_cu_idCard_fanmian://身份证反面
                nowImage = 2;
                selectAction();
                break;
            case R.id.rl_cu_healthy://健康证
                nowImage = 3;
                selectAction();
                break;
        }
    }

    /**
     * Runs on the main thread and is the only place the two response handlers are called from;
     * returning false lets Handler also run its own handleMessage, which does nothing here.
     */
    private Handler mHandle = new Handler(message -> {
        switch (message.what) {
            case GET_DRIVER_CERTIFICATES_SUCCESS://获取骑手证件信息
                JSONObject json = (JSONObject) message.obj;
                showDriverCertificates(json);
                break;
            case GET_DRIVER_CERTIFICATES_FAIL://获取骑手证件信息失败
                String msg = (String) message.obj;
                break;

            case UPLOAD_DRIVER_CERTIFICATES_SUCCESS://更新证件信息成功
                JSONObject jo = (JSONObject) message.obj;
                updateSuccess(jo);
                break;
            case UPLOAD_DRIVER_CERTIFICATES_FAIL://更新证件信息失败
                String mjsonstr = (String) message.obj;
                break;
            case FAIL_REQUEST:

                break;
        }
        return false;
    });
    /**
     * Index 0 starts the camera and index 1 the gallery; selectAction matches on these positions.
     */
    private String[] dataPhoto = new String[]{"拍照", "从相册获取"};

    private void selectAction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CertificatesUpdateActivity.this);
        builder.setTitle("请选择一种方式");
        builder.setIcon(R.drawable.icon);
        // A checked item of -1 means nothing is preselected, so one tap both chooses and acts.
        builder.setSingleChoiceItems(dataPhoto, -1, (dialog, which) -> {
            if (which == 0) {
                // With the camera permission already held, the camera starts at once; otherwise
                // XXPermissions asks, and the camera starts from hasPermission once the grant
                // arrives.
                if (XXPermissions.isHasPermission(this, "android.permission.CAMERA")) {
                    takePhotoNew();
                } else {
                    XXPermissions.with(this)
                            .constantRequest()
                            .permission("android.permission.CAMERA")
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    takePhotoNew();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {

                                }
                            });
                }
            } else {
                choosePhoto();
            }
            // The dialog closes right after the choice, whether or not a permission prompt is
            // still showing.
            dialog.dismiss();
        });
        builder.show();
    }

    //拍照
    final void takePhotoNew() {
        // If no app can handle the capture intent, nothing starts and no message is shown.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = ImageUtil.createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the app manifest, or
                // getUriForFile throws. photoURI is set before the camera starts so
                // onActivityResult and onSaveInstanceState can reach it.
                photoURI = FileProvider.getUriForFile(
                        this, "com.elvirio.android.xkpsdriver.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CROP_PHOTO);
            }
        }
    }

    private void takePhoto() {
        // Creates a timestamped file in a folder under external storage, replacing any file with
        // the same name.
        File imageFolder = new File(Environment.getExternalStorageDirectory(), "拍照");
        if (!imageFolder.exists()) {
            imageFolder.mkdir();
        }
        output = new File(imageFolder, System.currentTimeMillis() + ".jpg");
        try {
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //安卓7.0开放文件权限（和之前完全不一样的操作）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this,
                    "com.elvirio.android.xkpsdriver.fileprovider", imageFolder);
        } else {
            imageUri = Uri.fromFile(output);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CROP_PHOTO);
    }

    //到相册选择图片
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);//Pick an item from the data 选择数据
        intent.setType("image/*"); // 设置文件类型
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", requestCode + "");
        // Shared by both branches; it stays null when the result is not OK.
        Bitmap bitmap = null;
        switch (requestCode) {
            case CROP_PHOTO://拍照
                if (resultCode == RESULT_OK) {
                    try {
                        // Reads the file the camera wrote to photoURI, sampled down so a full-size
                        // photo fits in memory, then hands it to imageZoom with 100 as its size
                        // argument before encoding.
                        Bitmap bit = BitmapCompressUtils.decodeSampled(getContentResolver(), photoURI);
                        bitmap = BitmapCompressUtils.imageZoom(bit, 100);

                        // The quality-75 bytes only feed imageLength, which counts whole kilobytes
                        // by integer division: 150000 bytes gives 146. The uploaded string is
                        // encoded separately below.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        int options = 75;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        byte[] imageData = baos.toByteArray();
                        long imageLength = imageData.length / 1024;

                        // The Base64 text comes from bitmapToBase64 at quality 100, not from the
                        // quality-75 bytes above. nowImage then routes the preview and the string
                        // to one of the three slots.
                        String base64 = bitmapToBase64(bitmap);
                        if (nowImage == 1) {
                            ivCuZhengmianPic.setImageBitmap(bitmap);
                            idCardZhengmianString = base64;
                        } else if (nowImage == 2) {
                            ivCuFanmianPic.setImageBitmap(bitmap);
                            idCardFanmianString = base64;
                        } else if (nowImage == 3) {
                            ivCuHealthyCardPic.setImageBitmap(bitmap);
                            healthyString = base64;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(CertificatesUpdateActivity.this, "程序出错");
                    }

                } else {
                    ToastUtil.showShort(CertificatesUpdateActivity.this, "拍照失败");
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    try {
                        // A null result intent or URI throws inside the try and is reported by the
                        // catch below.
                        Uri webUrl = data.getData();
                        // Unlike the camera branch, the gallery image is decoded at full size
                        // before imageZoom.
                        Bitmap bit = BitmapFactory.decodeStream(getContentResolver()
                                .openInputStream(webUrl));
                        bitmap = BitmapCompressUtils.imageZoom(bit, 100);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        int options = 75;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        byte[] imageData = baos.toByteArray();
                        long imageLength = imageData.length / 1024;

                        // Looks up the file path through the MediaStore DATA column. A provider
                        // with no cursor, no such column or a path without a dot is skipped. The
                        // path result itself is not used afterwards.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().
                                query(webUrl, proj, null, null, null);
                        if (cursor != null) {
                            int idxPhoto = cursor.moveToFirst() ? cursor.getColumnIndex(proj[0]) : -1;
                            // 获取图片路径
                            String path = idxPhoto < 0 ? null : cursor.getString(idxPhoto);
                            if (path != null && path.indexOf(".") >= 0) {
                                String lastName = path.substring(0, path.indexOf("."));
                            }
                            cursor.close();
                        }

                        String base64 = bitmapToBase64(bitmap);

                        if (nowImage == 1) {
                            ivCuZhengmianPic.setImageBitmap(bitmap);
                            idCardZhengmianString = base64;
                        } else if (nowImage == 2) {
                            ivCuFanmianPic.setImageBitmap(bitmap);
                            idCardFanmianString = base64;
                        } else if (nowImage == 3) {
                            ivCuHealthyCardPic.setImageBitmap(bitmap);
                            healthyString = base64;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(CertificatesUpdateActivity.this, "程序出错");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Encodes at JPEG quality 100 with Base64.DEFAULT, which breaks the text into lines of at most
     * 76 characters. n bytes give 4 times ceil(n/3) characters before line breaks: 57 bytes make
     * exactly one 76-character line. A null bitmap returns null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect, so toByteArray after close still
                // returns the compressed data, and the second close in finally is harmless.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
     * Builds a new dialog on each call, from onCreate and from the explanation button, centred
     * vertically and sized to its content; its confirm button only dismisses it.
     */
    private void showDialog() {
        Dialog mCameraDialog = new Dialog(CertificatesUpdateActivity.this, R.style.MyDialogStyleBottom);
        View captureView = View.inflate(CertificatesUpdateActivity.this, R.layout.sample_update_dialog, null);
        mCameraDialog.setContentView(captureView);
        Window window = mCameraDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mCameraDialog.show();
        captureView.findViewById(R.id.update_dialog_sure).setOnClickListener(v -> {
            mCameraDialog.dismiss();
        });
    }
}
