/*
 * Lets a courier attach a photo of a delivered order, tick an agreement box, add an optional short
 * remark and submit them to the server for the order named in the launching intent. A photo comes
 * either from the camera, which writes to the FileProvider URI kept in photoURI, or from the
 * gallery. onActivityResult scales it, shows it in ivCldPic and stores it as Base64 in
 * orderPicString, with a type in orderPicSuffix. Submitting checks these fields and posts them
 * with Volley; the response callback passes the outcome as a Message to mHandle, which finishes
 * the activity on success. The opening reminder and every failed check are shown through
 * showTipDialog.
 */
package com.elvirio.android.activity.more;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form state between the picker callbacks and the confirm button; the bound view fields
 * are usable only after onCreate has called ButterKnife.bind.
 */
public class ContactlessDeliveryActivity extends AppCompatActivity {

    @BindView(R.id.rl_cld_pic)
    RelativeLayout rlCldPic;
    @BindView(R.id.iv_cld_pic)
    ImageView ivCldPic;
    @BindView(R.id.tv_contactless_click_agreed)
    CheckBox tvContactlessClickAgreed;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.tv_cu_confirm)
    TextView tvCuConfirm;

    /**
     * Only takePhoto writes output and imageUri.
     */
    private File output;
    private Uri imageUri;

    /**
     * Request codes that onActivityResult switches on: 1 for a camera capture and 4 for a gallery
     * pick; any other code is ignored there.
     */
    private final int CROP_PHOTO = 1;
    private final int REQUEST_CODE_PICK_IMAGE = 4;

    /**
     * Set only in onActivityResult, so each processed photo replaces the previous one.
     */
    private String orderPicString; // 要上传到服务器的图片(base64)
    private String orderPicSuffix; // 要上传的图片后缀

    /**
     * Values of Message.what sent to mHandle: 10 carries the response JSONObject, 12 carries the
     * server's message text, and 11 marks a parse or network failure.
     */
    private final int UPLOAD_CONTACTLESS_DELIVERY_SUCCESS = 10;
    private final int UPLOAD_CONTACTLESS_DELIVERY_FAIL = 12;
    private final int FAIL_REQUEST = 11;

    /**
     * Taken from the "orderId" intent extra and sent unchanged; it is null when the extra is
     * absent.
     */
    private String orderId;

    /**
     * Set by takePhotoNew before the camera starts and read back in the CROP_PHOTO branch, because
     * the camera writes the picture to this URI instead of returning it in the result intent.
     */
    private Uri photoURI;
    private EditText orderInfoRemarks;

    /**
     * From the "reasonValue" intent extra; initView picks the title from it and submit sends it as
     * questionReasonType.
     */
    private String reasonValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactless_delivery);
        // Binding runs after setContentView so that every id it looks up is already in the
        // inflated layout.
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .statusBarColor(com.just.agentweb.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(com.just.agentweb.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();

        // Registers the activity with CollectActivityUtils; onDestroy removes it, so the two calls
        // stay paired.
        CollectActivityUtils.addCollectActivity(this);

        orderId = getIntent().getStringExtra("orderId");
        reasonValue = getIntent().getStringExtra("reasonValue");
        initView();

        // The reminder appears each time the activity is created, before any input.
        showTipDialog("请务必提前电话沟通");
    }

    private void initView() {

        orderInfoRemarks = (EditText) findViewById(R.id.order_info_remarks);

        // "12" and "8" each set a title; null or any other value leaves the title untouched.
        if (reasonValue != null) {
            if (reasonValue.equals("12")) {
                tvTopTitleNew.setText("骑手无接触配送");
            } else if (reasonValue.equals("8")) {
                tvTopTitleNew.setText("其他");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CollectActivityUtils.removeCollectActivity(this);
    }

    /*
     * 判断照片是否过大
     * */
    private boolean checkPhoneSize(String base64){

        // Estimates the decoded byte size from the Base64 text after its first 22 characters, cut
        // at the first '=' when one follows at least one character, and returns true when the
        // estimate exceeds 20971520. Input shorter than 22 characters makes substring throw.
        // Example: a 800-character tail gives 800 - (800 / 8) * 2 = 600 bytes, Base64's ratio of 3
        // bytes per 4 characters.
        Integer rLength = base64.substring(22).indexOf("=");
        String realData  = base64.substring(22);
        if(rLength>0){
            realData = realData.substring(0, rLength);
        }
        Integer length = realData.length();
        Integer fileLength = length - (length / 8) * 2;
        if(fileLength> 20971520){ //20971520 20M
            return true;
        }
        return false;
    }

    private void submitContactlessInfo() {

        // Checks run in this order: agreement, photo present, image type, size, then remark
        // length; each failure shows a dialog and sends nothing.
        if (!tvContactlessClickAgreed.isChecked()) {
            showTipDialog("请先勾选复选框表示同意");
            return;
        }

        if (StringUtil.isNull(orderPicString)) {
            showTipDialog("请上传送餐图片");
            return;
        }

        // Relies on onActivityResult having set orderPicSuffix together with orderPicString;
        // upper-casing lets lower-case suffixes match the list below.
        orderPicSuffix = orderPicSuffix.toUpperCase();

        // A taken photo always gets "PNG", though bitmapToBase64 encodes JPEG; a picked image
        // gets "JPG", since bitmapToBase64 re-encodes it as JPEG.
        if (!(orderPicSuffix.equals("JPG") || orderPicSuffix.equals("PNG") || orderPicSuffix.equals("GIF"))) {
            showTipDialog("上传失败！不支持的图片类型");
            return;
        }

        if (checkPhoneSize(orderPicString)) {
            showTipDialog("上传失败！图片过大，请压缩");
            return;
        }

        Map<String, String> map = new HashMap<>(); //要传递的参数
        TDApplication app = (TDApplication) getApplicationContext();
        // The endpoint is the configured application base URL with "/m/issueOrders/operation"
        // appended.
        String propertyValue = app.getAppConfigInfo().getApplicationUrl();
        final StringBuffer buffer = new StringBuffer(propertyValue).append("/m/issueOrders/operation");

        // The IMEI held by the application object is preferred; when StringUtil.isNull reports it
        // empty, the value saved under "save_imei" is used, with an empty string as the default.
        map.put("driverImei", StringUtil.isNull(app.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : app.getImei());
        map.put("orderId", orderId);
        // Holds the text produced by bitmapToBase64, line breaks included.
        map.put("questionImg", orderPicString);

        String orderRemarks = orderInfoRemarks.getText().toString().trim();

        // Remarks are trimmed before the 30-character limit is applied, so surrounding spaces
        // don't count; an empty remark is sent as an empty string.
        if (orderRemarks.length() > 30) {
            showTipDialog("上传失败！订单备注不能超过30个字符");
            return;
        }
        map.put("questionReasonType", reasonValue);
        map.put("questionReasonAddition", orderRemarks);

        VolleyRequestUtil.RequestPost(this, buffer.toString(), "submitContactlessInfo", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String result) {
                        // 解析json 判断返回结果
                        String formatJson = StringUtil.formatJSON(result);
                        Log.e("无接触配送信息返回======", formatJson + "");
                        try {
                            // A body that doesn't parse as JSON goes to the catch and is reported
                            // as FAIL_REQUEST, the same as a Volley error below.
                            JSONObject json = new JSONObject(formatJson);
                            String resultobj = json.optString("result");
                            String msg = json.optString("msg");
                            //封装请求返回的消息
                            Message m = new Message();
                            // Only the exact string "true" counts as success; a missing "result"
                            // key yields an empty string and is handled as a refusal, whose msg is
                            // shown here as a long toast.
                            if ("true".equals(resultobj)) {
                                m.what = UPLOAD_CONTACTLESS_DELIVERY_SUCCESS;
                                m.obj = json;
                            } else {
                                // 消息提示用户
                                Toast.makeText(ContactlessDeliveryActivity.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                m.what = UPLOAD_CONTACTLESS_DELIVERY_FAIL;
                                m.obj = msg;
                            }
                            // The result is handed to mHandle instead of acted on directly, so the
                            // handler's callback decides what the UI does.
                            mHandle.sendMessage(m);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandle.sendEmptyMessage(FAIL_REQUEST);
                        }
                        return formatJson;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandle.sendEmptyMessage(FAIL_REQUEST);
                    }
                }, false);


    }

    /**
     * The response body is not read; the toast confirms the submission and finish closes the form.
     */
    private void updateSuccess(JSONObject msg) {
        ToastUtil.showShort(ContactlessDeliveryActivity.this, "提交成功");
        finish();
    }

    /**
     * Created during activity construction, so it uses that thread's looper, the main one, and its
     * callback may touch views. Returning false also lets Handler.handleMessage run, which does
     * nothing for a plain Handler.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_CONTACTLESS_DELIVERY_SUCCESS:
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    updateSuccess(jsonObj);
                    break;
                // The server message was already shown as a toast in onMySuccess.
                case UPLOAD_CONTACTLESS_DELIVERY_FAIL:
                    String strMsg = (String) msg.obj;
                    break;
            }
            return false;
        }
    });

    /**
     * All three ids reach this method through the listeners set in
     * ContactlessDeliveryActivity_ViewBinding.
     */
    @OnClick({R.id.iv_top_back_new, R.id.rl_cld_pic, R.id.tv_cu_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back_new:
                finish();
                break;
            case R.id.rl_cld_pic:
                selectAction();
                break;
            case R.id.tv_cu_confirm:
                submitContactlessInfo();
                break;
        }
    }

    /**
     * Index 0 (camera) and index 1 (gallery) match the which values tested in selectAction.
     */
    private String[] dataPhoto = {"拍照",
            "从相册获取"};

    private void selectAction() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择一种方式");
        builder.setIcon(R.drawable.icon);
        // -1 preselects no item; the dialog is dismissed right after the chosen action starts.
        builder.setSingleChoiceItems(dataPhoto, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {

                    // 拍照
                    if (XXPermissions.isHasPermission(ContactlessDeliveryActivity.this, "android.permission.CAMERA")) {
                        takePhotoNew();
                    } else {
                        // 请求权限
                        XXPermissions.with(ContactlessDeliveryActivity.this)
                                .constantRequest()
                                .permission("android.permission.CAMERA")
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        takePhotoNew();
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean never) {

                                    }
                                });
                    }
                } else {
                    // 从相册获取
                    choosePhoto();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    final void takePhotoNew() {

        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        //启动相机页面
        if (intent.resolveActivity(getPackageManager()) != null) {
            final File photoFile = ImageUtil.createImageFile();
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app; the content URI
                // lets the camera app write into the file.
                photoURI = FileProvider.getUriForFile(this,
                        "com.elvirio.android.xkpsdriver.fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, CROP_PHOTO);

            }
        }
    }

    /**
     * Creates an empty file named after the current milliseconds in a folder on external storage,
     * then starts a capture under the same CROP_PHOTO code as takePhotoNew.
     */
    private void takePhoto() {
        File outdir = new File(Environment.getExternalStorageDirectory(), "拍照");
        if (!outdir.exists()) {
            outdir.mkdir();//创建文件夹
        }
        output = new File(outdir, System.currentTimeMillis() + ".jpg");
        try {
            if (output.exists()) {
                output.delete();//删除原图片
            }
            output.createNewFile();//创建新文件，就是新的图片
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            // 大于等于android 7.0系统的时候， 取得FileProvider的URI
            imageUri = FileProvider.getUriForFile(this, "com.elvirio.android.xkpsdriver.fileprovider", outdir);
        } else {
            //小于android 7.0系统的时候，直接获得uri
            imageUri = Uri.fromFile(output);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CROP_PHOTO);
    }

    private void choosePhoto() {
        // The gallery returns the chosen image as a URI in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", requestCode + "");
        switch (requestCode) {
            case CROP_PHOTO:
                // The result intent's data is ignored here; the picture is read from photoURI. The
                // preview and the stored string come from the same scaled bitmap, so what the user
                // sees is what gets sent.
                if (resultCode == RESULT_OK) {
                    try {
                        //   拍照时已指定输出路径，从photoURI读取图片（按比例缩小读取，整张大图放不进内存）
                        Bitmap bra = BitmapCompressUtils.decodeSampled(getContentResolver(), photoURI);
                        Bitmap bitmap = BitmapCompressUtils.imageZoom(bra, 100);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
                        byte[] imageBytes = baos.toByteArray();
                        String s = bitmapToBase64(bitmap);
                        ivCldPic.setImageBitmap(bitmap);
                        orderPicString = s;
                        orderPicSuffix = "PNG";
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(ContactlessDeliveryActivity.this, "程序出错");
                    }

                } else {
                    ToastUtil.showShort(ContactlessDeliveryActivity.this, "拍照失败");
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                // A cancelled pick is silent and keeps any earlier photo.
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        ContentResolver cr = this.getContentResolver();
                        // Unlike the camera branch, the gallery image is decoded at full size
                        // before imageZoom scales it.
                        Bitmap bra = BitmapFactory.decodeStream(cr.openInputStream(uri));
                        Bitmap bitmap = BitmapCompressUtils.imageZoom(bra, 100);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        byte[] imageBytes = baos.toByteArray();
                        int length = imageBytes.length;
                        int b = length / 1024;// 以KB为单位的大小
                        // 获取照片的路径：
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // The query may return null or an empty cursor; each fault ends in the
                        // catch block. A null path column only skips the path-based lines.
                        Cursor cursor = cr.query(uri, projection, null, null, null);
                        // 获取路径列的索引
                        int column_index = cursor.getColumnIndex(projection[0]);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        String path = cursor.getString(column_index);
                        // 获取图片名字，后缀
                        if (path != null) {
                            // A path without '.' makes indexOf return -1 and substring throw, so
                            // the catch shows the error toast before the preview or orderPicString
                            // change.
                            int firstPoint = path.indexOf(".");
                            String imageName = path.substring(0, firstPoint);
                        }
                        cursor.close();
                        // What is stored and later sent is bitmapToBase64's encoding of the scaled
                        // bitmap.
                        String s = bitmapToBase64(bitmap);
                        ivCldPic.setImageBitmap(bitmap);
                        orderPicString = s;// 把图片转成base64
                        // If there is no extension, orderPicSuffix stays at its last value,
                        // possibly from an earlier image. Without a path it is "JPG".
                        if (path == null || path.lastIndexOf(".") != -1) {
                            orderPicSuffix = "JPG"; // bitmapToBase64 encodes JPEG
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(ContactlessDeliveryActivity.this, "程序出错");
                    }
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
        // Returns null for a null bitmap or after an IOException; otherwise the JPEG bytes at
        // quality 100 as Base64.DEFAULT text, which inserts a '\n' after every 76 output
        // characters. Closing a ByteArrayOutputStream has no effect, so toByteArray after close
        // still returns the data and the second close in finally is harmless.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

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

    private void showTipDialog(String message) {
        // Each call builds and shows a new dialog; the close icon, the confirm text and a tap
        // outside all just dismiss it.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(this, R.layout.contactless_dialog, null);
        dialog.setContentView(contentView);
        // 设置可以通过点击dialog外部使dialog消失
        dialog.setCanceledOnTouchOutside(true);
        // 设置dialog的大小和位置
        Window window = dialog.getWindow();
        // 设置弹出位置
        window.setGravity(Gravity.CENTER);
        // Applied after setContentView so wrap_content sizes the window to the inflated message
        // layout.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 显示
        dialog.show();

        // The views exist once setContentView has run, so setting the text after show simply
        // updates the visible dialog.
        TextView tvMessage = dialog.findViewById(R.id.tv_cl_dialog_message);
        tvMessage.setText(message);

        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.tv_cl_dialog_sure).setOnClickListener(v -> dialog.dismiss());

    }
}
