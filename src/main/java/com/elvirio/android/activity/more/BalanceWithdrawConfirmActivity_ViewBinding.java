/*
 * Fills the activity's view fields from a given root view. Clicks on the hide icon, the fill-all
 * text and the confirm button are routed to onViewClicked through debouncing listeners. Those
 * three clickable views are kept in fields so unbind can detach their listeners. unbind also nulls
 * every bound field and may run only once, because a second call throws IllegalStateException.
 */
package com.elvirio.android.activity.more;

import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BalanceWithdrawConfirmActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BalanceWithdrawConfirmActivity target;

  /**
   * These three fields hold the hide icon, the fill-all text and the confirm button, in that
   * order, and exist only so unbind can clear their click listeners.
   */
  private View view2131296579;

  private View view2131297167;

  private View view2131296330;

  public BalanceWithdrawConfirmActivity_ViewBinding(
      BalanceWithdrawConfirmActivity target) {
    // Searches from the window's decor view, so the layout must already be set when binding;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BalanceWithdrawConfirmActivity_ViewBinding(
      final BalanceWithdrawConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.tvAbwcBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_abwc_bank_number, "field 'tvAbwcBankNumber'", TextView.class);
    // The description text names the field and method for the library's error if the view is
    // absent; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_abwc_hide, "field 'ivAbwcHide' and method 'onViewClicked'");
    target.ivAbwcHide = Utils.castView(view, R.id.iv_abwc_hide, "field 'ivAbwcHide'", ImageView.class);
    view2131296579 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first is processed,
    // so a quick double tap on confirm calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etAbwcNum = Utils.findRequiredViewAsType(source, R.id.et_abwc_num, "field 'etAbwcNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_abwc_num_all, "field 'tvAbwcNumAll' and method 'onViewClicked'");
    target.tvAbwcNumAll = Utils.castView(view, R.id.tv_abwc_num_all, "field 'tvAbwcNumAll'", TextView.class);
    view2131297167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAbwcHaveNum = Utils.findRequiredViewAsType(source, R.id.tv_abwc_have_num, "field 'tvAbwcHaveNum'", TextView.class);
    target.tvAbwcWithdrawCharge = Utils.findRequiredViewAsType(source, R.id.tv_abwc_withdraw_charge, "field 'tvAbwcWithdrawCharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_abwc_confirm, "field 'btnAbwcConfirm' and method 'onViewClicked'");
    target.btnAbwcConfirm = Utils.castView(view, R.id.btn_abwc_confirm, "field 'btnAbwcConfirm'", Button.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAbwcNotice = Utils.findRequiredViewAsType(source, R.id.tv_abwc_notice, "field 'tvAbwcNotice'", TextView.class);
    target.tvAbwcBankName = Utils.findRequiredViewAsType(source, R.id.tv_abwc_bank_name, "field 'tvAbwcBankName'", TextView.class);
    target.ivTopBackNew = Utils.findRequiredViewAsType(source, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunImg = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunImg'", ImageView.class);
    target.tvTopFunName = Utils.findRequiredViewAsType(source, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.llTopAllNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopAllNew'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BalanceWithdrawConfirmActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAbwcBankNumber = null;
    target.ivAbwcHide = null;
    target.etAbwcNum = null;
    target.tvAbwcNumAll = null;
    target.tvAbwcHaveNum = null;
    target.tvAbwcWithdrawCharge = null;
    target.btnAbwcConfirm = null;
    target.tvAbwcNotice = null;
    target.tvAbwcBankName = null;
    target.ivTopBackNew = null;
    target.tvTopTitleNew = null;
    target.ivTopFunImg = null;
    target.tvTopFunName = null;
    target.llTopFunNew = null;
    target.llTopAllNew = null;

    // Removing the listeners drops their captured reference to the activity, in addition to
    // nulling the fields above.
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131297167.setOnClickListener(null);
    view2131297167 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
