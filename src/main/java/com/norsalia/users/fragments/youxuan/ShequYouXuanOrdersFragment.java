/*
 * Lists the user's group-buy orders ten per page, with pull-to-refresh and load-more. initView
 * sets the title and the empty layout. initData builds the list, with an adapter over the orders
 * field, and wires both gestures. onSupportVisible reloads from page 1 on every showing once the
 * adapter exists and a user key is set. queryOrders adds each page to orders, advances currentPage
 * and turns load-more off once the server's count is reached. Rows take their status text from
 * statusText and open YouxuanOrderDetailAct with the order's orderId.
 */
package com.norsalia.users.fragments.youxuan;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.YxOrderListResult;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单 tab of 社区优选: the user's group-buy orders, newest first, ten a page. The list is read
 * again each time the tab comes into sight; a row opens the order's detail.
 */
public class ShequYouXuanOrdersFragment extends BaseFragment {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.orders_rv)
    RecyclerView ordersRv;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;

    private CommonAdapter<YxOrderListResult.OrderBean> ordersAdapter;
    /**
     * Shared with the adapter; success changes it in place and then calls notifyDataSetChanged.
     */
    private List<YxOrderListResult.OrderBean> orders = new ArrayList<>();
    /**
     * The next page to request; a refresh sets it back to 1.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_orders;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv.setText("我的订单");
        // The error layout covers the refresh layout, so its empty and success states cover the
        // whole pull area.
        errorLayout.bindView(refreshLayout);
        errorLayout.setEmptyTextView("暂无订单");
    }

    @Override
    protected void initData() {
        // The list is set up here, not in initView, so ordersAdapter stays null until initData
        // runs; onSupportVisible checks for that.
        ordersRv.setLayoutManager(new LinearLayoutManager(mContext));
        ordersRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.transparent), Tools.dip2px(mContext, 10)));
        ordersAdapter = new CommonAdapter<YxOrderListResult.OrderBean>(mContext, R.layout.item_youxuan_order, orders) {
            @Override
            public void convert(ViewHolder holder, final YxOrderListResult.OrderBean order) {
                holder.setText(R.id.order_code_tv, "订单号：" + order.getOrderCode());
                holder.setText(R.id.order_status_tv, statusText(order));
                holder.setText(R.id.order_time_tv, order.getAddTime());
                // For example, goodsNum 3 and totalAmount 25.5 give "共3件商品 实付：￥25.5".
                holder.setText(R.id.order_amount_tv, "共" + order.getGoodsNum() + "件商品 实付：￥" + order.getTotalAmount());
                ImageView goodsIv = holder.getView(R.id.goods_iv);
                // With no goods or a null goods list, the name and picture are not set for this
                // row.
                if (order.getGoods() != null && order.getGoods().size() > 0) {
                    YxOrderListResult.GoodsBean first = order.getGoods().get(0);
                    // One item shows only its name; with three, the first name is followed by "
                    // 等3种商品".
                    holder.setText(R.id.goods_name_tv, order.getGoods().size() > 1
                            ? first.getGoodsName() + " 等" + order.getGoods().size() + "种商品" : first.getGoodsName());
                    Tools.loadImg(mContext, first.getGoodsPicture(), goodsIv);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", order.getOrderId());
                        startActivity(YouxuanOrderDetailAct.class, bundle);
                    }
                });
            }
        };
        ordersRv.setAdapter(ordersAdapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryOrders(true);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryOrders(false);
            }
        });
    }

    /** The list follows the orders placed, paid or cancelled elsewhere: it is read on every showing. */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A reload is skipped before initData has made the adapter, and when the user key is empty
        // or "0".
        if (ordersAdapter != null && !TextUtils.isEmpty(ContactUtils.USERKEY) && !"0".equals(ContactUtils.USERKEY)) {
            queryOrders(true);
        }
    }

    /**
     * Maps the order status code to its label: "1", "3" and "4" have fixed labels, and "2" depends
     * on dispatchMode, where "2" gives the pickup label and any other mode gives the delivery
     * label. Every other code gets the cancelled label.
     */
    private static String statusText(YxOrderListResult.OrderBean order) {
        switch (order.getOrderStatus()) {
            case "1":
                return "待支付";
            case "2":
                return "2".equals(order.getDispatchMode()) ? "待取货" : "待送达";
            case "3":
                return "已发货";
            case "4":
                return "已完成";
            default:
                return "已取消";
        }
    }

    private void queryOrders(final boolean isRefresh) {
        if (isRefresh) {
            // A refresh goes back to page 1 and turns load-more on again, since an earlier full
            // list may have turned it off.
            currentPage = 1;
            refreshLayout.setLoadmoreFinished(false);
        }
        HashMap<String, String> params = new HashMap<>();
        // This map holds Strings, so the page is sent as text, for example "page":"1".
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", "10");
        // start does nothing, so no loading view is shown for this list.
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "apporder", "appYxOrderList", params, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String json) {
                YxOrderListResult result = JSON.parseObject(json, YxOrderListResult.class);
                if (isRefresh) {
                    // Old rows are cleared only when the answer arrives, so they stay visible
                    // during the request.
                    orders.clear();
                }
                // A null result or list adds nothing; on a refresh the list has already been
                // emptied.
                if (result.getResult() != null && result.getResult().getList() != null) {
                    orders.addAll(result.getResult().getList());
                    // The page advances only when rows came back, so an empty page is asked for
                    // again on the next load-more.
                    if (result.getResult().getList().size() > 0) {
                        currentPage++;
                    }
                    // For example, with a count of 23, pages of 10, 10 and 3 bring orders to 23,
                    // and load-more is turned off after the third page.
                    if (orders.size() >= result.getResult().getCount()) {
                        refreshLayout.setLoadmoreFinished(true);
                    }
                }
                // The adapter holds the orders list itself, so a notify is enough to show the
                // change.
                ordersAdapter.notifyDataSetChanged();
                if (orders.size() == 0) {
                    errorLayout.showEmpty();
                } else {
                    errorLayout.showSuccess();
                }
            }

            @Override
            public void end() {
                // Stopping both spinners in end covers success and every failure; the null check
                // skips this when the view field is not set.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void fail(String code, String msg) {
                // A failure keeps the rows already shown and only shows the server's message.
                toast(msg);
            }

            @Override
            public void connectFail(String msg) {
                toast(R.string.bad_network);
            }

            @Override
            public void logout() {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }
}
