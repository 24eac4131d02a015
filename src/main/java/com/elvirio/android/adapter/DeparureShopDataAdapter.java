package com.elvirio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elvirio.android.fragment.bean.TradeAreaLeaveCusListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Check list of the trade-area stores a driver can leave. Each row is a CheckBox built in code that
 * shows the store name, so no item layout is needed. Checking a row appends its customer id and
 * name to the two public lists, unchecking removes them again, so both lists always hold the
 * checked stores in the order they were checked. The caller reads the lists when the user
 * confirms and parses their toString() ("[a, b]").
 */
public class DeparureShopDataAdapter extends RecyclerView.Adapter<DeparureShopDataAdapter.ShopHolder> {

    private Context context;
    private List<TradeAreaLeaveCusListBean> datas = new ArrayList<>();

    /**
     * Customer ids of the checked rows; same order and size as checkedCustomerNameList.
     */
    public List<String> checkedCustomerIdList = new ArrayList<>();
    /**
     * Store names of the checked rows; same order and size as checkedCustomerIdList.
     */
    public List<String> checkedCustomerNameList = new ArrayList<>();

    public DeparureShopDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the stores to the list shown; a null list is ignored. Existing check marks stay.
     */
    public void addDeparureData(List<TradeAreaLeaveCusListBean> list) {
        if (list == null) {
            return;
        }
        // Appends without checking for duplicates, so passing the same stores twice shows them
        // twice.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(params);
        // dp2px truncates, e.g. 12dp at density 2.625 is 31.5, which becomes 31px.
        int padding = dp2px(12);
        checkBox.setPadding(padding, padding, padding, padding);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        checkBox.setTextColor(Color.parseColor("#333333"));
        return new ShopHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(ShopHolder holder, int position) {
        final TradeAreaLeaveCusListBean bean = datas.get(position);
        // A null id becomes "", so all stores without an id share one checked state. Rows with
        // equal ids likewise check and uncheck together, because the state is keyed by id, not
        // position.
        final String customerId = bean.getCustomerId() == null ? "" : bean.getCustomerId();
        final String customerName = bean.getCustomerName() == null ? "" : bean.getCustomerName();

        // The listener is removed before the state of a recycled row is set, so binding never
        // changes the checked lists.
        holder.cbShop.setOnCheckedChangeListener(null);
        holder.cbShop.setText(customerName);
        // The checked state comes from checkedCustomerIdList, so it survives scrolling and
        // appended data.
        holder.cbShop.setChecked(checkedCustomerIdList.contains(customerId));
        holder.cbShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index check keeps ids unique: checking a second row with an id already in
                // the list adds nothing.
                int index = checkedCustomerIdList.indexOf(customerId);
                if (isChecked) {
                    if (index < 0) {
                        checkedCustomerIdList.add(customerId);
                        checkedCustomerNameList.add(customerName);
                    }
                } else if (index >= 0) {
                    // index is an int, so remove(int) removes by position. Removing the same index
                    // from both lists keeps ids and names paired.
                    checkedCustomerIdList.remove(index);
                    checkedCustomerNameList.remove(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public class ShopHolder extends RecyclerView.ViewHolder {
        CheckBox cbShop;

        public ShopHolder(CheckBox itemView) {
            super(itemView);
            cbShop = itemView;
        }
    }
}
