/*
 * Shows a centred dialog with name and phone fields, prefilled from the constructor, and a finish
 * button that hands both values back through a listener. The constructor reads the display metrics
 * before init, because init sizes the window from the screen width. On finish, both fields must be
 * non-empty for onReturn to fire and the dialog to close. Otherwise giveTip is called and the
 * dialog stays open. The listener is set after construction and is read at click time.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;

public class EditPickDialog extends Dialog{
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.finish_btn)
    Button finishBtn;
    /**
     * Filled in the constructor before init runs, then used only for the window width.
     */
    private DisplayMetrics metrics = new DisplayMetrics();

    public EditPickDialog(@NonNull Context context, String name, String phone) {
        super(context, R.style.SpecDialog);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        init(name, phone);
    }
    private void init(String name, String phone){
        // The content must be set before ButterKnife.bind, since binding looks up the annotated
        // views inside it.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_edit_pick, null));
        ButterKnife.bind(this);
        Window dialogWin = getWindow();
        if (dialogWin != null) {
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dp_25);
            // Leaves a dp_25 margin on each side; for example, a 1080 px screen with dp_25 at 75
            // px gives a 930 px wide window.
            lp.width = metrics.widthPixels - padding * 2;
            // Fixed height taken from dp_200, independent of the screen size.
            lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_200);
            lp.gravity = Gravity.CENTER;
            dialogWin.setAttributes(lp);
        }
        nameEt.setText(name);
        phoneEt.setText(phone);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString();
                String name = nameEt.getText().toString();
                // TextUtils.isEmpty only rejects empty text, so a field holding only spaces still
                // counts as filled.
                if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)){
                    if(listener != null){
                        listener.onReturn(name, phone);
                    }
                    // Closes the dialog even when no listener is set.
                    dismiss();
                }else{
                    if(listener != null){
                        listener.giveTip();
                    }
                }
            }
        });
    }
    public interface OnReturnMessageListener{
        void onReturn(String name, String phone);
        void giveTip();
    }

    private OnReturnMessageListener listener;

    public void setListener(OnReturnMessageListener listener) {
        this.listener = listener;
    }
}
