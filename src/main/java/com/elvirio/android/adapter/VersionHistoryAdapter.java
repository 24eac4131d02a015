/*
 * Lists version-history entries in a RecyclerView, inflating one item layout per row. Data arrives
 * through refresh, which copies the given list into the adapter's own list and redraws. Before any
 * data is set, the adapter reports five rows.
 */
package com.elvirio.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirio.android.pojo.TimeLineInfo;

import java.util.ArrayList;
import java.util.List;

public class VersionHistoryAdapter extends RecyclerView.Adapter<VersionHistoryAdapter.ViewHolderItem> {

    private List<TimeLineInfo> versionHistoryDatas;
    private LayoutInflater inflater;

    public VersionHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderItem(inflater.inflate(R.layout.item_version_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
    }


    @Override
    public int getItemCount() {
        // While versionHistoryDatas is still null the count is a fixed 5; after a refresh it is
        // the copied list's size.
        return versionHistoryDatas == null ? 5 : versionHistoryDatas.size();
    }

    public void refresh(List<TimeLineInfo> data) {
        // A null or empty list returns early, so the previous contents and count stay as they
        // were.
        if (data == null || data.size() == 0) {
            return;
        } else {
            // A fresh list is built on each refresh, so later changes to the caller's list do not
            // reach the adapter.
            versionHistoryDatas = new ArrayList<>();
            versionHistoryDatas.clear();
            versionHistoryDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView tvPrivacyPolicyVersion;
        TextView tvUpdataTime;

        public ViewHolderItem(View itemView) {
            super(itemView);
            tvPrivacyPolicyVersion = itemView.findViewById(R.id.tv_privacy_policy_version);
            tvUpdataTime = itemView.findViewById(R.id.tv_updata_time);
        }


    }


}
