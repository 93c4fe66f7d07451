/*
 * Builds a focusable, full-width share panel. Its two targets report their index to the listener
 * (0 for share_wx_tv, 1 for share_pyq_tv), while cancel only closes the panel. show() anchors the
 * panel to the bottom of the activity's window.
 */
package com.norsalia.users.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norsalia.users.R;

/**
 * 分享面板: 0 微信好友, 1 朋友圈; the choice goes to the listener.
 */
public class SharePopupWindow extends PopupWindow {
    private final Activity activity;

    public SharePopupWindow(Activity activity, final OnShareClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // panel dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        int[] ids = {R.id.share_wx_tv, R.id.share_pyq_tv};
        for (int i = 0; i < ids.length; i++) {
            // Copies the loop index into a final local so each click handler keeps its own value.
            final int position = i;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel closes before the listener runs; with a null listener it just
                    // closes.
                    dismiss();
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }
        view.findViewById(R.id.share_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Shows the panel at the bottom of the activity's window. */
    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnShareClickListener {
        void onClick(int postion);
    }
}
