/*
 * Connects a ZuNewSingleAmountActivity to the views of its layout. The constructor looks up each
 * required view by resource id, casts it, stores it in the activity's field, and routes clicks on
 * the two select-time views to the activity's onClick. unbind reverses this: it nulls those fields
 * and removes both click listeners. Each binding may be cleared once, and a second unbind throws.
 * The two click-bound views are also held here, so their listeners can still be detached after the
 * activity's fields are nulled.
 */
package com.elvirio.android.activity.more;

import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZuNewSingleAmountActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ZuNewSingleAmountActivity target;

  /**
   * Kept so unbind can remove the listener from the select-time text view even after the
   * activity's own field has been cleared.
   */
  private View viewTvSmSelectTime;

  private View viewLlSmSelectTime;

  /**
   * Searches the activity's window decor view, so every id below must exist somewhere in the
   * activity's full window hierarchy.
   */
  public ZuNewSingleAmountActivity_ViewBinding(ZuNewSingleAmountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. A missing id or a view of the wrong type makes the
   * lookup fail with a message built from the quoted field description, so removing one of these
   * ids from the layout breaks binding here.
   */
  public ZuNewSingleAmountActivity_ViewBinding(final ZuNewSingleAmountActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivTopBackNew = Utils.findRequiredViewAsType(source, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    target.llTopBack = Utils.findRequiredViewAsType(source, R.id.ll_top_back, "field 'llTopBack'", LinearLayout.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.tvTopModelInstore = Utils.findRequiredViewAsType(source, R.id.tv_top_model_instore, "field 'tvTopModelInstore'", TextView.class);
    target.tvTopModelTradeArea = Utils.findRequiredViewAsType(source, R.id.tv_top_model_trade_area, "field 'tvTopModelTradeArea'", TextView.class);
    target.llTopModel = Utils.findRequiredViewAsType(source, R.id.ll_top_model, "field 'llTopModel'", LinearLayout.class);
    target.ivTopFunImg = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunImg'", ImageView.class);
    target.tvTopFunName = Utils.findRequiredViewAsType(source, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.ivShowMore = Utils.findRequiredViewAsType(source, R.id.iv_show_more, "field 'ivShowMore'", ImageView.class);
    target.llTopAllNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopAllNew'", LinearLayout.class);
    target.llSmSerach = Utils.findRequiredViewAsType(source, R.id.ll_sm_serach, "field 'llSmSerach'", LinearLayout.class);
    target.tvSmSelectStatus = Utils.findRequiredViewAsType(source, R.id.tv_sm_select_status, "field 'tvSmSelectStatus'", TextView.class);
    target.llSmSelectStatus = Utils.findRequiredViewAsType(source, R.id.ll_sm_select_status, "field 'llSmSelectStatus'", LinearLayout.class);
    // Looked up as a plain View first because the same view fills the field and receives the click
    // listener, which is why the description names both.
    view = Utils.findRequiredView(source, R.id._tv_sm_select_time, "field 'TvSmSelectTime' and method 'onClick'");
    target.TvSmSelectTime = Utils.castView(view, R.id._tv_sm_select_time, "field 'TvSmSelectTime'", TextView.class);
    viewTvSmSelectTime = view;
    // The debouncing listener drops further clicks until the current one has been handled, so
    // rapid taps reach onClick once. Both select-time views call the same onClick, which receives
    // the clicked view and can tell them apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sm_select_time, "field 'llSmSelectTime' and method 'onClick'");
    target.llSmSelectTime = Utils.castView(view, R.id.ll_sm_select_time, "field 'llSmSelectTime'", LinearLayout.class);
    viewLlSmSelectTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlvSmData = Utils.findRequiredViewAsType(source, R.id.rlv_sm_data, "field 'rlvSmData'", RecyclerView.class);
    target.srlSmRefresh = Utils.findRequiredViewAsType(source, R.id.srl_sm_refresh, "field 'srlSmRefresh'", SmartRefreshLayout.class);
    target.etSearchShop = Utils.findRequiredViewAsType(source, R.id.et_search_shop, "field 'etSearchShop'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still reaches
    // the activity while this binding already counts as cleared.
    ZuNewSingleAmountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBackNew = null;
    target.llTopBack = null;
    target.tvTopTitleNew = null;
    target.tvTopModelInstore = null;
    target.tvTopModelTradeArea = null;
    target.llTopModel = null;
    target.ivTopFunImg = null;
    target.tvTopFunName = null;
    target.llTopFunNew = null;
    target.ivShowMore = null;
    target.llTopAllNew = null;
    target.llSmSerach = null;
    target.tvSmSelectStatus = null;
    target.llSmSelectStatus = null;
    target.TvSmSelectTime = null;
    target.llSmSelectTime = null;
    target.rlvSmData = null;
    target.srlSmRefresh = null;
    target.etSearchShop = null;

    // Listeners are removed through the views kept in this class, because the activity's fields
    // were nulled above. Removing them drops the listeners' references to the activity.
    viewTvSmSelectTime.setOnClickListener(null);
    viewTvSmSelectTime = null;
    viewLlSmSelectTime.setOnClickListener(null);
    viewLlSmSelectTime = null;
  }
}
