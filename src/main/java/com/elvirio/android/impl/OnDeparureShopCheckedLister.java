/*
 * Callback contract that hands an implementer the list of checked tid strings.
 */
package com.elvirio.android.impl;

import java.util.List;

public interface OnDeparureShopCheckedLister {
    void onDeparureShopChecked(List<String> tid);
}
