// Stand-in for the APICloud engine's UZModule (the host program, not rebuilt here): the base class
// of a module, bound to the host Activity of its web view.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    protected Context mContext;

    public UZModule(UZWebView webView) {
        mContext = webView.getActivity();
    }

    /** Starts the intent from the host Activity; the host hands the result to onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /** Called by the host with the result of an Activity this module started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
