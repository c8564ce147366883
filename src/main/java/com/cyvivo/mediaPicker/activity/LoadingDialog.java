/*
 * Builds the spinner dialog in one go: the Builder collects a message and a cancelable flag, and
 * create inflates the dialog_loading layout into a title-less dialog, fills its message view and
 * applies the flag. create does not show the dialog, so showing and dismissing it stay with the
 * caller.
 */
package com.cyvivo.mediaPicker.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cyvivo.mediaPicker.R;

/** A dialog with a spinner and a message. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mMessage;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext);
            // This must come before setContentView, since Android refuses a window feature once
            // content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loading);
            ((TextView) dialog.findViewById(R.id.tv_loading_message)).setText(mMessage);
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }
}
