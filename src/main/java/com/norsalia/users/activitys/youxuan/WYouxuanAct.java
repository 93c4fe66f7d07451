/*
 * Runs a single shop's ordering screen. Each resume fetches the shop header and category list,
 * shows goods for the selected category (a flash-sale pseudo-category with id "-1" goes first when
 * the shop returns activity goods), and then reloads the cart. Quantity changes from the goods
 * list, the cart panel or the search results all update the static shopCarGoods list, save the
 * item through MainTabAct.dbTools with goods type 1, and recompute totals in calCartGoodsPrice.
 * Call order on load is queryYxDispatchHome, then getShopCartGoodsInDb, then queryGoodsByIds,
 * which rebuilds the cart from server data using the quantities stored in the database.
 */
package com.norsalia.users.activitys.youxuan;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nex3z.flowlayout.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.adapters.WYxLeftRecyclerAdapter;
import com.norsalia.users.adapters.YouxuanShopCarAdapter;
import com.norsalia.users.adapters.YxRightRecyclerAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsListResultBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxSearchBean;
import com.norsalia.users.beans.YxShopBean;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.CalculateUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ClearEditText;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.MaxHeightLinearLayout;
import com.norsalia.users.ui.NoticeDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WYouxuanAct extends BaseActivity implements WYxLeftRecyclerAdapter.OnTypeClickListener {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.sale_tv)
    TextView saleTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.left_rv)
    RecyclerView leftRv;
    @BindView(R.id.right_rv)
    RecyclerView rightRv;
    @BindView(R.id.refresh_srv)
    SmartRefreshLayout refreshSrv;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;

    /**
     * Page number for search results. queryData resets it to 1 on refresh and raises it after each
     * page that does not yet reach the server's total count.
     */
    private int currentPage = 1;
    /**
     * Goods shown in the right list for the selected category. Clearing the cart sets each entry's
     * cart count back to zero.
     */
    private List<YxGoodsListBean> rightBeans = new ArrayList<>();
    private YxRightRecyclerAdapter rightAdapter;
    /**
     * Index of the last category clicked. Only onTypeClick writes it, and the same method uses it
     * to read typeList.
     */
    private int typePos = 0;
    private List<YxShopBean.Type> typeList = new ArrayList<>();

    /**
     * Cart rows read from the local database for goods type 1. getShopCartGoodsInDb replaces this
     * list on each load.
     */
    private ArrayList<YxGoodsSaveBean> goodsSaveBeen = new ArrayList<>();
    /**
     * Static cart shared by every instance of this screen. It holds either beans added from a list
     * (the same objects that list shows) or the beans returned by queryGoodsByIds. All handlers
     * match entries by goodsId before copying counts.
     */
    public static List<YxGoodsListBean> shopCarGoods = new ArrayList<>();
    /**
     * Filled only by getShopCartGoodsInDb, with quantities kept as strings. queryGoodsByIds reads
     * it back to restore each server bean's cart count.
     */
    public static Map<String, String> goodsIdNumMap = new HashMap<>();//存放选中商品id和num的

    @BindView(R.id.shop_title_tv)
    TextView shopTitleTv;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.freight_tv)
    TextView freightTv;
    @BindView(R.id.total_tv)
    TextView totalTv;
    @BindView(R.id.goods_rv)
    RecyclerView goodsRv;
    /**
     * Selected category id. It is sent as the request parameter, used as the goodsMap key, and
     * compared with "-1" to tell the flash-sale pseudo-category from real categories.
     */
    private String typeId;

    @BindView(R.id.shopcar_jiesuan_main_layout)
    LinearLayout shopcarJiesuanMainLayout;
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.shopcar_icon_iv)
    ImageView shopcarIconIv;
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    @BindView(R.id.shopcar_jiesuan_tv)
    TextView shopcarJiesuanTv;
    @BindView(R.id.shopcar_jiesuan_left_main_layout)
    LinearLayout shopcarJiesuanLeftMainLayout;
    @BindView(R.id.shopcar_jiesuan_layout)
    FrameLayout shopcarJiesuanLayout;
    @BindView(R.id.shopcar_list_clear_tv)
    TextView shopcarListClearTv;
    @BindView(R.id.shopcar_list_rv)
    RecyclerView shopcarListRv;
    @BindView(R.id.shopCartListLayout)
    LinearLayout shopCartListLayout;
    @BindView(R.id.shopcarListMaxLinearLayout)
    MaxHeightLinearLayout shopcarListMaxLinearLayout;
    @BindView(R.id.shopcar_list_background_layout)
    FrameLayout shopcarListBackgroundLayout;
    private YouxuanShopCarAdapter shopCarAdapter;

    //搜索框
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.search_layout)
    FrameLayout searchLayout;
    @BindView(R.id.search_et)
    ClearEditText searchEt;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.search_back_iv)
    ImageView searchBackIv;

    /**
     * Separate adapter for search results shown in goodsRv. Its handlers update the shared cart
     * the same way the right list does.
     */
    private YxRightRecyclerAdapter searchAdapter;
    /**
     * Set to true when the search overlay opens and to false when it closes, in widgetClick.
     */
    private boolean isSearchShow;

    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.hot_search_flag_fl)
    FlowLayout hotSearchFlagFl;
    @BindView(R.id.hot_search_ll)
    LinearLayout hotSearchLl;
    @BindView(R.id.head_bg_iv)
    ImageView headBgIv;
    @BindView(R.id.shop_layout)
    LinearLayout shopLayout;
    @BindView(R.id.search_top_et)
    TextView searchTopEt;

    /**
     * Flash-sale goods from the shop response. They are shown without a network request whenever
     * the "-1" category is selected.
     */
    private List<YxGoodsListBean> secKillList = new ArrayList<>();
    /**
     * onSearchClick compares the field's hint with this text so the placeholder is never searched
     * as a keyword.
     */
    private String DEFAULT_SEARCH_HINT = "请输入商品名称";

    //搜索商品
    private List<YxGoodsListBean> recommendDatas = new ArrayList<>();//搜索出来的数据
    private String keyWords = "";//关键词
    /**
     * Stays null until the shop query succeeds. commit and share both do nothing with the shop
     * until it is set.
     */
    private YxShopBean.ShopInfo shopInfo;
    /**
     * Must hold a numeric string, because calCartGoodsPrice passes it to Double.parseDouble. That
     * is why the shop handler falls back to "0".
     */
    private String freight = "0";//配送费

    /**
     * 每个typeId对应着一个商品列表
     */
    private Map<String, List<YxGoodsListBean>> goodsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // Reloads shop and cart data on every return to the screen, so changes made in the detail
        // or order screens show up in the database-backed cart.
        super.onResume();
        queryYxDispatchHome();
    }

    @Override
    public int getLayout() {
        return R.layout.act_w_youxuan;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    /**
     * Registers this activity as the click listener for the header, search, share and cart views;
     * widgetClick dispatches by view id. Also gives the three lists vertical layout managers and
     * 1px dividers.
     */
    @Override
    public void initView(View view) {
        setTransBar(true);

        // Ties the error layout to the refresh layout; queryData switches it between the empty and
        // success states based on search results.
        errorLayout.bindView(refreshSrv);
        errorLayout.setEmptyTextView("暂无商品");
        shopcarJiesuanLeftMainLayout.setOnClickListener(this);
        shopcarIconLayout.setOnClickListener(this);
        shopcarListClearTv.setOnClickListener(this);
        shopcarJiesuanTv.setOnClickListener(this);
        searchIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        searchBackIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        shopcarListBackgroundLayout.setOnClickListener(this);
        shopcarJiesuanTv.setText("去下单");

        backIv.setOnClickListener(this);
        rightRv.setLayoutManager(new LinearLayoutManager(mContext));
        rightRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.color_ededed)).size(1).build());
        leftRv.setLayoutManager(new LinearLayoutManager(this));
        goodsRv.setLayoutManager(new LinearLayoutManager(this));
        goodsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.color_ededed)).size(1).build());
    }

    /**
     * Wires pull-to-refresh and load-more to the keyword search and builds the three adapters with
     * their quantity handlers. Each handler keeps the shown count, the static cart, the database
     * and the totals in step.
     */
    @Override
    public void doBusiness(Context mContext) {

        // With auto load-more off, further search pages load only on an explicit pull-up gesture.
        refreshSrv.setEnableAutoLoadmore(false);
        refreshSrv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryData(true);
            }
        });

        //产品列表
        rightAdapter = new YxRightRecyclerAdapter(mContext, 1);
        rightAdapter.setOnGoodsClickListener(new YxRightRecyclerAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean bean, int position) {

            }

            @Override
            public void onBuyClick(YxGoodsListBean bean, int position) {
                // getQty is parsed as an int on every add, so a non-numeric stock value throws.
                // With stock "3" and 3 already in the cart, 4 > 3 and the add is refused.
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                    return;
                }

                // A limit of "-1" means unlimited; any other value is parsed as the daily maximum.
                // With limit "2" and 2 in the cart, a third add is refused.
                boolean isLimited = !"-1".equals(bean.getLimitedNumber());//-1不限购,否则限购
                if (isLimited) {
                    //限购，看看当前加入购物车，是否超出限购
                    if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }

                // The bean is incremented first, so the sync loop below copies the new count onto
                // any cart entry with the same goodsId.
                bean.setCartNum(bean.getCartNum() + 1);
                rightAdapter.notifyItemChanged(position);
                // An item already in the cart only has its count copied onto entries with a
                // matching goodsId. A new item adds this bean object itself, so later changes to
                // it show in both lists.
                if (shopCarGoods.contains(bean)) {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                } else {
                    bean.setCartNum(bean.getCartNum());
                    shopCarGoods.add(bean);
                }
                // Saves the new count, then recomputes totals. setDatas plus notifyDataSetChanged
                // makes the cart panel show the list as it now stands.
                updateDb(bean);
                calCartGoodsPrice();
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }

            // Same rules as onBuyClick. The one difference is that entries left at zero are
            // dropped before this bean is looked up in the cart.
            @Override
            public void onAddClick(YxGoodsListBean bean, int position) {
                //商品加
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                    return;
                }

                boolean isLimited = !"-1".equals(bean.getLimitedNumber());//-1不限购,否则限购
                if (isLimited) {
                    //限购，看看当前加入购物车，是否超出限购
                    if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }

                bean.setCartNum(bean.getCartNum() + 1);
                rightAdapter.notifyItemChanged(position);

                //去掉所有num=0的遗漏数据
                for (Iterator<YxGoodsListBean> it = shopCarGoods.iterator(); it.hasNext(); ) {
                    if (it.next().getCartNum() == 0) {
                        it.remove();
                    }
                }

                if (shopCarGoods.contains(bean)) {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                } else {
                    bean.setCartNum(bean.getCartNum());
                    shopCarGoods.add(bean);
                }
                updateDb(bean);
                calCartGoodsPrice();
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }

            // No lower-bound check here; each tap lowers the count by one. When it reaches zero,
            // the database row and the cart entry are removed; otherwise the new count is synced
            // and saved.
            @Override
            public void onMinClick(YxGoodsListBean bean, int position) {
                //商品减
                int rightCurrent = bean.getCartNum() - 1;
                bean.setCartNum(rightCurrent);

                rightAdapter.notifyItemChanged(position);

                if (bean.getCartNum() == 0) {
                    // Deletes this goods id's row with type 1, the same type that updateDb writes
                    // and getShopCartGoodsInDb reads.
                    MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 1);
                    shopCarGoods.remove(bean);
                } else {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                    updateDb(bean);
                }

                calCartGoodsPrice();

                //去掉所有num=0的遗漏数据
                for (Iterator<YxGoodsListBean> it = shopCarGoods.iterator(); it.hasNext(); ) {
                    if (it.next().getCartNum() == 0) {
                        it.remove();
                    }
                }
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }
        });
        rightRv.setAdapter(rightAdapter);

        //购物车
        shopcarListRv.setLayoutManager(new LinearLayoutManager(mContext));
        shopcarListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.color_ededed)).size(1).build());
        // The adapter starts with the static cart list. queryGoodsByIds can replace that list, so
        // the handlers pass shopCarGoods in again through setDatas.
        shopCarAdapter = new YouxuanShopCarAdapter(mContext, shopCarGoods);
        //购物车里的商品点击事件
        shopCarAdapter.setOnGoodsClickListener(new YouxuanShopCarAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean bean, int position) {
                // A user key that is empty or "0" is treated as logged out, and the login screen
                // is opened with request code 6 instead of the detail screen.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("goodsId", bean.getGoodsId());
                startActivity(YouXuanGoodsDetailAct.class, bundle);
            }

            @Override
            public void onBuyClick(YxGoodsListBean bean, int position) {
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                    return;
                }

                boolean isLimited = !"-1".equals(bean.getLimitedNumber());//-1不限购,否则限购
                if (isLimited) {
                    //限购，看看当前加入购物车，是否超出限购
                    if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }

                bean.setCartNum(bean.getCartNum() + 1);
                // The position here belongs to the cart list, not the right list, so the whole
                // right list is refreshed to show the new count.
                rightAdapter.notifyDataSetChanged();

                //去掉所有num=0的遗漏数据
                for (Iterator<YxGoodsListBean> it = shopCarGoods.iterator(); it.hasNext(); ) {
                    if (it.next().getCartNum() == 0) {
                        it.remove();
                    }
                }

                if (shopCarGoods.contains(bean)) {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                } else {
                    bean.setCartNum(bean.getCartNum());
                    shopCarGoods.add(bean);
                }
                updateDb(bean);
                calCartGoodsPrice();
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAddClick(YxGoodsListBean bean, int position) {
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                    return;
                }

                boolean isLimited = !"-1".equals(bean.getLimitedNumber());//-1不限购,否则限购
                if (isLimited) {
                    //限购，看看当前加入购物车，是否超出限购
                    if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }

                bean.setCartNum(bean.getCartNum() + 1);
                // Refreshes the whole right list for the same reason: position indexes the cart
                // list.
                rightAdapter.notifyDataSetChanged();

                //去掉所有num=0的遗漏数据
                for (Iterator<YxGoodsListBean> it = shopCarGoods.iterator(); it.hasNext(); ) {
                    if (it.next().getCartNum() == 0) {
                        it.remove();
                    }
                }

                if (shopCarGoods.contains(bean)) {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                } else {
                    bean.setCartNum(bean.getCartNum());
                    shopCarGoods.add(bean);
                }
                updateDb(bean);
                calCartGoodsPrice();
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMinClick(YxGoodsListBean bean, int position) {
                int rightCurrent = bean.getCartNum() - 1;
                bean.setCartNum(rightCurrent);

                // A decrement from the cart panel redraws the full right list, because the same
                // bean may appear there at another index.
                rightAdapter.notifyDataSetChanged();

                if (bean.getCartNum() == 0) {
                    MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 1);
                    shopCarGoods.remove(bean);
                } else {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                    updateDb(bean);
                }

                calCartGoodsPrice();

                //去掉所有num=0的遗漏数据
                for (Iterator<YxGoodsListBean> it = shopCarGoods.iterator(); it.hasNext(); ) {
                    if (it.next().getCartNum() == 0) {
                        it.remove();
                    }
                }
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }
        });
        shopcarListRv.setAdapter(shopCarAdapter);

        // Search results use their own adapter instance. Goods added here still go into the shared
        // static cart and are saved to the database.
        searchAdapter = new YxRightRecyclerAdapter(mContext, 1);
        searchAdapter.setOnGoodsClickListener(new YxRightRecyclerAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean bean, int position) {
                // Opening a goods detail requires a login, with the same empty-or-"0" key check
                // and request code 6 used elsewhere.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", bean.getGoodsId());
                startActivity(YouXuanGoodsDetailAct.class, bundle);
            }

            @Override
            public void onBuyClick(YxGoodsListBean bean, int position) {
                //商品加
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                    return;
                }

                boolean isLimited = !"-1".equals(bean.getLimitedNumber());//-1不限购,否则限购
                if (isLimited) {
                    //限购，看看当前加入购物车，是否超出限购
                    if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }

                bean.setCartNum(bean.getCartNum() + 1);
                // Here position does index the search list, so refreshing a single item is enough.
                searchAdapter.notifyItemChanged(position);

                //去掉所有num=0的遗漏数据
                for (Iterator<YxGoodsListBean> it = shopCarGoods.iterator(); it.hasNext(); ) {
                    if (it.next().getCartNum() == 0) {
                        it.remove();
                    }
                }

                if (shopCarGoods.contains(bean)) {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                } else {
                    bean.setCartNum(bean.getCartNum());
                    shopCarGoods.add(bean);
                }
                updateDb(bean);
                calCartGoodsPrice();
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAddClick(YxGoodsListBean bean, int position) {
                //商品加
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                    return;
                }

                boolean isLimited = !"-1".equals(bean.getLimitedNumber());//-1不限购,否则限购
                if (isLimited) {
                    //限购，看看当前加入购物车，是否超出限购
                    if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }

                bean.setCartNum(bean.getCartNum() + 1);
                searchAdapter.notifyItemChanged(position);

                //去掉所有num=0的遗漏数据
                for (Iterator<YxGoodsListBean> it = shopCarGoods.iterator(); it.hasNext(); ) {
                    if (it.next().getCartNum() == 0) {
                        it.remove();
                    }
                }

                if (shopCarGoods.contains(bean)) {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                } else {
                    bean.setCartNum(bean.getCartNum());
                    shopCarGoods.add(bean);
                }
                updateDb(bean);
                calCartGoodsPrice();
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMinClick(YxGoodsListBean bean, int position) {
                //商品减
                int shopCartCurrent = bean.getCartNum() - 1;
                bean.setCartNum(shopCartCurrent);

                // Refreshes only the search row. The cart panel is refreshed after the cart list
                // is updated below.
                searchAdapter.notifyItemChanged(position);

                if (bean.getCartNum() == 0) {
                    MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 1);
                    shopCarGoods.remove(bean);
                } else {
                    for (YxGoodsListBean dbgoods : shopCarGoods) {
                        if (dbgoods.getGoodsId().equals(bean.getGoodsId())) {
                            dbgoods.setCartNum(bean.getCartNum());
                        }
                    }
                    updateDb(bean);
                }

                calCartGoodsPrice();

                //去掉所有num=0的遗漏数据
                for (Iterator<YxGoodsListBean> it = shopCarGoods.iterator(); it.hasNext(); ) {
                    if (it.next().getCartNum() == 0) {
                        it.remove();
                    }
                }
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }
        });
        goodsRv.setAdapter(searchAdapter);
    }


    /**
     * Rebuilds goodsIdNumMap from the database rows and asks the server for full details of those
     * ids. With no rows, it clears the cart and refreshes totals locally without any request.
     */
    private void getShopCartGoodsInDb() {//获取购物车缓存
        goodsSaveBeen.clear();
        goodsSaveBeen = MainTabAct.dbTools.getYxGoodsList(1);
        goodsIdNumMap.clear();

        if (goodsSaveBeen.size() > 0) {//有商品数据就遍历
            StringBuffer sb = new StringBuffer();
            for (YxGoodsSaveBean bean : goodsSaveBeen) {
                goodsIdNumMap.put(bean.getGoodsId(), bean.getNum());
                sb.append(bean.getGoodsId()).append(",");
            }
            // Ids are joined with trailing commas and the last character is dropped. Rows "12" and
            // "15" give "12,15,", which is sent as "12,15".
            queryGoodsByIds(sb.toString().substring(0, sb.length() - 1));
        }

        // Clears the cart in place rather than reassigning it, so the adapter's list object stays
        // the same.
        if (goodsSaveBeen.size() == 0) {//没有缓存, 清理购物车
            shopCarGoods.clear();
            shopCarAdapter.setDatas(shopCarGoods);
            calCartGoodsPrice();//刷新价格等布局
        }
    }

    //保存购物车的一些信息，id，数量，价格等
    private void updateDb(YxGoodsListBean bean) {
        YxGoodsSaveBean goodsSaveBean = new YxGoodsSaveBean();
        goodsSaveBean.setGoodsId(bean.getGoodsId());
        goodsSaveBean.setNum(String.valueOf(bean.getCartNum()));
        goodsSaveBean.setGoodsPirce("1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice());//是否是秒杀商品，来区分秒杀和普通价格
        goodsSaveBean.setGoodsOriginalPrice(bean.getOriginalPrice());//原始价格
        goodsSaveBean.setGoodsType(1);
        MainTabAct.dbTools.insertYouxuanCartData(goodsSaveBean);
    }

    /**
     * 获取完整购物车商品信息
     */
    private void queryGoodsByIds(String ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsIds", ids);
        OkHttpUtils.getInstance().doPost("http://read.shop.example/read_interface/cmd/", "goods", "checkYXCartGoods", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                YouXuanGoodResultBean bean = JSON.parseObject(result, YouXuanGoodResultBean.class);
                if (bean.getResult() != null) {
                    // This replaces the reference instead of filling the old list. The cart
                    // adapter sees the new list only through the setDatas in calCartGoodsPrice,
                    // which runs only when the checked count is above zero.
                    shopCarGoods = bean.getResult().getList();
                    for (YxGoodsListBean tempBean : shopCarGoods) {//给全局购物车赋值num
                        tempBean.setCartNum(Integer.parseInt(goodsIdNumMap.get(tempBean.getGoodsId())));
                    }
                    calCartGoodsPrice();
                }
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String message) {
                toast(message);
            }

            @Override
            public void logout() {

            }

            @Override
            public void end() {

            }
        });
    }


    /**
     * Totals checked cart items only and updates the badge, the checkout button colour and the
     * price labels. With price "8", original price "10" and 2 units, total gains the product of 8
     * and 2, youhui gains the product of 10 and 2, and the saving shown is their difference.
     */
    private void calCartGoodsPrice() {
        double total = 0;
        double youhui = 0;
        int shopCarGoodsNum = 0;

        for (YxGoodsListBean bean : shopCarGoods) {
            if (bean.isChecked()) {
                //如果选中了就加钱了
                String num = String.valueOf(bean.getCartNum());
                // Flash-sale items ("1") are charged at the flash-sale price, matching the price
                // updateDb saves.
                if (bean.getIsSeckill().equals("1")) {//是秒杀商品
                    total = CalculateUtils.add(total, CalculateUtils.mul(bean.getSeckillPrice(), num));

                } else {//普通价格
                    total = CalculateUtils.add(total, CalculateUtils.mul(bean.getPrice(), num));
                }

                // With no original price, the charged price is used instead, so that item adds
                // nothing to the saving.
                if (!TextUtils.isEmpty(bean.getOriginalPrice())) {//部分商品可能没有原始价格
                    youhui = CalculateUtils.add(youhui, CalculateUtils.mul(bean.getOriginalPrice(), num));
                } else {
                    youhui = CalculateUtils.add(youhui, CalculateUtils.mul(bean.getIsSeckill().equals("1") ? bean.getSeckillPrice() : bean.getPrice(), num));
                }
                shopCarGoodsNum += Integer.parseInt(num);
            }
        }
        // A count above zero shows the badge and the active button colour and pushes the cart into
        // the adapter. Zero hides the badge and greys the icon.
        if (shopCarGoodsNum > 0) {
            shopcarIconIv.setImageResource(R.drawable.ic_shop_car);
            shopcarIconNumberTv.setText(String.valueOf(shopCarGoodsNum));
            shopcarIconNumberTv.setVisibility(View.VISIBLE);
            shopcarJiesuanTv.setBackgroundResource(R.color.color_ff314a);
            shopCarAdapter.setDatas(shopCarGoods);
        } else {
            shopcarIconIv.setImageResource(R.drawable.ic_shop_car_grey);
            shopcarIconNumberTv.setText("0");
            shopcarIconNumberTv.setVisibility(View.INVISIBLE);
            shopcarJiesuanTv.setBackgroundResource(R.color.color_333333);
        }

        // The saving is youhui minus total, the reference amount minus the amount charged.
        double yh = CalculateUtils.sub(youhui, total);//优惠

        // Freight is added after the saving is computed, so it never changes the saving. totalTv
        // shows the Double's toString, so a whole amount displays as e.g. "19.0".
        Double freigthTotal = CalculateUtils.add(total, Double.parseDouble(freight));
        freightTv.setText("配送费:￥" + freight + " 合计:￥");
        totalTv.setText(freigthTotal + "");
        discountTv.setText("已节省:￥" + yh);
    }

    //设置标题分类
    private void setTitleTypes() {
        WYxLeftRecyclerAdapter adapter = (WYxLeftRecyclerAdapter) leftRv.getAdapter();
        if (adapter == null) {
            adapter = new WYxLeftRecyclerAdapter(mContext);
            adapter.setTypes(typeList);
            adapter.setOnTypeClickListener(this);
            leftRv.setAdapter(adapter);
        } else {
            adapter.setTypes(typeList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches shop info, categories and flash-sale goods for the user's position. A chosen
     * delivery address wins over the base location; with neither, no coordinates are sent.
     */
    private void queryYxDispatchHome() {//查询优选店铺
        HashMap<String, String> params = new HashMap<>();
        if (MainTabAct.mWaimaiChoosedAddress != null) {
            params.put("userLongitude", String.valueOf(MainTabAct.mWaimaiChoosedAddress.getLongitude()));//经度
            params.put("userLatitude", String.valueOf(MainTabAct.mWaimaiChoosedAddress.getLatitude()));//纬度

        } else if (ContactUtils.baseLocation != null) {
            params.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));//纬度
            params.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));//经度
        }

        OkHttpUtils.getInstance().doPost("http://read.shop.example/read_interface/cmd/", "home", "queryYxDispatchHome", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                YxShopBean bean = JSON.parseObject(result, YxShopBean.class);

                // Only a result code of "0" updates the header, categories and goods. The cart
                // reload below runs either way.
                if ("0".equals(bean.getResultcode())) {
                    shopInfo = bean.getResult().getShopInfo();
                    // An empty or null shop freight falls back to "0", which keeps
                    // Double.parseDouble in calCartGoodsPrice from failing.
                    if (shopInfo.getFreight() != null && !TextUtils.isEmpty(shopInfo.getFreight())) {
                        freight = shopInfo.getFreight();
                    } else {
                        freight = "0";
                    }

                    Tools.loadImgWithRoundCorners(mContext, bean.getResult().getShopInfo().getShopPicture(), headImg, Tools.dp2px(mContext, 2));
                    shopNameTv.setText(bean.getResult().getShopInfo().getShopName());
                    saleTv.setText("销售" + bean.getResult().getShopInfo().getOrderCount() + "单  |  ");
                    timeTv.setText(bean.getResult().getShopInfo().getDeliveryTime());

                    // A null category list becomes an empty list so the flash-sale entry can still
                    // be inserted at index 0.
                    if (bean.getResult().getTypeList() == null) {
                        ArrayList<YxShopBean.Type> list = new ArrayList<>();
                        bean.getResult().setTypeList(list);
                    }
                    typeList = bean.getResult().getTypeList();

                    // Any activity goods add a selected pseudo-category with id "-1" at index 0,
                    // which makes flash sale the default category.
                    if (bean.getResult().getActGoodsList().size() > 0) {//有秒杀商品
                        YxShopBean.Type secKill = new YxShopBean.Type();
                        secKill.setSelected(true);
                        secKill.setTypeId("-1");
                        secKill.setTypeName("限时\n秒杀");
                        typeList.add(0, secKill);

                        secKillList = bean.getResult().getActGoodsList();
                    }

                    setTitleTypes();
                    // The first category decides the initial content: "-1" shows the cached
                    // flash-sale goods directly, any other id triggers a fetch.
                    if (typeList.size() > 0) {
                        typeId = typeList.get(0).getTypeId();

                        if (!"-1".equals(typeId)) {
                            queryYXGoodsForType(true);
                        } else {
                            rightBeans.clear();
                            rightBeans.addAll(secKillList);
                            rightAdapter.setDatas(rightBeans);
                        }
                    }
                }
                // Runs after the categories are set up so the cart counts and totals are rebuilt
                // on every shop load.
                getShopCartGoodsInDb();
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String message) {
                toast(message);
            }

            @Override
            public void logout() {

            }

            @Override
            public void end() {

            }
        });
    }


    //查询对应type商品
    private void queryYXGoodsForType(boolean reset) {
        HashMap<String, Object> mps = new HashMap<>();
        mps.put("typeId", typeId);
        mps.put("typeLevel", "2");
        mps.put("page", 1);
        mps.put("pageSize", "100");
        OkHttpUtils.getInstance().doPostWithObject("http://read.shop.example/read_interface/cmd/", "goods", "queryYXGoodsForType", mps, new OkHttpListener() {

            @Override
            public void start() {
            }

            @Override
            public void success(String result) {
                YxGoodsListResultBean bean = JSON.parseObject(result, YxGoodsListResultBean.class);
                if (bean.getResultcode().equals("0")) {
                    // A null or empty list leaves rightBeans and the adapter as they were.
                    if (bean.getResult().getList() != null && bean.getResult().getList().size() > 0) {
                        // Copies the items so goodsMap holds its own list, separate from
                        // rightBeans, which is cleared and refilled below.
                        List<YxGoodsListBean> list = new ArrayList<>();
                        for (int i = 0; i < bean.getResult().getList().size(); i++) {
                            list.add(bean.getResult().getList().get(i));
                        }
                        goodsMap.put(typeId, list);

                        rightBeans.clear();
                        rightBeans.addAll(bean.getResult().getList());
                        rightAdapter.setDatas(goodsMap.get(typeId));
                    }
                } else {
                    toast(bean.getResultdesc());
                }
            }

            @Override
            public void end() {
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String message) {
                toast(message);
            }
        });
    }


    /**
     * Opens or closes the cart panel depending on whether the dim background is visible. The
     * background fades and the list slides over 300 ms together.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void clickShopCar() {
        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST lets the panel
        // report its natural height even while hidden. The width is exactly the screen width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Tools.getScreenWidth(mContext), View.MeasureSpec.EXACTLY);
        shopcarListMaxLinearLayout.measure(widthSpec, heightSpec);

        boolean isBackgroundShow = shopcarListBackgroundLayout.getVisibility() == View.VISIBLE;

        // Opening fades from transparent to half-opaque black (alpha 0x80) and slides the list up
        // from its full height to 0. The background becomes visible as the fade starts.
        if (!isBackgroundShow) {
            ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(shopcarListBackgroundLayout, "backgroundColor", 0x00000000, 0x80000000);
            backgroundAnimator.setDuration(300);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            int height = shopcarListMaxLinearLayout.getMeasuredHeight();
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(shopCartListLayout, "translationY", height, 0);
            translationYAnimator.setDuration(300);
            translationYAnimator.setEvaluator(new FloatEvaluator());
            backgroundAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    shopcarListBackgroundLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            backgroundAnimator.start();
            translationYAnimator.start();
        } else {
            // Closing reverses both animations. The background is hidden only when the fade ends,
            // so it keeps taking clicks until then.
            ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(shopcarListBackgroundLayout, "backgroundColor", 0x80000000, 0x00000000);
            backgroundAnimator.setDuration(300);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            int height = shopcarListMaxLinearLayout.getMeasuredHeight();
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(shopCartListLayout, "translationY", 0, height);
            translationYAnimator.setDuration(300);
            translationYAnimator.setEvaluator(new FloatEvaluator());
            backgroundAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shopcarListBackgroundLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            backgroundAnimator.start();
            translationYAnimator.start();
        }
    }


    /**
     * Does nothing until the cart has items and the shop has loaded. It passes only checked items,
     * as id and count pairs, with the shop's freight, freight rule and distance, to the order
     * screen.
     */
    private void commit() {
        //提交订单
        if (shopCarGoods.size() > 0 && shopInfo != null) {
            ArrayList<YxGoodsSaveBean> list = new ArrayList<>();
            for (YxGoodsListBean bean : shopCarGoods) {
                if (bean.isChecked()) {
                    YxGoodsSaveBean save = new YxGoodsSaveBean();
                    save.setGoodsId(bean.getGoodsId());
                    save.setNum(bean.getCartNum() + "");
                    list.add(save);
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("yxGoodsBeen", list);
            bundle.putString("freight", shopInfo.getFreight());
            bundle.putString("freightRule", shopInfo.getFreightRule());
            bundle.putString("distance", shopInfo.getDistance());
            startActivity(WYouxuanCommitAct.class, bundle);

        }
    }

    /**
     * Prefers the typed text. An empty field falls back to the hint unless the hint is empty or
     * equals DEFAULT_SEARCH_HINT, in which case a prompt is shown and no search runs.
     */
    private void onSearchClick() {
        String keyWordTotal = searchEt.getText().toString();
        String keyWord = searchEt.getHint().toString();

        if (TextUtils.isEmpty(keyWordTotal)) {
            if (TextUtils.isEmpty(keyWord)) {
                toast(R.string.input_search_key);
                return;
            } else {
                if (keyWord.equals(DEFAULT_SEARCH_HINT)) {
                    toast(R.string.input_search_key);
                    return;
                } else {
                    keyWords = keyWord;

                }
            }

        } else {
            keyWords = keyWordTotal;

        }
        queryData(true);
    }

    /**
     * 搜索商品
     */
    private void queryData(final boolean isRefrush) {
        // Stops both refresh indicators before returning so an empty-keyword pull does not leave a
        // spinner running.
        if (TextUtils.isEmpty(searchEt.getText().toString().trim())) {
            toast("请输入商品名称");
            refreshSrv.finishRefresh();
            refreshSrv.finishLoadmore();
            return;
        }

        if (isRefrush) {
            recommendDatas.clear();
            currentPage = 1;
            // Re-enables load-more, which an earlier search may have marked finished.
            refreshSrv.setLoadmoreFinished(false);
        }

        Map<String, Object> maps = new HashMap<>();
        maps.put("stype", "6");
        maps.put("page", "" + currentPage);
        maps.put("searchValue", searchEt.getText().toString().trim());
        maps.put("sort", "4");

        OkHttpUtils.getInstance().doPostWithObject("http://read.shop.example/read_interface/cmd/", "home", "allHomeSearch", maps, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                YxSearchBean bean = JSON.parseObject(result, YxSearchBean.class);
                if (bean != null) {
                    if (bean.getResultcode().equals("0")) {
                        if (bean.getResult() != null) {
                            refreshSrv.setVisibility(View.VISIBLE);
                            recommendDatas.addAll(bean.getResult().getOneList());
                            searchAdapter.setDatas(recommendDatas);
                            // Once the adapter holds as many items as the server's count,
                            // load-more is marked finished. With a count of 25, paging stops when
                            // 25 items are shown; otherwise the page number advances.
                            if (bean.getResult() != null && bean.getResult().getCount() == searchAdapter.getDatas().size()) {
                                refreshSrv.finishLoadmore(0, true, true);
                            } else {
                                currentPage = currentPage + 1;
                            }
                        }

                    } else {
                        toast(bean.getResultdesc());
                    }

                    // The empty or success state follows the adapter's total size, not just the
                    // latest page.
                    if (searchAdapter.getDatas().size() == 0) {
                        errorLayout.showEmpty();
                    } else {
                        errorLayout.showSuccess();
                    }
                }
            }

            @Override
            public void fail(String errorCode, String errorMsg) {

            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String message) {

            }

            // Always stops both indicators, whatever the outcome, so the pull UI never stays busy.
            @Override
            public void end() {
                hideLoading();
                refreshSrv.finishRefresh();
                refreshSrv.finishLoadmore();
            }
        });
    }

    /**
     * A logged-out user goes to login and this screen closes. Otherwise sharing needs both a
     * stored mini-program id and loaded shop info; if either is missing, nothing happens.
     */
    private void share() {
        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
            startActivityFinishThis(LoginByCodeAct.class);
        } else {//分享小程序
            String wxPPRimevalId = (String) SPreUtils.getParam(mContext, "wxPPRimevalId", String.class);
            if (!TextUtils.isEmpty(wxPPRimevalId) && shopInfo != null) {
                ShareUtils.shareApplet(this, shopInfo.getShopPicture(), "https://m.shop.example", shopInfo.getShopName(), "optimized/pages/shop/shop", wxPPRimevalId, SHARE_MEDIA.WEIXIN);
            }
        }
    }

    /**
     * Dispatches clicks by view id. The share path checks login here with request code 6 before
     * calling share.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.share_iv://分享
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                    return;
                }
                share();
                break;
            case R.id.back_iv://返回键
                finish();
                break;
            case R.id.search_iv://搜索
                searchLayout.setVisibility(View.VISIBLE);
                isSearchShow = true;
                break;
            case R.id.search_tv://搜索确定
                queryData(true);
                break;
            case R.id.search_back_iv://搜索返回
                searchLayout.setVisibility(View.GONE);
                isSearchShow = false;
                break;
            // The cart icon, the dim background and the amount area all toggle the cart panel.
            case R.id.shopcar_icon_layout://购物车左边布局
            case R.id.shopcar_list_background_layout://购物车列表背景
            case R.id.shopcar_jiesuan_left_main_layout://金额布局
                clickShopCar();
                break;

            // After confirmation, deletes each cart row from the database, empties the cart,
            // zeroes counts in the right list, recomputes totals, and toggles the panel, which
            // closes it when it is open.
            case R.id.shopcar_list_clear_tv://清空购物车列表
                showNoticeDialog("确定清空购物车", new NoticeDialog.DialogBtnClickListener() {
                    @Override
                    public void sureBtn() {
                        for (YxGoodsListBean bean : shopCarGoods) {
                            MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 1);
                        }
                        shopCarGoods.clear();
                        shopCarAdapter.setDatas(shopCarGoods);
                        for (YxGoodsListBean bean : rightBeans) {
                            bean.setCartNum(0);
                        }
                        rightAdapter.setDatas(rightBeans);
                        calCartGoodsPrice();//刷新购物车总价数量
                        clickShopCar();
                    }

                    @Override
                    public void cancelBtn() {

                    }
                });
                break;
            case R.id.shopcar_jiesuan_tv://立即下单
                commit();
                break;
        }
    }

    /**
     * Stores the clicked index and its category id. "-1" shows the cached flash-sale goods with no
     * request; any other category is fetched from the server on every click.
     */
    @Override
    public void onTypeClick(int pos) {
        typePos = pos;
        typeId = typeList.get(typePos).getTypeId();
        if ("-1".equals(typeId)) {
            rightBeans.clear();
            rightBeans.addAll(secKillList);
            rightAdapter.setDatas(rightBeans);
        } else {
            queryYXGoodsForType(true);
        }
    }
}
