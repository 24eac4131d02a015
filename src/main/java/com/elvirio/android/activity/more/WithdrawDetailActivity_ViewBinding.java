/*
 * Copies the activity's two bound views out of a source view into its fields, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the source.
 * findRequiredViewAsType fails if either id is absent.
 */
package com.elvirio.android.activity.more;

import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WithdrawDetailActivity_ViewBinding implements Unbinder {
  private WithdrawDetailActivity target;

  public WithdrawDetailActivity_ViewBinding(WithdrawDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawDetailActivity_ViewBinding(WithdrawDetailActivity target, View source) {
    this.target = target;

    target.rlvWdData = Utils.findRequiredViewAsType(source, R.id.rlv_wd_data, "field 'rlvWdData'", RecyclerView.class);
    target.srlWdRefresh = Utils.findRequiredViewAsType(source, R.id.srl_wd_refresh, "field 'srlWdRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WithdrawDetailActivity target = this.target;
    // Clears target before nulling the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvWdData = null;
    target.srlWdRefresh = null;
  }
}
