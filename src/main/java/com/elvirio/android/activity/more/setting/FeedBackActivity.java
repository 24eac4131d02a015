/*
 * Collects a driver's feedback: free text, a type chosen in a bottom picker dialog, and up to six
 * gallery images, then posts them with the driver id from the launching intent. imageItem backs
 * the grid, with the add tile at index 0 and the chosen images from index 1 on, while flag counts
 * the images for the (n/6) label. Picking an image takes two steps: onActivityResult only records
 * the file path, and the onResume that follows decodes it, appends it and rebuilds the adapter.
 * confirmQuestion turns each image into a base64 field, img1 to img6, and shows the server's reply
 * as a toast.
 */
package com.elvirio.android.activity.more.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.CertificatesUpdateActivity;
import com.elvirio.android.util.BitmapCompressUtils;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.PickerView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity{
	private TextView tvTitle;
	private EditText feedback;
	private GridView gridView1;// 网格显示缩略图
	/**
	 * Request code for the gallery pick; onActivityResult matches it with the literal 1.
	 */
	private final int IMAGE_OPEN = 1;// 打开图片标记
	/**
	 * Set by onActivityResult, then consumed and cleared by onResume.
	 */
	private String pathImage;// 选择图片路径
	private Bitmap bmp;// 导入临时图片
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter simpleAdapter;// 适配器
	private Button buttonPublish;// 发布按钮
	private String userTitle;
	private RelativeLayout rvFeedback;
	private String userUrl;
	private CardView cdSubmit;
	/**
	 * Base64 texts for the img1 to img6 request fields, filled by confirmQuestion according to
	 * grid position.
	 */
	private String img1;

	private LinearLayout llFeedbackType;
	private List<String> feedBackTypeList;
	private TextView tvFeedbackType;
	private String scrollStatusText;
	/**
	 * Stays -1 until the type dialog is opened; confirmQuestion sends the index plus one.
	 */
	private int scrollStatusIndex = -1;
	private String driverId;


	private String img2;
	private TextView tvImageCount;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	/**
	 * flag counts the images in the grid and is shown against imageMaxCount; it changes only when
	 * an image is added or removed.
	 */
	private int imageMaxCount = 6;
	private int flag = 0;

	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_user_policy;
	}

	@Override
	protected int getResourceIdTitle() {
		return me.jessyan.autosize.R.string.app_name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userTitle = getIntent().getStringExtra("title");
		driverId = getIntent().getStringExtra("driverId");

		tvTitle = (TextView) findViewById(R.id.tv_top_title_new);
		rvFeedback = (RelativeLayout) findViewById(R.id.rv_feedback);
		tvTitle.setText(userTitle);
		rvFeedback.setVisibility(View.VISIBLE);
		llFeedbackType = (LinearLayout) findViewById(R.id.ll_feedback_type);
		tvFeedbackType = (TextView) findViewById(R.id.tv_feedback_type);
		tvImageCount = (TextView) findViewById(R.id.tv_image_count);
		cdSubmit = (CardView) findViewById(R.id.cd_submit);
		feedback = (EditText) findViewById(R.id.feedback);

		/**
		 * 添加常用反馈问题的类型*/
		feedBackTypeList = new ArrayList<>();
		feedBackTypeList.add("用户体验方面");
		feedBackTypeList.add("BUG或不合理方面");
		feedBackTypeList.add("业务流程方面");
		feedBackTypeList.add("其他方面");

		llFeedbackType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectStatusBottom();
			}
		});

		gridView1 = (GridView)findViewById(R.id.gridView1);//显示图片的控件

		// The add-picture bitmap is the first grid item, which the click handlers treat as
		// position 0.
		bmp = BitmapFactory.decodeResource(getResources(),
				R.mipmap.add_pictures);//+号图
		imageItem = new ArrayList<HashMap<String, Object>>();//用于简单适配器的动态数据
		HashMap<String, Object> map = new HashMap<String, Object>();//网格点加号的图标
		map.put("itemImage", bmp);
		imageItem.add(map);//加号图
		simpleAdapter = new SimpleAdapter(this, imageItem,//显示选择的图片
				R.layout.griditem_addpic, new String[] { "itemImage" },
				new int[] { R.id.imageView1});
		// 适配器视图装配
		/**
		 * 将Bitmap设置到ImageView上*/
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
										String textRepresentation) {
				// SimpleAdapter cannot bind a Bitmap to an ImageView on its own. This binder sets
				// the bitmap and returns true; any other pair returns false and falls back to
				// default binding.
				if ((view instanceof ImageView) & (data instanceof Bitmap)) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridView1.setAdapter(simpleAdapter);//绑定适配器
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Seven items means the add tile plus six images, the limit in imageMaxCount.
				// Tapping an image tile does nothing.
				if(imageItem.size() == 7&&position == 0){
					Toast.makeText(FeedBackActivity.this, "图片数" + imageMaxCount + "张已满",
							Toast.LENGTH_SHORT).show();
				}else if (position == 0) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_OPEN);
				}
			}
		});

		gridView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// A long-press on the add tile is consumed without a dialog; on an image it asks
				// before removing it.
				if(position != 0){
					dialog(position);
				}

				return true;
			}
		});

		cdSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmQuestion();

			}
		});

	}

	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// position is the grid index captured at long-press, which equals the index in
				// imageItem.
				imageItem.remove(position);
				simpleAdapter.notifyDataSetChanged();
				flag --;
				tvImageCount.setText("("+ flag + "/" + imageMaxCount +")");
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 选择反馈类型的弹窗与数据
	 */
	private void showSelectStatusBottom() {
		// Bottom-anchored, full-width dialog holding a PickerView of the four feedback types.
		final Dialog mDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		View rootView = View.inflate(this, R.layout.scheduling_manage_select_status, null);
		mDialog.setContentView(rootView);
		//点击弹窗外部可取消弹窗
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.show();

		mDialog.findViewById(R.id.ll_smss_cancel).setOnClickListener(v -> {
			//取消
			mDialog.dismiss();
		});
		// Opening the dialog selects the first type at once, so confirming without scrolling still
		// sends type 1.
		scrollStatusIndex = 0;
		tvFeedbackType.setText(feedBackTypeList.get(0));
		PickerView pv = (PickerView) mDialog.findViewById(R.id.pv_smss_status);
		pv.setData(feedBackTypeList);
		// Each scroll updates the index and label immediately; the confirm button only closes the
		// dialog.
		pv.setOnSelectListener(text -> {
			scrollStatusIndex = pv.getSelected();
			scrollStatusText = text;
			tvFeedbackType.setText(text);
		});

		mDialog.findViewById(R.id.btn_smss_confirm).setOnClickListener(v -> {
			mDialog.dismiss();
		});
	}

	/**
	 * 处理从相册选择的图片，记录图片路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so a cancelled pick changes nothing.
		if (resultCode == -1) {
			switch (requestCode) {

				case 1:
					// 获取图片路径
					Uri originalUri = data.getData();
					String authority = originalUri.getAuthority();
					// Only URIs with an authority are resolved, by reading the DATA column of the
					// first row. An empty path stops here and adds nothing.
					if (!TextUtils.isEmpty(authority)) {
						Cursor cursor = getContentResolver().query(originalUri,
								new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						if (cursor == null) {
							return;
						}
						cursor.moveToFirst();
						pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						if (TextUtils.isEmpty(pathImage)) {
							cursor.close();
							break;
						}
						Log.e("4233432", pathImage);
						// The counter is raised here, before onResume adds the bitmap to the grid.
						flag ++;
						tvImageCount.setText("("+ flag + "/" + imageMaxCount +")");

					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs after onActivityResult on return from the gallery, so a freshly picked path becomes
		// a new grid item. decodeFile without options decodes the image at full size.
		if (!TextUtils.isEmpty(pathImage)) {
			Bitmap addbmp = BitmapFactory.decodeFile(pathImage);



			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addbmp);
			imageItem.add(map);
			// A new adapter and binder are built on each add, with the same ImageView binding as
			// in onCreate.
			simpleAdapter = new SimpleAdapter(this, imageItem,// 显示选择的图片
					R.layout.griditem_addpic, new String[] { "itemImage" },
					new int[] { R.id.imageView1});
			/**
			 * 将Bitmap设置到ImageView上
			 * */
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

				@Override
				public boolean setViewValue(View view, Object data,
											String textRepresentation) {

					if ((view instanceof ImageView) && (data instanceof Bitmap)) {
						ImageView iv = (ImageView) view;

						iv.setImageBitmap((Bitmap) data);

						return true;
					}
					return false;
				}
			});
			gridView1.setAdapter(simpleAdapter);
			simpleAdapter.notifyDataSetChanged();
			// Clearing the path stops later resumes from adding the same image again.
			pathImage = null;

		}
	}

	/**
	 * 发布问题
	 * <p>
	 */
	private void confirmQuestion() {

		Bitmap bitmap1;
		// 将bitmap转为base64提交给后台
		for (int i = 1; i < imageItem.size(); i++) {
			bitmap1 = (Bitmap) imageItem.get(i).get("itemImage");
			Bitmap bmp1 = BitmapCompressUtils.imageZoom(bitmap1, 100.00);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp1.compress(Bitmap.CompressFormat.JPEG, 75, baos); // 100表示不压缩
			// 把压缩后的数据存到baos中
			baos.toByteArray();
			// The base64 text is built from bmp1, the result of imageZoom.
			String base641 = CertificatesUpdateActivity.bitmapToBase64(bmp1);

			if (i == 1) {
				img1 = base641;
			} else if (i == 2) {
				img2 = base641;
			} else if (i == 3) {
				img3 = base641;
			} else if (i  == 4) {
				img4 = base641;
			} else if (i == 5) {
				img5 = base641;
			} else if (i == 6) {
				img6 = base641;
			}
		}
		/**
		 * 得到图片地址等参数之后，开始做网络连接传输工作
		 * */

		TDApplication ddsApp = (TDApplication) this
				.getApplicationContext();

		StringBuffer sb = new StringBuffer(ddsApp.getAppConfigInfo()
				.getApplicationUrl());
		sb.append("/m/perdata/driverInfoFeedback");
		Log.e("提交问题sb======", sb + "");
		// 添加参数
		Map<String, String> request_params = new HashMap<String, String>();
		request_params.put("driverId", driverId);
		request_params.put("contentFeedback", feedback.getText().toString());
		String sts = "";
		// The type is 1-based in the request: index 2, the third entry, is sent as 3, and an empty
		// string is sent when no type was chosen.
		if (scrollStatusIndex == -1) {
			sts = "";
		} else {
			sts = (scrollStatusIndex + 1) + "";
		}
		request_params.put("feedbackType", sts);

		// Every imgN key is always present, with an empty string for any slot without an image.
		if (StringUtil.isNull(img1)) {
			request_params.put("img1", "");
		} else {
			request_params.put("img1", img1);
		}
		if (StringUtil.isNull(img2)) {
			request_params.put("img2", "");
		} else {
			request_params.put("img2", img2);
		}
		if (StringUtil.isNull(img3)) {
			request_params.put("img3", "");
		} else {
			request_params.put("img3", img3);
		}
		if (StringUtil.isNull(img4)) {
			request_params.put("img4", "");
		} else {
			request_params.put("img4", img4);
		}

		if (StringUtil.isNull(img5)) {
			request_params.put("img5", "");
		} else {
			request_params.put("img5", img5);
		}
		if (StringUtil.isNull(img6)) {
			request_params.put("img6", "");
		} else {
			request_params.put("img6", img6);
		}

		Log.e("提交问题sb======" + imageItem.size(), "" + request_params);
		VolleyRequestUtil.RequestPost(this, "" + sb,
				"confirm_questionbug", request_params,
				new VolleyListenerInterface(this,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {

					@Override
					public String onMySuccess(String result) {
						result = StringUtil.formatJSON(result);
						Log.e("提交问题str======", "" + result);
						try {
							JSONObject object = new JSONObject(result);
							String result1 = object.optString("result");
							String msg2 = object.optString("msg");
							Message msg = new Message();

							// Only a result of true closes the screen. A result of false shows the
							// server message, and any other value leaves the form as it is with no
							// toast.
							if ("true".equals(result1)) {
								ToastUtil.showShort(FeedBackActivity.this,"提交成功"+msg2);
								finish();



							} else if ("false".equals(result1)) {
								ToastUtil.showShort(FeedBackActivity.this, msg2);

							}

						} catch (JSONException e) {
							// Unparsable replies and Volley errors both show a connection-failure
							// toast with the exception text.
							e.printStackTrace();
							ToastUtil.showShort(FeedBackActivity.this,
									"服务器连接失败"+e.getMessage());

						}

						return result;
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtil.showShort(FeedBackActivity.this,
								"服务器连接失败"+error.getMessage());
					}
				}, false);
	}

}
