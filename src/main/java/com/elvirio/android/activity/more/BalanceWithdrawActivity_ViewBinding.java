/*
 * Connects BalanceWithdrawActivity's annotated fields to views found under a root view, and routes
 * clicks on four of them to onViewClicked. Each click-bound view is also kept in its own field so
 * that unbind can later detach its listener. unbind nulls every bound field on the activity and
 * throws on a second call. The one-argument constructor uses the activity's window decor view as
 * the root, so it must run after the content view has been set.
 */
package com.elvirio.android.activity.more;

import android.support.v4.widget.SwipeRefreshLayout;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BalanceWithdrawActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind call is detected.
   */
  private BalanceWithdrawActivity target;

  /**
   * These four fields keep the click-bound views so unbind can remove their listeners.
   */
  private View view2131296581;

  private View view2131296337;

  private View view2131296693;

  private View view2131296694;

  public BalanceWithdrawActivity_ViewBinding(BalanceWithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BalanceWithdrawActivity_ViewBinding(final BalanceWithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_balance_rule, "field 'ivBalanceRule' and method 'onViewClicked'");
    target.ivBalanceRule = Utils.castView(view, R.id.iv_balance_rule, "field 'ivBalanceRule'", ImageView.class);
    view2131296581 = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that only need a field are looked up and type-checked in one step; a view of the wrong
    // type makes it throw.
    target.tvBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_balance_num, "field 'tvBalanceNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ea_search, "field 'btnEaSearch' and method 'onViewClicked'");
    target.btnEaSearch = Utils.castView(view, R.id.btn_ea_search, "field 'btnEaSearch'", Button.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_abw_bill_detail, "field 'llAbwBillDetail' and method 'onViewClicked'");
    target.llAbwBillDetail = Utils.castView(view, R.id.ll_abw_bill_detail, "field 'llAbwBillDetail'", LinearLayout.class);
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_abw_withdraw_record, "field 'llAbwWithdrawRecord' and method 'onViewClicked'");
    target.llAbwWithdrawRecord = Utils.castView(view, R.id.ll_abw_withdraw_record, "field 'llAbwWithdrawRecord'", LinearLayout.class);
    view2131296694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.srlBalance = Utils.findRequiredViewAsType(source, R.id.srl_balance, "field 'srlBalance'", SwipeRefreshLayout.class);
    target.ivTopBackNew = Utils.findRequiredViewAsType(source, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunImg = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunImg'", ImageView.class);
    target.tvTopFunName = Utils.findRequiredViewAsType(source, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.llTopAllNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopAllNew'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BalanceWithdrawActivity target = this.target;
    // Guards against calling unbind twice, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree after unbinding.
    target.ivBalanceRule = null;
    target.tvBalanceNum = null;
    target.btnEaSearch = null;
    target.llAbwBillDetail = null;
    target.llAbwWithdrawRecord = null;
    target.srlBalance = null;
    target.ivTopBackNew = null;
    target.tvTopTitleNew = null;
    target.ivTopFunImg = null;
    target.tvTopFunName = null;
    target.llTopFunNew = null;
    target.llTopAllNew = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
    view2131296694.setOnClickListener(null);
    view2131296694 = null;
  }
}
