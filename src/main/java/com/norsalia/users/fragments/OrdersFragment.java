/*
 * Shows the customer's recycling orders in one list, read from the server each time the fragment
 * becomes visible rather than once at setup. initView sets up the empty layout, the list and how a
 * row is drawn. onSupportVisible calls queryOrders, whose listener replaces the adapter's rows and
 * switches the layout between its empty and success states. Tapping a row passes that order's
 * orderId to RecycleOrderDetailAct.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.activitys.RecycleOrderDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.RecycleOrderDetailResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

/**
 * The recycling orders tab: the customer's bookings, newest first; a row opens its detail, and the list is read again
 * whenever the tab comes into sight.
 */
public class OrdersFragment extends BaseFragment {
    /** 订单状态 1待上门 2上门中 3已完成 4已取消 */
    private static final String[] STATUS = {"", "待上门", "上门中", "已完成", "已取消"};
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    private CommonAdapter<RecycleOrderDetailResultBean.ResultBean> commonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_order_list;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The error layout is given the list it covers before queryOrders ever calls showEmpty or
        // showSuccess on it.
        errorLayout.bindView(rv);
        errorLayout.setEmptyTextView("暂无回收订单");
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no rows; rows arrive only through setDatas in queryOrders'
        // success callback.
        commonAdapter = new CommonAdapter<RecycleOrderDetailResultBean.ResultBean>(mContext, R.layout.item_recycle_order,
                new ArrayList<RecycleOrderDetailResultBean.ResultBean>()) {
            @Override
            public void convert(ViewHolder holder, final RecycleOrderDetailResultBean.ResultBean order) {
                holder.setText(R.id.good_name_tv, order.getTypeName() + "  " + order.getWeight());
                holder.setText(R.id.door_time_tv, order.getSelectTime());
                // The server's status string is parsed as an index into STATUS: "2" gives index 2,
                // the second name, and index 0 is the blank entry.
                holder.setText(R.id.order_status_tv, STATUS[Integer.parseInt(order.getStatus())]);
                // The listener is set on every bind and captures this row's order, so a reused
                // holder opens the order it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", order.getOrderId());
                        startActivity(RecycleOrderDetailAct.class, bundle);
                    }
                });
            }
        };
        rv.setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onSupportVisible() {
        // Querying on every showing means a change made on the detail screen is seen on return.
        queryOrders();
    }

    @Override
    public void widgetClick(View v) {
    }

    private void queryOrders() {
        HashMap<String, String> params = new HashMap<>();
        // custId carries the stored user key; OkHttpUtils also sends the same key as userKey.
        params.put("custId", ContactUtils.USERKEY);
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "order", "appQueryRecyclingOrderList", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                // Only result.list is read from the answer; the other fields of the envelope are
                // not used here.
                List<RecycleOrderDetailResultBean.ResultBean> orders = JSON.parseObject(result).getJSONObject("result")
                        .getJSONArray("list").toJavaList(RecycleOrderDetailResultBean.ResultBean.class);
                // setDatas replaces the rows because the request has no page parameter and each
                // answer is the whole list.
                commonAdapter.setDatas(orders);
                if (orders.isEmpty()) {
                    errorLayout.showEmpty();
                } else {
                    errorLayout.showSuccess();
                }
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                // A server-side failure only shows its resultdesc; the list and layout keep their
                // last state.
                toast(errorMsg);
            }

            @Override
            public void connectFail(String msg) {
                toast(R.string.bad_network);
            }

            @Override
            public void end() {
                // OkHttpUtils calls end after every outcome, so the loading view shown in start is
                // always hidden.
                hideLoading();
            }

            @Override
            public void logout() {
            }
        });
    }
}
