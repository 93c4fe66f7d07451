/*
 * Builds a centred, general-purpose notice dialog with an optional title, a content text and up to
 * two buttons. Both constructors run init, which inflates and binds the layout, so the setters can
 * be called right after construction. Callers fill in the text and buttons with the setters, then
 * taps on cancel or confirm notify a NoticeDialog.DialogBtnClickListener and dismiss. An empty
 * title or button label hides that view instead of showing blank text.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalia.users.R;

public class CustomNoticeDialog extends Dialog {

    @BindView(R.id.dialog_title_tv)
    TextView dialogTitleTv;
    @BindView(R.id.dialog_content_tv)
    TextView dialogContentTv;
    @BindView(R.id.sure_tv)
    TextView sureTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.dialog_btn_fg)
    ImageView dialogBtnFg;

    private LayoutInflater mInflater;
    /**
     * Typed with NoticeDialog's listener interface, so callers pass the same listener type they
     * use for NoticeDialog.
     */
    private NoticeDialog.DialogBtnClickListener dialogBtnClick;


    public CustomNoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    public CustomNoticeDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Takes a Gravity constant and applies it to the content text.
     */
    public void setContentGravity(int gravity){
        dialogContentTv.setGravity(gravity);
    }


    private void init() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.dialog_custom_dialog, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 70% of the display width in whole pixels; on a 1080-pixel-wide display that gives 756.
        layoutParams.width = (int) (d.getWidth() * 0.7);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Outside touches do not close the dialog, so a button or the back key must be used.
        setCanceledOnTouchOutside(false);
    }
    /**
     * The arguments are colour values passed straight to setTextColor, not colour resource ids.
     */
    public void setBtnColor(int cancelColor,int sureColor){
        cancelTv.setTextColor(cancelColor);
        sureTv.setTextColor(sureColor);
    }
    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so only calls with a
     * String argument reach this version.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            dialogTitleTv.setText(title);
            dialogTitleTv.setVisibility(View.VISIBLE);
        } else {
            dialogTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each label decides its own button's visibility, so passing an empty cancel label gives a
     * single-button dialog.
     */
    public void setBtnText(String cancelText, String sureText) {
        if (TextUtils.isEmpty(cancelText)) {
            cancelTv.setVisibility(View.GONE);
        } else {
            cancelTv.setVisibility(View.VISIBLE);
            cancelTv.setText(cancelText);
        }
        if (TextUtils.isEmpty(sureText)) {
            sureTv.setVisibility(View.GONE);
        } else {
            sureTv.setVisibility(View.VISIBLE);
            sureTv.setText(sureText);
        }

    }

    public void setContent(String content) {
        dialogContentTv.setText(content);
    }


    public void setDialogBtnClick(NoticeDialog.DialogBtnClickListener dialogBtnClick) {
        this.dialogBtnClick = dialogBtnClick;
    }

    @OnClick({R.id.cancel_tv, R.id.sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure_tv:
                if (dialogBtnClick != null) {
                    dialogBtnClick.sureBtn();
                }
                dismiss();
                break;
            case R.id.cancel_tv:
                if (dialogBtnClick != null) {
                    dialogBtnClick.cancelBtn();
                }
                dismiss();
                break;
        }
    }

    public interface DialogBtnClickListener {
        void sureBtn();

        void cancelBtn();
    }
}
