/*
 * Shows a driver's personal details, fetched from the server, as a grouped expandable list, and
 * lets the user pick two gallery photos that are kept as Base64 JPEG strings. onCreate binds the
 * views, wires the photo-panel toggle and the two photo pickers, then starts a GET request. The
 * Volley callback parses the reply and posts a Message to the handler. On the UI thread the
 * handler either fills three parallel lists and sets a fresh adapter, or shows an error text. The
 * adapter reads titleNameArray, dataKeyArrays and dataValueArrays by the same group index, so
 * their sizes must stay aligned.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.BitmapCompressUtils;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailsActivity extends BaseActivity {

	private LinearLayout ll_pb;
	private ProgressBar pb_loading;
	private TextView tv_loading;
	/**
	 * One title per group; its size is the group count the adapter reports.
	 */
	private List<String> titleNameArray = new ArrayList<String>();// 标题名称集合
	/**
	 * Entry g holds the values of group g; child c pairs with entry c of the key array for the
	 * same group.
	 */
	private List<JSONArray> dataValueArrays = new ArrayList<JSONArray>();// 详细数值分组集合
	/**
	 * Labels for each group, read at the same indices as dataValueArrays.
	 */
	private List<JSONArray> dataKeyArrays = new ArrayList<JSONArray>();// 详细名称分组集合
	/**
	 * Message codes shared by the network callback, which posts them, and the handler, which
	 * switches on them.
	 */
	private final int PERSON_SUCCESS = 0;
	private final int PERSON_FAIL = 1;
	private ExpandableListView elv_person_datas;
	private PersonAdapter adapter;
	private LinearLayout ll_info_upload;// 上传照片页面大布局
	private ImageView iv_info_load;// 上传照片图标
	private LinearLayout ll_info_picture;// 上传照片两个图片的布局
	private ImageView iv_info_idCard;// 身份证照片
	private ImageView iv_info_healthCard;// 健康证照片

	/**
	 * Base64 of the picked ID-card photo at JPEG quality 100; null until a photo is chosen.
	 */
	private String idCardString;
	private String healthyString;
	private boolean isOpen = false;// 判断是否上传照片布局展开，默认是false

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_pb = (LinearLayout) findViewById(R.id.ll_pb);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		elv_person_datas = (ExpandableListView) findViewById(R.id.elv_person_datas);
		ll_info_upload = (LinearLayout) findViewById(R.id.ll_info_upload);// 上传照片页面大布局
		iv_info_load = (ImageView) findViewById(R.id.iv_info_load);// 上传照片图标
		ll_info_picture = (LinearLayout) findViewById(R.id.ll_info_picture);// 上传照片两个图片的布局
		iv_info_idCard = (ImageView) findViewById(R.id.iv_info_idCard);// 身份证照片
		iv_info_healthCard = (ImageView) findViewById(R.id.iv_info_healthCard);// 健康证照片

		// Each tap flips isOpen and shows or hides the two photo views, swapping the arrow icon to
		// match.
		ll_info_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpen) {
					ll_info_picture.setVisibility(View.GONE);
					iv_info_load.setImageResource(R.mipmap.expand_open);
					isOpen = false;
				} else {
					ll_info_picture.setVisibility(View.VISIBLE);
					iv_info_load.setImageResource(R.mipmap.expand_close);
					isOpen = true;
				}
			};
		});

		// nowImage is set before the picker starts, so onActivityResult knows which view and which
		// string receive the result.
		iv_info_idCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nowImage = 1;
				choosePhoto();
			}
		});

		iv_info_healthCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nowImage = 2;
				choosePhoto();
			}
		});
		// Removes the default group arrow, because getGroupView draws its own expand icon.
		elv_person_datas.setGroupIndicator(null);
		// Shows the loading area with only the spinner; PERSON_FAIL later hides the spinner and
		// shows text in the same area.
		ll_pb.setVisibility(View.VISIBLE);
		tv_loading.setVisibility(View.GONE);
		personDetails();
		super.registerNetTipReceiver();

	}


	/**
	 * Matched in onActivityResult to tell the gallery result apart from other requests.
	 */
	private final int REQUEST_CODE_PICK_IMAGE = 0x0004;

	private void choosePhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	/**
	 * 0 means no photo tapped yet, 1 the ID card, 2 the health card; it keeps the last tapped
	 * value.
	 */
	private int nowImage = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("requestCode", requestCode+"");
		// Results for other request codes are only passed to super.
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (resultCode == RESULT_OK) {
				try {
					// Every failure in decoding, querying or encoding is caught by the broad catch
					// below and shown as a single toast, except a failure reading the logged path,
					// which is only printed. Neither photo string is changed in the toast case.
					Uri originalUri = data.getData();
					// The image is decoded at full size and then passed to
					// BitmapCompressUtils.imageZoom with 100.00; the returned bitmap is the one
					// shown and encoded.
					Bitmap bm = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(originalUri));
					Bitmap bitmap = BitmapCompressUtils.imageZoom(bm, 100.00);



					// This quality-75 encoding only feeds the size log; integer division
					// truncates, so 150,000 bytes logs 146. The stored string comes from
					// bitmapToBase64 at quality 100.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					int i = baos.toByteArray().length / 1024;
					Log.e("图片大小", (double) i+"");


					//根据Uri获取图片绝对路径
					String[] proj = { "_data" };
					Cursor cursor = this.getContentResolver().query(originalUri, proj, null, null,null );
					try {
						cursor.moveToFirst();
						int column_index = cursor.getColumnIndex(proj[0]);
						//最后根据索引值获取图片路径
						String path = cursor.getString(column_index);

						// Splits at the first dot, so "/sdcard/a.jpg" yields "jpg" but
						// "/x/img.v2.jpg" yields "v2.jpg". A path with no dot makes indexOf return
						// -1, and substring then throws into the inner catch.
						int i1 = path.indexOf(".");
						String substring = path.substring(0, i1);
						String substring1 = path.substring(substring.length() + 1, path.length());
						Log.e("jiequhou", substring1);
						Log.e("imgPath", path+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Closing outside the inner try means the cursor is still closed when path
					// parsing throws.
					cursor.close();
					String base64 = bitmapToBase64(bitmap);
					Log.e("base64", (base64 == null ? 0 : base64.length())+"");


					// With nowImage still 0, the decoded bitmap is neither shown nor stored.
					if (nowImage == 1) {
						iv_info_idCard.setImageBitmap(bitmap);
						idCardString = base64;
					} else if (nowImage == 2) {
						iv_info_healthCard.setImageBitmap(bitmap);
						healthyString = base64;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "程序崩溃", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Reached when the user backs out of the picker without choosing an image.
				Toast.makeText(this, "选择拍照", Toast.LENGTH_SHORT).show();
			}

		}
	}

	// bitmap转base64
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);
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
	 * Built fresh for each child row, not stored on the view, so it only groups the two views for
	 * the click listener.
	 */
	private class ChildHolder {
		ImageView pic;
		TextView text;
	}

	/* 处理个人资料获取成功或者失败 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Runs on the thread that created the activity, so view updates are made there rather
			// than on the Volley callback thread.
			String str = null;
			switch (msg.what) {
			case PERSON_SUCCESS:
				ll_pb.setVisibility(View.GONE);
				// onMySuccess puts a List<JSONObject> in obj for PERSON_SUCCESS, which makes this
				// unchecked cast hold.
				List<JSONObject> personList = (List<JSONObject>) msg.obj;
				doPersonSuccess(personList);
				break;
			case PERSON_FAIL:
				// obj is empty when the server sends no "msg", and null when sent from onMyError;
				// either case falls back to the default text.
				str = StringUtil.isNull(msg.obj) ? "网络连接失败,请稍后重试!" : msg.obj.toString();
				ll_pb.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.GONE);
				tv_loading.setVisibility(View.VISIBLE);
				tv_loading.setText(str);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Only the first object of "infos" is used. Each list is cleared and refilled in order:
	 * titles, then value groups, then key groups. A JSONException stops the remaining steps, yet
	 * the adapter below is still set. For example, a bad value group leaves the titles new and the
	 * key groups from the previous load.
	 */
	protected void doPersonSuccess(List<JSONObject> list) {
		try {
			JSONObject jsonN = list.get(0);
			Log.e("==个人object详情==", jsonN + "");

			JSONArray titleNameArray = jsonN.optJSONArray("titleNameArray");
			int length = titleNameArray.length();
			this.titleNameArray.clear();
			for (int i = 0; i < length; i++) {
				String string = titleNameArray.getString(i);
				this.titleNameArray.add(string);
			}
			Log.e("titleNameArray", this.titleNameArray.toString());

			JSONArray dataValueArray = jsonN.optJSONArray("dataValueArray");
			int length2 = dataValueArray.length();
			dataValueArrays.clear();
			for (int i = 0; i < length2; i++) {
				JSONArray jsonArray = dataValueArray.getJSONArray(i);
				dataValueArrays.add(jsonArray);
			}

			JSONArray dataKeyArrays = jsonN.optJSONArray("dataKeyArray");
			int length3 = dataKeyArrays.length();
			this.dataKeyArrays.clear();
			for (int i = 0; i < length3; i++) {
				JSONArray jsonArray = dataKeyArrays.getJSONArray(i);
				this.dataKeyArrays.add(jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new adapter is set on each success, so the list is rebuilt from the three lists as
		// they stand now.
		adapter = new PersonAdapter(this);
		elv_person_datas.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds appUrl + "/m/perdata/driverInfoPersonData?driverIMEI=" + IMEI. It falls back to
	 * ddsApp.getImei() when StringUtil.isNull reports the IMEI from ManagerUtil as missing.
	 */
	private void personDetails() {
		TDApplication myApp = (TDApplication) getApplicationContext();
		String appUrl = myApp.getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(appUrl);
		sb.append("/m/perdata/driverInfoPersonData");
		if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
			sb.append("?driverIMEI=");
			sb.append(ddsApp.getImei());
		} else {
			sb.append("?driverIMEI=");
			sb.append(ManagerUtil.getIMEI(this));
		}
		Log.e("--个人资料-----", sb + "");
		VolleyRequestUtil.RequestGet(this, sb.toString(), "persondetail", new VolleyListenerInterface(this,
				VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			private JSONObject json;

			@Override
			public String onMySuccess(String data) {
				String str = StringUtil.formatJSON(data);
				Log.e("==个人资料==str======", str + "");
				try {
					json = new JSONObject(str);
					String result = json.getString("result");
					Message msg = new Message();
					// getString turns a JSON boolean true into "true", so both a boolean and the
					// string "true" count as success.
					if ("true".equals(result)) {
						// 获取成功
						JSONArray array = json.optJSONArray("infos");
						int length = array.length();
						List<JSONObject> list = new ArrayList<JSONObject>();
						for (int i = 0; i < length; i++) {
							JSONObject json = new JSONObject();
							json = array.getJSONObject(i);// 变成子json
							list.add(json);
						}
						msg.what = PERSON_SUCCESS;
						msg.obj = list;
					} else {
						// 获取失败
						msg.what = PERSON_FAIL;
						msg.obj = json.optString("msg");
					}
					// If parsing throws before this line, no message is sent and the spinner stays
					// shown.
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			    return null;
			}

			@Override
			public void onMyError(VolleyError error) {
				// Sent without obj, so the handler shows its default network-failure text.
				handler.sendEmptyMessage(PERSON_FAIL);
			}
		}, false);
	}

	/**
	 * Groups come from titleNameArray and children from dataValueArrays, with labels taken from
	 * dataKeyArrays at the same positions.
	 */
	class PersonAdapter extends BaseExpandableListAdapter {
		private Context context;

		public PersonAdapter(Context context) {
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object object = null;
			try {
				// Returns only the value, or null when the index is out of range in the JSONArray.
				object = dataValueArrays.get(groupPosition).get(childPosition);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return object;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			String string = null;
			// convertView is ignored, so every call inflates a new row, and any unmasking done by
			// a click is lost when the row is rebuilt.
			final ChildHolder holder = new ChildHolder();
			View view = LayoutInflater.from(context).inflate(R.layout.route_list_item, null);
			holder.pic = (ImageView) view.findViewById(R.id.im_icon1);
			holder.text = (TextView) view.findViewById(R.id.tv_route1);
			try {
				// Child 11 of every group is masked as label:first four + "****" + last four, so
				// "123456789012345678" shows as "1234****5678".
				if (childPosition == 11) {// 只显示前四位和后四位
					String substring = dataValueArrays.get(groupPosition).get(childPosition).toString().substring(0,
							4);
					Log.e("前四位", substring);
					String substring2 = dataValueArrays.get(groupPosition).get(childPosition).toString().substring(
							dataValueArrays.get(groupPosition).get(childPosition).toString().length() - 4);
					Log.e("后四位", substring2 + "");

					string = dataKeyArrays.get(groupPosition).get(childPosition) + ":" + substring + "****"// *号代替
							+ substring2;
				} else {
					string = dataKeyArrays.get(groupPosition).get(childPosition) + ":"
							+ dataValueArrays.get(groupPosition).get(childPosition);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 拼接数据
			holder.text.setText(string);

			// 点击后显示完整内容
			holder.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (childPosition == 11) {
						try {
							String str = dataKeyArrays.get(groupPosition).get(childPosition) + ":"
									+ dataValueArrays.get(groupPosition).get(childPosition);
							holder.text.setText(str);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
			});

			return view;
		}

		/** 获取组里面有多少个小项 */
		@Override
		public int getChildrenCount(int groupPosition) {
			// The count comes from the values array, while the row label reads the key array at
			// the same position, so each key group must be at least as long as its value group.
			return dataValueArrays.get(groupPosition).length();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return titleNameArray.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return titleNameArray.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// 组的视图
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.history_tixian_itm, null);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_history_icon);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_history_income);
			AlwaysMarqueeTextView tv_reason = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_history_reason);
			TextView tv_date = (TextView) view.findViewById(R.id.tv_history_date);

			// The count comes from the key group and is shown as "n/n", so five keys show "5/5".
			int count = dataKeyArrays.get(groupPosition).length();
			iv_icon.setVisibility(View.VISIBLE);
			tv_reason.setText("");
			tv_date.setText(count + "/" + count);
			tv_money.setText(titleNameArray.get(groupPosition));
			// The icon shows expand_close while the group is expanded and expand_open while it is
			// collapsed, matching the photo-panel toggle.
			if (isExpanded) {// 展开状态
				iv_icon.setBackgroundResource(R.mipmap.expand_close);
			} else {
				iv_icon.setBackgroundResource(R.mipmap.expand_open);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/* 设置子项是否能够被点击，返回true可以点击 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows are not selectable; the only child interaction is the TextView click listener
			// above.
			return false;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-out animation when leaving this screen.
		finish();
		overridePendingTransition(R.anim.anim_left_enter_right, R.anim.anim_left_to_right);
	}

	@Override
	protected int getResourceIdContentView() {
		return R.layout.person_details_layout;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_me_person;
	}

}
