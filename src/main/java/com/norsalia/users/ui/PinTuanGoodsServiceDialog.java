/*
 * Builds a full-width dialog anchored to the bottom of the screen and fills it with one row per
 * service entry. The constructor inflates the layout, makes the close text dismiss the dialog and
 * sizes the window. setYouDatas then replaces the container's children with the new rows, putting
 * each entry's title and content in their own text views.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.YGoodsDetailResult;

import java.util.List;

/**
 * 商品服务说明: a bottom sheet listing the goods' service promises (title and content).
 */
public class PinTuanGoodsServiceDialog extends Dialog {
    private final Context context;
    private final int type;
    private final LinearLayout serviceLl;

    public PinTuanGoodsServiceDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_service, null);
        setContentView(view);
        serviceLl = view.findViewById(R.id.service_ll);
        view.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window is sized after setContentView: its width is the screen's full pixel width,
        // and gravity BOTTOM pins the sheet to the bottom edge.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /** The group-buy goods' services (type 1). */
    public void setYouDatas(List<YGoodsDetailResult.ResultBean.ServiceListBean> services) {
        // Clearing first lets setYouDatas be called again with a new list without stacking rows.
        // An empty list leaves the container empty.
        serviceLl.removeAllViews();
        for (YGoodsDetailResult.ResultBean.ServiceListBean service : services) {
            // Inflating against serviceLl with attachToRoot false gives the row the container's
            // layout params, and addView below attaches it exactly once.
            View row = LayoutInflater.from(context).inflate(R.layout.item_goods_service, serviceLl, false);
            ((TextView) row.findViewById(R.id.service_title_tv)).setText(service.getTitle());
            ((TextView) row.findViewById(R.id.service_content_tv)).setText(service.getContent());
            serviceLl.addView(row);
        }
    }
}
