/*
 * Fragment base that keeps the attaching Context in mContext, set in onAttach, for subclasses to
 * use.
 */
package com.elvirio.android.xkpsdriver;

import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }
}
