/*
 * Shows a dialog with an edit box prefilled with the given remark. Confirming passes the trimmed
 * text to the listener and closes the dialog; cancelling closes it without a callback.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * 备注: edits the order remark, starting from the current one.
 */
public class RemarkDialog extends Dialog {
    private OnReturnMessageListener listener;

    public RemarkDialog(Context context, String remark) {
        super(context, R.style.SpecDialog);
        setContentView(R.layout.dialog_remark);
        final EditText remarkEt = findViewById(R.id.remark_et);
        remarkEt.setText(remark);
        TextView sureTv = findViewById(R.id.sure_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional: without one, confirm only dismisses. A remark of only
                // spaces comes back as an empty string.
                if (listener != null) {
                    listener.onReturn(remarkEt.getText().toString().trim());
                }
                dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be set any time before confirm is tapped, because the click handler reads the field when
     * it runs.
     */
    public void setListener(OnReturnMessageListener listener) {
        this.listener = listener;
    }

    public interface OnReturnMessageListener {
        void onReturn(String message);
    }
}
