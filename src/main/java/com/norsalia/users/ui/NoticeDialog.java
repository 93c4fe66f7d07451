/*
 * Centred dialog showing an optional title, a message and up to two buttons. The constructor binds
 * the views and routes both button clicks to onClick. It also sets the window to 75% of the screen
 * width and stops outside taps from closing it. Setters then adjust texts, colours and which
 * buttons show. A button click dismisses the dialog and calls the matching method of the listener
 * set at that time.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * Centred dialog with an optional title, a content text and a cancel and a sure button.
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {

    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView cancelTv;
    private final TextView sureTv;
    private final View btnDivider;
    private DialogBtnClickListener dialogBtnClick;

    public NoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_notice);
        titleTv = findViewById(R.id.notice_title_tv);
        contentTv = findViewById(R.id.notice_content_tv);
        cancelTv = findViewById(R.id.notice_cancel_tv);
        sureTv = findViewById(R.id.notice_sure_tv);
        btnDivider = findViewById(R.id.notice_btn_divider);
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // On a 1080 px wide screen this gives 810 px.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75);
        window.setAttributes(layoutParams);
        // This only ignores outside taps; the back key is not blocked by this call.
        setCanceledOnTouchOutside(false);
    }

    public void setContentStr(CharSequence content) {
        // A CharSequence is taken, so styled text such as the result of Html.fromHtml keeps its
        // spans.
        contentTv.setText(content);
    }

    /**
     * Texts and colours of the buttons; 0 keeps the default.
     */
    public void setBtnTv(int cancelTxtRes, int cancelColorRes, int sureTxtRes, int sureColorRes) {
        // Zero is never a valid resource id, so it serves as leave unchanged.
        if (cancelTxtRes != 0) {
            cancelTv.setText(cancelTxtRes);
        }
        if (cancelColorRes != 0) {
            cancelTv.setTextColor(ContextCompat.getColor(getContext(), cancelColorRes));
        }
        if (sureTxtRes != 0) {
            sureTv.setText(sureTxtRes);
        }
        if (sureColorRes != 0) {
            sureTv.setTextColor(ContextCompat.getColor(getContext(), sureColorRes));
        }
    }

    /**
     * Title (hidden when empty) and content with their colours; 0 keeps the default colour.
     */
    public void setTitleContent(String title, int titleColorRes, String content, int contentColorRes) {
        // A null or empty title hides the title view; the content set here replaces any text from
        // setContentStr.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
        contentTv.setText(content);
        if (titleColorRes != 0) {
            titleTv.setTextColor(ContextCompat.getColor(getContext(), titleColorRes));
        }
        if (contentColorRes != 0) {
            contentTv.setTextColor(ContextCompat.getColor(getContext(), contentColorRes));
        }
    }

    public void setBtnVisiable(boolean cancelVisible, boolean sureVisible) {
        cancelTv.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        sureTv.setVisibility(sureVisible ? View.VISIBLE : View.GONE);
        // The divider between the buttons shows only when both buttons do.
        btnDivider.setVisibility(cancelVisible && sureVisible ? View.VISIBLE : View.GONE);
    }

    public void setDialogBtnClick(DialogBtnClickListener dialogBtnClick) {
        this.dialogBtnClick = dialogBtnClick;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so either button closes the dialog even with no listener set.
        dismiss();
        if (dialogBtnClick == null) {
            return;
        }
        // Matched by identity against sureTv; the only other view with this listener is cancelTv.
        if (v == sureTv) {
            dialogBtnClick.sureBtn();
        } else {
            dialogBtnClick.cancelBtn();
        }
    }

    public interface DialogBtnClickListener {
        void sureBtn();

        void cancelBtn();
    }
}
