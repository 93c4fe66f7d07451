/*
 * Bottom sheet dialog that lists recycling goods types and hands the tapped one to a listener. The
 * constructor reads the screen metrics first. init then inflates the layout, binds the views with
 * ButterKnife, and sizes the window to full screen width and a fixed height at the bottom. It
 * fills the list through a CommonAdapter whose rows dismiss the dialog and then call whatever
 * listener is set at that moment.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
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
import com.norsalia.users.beans.RecycleTypeResultBean;

import java.util.List;

/**
 * Bottom sheet listing the recycling goods types. A tap closes it and reports the chosen type.
 */
public class ChooseGoodTypeDialog extends Dialog {
    @BindView(R.id.day_list)
    RecyclerView dayList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private OnSelectedListener listener;
    private DisplayMetrics metrics = new DisplayMetrics();
    private List<RecycleTypeResultBean.ResultBean.ListBean> goodsTypes;

    public ChooseGoodTypeDialog(@NonNull Context context, List<RecycleTypeResultBean.ResultBean.ListBean> goodsTypes) {
        super(context, R.style.ActionSheetDialogStyle);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Metrics must be filled before init runs, since init sizes the window from widthPixels.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.goodsTypes = goodsTypes;
        init();
    }

    private void init() {
        setContentView(getLayoutInflater().inflate(R.layout.dialog_choose_time, null, false));
        // Binding has to follow setContentView; before it, the bound views do not exist yet.
        ButterKnife.bind(this);
        tvTitle.setText("回收分类");
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = metrics.widthPixels;
            // The height comes from a dimension resource, so it stays the same however many types
            // are listed.
            attrs.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_288);
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }
        dayList.setLayoutManager(new LinearLayoutManager(getContext()));
        dayList.setAdapter(new CommonAdapter<RecycleTypeResultBean.ResultBean.ListBean>(getContext(), R.layout.item_day_list, goodsTypes) {
            @Override
            public void convert(ViewHolder holder, final RecycleTypeResultBean.ResultBean.ListBean goodsType) {
                // Each row's click handler captures that row's item, so the reported type is
                // always the tapped one.
                holder.setText(R.id.tv, goodsType.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // The listener is read at tap time, so setListener may come after
                        // construction; with none set, a tap only closes the dialog.
                        if (listener != null) {
                            listener.onSelected(goodsType);
                        }
                    }
                });
            }
        });
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(RecycleTypeResultBean.ResultBean.ListBean goodsType);
    }
}
