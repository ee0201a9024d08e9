/*
 * A dialog with a fixed layout whose text view shows the given message; touches outside it do not
 * close it, but the back key still can unless setCancelable(false) is called.
 */
package com.bribera.youha.style;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bribera.youha.R;

/**
 * 加载中：转圈和一句提示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.activity_loading_dialog);
        ((TextView) findViewById(R.id.loadingTv)).setText(message);
        setCanceledOnTouchOutside(false);
    }
}
