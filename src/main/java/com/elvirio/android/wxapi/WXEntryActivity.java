/*
 * Receives results that the WeChat client sends back to this app. onCreate builds an IWXAPI handle
 * for appId, hands the launching Intent to the SDK, then finishes straight away, so the activity
 * never shows a screen. onResp acts only on responses of the mini-program launch type, and reads
 * their extMsg.
 */
package com.elvirio.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调Activity 用于小程序跳转
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String appId = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        // 把微信回传的结果交给 onReq/onResp
        api.handleIntent(getIntent(), this);
        // Nothing is shown here: once the result is handed on, the screen closes.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (baseResp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {//判断是否为小程序返回类型
            // The cast is sound only because the type check above matched the mini-program launch
            // command.
            String extraData =((WXLaunchMiniProgram.Resp)baseResp).extMsg;  //获取小程序返回的值

        }
    }
}
