/*
 * Gives each screen a common start: onCreate stores the application object, then sets the layout
 * and title that the subclass names through its two abstract getters. A subclass may opt in to a
 * network-loss toast with registerNetTipReceiver, and onDestroy removes that receiver again, so
 * registration and removal are paired over the screen's life.
 */
package com.elvirio.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.tongxingbida.com.xkpsdriver.R;

import com.elvirio.android.broadcastreceiver.DataStatusReceiver;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

/**
 * 页面基类：子类给出布局和标题，基类负责加载
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected TDApplication ddsApp;
    private BroadcastReceiver netTipReceiver;

    protected abstract int getResourceIdContentView();

    protected abstract int getResourceIdTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app's Application class to be TDApplication; ddsApp is already set
        // when a subclass's own onCreate code runs after super.
        ddsApp = (TDApplication) getApplication();
        setContentView(getResourceIdContentView());
        setTitle(getResourceIdTitle());
    }

    /**
     * 网络断开/恢复提示（DataStatusReceiver 转发的广播）
     */
    protected void registerNetTipReceiver() {
        // Repeat calls return here, so at most one receiver is registered per screen.
        if (netTipReceiver != null) {
            return;
        }
        netTipReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DataStatusReceiver.ACTION_CALL_NETWORKUNLINE.equals(intent.getAction())) {
                    ToastUtil.showShort(context, getString(R.string.alert_no_net));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DataStatusReceiver.ACTION_CALL_NETWORKUNLINE);
        filter.addAction(DataStatusReceiver.ACTION_CALL_NETWORKINLIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(netTipReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Only a receiver that was registered is removed; a screen that never opted in skips this.
        if (netTipReceiver != null) {
            unregisterReceiver(netTipReceiver);
            netTipReceiver = null;
        }
        super.onDestroy();
    }
}
