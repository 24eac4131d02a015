/*
 * Connects ZuAddActivity's layout views to its fields and routes taps on three of them to the
 * activity. The constructor binds every field under a root view. For the date row, the add text
 * and the top function text, it also keeps the raw View and sets a click listener that calls
 * target.onViewClicked with the tapped view. unbind reverses both steps: it nulls the activity's
 * fields, then detaches the three listeners and drops the stored views, so the activity no longer
 * receives taps through them.
 */
package com.elvirio.android.activity.more;

import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZuAddActivity_ViewBinding implements Unbinder {
  private ZuAddActivity target;

  /**
   * Raw references to the three clickable views, kept so unbind can remove their listeners after
   * the activity's fields have been cleared.
   */
  private View rlZzDateView;
  private View tvZzAddView;
  private View tvTopFunNameView;

  /**
   * Binds against the window's decor view, so ids are searched across the whole activity layout.
   */
  public ZuAddActivity_ViewBinding(ZuAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners can capture it; they keep calling it until
   * unbind detaches them.
   */
  public ZuAddActivity_ViewBinding(final ZuAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvZzData = Utils.findRequiredViewAsType(source, R.id.tv_zz_data_new, "field 'tvZzData'", TextView.class);
    // Clickable views are first found as plain Views, so the same object can be cast into the
    // field, stored for unbind and given a listener. The description names both the field and the
    // method for the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_zz_date, "field 'rlZzDate' and method 'onViewClicked'");
    target.rlZzDate = Utils.castView(view, R.id.rl_zz_date, "field 'rlZzDate'", RelativeLayout.class);
    rlZzDateView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
    // handles a re-enable it posts after each click, so a fast double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvZzCity = Utils.findRequiredViewAsType(source, R.id.tv_zz_city, "field 'tvZzCity'", TextView.class);
    target.llZzCity = Utils.findRequiredViewAsType(source, R.id.ll_zz_city, "field 'llZzCity'", LinearLayout.class);
    target.tvZzPinpai = Utils.findRequiredViewAsType(source, R.id.tv_zz_pinpai, "field 'tvZzPinpai'", TextView.class);
    target.llZzPinpai = Utils.findRequiredViewAsType(source, R.id.ll_zz_pinpai, "field 'llZzPinpai'", LinearLayout.class);
    target.spZzSeleBrand = Utils.findRequiredViewAsType(source, R.id.sp_zz_sele_brand, "field 'spZzSeleBrand'", Spinner.class);
    target.rlZzSeleBrand = Utils.findRequiredViewAsType(source, R.id.rl_zz_sele_brand, "field 'rlZzSeleBrand'", RelativeLayout.class);
    target.tvZzShop = Utils.findRequiredViewAsType(source, R.id.tv_zz_shop, "field 'tvZzShop'", TextView.class);
    target.llZzShop = Utils.findRequiredViewAsType(source, R.id.ll_zz_shop, "field 'llZzShop'", LinearLayout.class);
    target.spZzSeleShop = Utils.findRequiredViewAsType(source, R.id.sp_zz_sele_shop, "field 'spZzSeleShop'", Spinner.class);
    target.rlZzSeleShop = Utils.findRequiredViewAsType(source, R.id.rl_zz_sele_shop, "field 'rlZzSeleShop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_zz_add, "field 'tvZzAdd' and method 'onViewClicked'");
    target.tvZzAdd = Utils.castView(view, R.id.tv_zz_add, "field 'tvZzAdd'", TextView.class);
    tvZzAddView = view;
    // Same pattern as the date row: taps on the add text also go to onViewClicked, which receives
    // the tapped View as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvZzStaff = Utils.findRequiredViewAsType(source, R.id.lv_zz_staff, "field 'lvZzStaff'", ListView.class);
    target.tvZzKong = Utils.findRequiredViewAsType(source, R.id.tv_zz_kong, "field 'tvZzKong'", TextView.class);
    target.llZzContent = Utils.findRequiredViewAsType(source, R.id.ll_zz_content, "field 'llZzContent'", LinearLayout.class);
    // SmartRefreshLayout comes from the smartrefresh library; its lookup fails in the same way as
    // the platform views if the id or class does not match.
    target.srlZuAdd = Utils.findRequiredViewAsType(source, R.id.srl_zu_add, "field 'srlZuAdd'", SmartRefreshLayout.class);
    target.ivTopBackNew = Utils.findRequiredViewAsType(source, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunImg = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunImg'", ImageView.class);
    // Third clickable view, in the top bar; all three listeners call the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_top_fun_name, "field 'tvTopFunName' and method 'onViewClicked'");
    target.tvTopFunName = Utils.castView(view, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    tvTopFunNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.llTopAllNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopAllNew'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ZuAddActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of nulling fields and
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; the listeners are detached afterwards through the views stored by
    // the constructor, because the fields no longer hold them.
    target.tvZzData = null;
    target.rlZzDate = null;
    target.tvZzCity = null;
    target.llZzCity = null;
    target.tvZzPinpai = null;
    target.llZzPinpai = null;
    target.spZzSeleBrand = null;
    target.rlZzSeleBrand = null;
    target.tvZzShop = null;
    target.llZzShop = null;
    target.spZzSeleShop = null;
    target.rlZzSeleShop = null;
    target.tvZzAdd = null;
    target.lvZzStaff = null;
    target.tvZzKong = null;
    target.llZzContent = null;
    target.srlZuAdd = null;
    target.ivTopBackNew = null;
    target.tvTopTitleNew = null;
    target.ivTopFunImg = null;
    target.tvTopFunName = null;
    target.llTopFunNew = null;
    target.llTopAllNew = null;

    // Without this, a tap after unbind would still call onViewClicked, since each listener
    // captured target directly.
    rlZzDateView.setOnClickListener(null);
    rlZzDateView = null;
    tvZzAddView.setOnClickListener(null);
    tvZzAddView = null;
    tvTopFunNameView.setOnClickListener(null);
    tvTopFunNameView = null;
  }
}
