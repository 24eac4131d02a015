/*
 * Shows one project, named by the launching intent, as a pull-to-refresh RecyclerView with brand
 * and customer selector views. onCreate reads the name first, because initView puts it in the
 * title, and then calls getBrandInfo. The list's touch listener consumes touches while isRefresh
 * is true. ProjectMonitorAdapter maps ProjectDetailBean items to monitor_project_item rows, and
 * its view holder looks up each row's card, text and icon views once.
 */
package com.elvirio.android.activity.more.project;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.ProjectDetailBean;
import com.elvirio.android.util.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * @description 项目监控
 */
public class ProjectMonitorActivity extends BaseActivity {

    private SmartRefreshLayout srl_project_monitor;
    private LinearLayout ll_pm_select_brand;
    private TextView tv_pm_select_brand;
    private LinearLayout ll_pm_select_customer;
    private TextView tv_pm_select_customer;
    private RecyclerView rlv_pm_data;
    /**
     * Read from the projectName extra. It is null when the extra is absent, and the title then
     * shows as empty.
     */
    private String projectName;
    private TextView tv_top_title_new;
    /**
     * While true, the list's touch listener consumes every touch, so the list cannot be scrolled
     * or tapped.
     */
    private boolean isRefresh = false;
    private static final int GET_BRAND_INFO_SUCCESS = 0x00000001;
    private static final int GET_BRAND_INFO_FAIL = 0x00000002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which copies it into tv_top_title_new.
        projectName = getIntent().getStringExtra("projectName");
        initView();
        getBrandInfo();
    }

    private void initView() {
        tv_top_title_new = (TextView) findViewById(R.id.tv_top_title_new);
        srl_project_monitor = (SmartRefreshLayout) findViewById(R.id.srl_project_monitor);
        ll_pm_select_brand = (LinearLayout) findViewById(R.id.ll_pm_select_brand);
        tv_pm_select_brand = (TextView) findViewById(R.id.tv_pm_select_brand);
        ll_pm_select_customer = (LinearLayout) findViewById(R.id.ll_pm_select_customer);
        tv_pm_select_customer = (TextView) findViewById(R.id.tv_pm_select_customer);
        rlv_pm_data = (RecyclerView) findViewById(R.id.rlv_pm_data);
        tv_top_title_new.setText(projectName);
        // Vertical, not reversed.
        rlv_pm_data.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // MaterialHeader supplies the pull-down indicator for the refresh layout.
        srl_project_monitor.setRefreshHeader(new MaterialHeader(this));
        // Swallow touches on the list while a refresh is running
        rlv_pm_data.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the event as handled, so RecyclerView never receives it.
                return isRefresh;
            }
        });


    }

    private void getBrandInfo() {
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_project_monitor;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.project_list;
    }

    /**
     * Keeps the list it was given by reference, so later changes to that list show up after a
     * notify call.
     */
    private class ProjectMonitorAdapter extends RecyclerView.Adapter<ProjectMonitorAdapter.ProjectMonitorViewHolder> {
        private List<ProjectDetailBean> dataAdapterList;

        public ProjectMonitorAdapter(List<ProjectDetailBean> data) {
            dataAdapterList = data;
        }

        @Override
        public ProjectMonitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_project_item, parent, false);
            return new ProjectMonitorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProjectMonitorViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // The list passed to the constructor must not be null.
            return dataAdapterList.size();
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, so RecyclerView keeps a separate recycling
            // pool per position and never reuses a holder between positions.
            return position;
        }

        /**
         * Each created holder looks up its row's views once.
         */
        public class ProjectMonitorViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_mpi_name;
            private final TextView tv_mpi_time;
            private final TextView tv_mpi_brand;
            private final ImageView iv_mpi_icon;
            private CardView cv_mpi_content;
            private final TextView tv_mpi_customer;

            public ProjectMonitorViewHolder(View itemView) {
                super(itemView);
                cv_mpi_content = (CardView) itemView.findViewById(R.id.cv_mpi_content);
                tv_mpi_name = (TextView) itemView.findViewById(R.id.tv_mpi_name);
                tv_mpi_time = (TextView) itemView.findViewById(R.id.tv_mpi_time);
                tv_mpi_brand = (TextView) itemView.findViewById(R.id.tv_mpi_brand);

                iv_mpi_icon = (ImageView) itemView.findViewById(R.id.iv_mpi_icon);
                tv_mpi_customer = (TextView) itemView.findViewById(R.id.tv_mpi_customer);
            }
        }
    }
}
