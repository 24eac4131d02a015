/*
 * Binds the views of a ZuNewAddActivity screen to that activity's fields and routes clicks on four
 * of them to its onViewClicked method. The constructor looks up each id in a source view and casts
 * it to the field's type. It attaches a debouncing click listener to the date row, add, top-bar
 * function and search views, keeping those views so that unbind can detach the listeners later.
 * unbind may run only once: it clears every bound field and listener so that the activity stops
 * holding the view tree.
 */
package com.elvirio.android.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.EditText;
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

/**
 * Implements butterknife's Unbinder; target is non-null from construction until unbind.
 */
public class ZuNewAddActivity_ViewBinding implements Unbinder {
  private ZuNewAddActivity target;

  /**
   * Each of these four clickable views is kept only so that unbind can remove its listener.
   */
  private View viewRlZzDate;

  private View viewTvSearch;

  private View viewTvZzAdd;

  private View viewTvTopFunName;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's layout can be
   * found; the content view must already be set or the required lookups throw.
   */
  @UiThread
  public ZuNewAddActivity_ViewBinding(ZuNewAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws IllegalStateException, quoting its description string, when the
   * id is missing from source; the AsType and castView forms also throw when the view is of
   * another class.
   */
  @UiThread
  public ZuNewAddActivity_ViewBinding(final ZuNewAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvZzData = Utils.findRequiredViewAsType(source, R.id.tv_zz_data_new, "field 'tvZzData'", TextView.class);
    // Clickable views are fetched once and used three ways: cast into the field, kept for unbind,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_zz_date, "field 'rlZzDate' and method 'onViewClicked'");
    target.rlZzDate = Utils.castView(view, R.id.rl_zz_date, "field 'rlZzDate'", RelativeLayout.class);
    viewRlZzDate = view;
    // DebouncingOnClickListener drops clicks that follow an accepted one too closely, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share onViewClicked, which receives the clicked view so it can
        // tell them apart.
        target.onViewClicked(p0);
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
    viewTvZzAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvZzStaff = Utils.findRequiredViewAsType(source, R.id.lv_zz_staff, "field 'lvZzStaff'", ListView.class);
    target.tvZzKong = Utils.findRequiredViewAsType(source, R.id.tv_zz_kong, "field 'tvZzKong'", TextView.class);
    target.llZzContent = Utils.findRequiredViewAsType(source, R.id.ll_zz_content, "field 'llZzContent'", LinearLayout.class);
    target.srlZuAdd = Utils.findRequiredViewAsType(source, R.id.srl_zu_add, "field 'srlZuAdd'", SmartRefreshLayout.class);
    target.ivTopBackNew = Utils.findRequiredViewAsType(source, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunImg = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_fun_name, "field 'tvTopFunName' and method 'onViewClicked'");
    target.tvTopFunName = Utils.castView(view, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    viewTvTopFunName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.llTopAllNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopAllNew'", LinearLayout.class);
    target.llTopBack = Utils.findRequiredViewAsType(source, R.id.ll_top_back, "field 'llTopBack'", LinearLayout.class);
    target.tvTopModelInstore = Utils.findRequiredViewAsType(source, R.id.tv_top_model_instore, "field 'tvTopModelInstore'", TextView.class);
    target.tvTopModelTradeArea = Utils.findRequiredViewAsType(source, R.id.tv_top_model_trade_area, "field 'tvTopModelTradeArea'", TextView.class);
    target.llTopModel = Utils.findRequiredViewAsType(source, R.id.ll_top_model, "field 'llTopModel'", LinearLayout.class);
    target.ivShowMore = Utils.findRequiredViewAsType(source, R.id.iv_show_more, "field 'ivShowMore'", ImageView.class);
    target.tvTotalOrder = Utils.findRequiredViewAsType(source, R.id.tv_totalOrder, "field 'tvTotalOrder'", TextView.class);
    target.tvTotalWorkingHours = Utils.findRequiredViewAsType(source, R.id.tv_totalWorkingHours, "field 'tvTotalWorkingHours'", TextView.class);
    target.tvTotalPeople = Utils.findRequiredViewAsType(source, R.id.tv_totalPeople, "field 'tvTotalPeople'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.etSearchShop = Utils.findRequiredViewAsType(source, R.id.et_search_shop, "field 'etSearchShop'", EditText.class);
    target.llSmSerach = Utils.findRequiredViewAsType(source, R.id.ll_sm_serach, "field 'llSmSerach'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewBg is bound as a plain View, so no type cast is checked.
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.tvSiteShopName = Utils.findRequiredViewAsType(source, R.id.tv_siteShopName, "field 'tvSiteShopName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZuNewAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the activity no longer holds its views after
    // unbinding.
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
    target.llTopBack = null;
    target.tvTopModelInstore = null;
    target.tvTopModelTradeArea = null;
    target.llTopModel = null;
    target.ivShowMore = null;
    target.tvTotalOrder = null;
    target.tvTotalWorkingHours = null;
    target.tvTotalPeople = null;
    target.tvDate = null;
    target.etSearchShop = null;
    target.llSmSerach = null;
    target.tvSearch = null;
    target.viewBg = null;
    target.tvSiteShopName = null;

    // Listeners must be detached while the views are still referenced here; this drops the
    // anonymous listeners that capture target before the references are released.
    viewRlZzDate.setOnClickListener(null);
    viewRlZzDate = null;
    viewTvZzAdd.setOnClickListener(null);
    viewTvZzAdd = null;
    viewTvTopFunName.setOnClickListener(null);
    viewTvTopFunName = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
