/*
 * Persists selected TDApplication state to default SharedPreferences and restores it, and also
 * provides two small UI helpers. saveApplicationInfo, getApplicationInfo and clearApplicationInfo
 * share the same key constants, so any key change must be made in all three. Restoring merges into
 * the application's existing lists instead of replacing them. The helpers dim an activity window
 * and show a bottom dialog whose links open policy pages.
 */
package com.elvirio.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvirio.android.activity.more.policy_agreement.VersionHistoryActivity;
import com.elvirio.android.activity.more.setting.UserPolicyActivity;
import com.elvirio.android.pojo.AppConfigInfo;
import com.elvirio.android.pojo.NotificationInfo;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.pojo.UserInfo;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application工具类
 */
public class ApplicationUtil {
    /**
     * Preference keys shared by the save, restore and clear methods.
     */
    private static final String APP_SAVE_USER = "app_save_user";
    private static final String APP_SAVE_APPCONFIGINFO = "app_save_appConfigInfo";
    private static final String APP_SAVE_ISNOTIFY = "app_save_isnotify";
    private static final String APP_SAVE_PHONENETSTATE = "app_save_phoneNetState";
    private static final String APP_SAVE_NOTIFIINFOLIST = "app_save_notifiInfoList";
    private static final String APP_SAVE_STARTINGORDERINFOLIST = "app_save_startingOrderInfoList";
    private static final String APP_SAVE_PUSHORDERINFOLIST = "app_save_pushOrderInfoList";

    /**
     * 保存TDApplication信息
     */
    public static void saveApplicationInfo(TDApplication application) {
        // All values go into one editor, so they are written together by the single commit at the
        // end.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
        Gson gson = new Gson();
        // user
        editor.putString(APP_SAVE_USER, gson.toJson(application.getUserInfo()));
        // appConfigInfo
        editor.putString(APP_SAVE_APPCONFIGINFO, application.getAppConfigInfo().toString());
        // isnotify
        editor.putBoolean(APP_SAVE_ISNOTIFY, application.isNotify());
        // phoneNetState
        editor.putBoolean(APP_SAVE_PHONENETSTATE, application.isPhoneNetState());
        // notifiInfoList
        Type typeNotification = new TypeToken<List<NotificationInfo>>() {
        }.getType();
        // The explicit List<NotificationInfo> type makes Gson serialize the list's element type
        // rather than relying on the runtime type.
        editor.putString(APP_SAVE_NOTIFIINFOLIST, gson.toJson(application.getNotifiInfoList(), typeNotification));
        // StartingOrderInfoList
        if (application.getStartingOrderInfoList().size() > 0) {
            // Only the first order in the list is persisted. It is stored as its toString() text,
            // which the restore step parses with JSONObject and OrderInfo.init.
            editor.putString(APP_SAVE_STARTINGORDERINFOLIST, application.getStartingOrderInfoList().get(0).toString());
        } else {
            // An empty list writes an empty string, which the restore path checks for and then
            // skips.
            editor.putString(APP_SAVE_STARTINGORDERINFOLIST, "");
        }
        // pushOrderInfoList
        if (application.getPushOrderInfoList().size() > 0) {
            editor.putString(APP_SAVE_PUSHORDERINFOLIST, application.getPushOrderInfoList().get(0).toString());
        } else {
            editor.putString(APP_SAVE_PUSHORDERINFOLIST, "");
        }
        // commit() writes synchronously, so the data is stored when this method returns.
        editor.commit();
    }

