/*
 * Dialog that shows a pickup point's name, distance, address and pick time and asks the buyer to
 * confirm or change it. Either button dismisses it and then calls the matching method of the
 * listener, if one is set.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * Asks the buyer to confirm the pickup point before the order is sent: confirm submits, change
 * opens the point chooser.
 */
public class CommitOrderDialog extends Dialog implements View.OnClickListener {
    private OnReturnMessageListener listener;

    public interface OnReturnMessageListener {
        void onReturn();

        void onChange();
    }

    public CommitOrderDialog(@NonNull Context context, String name, String distance, String address, String pickTime) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_commit_order);
        ((TextView) findViewById(R.id.place_name_tv)).setText(name);
        ((TextView) findViewById(R.id.distance_tv)).setText(distance);
        ((TextView) findViewById(R.id.place_address_tv)).setText(address);
        ((TextView) findViewById(R.id.pick_time_tv)).setText(pickTime);
        findViewById(R.id.sure_tv).setOnClickListener(this);
        findViewById(R.id.change_tv).setOnClickListener(this);
    }

    public void setListener(OnReturnMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog closes even with no listener set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.sure_tv) {
            listener.onReturn();
        } else {
            listener.onChange();
        }
    }
}
