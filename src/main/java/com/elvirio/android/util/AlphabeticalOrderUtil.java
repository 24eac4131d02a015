/*
 * Sorts driver records by name with a Chinese-locale Collator, then splits them into status groups
 * and appends the groups in a fixed order to a caller-supplied output list. The input list is
 * sorted in place, so callers see its order change. Each group keeps name order because the split
 * walks the already-sorted list. The output list is only appended to and never cleared, so reusing
 * a target list across calls repeats entries.
 */
package com.elvirio.android.util;

import android.text.TextUtils;

import com.elvirio.android.activity.more.bean.BelongsNewShop;
import com.elvirio.android.activity.more.bean.QueryTimeOrderBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 司机排序 姓名首字母
 * 如果有离职转店 首字母排序同名字段
 */
public class AlphabeticalOrderUtil {

    /**
     * Output order is full-time, other active, shop-switched, then departed drivers, each group in
     * name order. Both list arguments must be non-null.
     */
    public static void alphabeticalOrder(List<QueryTimeOrderBean> shopQueryTimeOrderList, List<QueryTimeOrderBean> queryTimeOrderList) {

        // The Collator compares names in Chinese locale order rather than by raw char codes. It is
        // used through a raw Comparator, so the compare call is unchecked.
        Comparator comparator = Collator.getInstance(Locale.CHINA);
        Collections.sort(shopQueryTimeOrderList, new Comparator<QueryTimeOrderBean>() {

            @Override
            public int compare(QueryTimeOrderBean queryTimeOrderBean, QueryTimeOrderBean t1) {
                return comparator.compare(queryTimeOrderBean.getDriverName(), t1.getDriverName());
            }
        });

        //设置排序顺序
        List<QueryTimeOrderBean> fullTimeList = new ArrayList<>();
        List<QueryTimeOrderBean> otherList = new ArrayList<>();
        List<QueryTimeOrderBean> dimensionList = new ArrayList<>();
        List<QueryTimeOrderBean> leaveList = new ArrayList<>();
        // Leave is checked first. A departed driver whose fullTimeWork is 3 still goes to
        // leaveList, and a departed driver who also switched shop does too.
        for (QueryTimeOrderBean bean : shopQueryTimeOrderList) {
            if (!bean.getLeave()) {
                if (!bean.getSwitchShop()) {
                    // Here fullTimeWork is numeric, and only the value 3 counts as full-time. Any
                    // other value, such as 1 or 2, goes to otherList.
                    if (bean.getFullTimeWork() == 3) {
                        fullTimeList.add(bean);
                    } else {
                        otherList.add(bean);
                    }
                } else {
                    dimensionList.add(bean);
                }
            } else {
                leaveList.add(bean);
            }
        }

        queryTimeOrderList.addAll(fullTimeList);
        queryTimeOrderList.addAll(otherList);
        queryTimeOrderList.addAll(dimensionList);
        queryTimeOrderList.addAll(leaveList);
    }

    /**
     * 按姓名排序，全职在前，离职在后
     */
    public static void alphabeticalOrders(List<BelongsNewShop> shopQueryTimeOrderList, List<BelongsNewShop> queryTimeOrderList) {

        Comparator comparator = Collator.getInstance(Locale.CHINA);
        Collections.sort(shopQueryTimeOrderList, new Comparator<BelongsNewShop>() {

            @Override
            public int compare(BelongsNewShop queryTimeOrderBean, BelongsNewShop t1) {
                return comparator.compare(queryTimeOrderBean.getDriverName(), t1.getDriverName());
            }
        });

        //设置排序顺序
        List<BelongsNewShop> fullTimeList = new ArrayList<>();
        List<BelongsNewShop> otherList = new ArrayList<>();
        List<BelongsNewShop> leaveList = new ArrayList<>();
        for (BelongsNewShop bean : shopQueryTimeOrderList) {
            if (!bean.getLeave()) {
                // Here fullTimeWork is a String. TextUtils.equals treats null safely, so a null
                // value falls to otherList instead of throwing.
                if (TextUtils.equals("3",bean.getFullTimeWork())) {
                    fullTimeList.add(bean);
                } else {
                    otherList.add(bean);
                }
            } else {
                leaveList.add(bean);
            }
        }

        // Unlike the method above, there is no shop-switch group, so only three groups are
        // appended.
        queryTimeOrderList.addAll(fullTimeList);
        queryTimeOrderList.addAll(otherList);
        queryTimeOrderList.addAll(leaveList);
    }
}
