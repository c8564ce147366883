// Stand-in for the APICloud engine's UZWebView (the host program, not rebuilt here): it only holds
// the host's Activity that the modules of this web view run in.
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
    private final Activity mActivity;

    public UZWebView(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
