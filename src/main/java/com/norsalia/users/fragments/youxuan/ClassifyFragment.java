/*
 * Shows a two-pane catalogue: a left list of categories loaded once from the server, a right paged
 * list of goods for the chosen category, and an in-place search whose results replace both panes.
 * When the category list arrives, the first category is selected and its goods are fetched.
 * Tapping a category, pulling to refresh and pulling up for more all go through one paged goods
 * query. Both goods lists use the same cart rules: an add is checked against stock and a daily
 * limit, then the item's count changes and an EventBus event is posted. A request counter lets
 * only the newest goods response apply, and network callbacks check bound views for null because
 * they are cleared in onDestroyView.
 */
package com.norsalia.users.fragments.youxuan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.nex3z.flowlayout.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HomeSearchAct1;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.YxLeftRecyclerAdapter;
import com.norsalia.users.adapters.YxRightRecyclerAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.MainTypeResultBean;
import com.norsalia.users.beans.YxAddClickBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsListResultBean;
import com.norsalia.users.beans.YxMinusClickBean;
import com.norsalia.users.beans.YxSearchBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.ClearEditText;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.EnterActionListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClassifyFragment extends BaseFragment implements
        YxLeftRecyclerAdapter.OnTypeClickListener {
    @BindView(R.id.search_back_iv)
    ImageView searchBackIv;
    @BindView(R.id.search_et)
    ClearEditText searchEt;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.hot_search_ll)
    LinearLayout hotSearchLl;
    @BindView(R.id.hot_search_flag_fl)
    FlowLayout hotSearchFlagFl;
    @BindView(R.id.search_goods_rv)
    RecyclerView searchGoodsRv;
    @BindView(R.id.left_rv)
    RecyclerView leftRv;
    @BindView(R.id.right_rv)
    RecyclerView rightRv;
    @BindView(R.id.shop_layout)
    LinearLayout shopLayout;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;

    /**
     * Two separate instances of one adapter class, one per RecyclerView; each click listener
     * redraws rows only through its own adapter.
     */
    private YxRightRecyclerAdapter rightAdapter, searchAdapter;
    private int typePos = 0;// 选中的分类位置
    private int currentPage = 1;//商品分页开始
    private int searchCurrentPage = 1;//搜索商品分页开始
    /**
     * Incremented before each goods request is sent and captured as the final local query, so a
     * success handler can tell whether a newer request has started since.
     */
    private int goodsQuery;//最近一次商品请求的序号
    /**
     * Null until the category list arrives, then the first category's id; changed on each category
     * tap and sent as the typeId parameter of the goods query.
     */
    private String typeId;

    /**
     * Replaced wholesale by the server's list when categories load, so the left adapter is handed
     * the new list through setTypes rather than relying on the old reference.
     */
    private List<MainTypeResultBean.ResultBean.ListBean> typeList = new ArrayList<>();//分类列表
    private List<YxGoodsListBean> rightBeans = new ArrayList<>();//分类下的商品列表
    private List<YxGoodsListBean> searchBeans = new ArrayList<>();//搜索下的商品列表

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_classify;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // These three views are the ids that widgetClick switches on.
        searchBackIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        searchEt.setOnClickListener(this);

        rightRv.setLayoutManager(new LinearLayoutManager(mContext));
        // A thin divider in color_ededed between goods rows; the search list below gets the same
        // decoration so both lists look alike.
        rightRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_ededed))
                .size(1).build());
        searchGoodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        searchGoodsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_ededed))
                .size(1).build());

        leftRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The error layout is tied to the search list only, so its empty and success states affect
        // search results, not category goods.
        errorLayout.bindView(searchGoodsRv);
    }

    @Override
    protected void initData() {
        // Load-more runs only on an explicit pull-up, not automatically when the list is scrolled
        // to its end.
        refreshLayout.setEnableAutoLoadmore(false);
        // Both gestures share one query: refresh passes true to clear and restart at page 1,
        // load-more passes false to fetch the page held in currentPage.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                queryYXGoodsForType(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryYXGoodsForType(true);
            }
        });

        rightAdapter = new YxRightRecyclerAdapter(mContext, 0);
        rightAdapter.setOnGoodsClickListener(new YxRightRecyclerAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean bean, int position) {
                // An empty USERKEY, or one equal to "0", is treated as not logged in and opens the
                // login screen with request code 6; otherwise the goods detail screen opens with
                // the item's goodsId.
                if(TextUtils.isEmpty(ContactUtils.USERKEY)||ContactUtils.USERKEY.equals("0")){
                    startActivityForResult(LoginByCodeAct.class,6);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", bean.getGoodsId());
                    startActivity(YouXuanGoodsDetailAct.class, bundle);
                }
            }
            @Override
            public void onBuyClick(YxGoodsListBean bean, int position) {
                // Stock comes as a string and is parsed here, so a non-numeric qty throws
                // NumberFormatException. Example: cartNum 3 and qty "3" give 4 > 3, so the stock
                // toast shows and nothing changes.
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())){
                    toast("库存不足");
                }else {
                    // A limit of "-1" means no daily cap; any other value is parsed as the cap.
                    // Example: limit "2" with cartNum 2 gives 3 > 2, so the daily-limit toast
                    // shows.
                    boolean isLimitedNumber = !"-1"
                            .equals(bean.getLimitedNumber());
                    if (isLimitedNumber
                            && (bean.getCartNum() + 1 > Integer
                            .parseInt(bean.getLimitedNumber()))) {
                        toast("抱歉，该商品每日最多可购"+bean.getLimitedNumber()+"份，您今日购买数量已达上限");
                    }else {
                        // The count is changed on the shared bean in place, the event carries that
                        // same bean, and only this row is redrawn.
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        rightAdapter.notifyItemChanged(position);
                    }
                }
            }
            @Override
            public void onAddClick(YxGoodsListBean bean, int position) {
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())){
                    toast("库存不足");
                }else {
                    boolean isLimitedNumber = !"-1"
                            .equals(bean.getLimitedNumber());
                    if (isLimitedNumber
                            && (bean.getCartNum() + 1 > Integer
                            .parseInt(bean.getLimitedNumber()))) {
                        toast("抱歉，该商品每日最多可购"+bean.getLimitedNumber()+"份，您今日购买数量已达上限");
                    }else {
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        rightAdapter.notifyItemChanged(position);
                    }
                }
            }
            @Override
            public void onMinClick(YxGoodsListBean bean, int position) {
                // Unlike adding, removing one skips the stock and limit checks: the count drops by
                // one, a minus event is posted and the row is redrawn.
                bean.setCartNum(bean.getCartNum() - 1);
                EventBus.getDefault().post(new YxMinusClickBean(bean));
                rightAdapter.notifyItemChanged(position);
            }
        });
        rightRv.setAdapter(rightAdapter);

        searchAdapter = new YxRightRecyclerAdapter(mContext, 0);
        // Mirrors the category list's listener, except that each redraw goes to searchAdapter.
        searchAdapter.setOnGoodsClickListener(new YxRightRecyclerAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean bean, int position) {
                if(TextUtils.isEmpty(ContactUtils.USERKEY)||ContactUtils.USERKEY.equals("0")){
                    startActivityForResult(LoginByCodeAct.class,6);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", bean.getGoodsId());
                    startActivity(YouXuanGoodsDetailAct.class, bundle);
                }
            }
            @Override
            public void onBuyClick(YxGoodsListBean bean, int position) {
                // Same stock check as in the category list; a passing add raises cartNum by one.
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())){
                    toast("库存不足");
                }else {
                    // "-1" again means no daily limit; any other value must parse as an int.
                    boolean isLimitedNumber = !"-1"
                            .equals(bean.getLimitedNumber());
                    if (isLimitedNumber
                            && (bean.getCartNum() + 1 > Integer
                            .parseInt( bean.getLimitedNumber()))) {
                        toast("抱歉，该商品每日最多可购"+bean.getLimitedNumber()+"份，您今日购买数量已达上限");
                    }else {
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        searchAdapter.notifyItemChanged(position);
                    }
                }
            }
            @Override
            public void onAddClick(YxGoodsListBean bean, int position) {
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())){
                    toast("库存不足");
                }else {
                    boolean isLimitedNumber = !"-1"
                            .equals(bean.getLimitedNumber());
                    if (isLimitedNumber
                            && (bean.getCartNum() + 1 > Integer
                            .parseInt(bean.getLimitedNumber()))) {
                        toast("抱歉，该商品每日最多可购"+bean.getLimitedNumber()+"份，您今日购买数量已达上限");
                    }else {
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        searchAdapter.notifyItemChanged(position);
                    }
                }
            }
            @Override
            public void onMinClick(YxGoodsListBean bean, int position) {
                // Same decrement as in the category list, redrawn through the search adapter.
                bean.setCartNum(bean.getCartNum() - 1);
                EventBus.getDefault().post(new YxMinusClickBean(bean));
                searchAdapter.notifyItemChanged(position);
            }
        });
        searchGoodsRv.setAdapter(searchAdapter);

        searchEt.setHint("搜索商品");
        // The keyboard shows a search key, and EnterActionListener turns that key into a call to
        // searchGoods.
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//键盘改搜索键
        searchEt.setOnEditorActionListener(new EnterActionListener(new EnterActionListener.Callback() {
            @Override
            public void onEnter() {
                searchGoods();
            }
        }));
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int before, int count) {
                if (text.length() != 0) {
                    String.valueOf(text).equals(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Categories are requested last because their success handler starts the goods query,
        // which needs rightAdapter and the refresh listener set up above.
        queryYXTypeList();//左边分类接口
    }

    private void searchGoods() {
        // The loading dialog opened here is closed in end(). The results show in place of the
        // category view.
        searchLayout.setVisibility(View.VISIBLE);
        // The category panes are hidden while results show; the back button in widgetClick
        // restores them.
        shopLayout.setVisibility(View.GONE);
        showLoading(mActivity);
        // Search always asks for page 1; searchCurrentPage is raised on results but is not sent in
        // the request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("stype", "6");
        params.put("page","1");
        String s = searchEt.getText().toString().trim();
        // A blank or whitespace-only entry leaves searchValue out of the request entirely rather
        // than sending an empty string.
        if(!TextUtils.isEmpty(s)){
            params.put("searchValue", s);
        }
        params.put("sort", "4");
        OkHttpUtils.getInstance().doPostWithObject(
                "http://api.example/xtwl_read_interface/cmd/",
                "home", "allHomeSearch", params,new OkHttpListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String result) {
                        // The views are unbound once the user has left the screen.
                        if (errorLayout == null) {
                            return;
                        }
                        YxSearchBean yxSearchBean = JSON.parseObject(result, YxSearchBean.class);
                        // Result code "0" means success; any other code shows the server's
                        // description as a toast.
                        if (yxSearchBean.getResultcode().equals("0")) {
                            // A null list leaves the previous results and the error layout state
                            // as they were.
                            if(yxSearchBean.getResult().getOneList() != null){
                                // Each search shows its own results only.
                                searchBeans.clear();
                                if(yxSearchBean.getResult().getOneList().size() > 0){
                                    searchCurrentPage++;
                                    searchBeans.addAll(yxSearchBean.getResult().getOneList());
                                    searchAdapter.setDatas(searchBeans);
                                    searchAdapter.notifyDataSetChanged();
                                }
                                // An empty list shows the empty state over the search list; a
                                // non-empty one shows the list.
                                if(yxSearchBean.getResult().getOneList().size() <= 0){
                                    errorLayout.showEmpty();
                                }else {
                                    errorLayout.showSuccess();
                                }
                            }
                        }else {
                            toast(yxSearchBean.getResultdesc());
                        }
                    }

                    @Override
                    public void end() {
                        hideLoading();
                    }

                    @Override
                    public void fail(String errorCode, String errorMessage) {
                        toast(errorMessage);
                    }

                    @Override
                    public void connectFail(String errorMessage) {
                        toast(errorMessage);
                    }

                    @Override
                    public void logout() {
                    }
                });
    }

    //获取左侧标题数据
    private void queryYXTypeList() {
        // String-valued parameters go through doPost, while the goods and search queries use
        // doPostWithObject with Object values.
        HashMap<String, String> params = new HashMap<>();
        params.put("type","2");

        OkHttpUtils.getInstance().doPost(
                "http://api.example/xtwl_read_interface/cmd/",
                "goods",
                "queryYXTypeList",params,
                new OkHttpListener() {
                    @Override
                    public void start() {
                    }
                    @Override
                    public void success(String result) {
                        // The views are unbound once the user has left the screen.
                        if (leftRv == null) {
                            return;
                        }
                        MainTypeResultBean mainTypeResultBean = JSON.parseObject(result, MainTypeResultBean.class);
                        // Comparing from the literal side means a null result code simply counts
                        // as failure here.
                        if("0".equals(mainTypeResultBean.getResultcode())){
                            // A null list is swapped for an empty one, so typeList is never null
                            // and the size check below is safe.
                            if(mainTypeResultBean.getResult().getList() == null){
                                mainTypeResultBean.getResult().setList(new ArrayList<>());
                            }

                            typeList = mainTypeResultBean.getResult().getList();
                            setTitleTypes();

                            // With no categories, no goods request is made and typeId keeps its
                            // previous value.
                            if(typeList.size()>0){
                                typeId = typeList.get(0).getTypeId();
                                queryYXGoodsForType(true);
                            }
                        }
                    }
                    @Override
                    public void end() {
                    }
                    @Override
                    public void fail(String errorCode, String errorMessage) {
                        toast(errorMessage);
                    }
                    @Override
                    public void connectFail(String errorMessage) {
                        toast(errorMessage);
                    }

                    @Override
                    public void logout() {
                    }
                }
        );
    }

    //分类标题布局
    private void setTitleTypes() {
        // The first call creates the adapter and registers this fragment as its click listener;
        // later calls only swap the list and redraw.
        YxLeftRecyclerAdapter adapter = (YxLeftRecyclerAdapter) leftRv
                .getAdapter();
        if (adapter == null) {
            adapter = new YxLeftRecyclerAdapter(mContext);
            adapter.setTypes(typeList);
            adapter.setOnTypeClickListener(this);
            leftRv.setAdapter(adapter);
        } else {
            adapter.setTypes(typeList);
            adapter.notifyDataSetChanged();
        }
    }

    //分页查询当前分类下的商品，isRefresh为true时从第一页重新加载
    private void queryYXGoodsForType(boolean isRefresh) {
        // Clearing and notifying before the request makes the old category's goods disappear at
        // once. The page resets to 1, and load-more is re-enabled after an earlier "no more data"
        // state.
        if(isRefresh){
            rightBeans.clear();
            rightAdapter.notifyDataSetChanged();
            currentPage = 1;
            refreshLayout.setLoadmoreFinished(false);
        }

        HashMap<String, Object> params = new HashMap<>();
        // Example: tapping category A sends query 1 and tapping B sends query 2; if A's answer
        // then arrives, 1 != 2 and it is dropped.
        final int query = ++goodsQuery;
        params.put("typeId", typeId);
        params.put("typeLevel", "2");
        // The page goes as an int, which doPostWithObject accepts; the page size is a fixed ten.
        params.put("page", currentPage);
        params.put("pageSize", "10");

        OkHttpUtils.getInstance().doPostWithObject(
                "http://api.example/xtwl_read_interface/cmd/",
                "goods",
                "queryYXGoodsForType",
                params,
                new OkHttpListener() {
                    @Override
                    public void start() {
                    }
                    @Override
                    public void success(String result) {
                        // The views are unbound once the user has left the screen, and the answer to
                        // an earlier request (a category tapped before this one) would mix with its goods.
                        if (refreshLayout == null || query != goodsQuery) {
                            return;
                        }
                        YxGoodsListResultBean yxGoodsListResultBean = JSON.parseObject(result, YxGoodsListResultBean.class);
                        if (yxGoodsListResultBean.getResultcode().equals("0")) {
                            // Only a non-empty page advances the counter: after page 1 arrives,
                            // currentPage is 2, and the next load-more asks for page 2.
                            if(yxGoodsListResultBean.getResult().getList() != null
                                        && yxGoodsListResultBean.getResult().getList().size() > 0){
                                currentPage++;
                                rightBeans.addAll(yxGoodsListResultBean.getResult().getList());
                                rightAdapter.setDatas(rightBeans);
                                rightAdapter.notifyDataSetChanged();
                            }
                             // Once the adapter holds as many items as the server's count,
                             // load-more is marked finished with no more data. Example: count 23
                             // in pages of ten matches after the third page, 10 + 10 + 3 = 23.
                             if(rightAdapter.getDatas().size() == yxGoodsListResultBean.getResult().getCount()){
                                 refreshLayout.finishLoadmore(0,true,true);
                             }
                        } else {
                            toast(yxGoodsListResultBean.getResultdesc());
                        }
                        // Both gestures are ended whether or not the result code was success.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                    @Override
                    public void end() {
                        // A failed call ends the gesture too, so refresh and load-more can start again.
                        if (refreshLayout != null) {
                            // end may run after the views are unbound, so it checks for null
                            // before ending the gestures.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                        }
                    }
                    @Override
                    public void fail(String errorCode, String errorMessage) {
                        toast(errorMessage);
                    }
                    @Override
                    public void connectFail(String errorMessage) {
                        toast(errorMessage);
                    }
                    @Override
                    public void logout() {
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        // Dispatches clicks for the three views registered in initView; other ids do nothing.
        switch (v.getId()){
            case R.id.search_tv:

                // The search button searches in place with the current text.
                searchGoods();
                break;
            case R.id.search_et:
                // Tapping the edit box opens HomeSearchAct1 with TYPE_YOUXUAN, instead of
                // searching in this fragment.
                Bundle bundle = new Bundle();
                bundle.putInt("type",HomeSearchAct1.TYPE_YOUXUAN);
                startActivity(HomeSearchAct1.class,bundle);

                break;
            case R.id.search_back_iv:
                // Back first leaves the search results for the category view; only when no results
                // are showing does it finish the activity.
                if(searchLayout.getVisibility() == View.VISIBLE){
                    shopLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view the base class returns; they stay set until
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, which is what the network callbacks check before
        // using them.
        unbinder.unbind();
    }

    @Override
    public void onTypeClick(int position) {
        // The tapped position selects typeId, and a refresh query clears the old goods and
        // restarts paging at page 1.
        typePos = position;
        typeId = typeList.get(typePos).getTypeId();
        queryYXGoodsForType(true);
    }
}
