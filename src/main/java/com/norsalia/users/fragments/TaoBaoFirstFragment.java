/*
 * A paged goods list with pull-to-refresh and load-more. initData loads page 1. A refresh resets
 * currentPage to 1, and load-more asks for the current page. On success the rows are added to
 * goodsData, the same list the adapter was built on, and currentPage advances only when the page
 * had rows; an empty page marks load-more finished. Failures only show a message and stop the
 * refresh spinners. A row tap opens TbGoodsDetailAct with the goods id and two shop fields.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.activitys.TbGoodsDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.adapters.TbDetailsAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.TaoBaoBean;
import com.norsalia.users.beans.TaoBaoResultBean;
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
 * Taobao goods from the server, a page at a time; a row opens TbGoodsDetailAct.
 */
public class TaoBaoFirstFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;

    private CommonAdapter<TaoBaoBean> commonAdapter;
    /**
     * Shared with the adapter: it is cleared on a successful refresh and appended to on load-more.
     */
    private List<TaoBaoBean> goodsData = new ArrayList<>();
    /**
     * The next page to ask for; it starts at 1 and is incremented after each non-empty page.
     */
    private int currentPage = 1;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taobao_first;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        errorLayout.bindView(rv);
        errorLayout.setEmptyTextView("暂无商品");
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // An 8dp gap between rows, converted to pixels with dip2px and drawn in the light grey
        // colour.
        rv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_f2f2f2), Tools.dip2px(mContext, 8)));
        commonAdapter = new CommonAdapter<TaoBaoBean>(mContext, R.layout.item_tb_goods, goodsData) {
            @Override
            public void convert(ViewHolder holder, final TaoBaoBean bean) {
                // Filling the row's views is delegated to TbDetailsAdapter.bindTaoBaoGoods; only
                // the click handling is set here.
                TbDetailsAdapter.bindTaoBaoGoods(mContext, holder.itemView, bean);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen is started with the row's id under "num_iid" plus its
                        // shop_dsr and shop_title.
                        bundle.putString("num_iid", bean.getTao_id());
                        bundle.putString("shop_dsr", bean.getShop_dsr());
                        bundle.putString("shop_title", bean.getShop_title());
                        startActivity(TbGoodsDetailAct.class, bundle);
                    }
                });
            }
        };
        rv.setAdapter(commonAdapter);
        // A pull down loads with isRefresh true; a pull up loads with false.
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryGoodsList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryGoodsList(true);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh path so it starts from page 1 and clears
        // goodsData.
        queryGoodsList(true);
    }

    private void queryGoodsList(final boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh resets the page; load-more sends whatever page the last success left.
            currentPage = 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The map holds Objects, so page goes into the JSON params as a number, for example
        // {"page":1}.
        params.put("page", currentPage);
        OkHttpUtils.getInstance().doPostWithObject("http://read.api.example/xtwl_read_interface/cmd/", "readTbk", "queryGuessLike", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                TaoBaoResultBean bean = JSON.parseObject(result, TaoBaoResultBean.class);
                List<TaoBaoBean> list = bean.getResult().getList();
                if (isRefresh) {
                    // Rows are cleared only once the new first page has arrived, so the old list
                    // stays visible while the request runs.
                    goodsData.clear();
                    refreshView.finishRefresh();
                } else {
                    refreshView.finishLoadmore();
                }
                goodsData.addAll(list);
                // setDatas is given the same list it already holds; notifyDataSetChanged is what
                // redraws the rows.
                commonAdapter.setDatas(goodsData);
                commonAdapter.notifyDataSetChanged();
                // For example, page 1 returning 10 rows moves currentPage to 2; an empty page
                // leaves the page as it is and turns load-more off.
                if (list.size() != 0) {
                    currentPage++;
                } else {
                    refreshView.setLoadmoreFinished(true);
                }
                // The empty state follows the whole list, so an empty load-more page after earlier
                // rows still shows the list.
                if (goodsData.size() != 0) {
                    errorLayout.showSuccess();
                } else {
                    errorLayout.showEmpty();
                }
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
                // Both spinners are finished because the listener does not record which gesture
                // started the request.
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }

            @Override
            public void connectFail(String msg) {
                toast(R.string.bad_network);
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }

            @Override
            public void end() {
                // end comes after every outcome, so the loading view from start is always hidden.
                hideLoading();
            }

            @Override
            public void logout() {

            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view; ButterKnife then fills the @BindView fields from it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
