/*
 * Fetches pricing rules from a remote read service and shows them as a two-level list. Each
 * top-level rule is a titled row that holds its own RecyclerView of detail lines. doBusiness
 * installs the outer adapter over an empty list and then starts the request. The response replaces
 * the adapter's data and refreshes the list, and the flag passed at launch chooses which rule set
 * is requested.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.PriceRuleResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CostRulesAct extends BaseActivity {

    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_recycleView)
    RecyclerView titleRecycleView;
    @BindView(R.id.back_iv)
    ImageView backIv;

    /**
     * Starts empty so the outer adapter can be built before the request returns.
     */
    private List<PriceRuleResultBean.ResultBean.ListBean> parentList = new ArrayList<>();
    private CommonAdapter<PriceRuleResultBean.ResultBean.ListBean> commonAdapter;
    /**
     * Sent to the service as the type parameter; it is 1 when the launch bundle has none.
     */
    private int flag = 1;

    @Override
    public int getLayout() {
        return R.layout.act_cost_rule;
    }

    @Override
    public void initParms(Bundle parms) {
        flag = parms.getInt("flag",1);
    }

    @Override
    public void initView(View view) {
        backIv.setOnClickListener(this);
        titleTv.setText("计费规则");
        titleRecycleView.setLayoutManager(new LinearLayoutManager(this));
        titleRecycleView.addItemDecoration(new ItemDecoration(LinearLayout.VERTICAL, ContextCompat.getColor(this, R.color.color_f2f2f2), Tools.dip2px(this, 1)));
    }

    @Override
    public void doBusiness(Context mContext) {
        commonAdapter = new CommonAdapter<PriceRuleResultBean.ResultBean.ListBean>(mContext, R.layout.item_parent_title, parentList) {
            @Override
            public void convert(ViewHolder holder, PriceRuleResultBean.ResultBean.ListBean listBean) {
                TextView tv = holder.getView(R.id.title_tv);
                RecyclerView childRv = holder.getView(R.id.child_Rv);
                // Each bound row gets a new layout manager and a new child adapter, so a recycled
                // row view is pointed at the current rule's details.
                childRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                tv.setText(listBean.getTitle());
                List<PriceRuleResultBean.ResultBean.ListBean.DetailListBean> datas = listBean.getDetailList();
                // A rule with null or empty details hides both its title and its child list, so it
                // takes up no visible space.
                if (datas != null && datas.size() != 0) {
                    tv.setVisibility(View.VISIBLE);
                    childRv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                    childRv.setVisibility(View.GONE);
                }
                CommonAdapter commonAdapter = new CommonAdapter<PriceRuleResultBean.ResultBean.ListBean.DetailListBean>(getApplicationContext(), R.layout.item_price_info, datas) {
                    @Override
                    public void convert(ViewHolder holder, PriceRuleResultBean.ResultBean.ListBean.DetailListBean detailListBean) {
                        TextView distance = holder.getView(R.id.tv_distance);
                        TextView price = holder.getView(R.id.tv_price);
                        // tv_distance shows the detail's content and tv_price its price
                        // description.
                        distance.setText(detailListBean.getContent());
                        price.setText(detailListBean.getPriceDesc());
                    }
                };
                childRv.setAdapter(commonAdapter);
            }
        };
        titleRecycleView.setAdapter(commonAdapter);

        getPriceRuleInfo();
    }

    //接口
    private void getPriceRuleInfo() {
        HashMap<String,String> cityMap = new HashMap<>();
        // custId is fixed at "1"; with flag 2 the request map is {custId=1, type=2}.
        cityMap.put("custId","1");
        cityMap.put("type",String.valueOf(flag));

        OkHttpUtils.getInstance().doPost("http://read.service.example/xtwl_read_interface/cmd/", "useraccount", "queryRCostRules", cityMap, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String response) {
                PriceRuleResultBean priceRuleResultBean = JSON.parseObject(response,PriceRuleResultBean.class);
                // A null response, a null result or a null list returns early and leaves whatever
                // rows are already shown.
                if (priceRuleResultBean==null ||priceRuleResultBean.getResult() == null){
                    return;
                }
                parentList = priceRuleResultBean.getResult().getList();
                if (parentList==null){
                    return;
                }
                // The adapter was built with the earlier list object, so assigning parentList
                // alone would not change what it shows. setDatas passes the new list, and
                // notifyDataSetChanged redraws the rows.
                commonAdapter.setDatas(parentList);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String errorNo, String strMsg) {
                CostRulesAct.this.toast(strMsg);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void connectFail(String errorMsg) {
                CostRulesAct.this.toast(R.string.bad_network);
            }

            @Override
            public void logout() {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base class setup in super.onCreate.
        ButterKnife.bind(this);
    }
}
