/*
 * Connects the views of WithdrawMoreDetailActivity's layout to its annotated fields and later
 * releases them. The constructor looks up each id under a root view and assigns the cast view to
 * the matching field. unbind clears those fields so the activity stops holding the views.
 */
package com.elvirio.android.activity.more;

import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WithdrawMoreDetailActivity_ViewBinding implements Unbinder {
  private WithdrawMoreDetailActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public WithdrawMoreDetailActivity_ViewBinding(WithdrawMoreDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawMoreDetailActivity_ViewBinding(WithdrawMoreDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the layout
    // or the view is not of the given class. A layout mismatch therefore fails at bind time rather
    // than as a later null.
    target.rlvWmdItem = Utils.findRequiredViewAsType(source, R.id.rlv_wmd_item, "field 'rlvWmdItem'", RecyclerView.class);
    target.tvWmdOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_wmd_order_number, "field 'tvWmdOrderNumber'", TextView.class);
    target.tvWmdConfirmTime = Utils.findRequiredViewAsType(source, R.id.tv_wmd_confirm_time, "field 'tvWmdConfirmTime'", TextView.class);
    target.tvWmdOprateType = Utils.findRequiredViewAsType(source, R.id.tv_wmd_oprate_type, "field 'tvWmdOprateType'", TextView.class);
    target.tvWmdBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_wmd_bank_number, "field 'tvWmdBankNumber'", TextView.class);
    target.tvWmdServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_wmd_service_charge, "field 'tvWmdServiceCharge'", TextView.class);
    target.tvWmdWithdrawNumber = Utils.findRequiredViewAsType(source, R.id.tv_wmd_withdraw_number, "field 'tvWmdWithdrawNumber'", TextView.class);
    target.tvWmdActualNumber = Utils.findRequiredViewAsType(source, R.id.tv_wmd_actual_number, "field 'tvWmdActualNumber'", TextView.class);
    target.tvWmdWithdrawStatusr = Utils.findRequiredViewAsType(source, R.id.tv_wmd_withdraw_statusr, "field 'tvWmdWithdrawStatusr'", TextView.class);
    target.llWmdContent = Utils.findRequiredViewAsType(source, R.id.ll_wmd_content, "field 'llWmdContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WithdrawMoreDetailActivity target = this.target;
    // target is cleared before the fields, so a second unbind call hits this check and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvWmdItem = null;
    target.tvWmdOrderNumber = null;
    target.tvWmdConfirmTime = null;
    target.tvWmdOprateType = null;
    target.tvWmdBankNumber = null;
    target.tvWmdServiceCharge = null;
    target.tvWmdWithdrawNumber = null;
    target.tvWmdActualNumber = null;
    target.tvWmdWithdrawStatusr = null;
    target.llWmdContent = null;
  }
}
