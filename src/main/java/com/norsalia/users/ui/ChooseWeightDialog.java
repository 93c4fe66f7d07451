/*
 * Shows a bottom sheet listing caller-supplied weight strings and reports the tapped string to an
 * OnSelectedListener. It reuses the visit-time dialog's layout, changes its title, and uses a
 * taller fixed height. Entries containing "暂不回收" are drawn with a disabled, grey label. The
 * constructor stores the list and fills the display metrics before init, because init reads both.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseWeightDialog extends Dialog {
    @BindView(R.id.day_list)
    RecyclerView dayList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private OnSelectedListener listener;
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Replaced by the constructor argument, so the adapter shows the caller's list object.
     */
    private List<String> weights = new ArrayList<>();

    public ChooseWeightDialog(@NonNull Context context, List<String> weights) {
        super(context, R.style.ActionSheetDialogStyle);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Assigned before init, which hands this list to the adapter; assigning it afterwards
        // would leave the adapter with the empty default list.
        this.weights = weights;
        init();
    }

    private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_choose_time, null, false);
        setContentView(contentView);
        ButterKnife.bind(this);
        // The shared layout's title is overwritten here, so the same layout can serve both
        // dialogs.
        tvTitle.setText("重量预估");
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = metrics.widthPixels;
            // The sheet is made taller than the visit-time dialog's.
            attrs.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_288);
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }
        dayList.setLayoutManager(new LinearLayoutManager(getContext()));
        dayList.setItemAnimator(null);
        CommonAdapter<String> adapter = new CommonAdapter<String>(getContext(), R.layout.item_day_list, weights) {

            @Override
            public void convert(final ViewHolder holder, final String weight) {
                TextView tv = (TextView) holder.getView(R.id.tv);
                tv.setText(weight);
                // A plain substring test marks an entry as not collected, so any text with that
                // phrase gets the grey, disabled label.
                if (weight.contains("暂不回收")) {
                    tv.setEnabled(false);
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else {
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes first, then passes the listener the exact string shown in the
                        // row.
                        dismiss();
                        if (getListener() != null) {
                            getListener().onSelected(weight);
                        }
                    }
                });
            }
        };
        dayList.setAdapter(adapter);
    }

    public OnSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String item);
    }
}