    /**
     * 获取TDApplication信息
     */
    public static void getApplicationInfo(TDApplication application) {
        // The user and config are replaced only when a stored value exists. Lists are merged, so
        // restoring twice does not add an entry that is already present.
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(application);
        Gson gson = new Gson();
        // user
        String userJson = pre.getString(APP_SAVE_USER, "");
        if (!StringUtil.isNull(userJson)) {
            UserInfo userInfo = gson.fromJson(userJson, UserInfo.class);
            application.setUserInfo(userInfo);
        }
        // appConfigInfo
        String appConfigJson = pre.getString(APP_SAVE_APPCONFIGINFO, "");
        if (!StringUtil.isNull(appConfigJson)) {
            AppConfigInfo appConfigInfo = gson.fromJson(appConfigJson, AppConfigInfo.class);
            application.setAppConfigInfo(appConfigInfo);
        }
        // isnotify
        application.setNotify(pre.getBoolean(APP_SAVE_ISNOTIFY, false));
        // phoneNetState
        application.setPhoneNetState(pre.getBoolean(APP_SAVE_PHONENETSTATE, false));
        // notifiInfoList
        String notifiInfoListJson = pre.getString(APP_SAVE_NOTIFIINFOLIST, "");
        if (!StringUtil.isNull(notifiInfoListJson)) {
            // An ArrayList type token is used because gson.fromJson returns the concrete list type
            // being assigned here.
            Type typeNotification = new TypeToken<ArrayList<NotificationInfo>>() {
            }.getType();
            ArrayList<NotificationInfo> notifiList = gson.fromJson(notifiInfoListJson, typeNotification);
            if (application.getNotifiInfoList().size() == 0) { // 提醒列表为空，直接加入
                application.getNotifiInfoList().addAll(notifiList);
            } else {
                for (NotificationInfo info : notifiList) { // 避免重复加入
                    // contains() depends on how NotificationInfo defines equals, so which entries
                    // count as duplicates is decided there.
                    if (!application.getNotifiInfoList().contains(info)) {
                        application.getNotifiInfoList().add(info);
                    }
                }
            }
        }
        // startingorderinfo
        try {
            String startingOrderJson = pre.getString(APP_SAVE_STARTINGORDERINFOLIST, "");
            if (!StringUtil.isNull(startingOrderJson)) {
                JSONObject json = new JSONObject(startingOrderJson);
                OrderInfo info = new OrderInfo();
                info.init(json);
                // Both branches add the order. Taken together, the order is added whenever an
                // equal one is not already present, and an empty list can never contain it.
                if (application.getStartingOrderInfoList().size() == 0) { // 列表为空，直接加入
                    application.getStartingOrderInfoList().add(info);
                } else if (!application.getStartingOrderInfoList().contains(info)) { // 避免重复加入
                    application.getStartingOrderInfoList().add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pushOrder
        try {
            String pushOrderJson = pre.getString(APP_SAVE_PUSHORDERINFOLIST, "");
            if (!StringUtil.isNull(pushOrderJson)) {
                JSONObject json = new JSONObject(pushOrderJson);
                OrderInfo info = new OrderInfo();
                info.init(json);
                if (application.getPushOrderInfoList().size() == 0) { // 列表为空，直接加入
                    application.getPushOrderInfoList().add(info);
                } else if (!application.getPushOrderInfoList().contains(info)) { // 避免重复加入
                    application.getPushOrderInfoList().add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除TDApplication信息
     */
    public static void clearApplicationInfo(TDApplication application) {
        // Keys are overwritten with "" and false rather than removed. These are the same defaults
        // getApplicationInfo falls back to for missing keys.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
        // user
        editor.putString(APP_SAVE_USER, "");
        // appConfigInfo
        editor.putString(APP_SAVE_APPCONFIGINFO, "");
        // isnotify
        editor.putBoolean(APP_SAVE_ISNOTIFY, false);
        // phoneNetState
        editor.putBoolean(APP_SAVE_PHONENETSTATE, false);
        // notifiInfoList
        editor.putString(APP_SAVE_NOTIFIINFOLIST, "");
        // StartingOrderInfoList
        editor.putString(APP_SAVE_STARTINGORDERINFOLIST, "");
        // pushOrderInfoList
        editor.putString(APP_SAVE_PUSHORDERINFOLIST, "");
        editor.commit();

    }

    /**
     * Sets the window's alpha, for example 0.5f to dim it and 1f to restore it. FLAG_DIM_BEHIND is
     * also added to the window.
     */
    public static void backgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 底部dialog显示协议
     */
    public static void  showBottomDialog(Activity activity,String type){
        // The content view is stretched to the full screen width, and the dialog window is
        // anchored at the bottom with its slide animation.
        final Dialog bottomDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_content_normal,null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        // The type selects which links get listeners. Any value other than "PrivacyPolicy" or
        // "UserPolicy" shows the dialog with no click handlers.
        if ("PrivacyPolicy".equals(type)){
            contentView.findViewById(R.id.tv_the_version_of_history).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the new activity starts, so it is not left
                    // over the calling activity.
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                        Intent intent = new Intent(activity, VersionHistoryActivity.class);
                        intent.putExtra("content", "http://docs-test.example/#/android/privacyPolicy/history");
                        intent.putExtra("title","历史版本");
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                    }
                }
            });
            contentView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                        Intent intent = new Intent(activity, UserPolicyActivity.class);
                        intent.putExtra("content", "https://docs.example/#/android/userAgreement");
                        intent.putExtra("title","用户协议");
                        // isFirst is passed only from the privacy-policy path. The user-policy
                        // path hides this link entirely.
                        intent.putExtra("isFirst",true);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                    }
                }
            });
        }else if ("UserPolicy".equals(type)){
            // In user-policy mode, only the version-history link stays visible.
            contentView.findViewById(R.id.tv_user_agreement).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_the_version_of_history).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                        Intent intent = new Intent(activity, VersionHistoryActivity.class);
                        intent.putExtra("content", "http://docs-test.example/#/android/userAgreement/history");
                        intent.putExtra("title","历史版本");
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                    }
                }
            });
        }


    }

}
