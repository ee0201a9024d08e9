/*
 * Keeps one toast and its inflated TextView in static fields, and every makeText call reuses them.
 * The first call inflates R.layout.toast with the given context; later calls only set the text and
 * duration. New text therefore replaces what the shared toast shows rather than queuing another
 * toast.
 */
package com.bribera.youha.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.bribera.youha.R;

public class BaseToast extends Toast {
    private static TextView view;
    private static BaseToast mToast;
    private BaseToast(Context context) {
        super(context);

    }

    public static synchronized Toast makeText(
            Context context, CharSequence text, int duration) {
        if (mToast == null) {
            // The first caller's context is the one this shared toast keeps.
            mToast=new BaseToast(context);
            view = (TextView) ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.toast, null);
            mToast.setView(view);
        }

        mToast.setDuration(duration);
        view.setText(text);
        return mToast;
    }

    public static synchronized Toast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        // Resolves the resource text, then reuses the same shared toast.
        return makeText(context, context.getResources().getText(resId), duration);
    }

}
