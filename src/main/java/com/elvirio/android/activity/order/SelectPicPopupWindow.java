/*
 * Pop-up activity that lets the user pick a map app to navigate to a destination. onCreate parses
 * the Baidu coordinate string from its intent and converts it, once, into the two other coordinate
 * forms the Gaode and Tencent buttons need, keeping them in fields. A map button launches that
 * app's route address if the app is installed, or shows a toast if not. Any button click then
 * finishes the activity, and so does a touch that falls outside the pop-up's views.
 */
package com.elvirio.android.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.MapNaviUtil;

import java.math.BigDecimal;

/**
 * 选择地图
 *
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener{
    
    private Button btn_baidu_map, btn_tengxun_map, btn_gaode_map, btn_cancel_map;
    private LinearLayout layout;
    private String endName;		//end point name
    private String endLngName;  //end point lat and lng
    
    private String gdEndCoor;  //gao de lati and logic of end point
    private double gdLati;
    private double gdLogi;
    
    private String txToCoor; //tengxun map coor of end point
    private double txLat;
    private double txLog;
    
   /**
    * Used as a degrees-to-radians factor in the coordinate conversion, scaled by 3000 there.
    */
   public static double pi = 3.141592653589793d;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_select_pic_popup_window);
       
       endLngName = getIntent().getStringExtra("endLngName");
       endName = getIntent().getStringExtra("endName");
       
       //baidu latlng for gaode map
       double[] gdCoorPoint = ManagerUtil.getLngLtd(endLngName);
       double baiDuLat = gdCoorPoint[0];   //baidu Lat
       double baiDuLog = gdCoorPoint[1];   //baidu log
       
       //get gao de lati and logic 
       double[] lati_logic = MapNaviUtil.bdToGaoDe(baiDuLat, baiDuLog);
       double gdLat = lati_logic[0];  //gao de lati
       double gdLng = lati_logic[1];  //gao de logi
       
		// Both values are rounded to six decimals, half up; for example 30.12345678 becomes
		// 30.123457.
		gdLati = dataDigit(6, gdLat);    //gao de lati of end point
		gdLogi = dataDigit(6, gdLng);    //gao de logi of end point
		gdEndCoor = gdLat+","+gdLng;
		//tx map
		double[] coor_g = bd09_To_Gcj02(baiDuLog, baiDuLat);  //gaode lat and log
		txLat = coor_g[0];
		txLog = coor_g[1];
		txToCoor = txLat+","+txLog;   //order for tengxun map :coor value of string
       
       btn_baidu_map = (Button) findViewById(R.id.btn_baidu_map);
       btn_gaode_map = (Button) findViewById(R.id.btn_gaode_map);
       btn_tengxun_map = (Button) findViewById(R.id.btn_tengxun_map);
       btn_cancel_map = (Button) findViewById(R.id.btn_cancel_map);
       
     //添加选择窗口范围的监听可以优先获取触点，即不再执行onTouchEvent()函数，点击其他地方时执行onTouchEvent函数销毁该Activity
       layout = (LinearLayout) findViewById(R.id.pop_layout);
       // Clicks inside the pop-up body are consumed here and only show a toast, so they never
       // reach onTouchEvent and do not close the window.
       layout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
		}
      });
       
      btn_cancel_map.setOnClickListener(this);
      btn_baidu_map.setOnClickListener(this);
      btn_gaode_map.setOnClickListener(this);
      btn_tengxun_map.setOnClickListener(this);
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent event) {
       //如果触点都没在窗口时销毁Activity
	//finish()一个Activity的时候,系统会首先调用这个Activity的onPause()方法,然后才调用onDestroy()方法
       finish();
       // Touches that reach the activity itself are the ones not taken by the pop-up's views, so
       // touching outside closes it.
       return true;
   }
   
//onClick单击是指选择地图
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_baidu_map:
				if (MapNaviUtil.isBaiduMapInstalled()) {
					Intent intent = new Intent();
					// Baidu takes the original string unchanged, since coord_type declares it as
					// Baidu's own bd09ll system.
					intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=latlng:"+endLngName+"|name:"+endName+"&coord_type=bd09ll&mode=riding&src=andr.xks.EKSAndroid"));
					startActivity(intent);
				} else {
					Toast.makeText(SelectPicPopupWindow.this, "尚未安装百度地图",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_gaode_map:
				if (MapNaviUtil.isGdMapInstalled()) {
					String uri = "androidamap://route?sourceApplication=amap&poiname=&dlat="+gdLogi+"&dlon="+gdLati+"&dev=0&t=2&style=2";
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					// Setting the package sends this intent only to that app rather than to any
					// handler of the scheme.
					intent.setPackage("com.autonavi.minimap");
					startActivity(intent);
				} else {
					Toast.makeText(SelectPicPopupWindow.this, "尚未安装高德地图",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_tengxun_map:
				if(MapNaviUtil.isTencentMapInstalled()){
					startActivity(new Intent("android.intent.action.VIEW",
							Uri.parse("qqmap://map/routeplan?type=bike&from=&fromcoord=CurrentLocation&to=目的地&tocoord="+txToCoor+"&policy=0&referer=appName")));
				}else{
					Toast.makeText(SelectPicPopupWindow.this, "尚未安装腾讯地图", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_cancel_map:
     	
				break;

			default:
				break;
		}
       // Runs after every case, so the pop-up closes whether a map was opened, the app was
       // missing, or cancel was pressed.
       finish();
   }
		//保留小数位数 高德地图 保留六位小数位数
		private double dataDigit(int digit ,double data){
			double d = new BigDecimal(data).setScale(6, 
					BigDecimal.ROUND_HALF_UP).doubleValue();
			return d;
		}
		
		/**
		* 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
		* 即 百度 转 谷歌、高德
		* @param bd_lon
		* @param bd_lat
		* @return
		*/
		private double[] bd09_To_Gcj02(double bd_lon, double bd_lat) {
			// Removes Baidu's fixed offset, converts to radius and angle with small sine and
			// cosine corrections, then back to x and y. For input (0.0065, 0.006) both x and y
			// become 0, so z and the result are [0, 0].
			double x = bd_lon - 0.0065, y = bd_lat - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi * 3000.0 / 180.0);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi * 3000.0 / 180.0);
			double gg_lng = z * Math.cos(theta);
			double gg_lat = z * Math.sin(theta);
			return new double[]{gg_lat,gg_lng};
		}
}
