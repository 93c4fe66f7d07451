/*
 * Binds each shop activity of the checkout to a row showing the activity's name and its discount.
 * The discount is formatted with its currency symbol by MoneyUtils.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.ui.ViewHolder;

import java.util.List;

/**
 * Shop activity rows of the checkout: the activity's name and the amount it takes off.
 */
public class CommitOrderActivityListAdapter extends CommonAdapter<CheckOrderResult.ActivitiesBean> {

    public CommitOrderActivityListAdapter(Context context, List<CheckOrderResult.ActivitiesBean> activities) {
        super(context, R.layout.item_commit_order_activity, activities);
    }

    /**
     * The minus sign is added here in front of MoneyUtils' formatted amount, so a discount of 5
     * shows as "-" followed by the formatting of 5.
     */
    @Override
    public void convert(ViewHolder holder, CheckOrderResult.ActivitiesBean activity) {
        ((TextView) holder.getView(R.id.activity_name_tv)).setText(activity.getActivityName());
        ((TextView) holder.getView(R.id.activity_price_tv)).setText("-" + MoneyUtils.formatMoneyWithSymbol(activity.getDiscountAmount()));
    }
}
