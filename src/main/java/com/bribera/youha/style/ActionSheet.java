/*
 * Builds a dialog anchored at the bottom of the screen, holding a column of tappable text rows and
 * a cancel row from the layout. builder must be called first, because it inflates the view and
 * creates the dialog that setCancelable, setCanceledOnTouchOutside, addSheetItem and show all use.
 * The setters return this for chaining, and each row reports its 1-based position to its own
 * listener, then dismisses the dialog.
 */
package com.bribera.youha.style;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribera.youha.R;

/**
 * 从底部弹出的选项列表，最后一项是“取消”
 */
public class ActionSheet {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;

    public ActionSheet(Context context) {
        this.context = context;
    }

    public ActionSheet builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // A minimum width of the full screen width makes the sheet span the display even when the
        // window wraps its content.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Bottom and left gravity, together with the full-width view, pins the sheet along the
        // bottom edge.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        return this;
    }

    public ActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param listener 点击后收到这一项的序号（从 1 开始），然后关闭
     */
    public ActionSheet addSheetItem(String strItem, SheetItemColor color,
                                    final OnSheetItemClickListener listener) {
        // Counts the rows already in lLayout_content, so the first row added gets 1 and the third
        // gets 3.
        final int index = lLayout_content.getChildCount() + 1;
        TextView textView = new TextView(context);
        textView.setText(strItem);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        // parseColor reads the enum's hex string and throws IllegalArgumentException for a
        // malformed one.
        textView.setTextColor(Color.parseColor(color.getName()));
        // Converts 45 dp to pixels: on a density-3 screen each row is 135 px, and the cast drops
        // any fraction.
        int height = (int) (45 * context.getResources().getDisplayMetrics().density);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, using the index captured when the row was
                // added.
                listener.onClick(index);
                dialog.dismiss();
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
