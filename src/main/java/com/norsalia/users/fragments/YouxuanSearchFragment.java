/*
 * Shows goods search results for a keyword, with sorting by sales or by price, paged loading, and
 * a cart summary bar at the bottom. A search starts from initData when a keyword is already set,
 * or later from setSearchKey or refresh; queryPddGoodsList then posts keyword, page and sort and
 * either appends matches or shows a recommended list when nothing matched. Cart state lives in
 * three places kept in step by hand: the local database behind MainTabAct.dbTools, the static
 * ShequYouXuanAct.shopCarGoods list and each row bean's cartNum. Every add or remove updates all
 * three, recomputes totals in calCartGoodsPrice and posts EventBus messages so other cart screens
 * can redraw. On start, getShopCartGoodsInDb reads the stored cart and queryGoodsByIds fetches the
 * full goods data used to rebuild the shared list.
 */
package com.norsalia.users.fragments;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HotListAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.RefreshJingXuanFragment;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.SendPriceToShopCar;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxSearchBean;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.CalculateUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks on the views registered in initView are handled by widgetClick, which switches on their
 * ids.
 */
public class YouxuanSearchFragment extends BaseFragment {


    @BindView(R.id.shop_rv)
    RecyclerView shopRv;
    @BindView(R.id.price_ll)
    LinearLayout priceLl;
    @BindView(R.id.refresh_srv)
    SmartRefreshLayout refreshView;
    @BindView(R.id.shopcar_ll)
    LinearLayout shopcarLl;
    Unbinder unbinder;
    @BindView(R.id.goods_num_tv)
    TextView goodsNumTv;
    @BindView(R.id.js_price_tv)
    TextView jsPriceTv;
    @BindView(R.id.hj_price_tv)
    TextView hjPriceTv;
    @BindView(R.id.home_tv)
    TextView homeTv;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.shopcar_tv)
    TextView shopcarTv;
    @BindView(R.id.have_ll)
    LinearLayout haveLl;
    @BindView(R.id.none_ll)
    LinearLayout noneLl;

    @BindView(R.id.radio)
    RadioGroup radio;
    @BindView(R.id.radio_price)
    RadioButton radioPrice;
    @BindView(R.id.radio_sale)
    RadioButton radioSale;
    @BindView(R.id.recommend_tv)
    TextView recommendTv;
    @BindView(R.id.no_search_tv)
    TextView noSearchTv;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    Unbinder unbinder1;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    /**
     * Adapter for the result rows; it is created in initAdapter and must exist before any call to
     * queryPddGoodsList.
     */
    private CommonAdapter<YxGoodsListBean> searchAdapter;
    /**
     * Accumulates every loaded page of matches; a refresh clears it before page 1 is requested.
     */
    private List<YxGoodsListBean> searchDatas = new ArrayList<>();
    /**
     * Sent as the "sort" parameter. It starts at 4, matching the sales button that initData
     * checks; price clicks switch it between 6 and 7.
     */
    private int sortType = 4;
    private int yongjinFlag = 0;
    /**
     * Only its parity is used: odd selects ascending price, even selects descending; a sales click
     * resets it to 0.
     */
    private int priceFlag = 0;
    private int saleFlag = 0;
    /**
     * 1-based page to request next; it only advances after a page that still leaves the server's
     * count unreached.
     */
    private int currentPage = 1;
    /**
     * Never null after initParms; an empty value means no search has been started yet.
     */
    private String keyWords = "";
    private final static int ON_FAIL = 0;
    private final static int GET_RECOMMEND_GOODS_SUCCESS = 1;
    /**
     * Cart rows of goods type 0 read from the database by getShopCartGoodsInDb.
     */
    private ArrayList<YxGoodsSaveBean> goodsSaveBeen = new ArrayList<>();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // widgetClick below handles these three ids.
        commitTv.setOnClickListener(this);
        homeTv.setOnClickListener(this);
        shopcarTv.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Lets the error layout switch between the result list and the empty message; showEmpty
        // and showSuccess are chosen after each search response.
        errorLayout.bindView(refreshView);
        errorLayout.setEmptyTextView("没有搜到您想要的宝贝！");
        // Pull-to-refresh and automatic load-more are both off, so only a manual pull at the
        // bottom requests the next page; new searches start only from sort clicks, setSearchKey or
        // refresh.
        refreshView.setEnableRefresh(false);
        refreshView.setEnableAutoLoadmore(false);
        // onRefresh can't fire while refresh is disabled, but it still maps to a reset to page 1.
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryPddGoodsList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryPddGoodsList(true);
            }
        });
        // Must run before any search, because queryPddGoodsList calls searchAdapter.
        initAdapter();

        // Marks the sales sort as active to match the initial sortType of 4; setChecked doesn't
        // call the OnClickListener below, so it sends no request.
        radioSale.setChecked(true);

        // Each price click toggles the direction and resets the sales icon. Example: first click
        // makes priceFlag 1, odd, so sortType 6 with the up arrow; the second makes it 2, so
        // sortType 7 with the down arrow.
        radioPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yongjinFlag = 0;
                saleFlag = 0;
                priceFlag++;
                if (priceFlag % 2 == 0) {
                    //降序
                    sortType = 7;
                    Drawable priceSortIcon = ContextCompat.getDrawable(mContext, R.drawable.sort_down);
                    // setCompoundDrawables draws nothing without explicit bounds, so each icon
                    // gets a 15 by 40 pixel box.
                    priceSortIcon.setBounds(0, 0, 15, 40);
                    radioPrice.setCompoundDrawables(null, null, priceSortIcon, null);
                } else {
                    //升序
                    sortType = 6;
                    Drawable priceSortIcon = ContextCompat.getDrawable(mContext, R.drawable.sort_up);
                    priceSortIcon.setBounds(0, 0, 15, 40);
                    radioPrice.setCompoundDrawables(null, null, priceSortIcon, null);
                }
                Drawable saleSortIcon = ContextCompat.getDrawable(mContext, R.drawable.sort_default);
                saleSortIcon.setBounds(0, 0, 15, 40);
                radioSale.setCompoundDrawables(null, null, saleSortIcon, null);
                // A new sort order invalidates the loaded pages, so the search restarts from page
                // 1.
                queryPddGoodsList(true);
            }
        });

        // Resetting priceFlag to 0 means the next price click starts again at ascending.
        radioSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yongjinFlag = 0;
                priceFlag = 0;
                saleFlag++;
                sortType = 4;
                queryPddGoodsList(true);
            }
        });


        // When the keyword arrived through initParms, the first search starts here; otherwise the
        // list stays empty until setSearchKey or refresh.
        if (!TextUtils.isEmpty(keyWords)) {
            setSearchKey(keyWords);
        }

        // The cart bar is loaded independently of the search results.
        getShopCartGoodsInDb();
    }

    /**
     * Rebuilds the cart summary from the database. It clears and refills the shared goodsIdNumMap
     * with id to stored count, then asks the server for full data on those ids. Example: stored
     * ids 11 and 12 give the request string "11,12," with a trailing comma. With no stored rows,
     * only the empty-cart view is shown and no request is made.
     */
    private void getShopCartGoodsInDb() {
        goodsSaveBeen.clear();
        goodsSaveBeen = MainTabAct.dbTools.getYxGoodsList(0);
        ShequYouXuanAct.goodsIdNumMap.clear();
        if (goodsSaveBeen.size() > 0) {
            haveLl.setVisibility(View.VISIBLE);
            noneLl.setVisibility(View.GONE);

            StringBuffer stringBuffer = new StringBuffer();
            for (YxGoodsSaveBean yxGoodsSaveBean : goodsSaveBeen) {
                ShequYouXuanAct.goodsIdNumMap.put(yxGoodsSaveBean.getGoodsId(), yxGoodsSaveBean.getNum());
                stringBuffer.append(yxGoodsSaveBean.getGoodsId());
                stringBuffer.append(",");
            }
            queryGoodsByIds(stringBuffer.toString());
        } else {
            haveLl.setVisibility(View.GONE);
            noneLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the comma-separated ids. On success it replaces ShequYouXuanAct.shopCarGoods with the
     * returned list and restores each item's cartNum from goodsIdNumMap. Every returned id must
     * therefore be a key of that map, which getShopCartGoodsInDb fills just before; a missing id
     * gives parseInt a null and it throws.
     */
    private void queryGoodsByIds(String goodsIds) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsIds", goodsIds);
        OkHttpUtils.getInstance().doPost("http://service.example/interface/cmd/", "goods", "checkYXCartGoods", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String result) {
                // The screen has left: its views were unbound in onDestroyView.
                if (haveLl == null) {
                    return;
                }
                YouXuanGoodResultBean bean = JSON.parseObject(result, YouXuanGoodResultBean.class);
                // A response without a result leaves the shared cart list and the bar untouched.
                if (bean.getResult() != null) {
                    ShequYouXuanAct.shopCarGoods = bean.getResult().getList();
                    for (YxGoodsListBean sb : ShequYouXuanAct.shopCarGoods) {
                        sb.setCartNum(Integer.parseInt(ShequYouXuanAct.goodsIdNumMap.get(sb.getGoodsId())));
                    }
                    // The totals and the bar visibility are recomputed from the fresh server data,
                    // which can hide the bar again if no item is checked.
                    calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);
                }
            }

            @Override
            public void fail(String resultCode, String errorMessage) {
                // On failure the bar keeps the visibility that getShopCartGoodsInDb set, without
                // prices.
                toast(errorMessage);
            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String exceptionMessage) {
                toast(exceptionMessage);
            }
        });
    }

    /**
     * A missing or empty keyword becomes "", so initData's TextUtils check skips the automatic
     * search.
     */
    @Override
    public void initParms(Bundle parms) {
        keyWords = parms.getString("keyWords");
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
    }

    /**
     * Sends only the checked cart goods, as id plus count string, to the order screen under the
     * key "yxGoodsBeen". An empty cart returns at once; a cart with nothing checked still opens
     * the screen with an empty list.
     */
    private void commit() {
        if (ShequYouXuanAct.shopCarGoods.size() <= 0) return;
        ArrayList<YxGoodsSaveBean> arr = new ArrayList<>();

        for (YxGoodsListBean bean : ShequYouXuanAct.shopCarGoods) {
            if (bean.isChecked()) {
                YxGoodsSaveBean saveBean = new YxGoodsSaveBean();
                saveBean.setGoodsId(bean.getGoodsId());
                saveBean.setNum(bean.getCartNum() + "");
                arr.add(saveBean);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("yxGoodsBeen", arr);
        startActivity(YouXuanCommitOrderAct.class, bundle);
    }

    /**
     * The home and cart buttons both close the host activity, open ShequYouXuanAct and post
     * ChangeYouXuanTabEvent, with 0 for home and 2 for the cart.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                commit();
                break;
            case R.id.home_tv:
                getActivity().finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(0));
                break;

            case R.id.shopcar_tv:
                getActivity().finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
                break;
        }
    }

    /**
     * Sets up a vertical list with 1-pixel dividers and nested scrolling off, then binds each
     * YxGoodsListBean through convert.
     */
    private void initAdapter() {
        shopRv.setLayoutManager(new LinearLayoutManager(mContext));
        shopRv.setNestedScrollingEnabled(false);
        shopRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        searchAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_pdd_good_list1, searchDatas) {
            @Override
            public void convert(ViewHolder holder, YxGoodsListBean bean) {

                ImageView goodsIV = holder.getView(R.id.goods_iv);
                TextView buyBtn = holder.getView(R.id.buy_btn);
                ImageView minus_iv = holder.getView(R.id.minus_iv);
                ImageView add_iv = holder.getView(R.id.add_iv);
                LinearLayout goods_number_layout = holder.getView(R.id.goods_number_layout);

                //判断iv是否需要重新请求
                String iv_tag = (String) goodsIV.getTag();
                // The tag holds the URL last loaded into this recycled ImageView, so the image is
                // fetched again only when the URL changes; getGoodsImg must not be null here.
                if (!bean.getGoodsImg().equals(iv_tag)) {
                    Tools.loadImgWithRoundCorners(mContext, bean.getGoodsImg(), goodsIV, Tools.dp2px(mContext, 5));
                    goodsIV.setTag(bean.getGoodsImg());
                }

                holder.setText(R.id.goodsname_tv, bean.getGoodsName());

                String hotSaleSort = bean.getHotSaleSort();

                TextView type_tv = holder.getView(R.id.type_tv);
                TextView goods_number_tv = holder.getView(R.id.goods_number_tv);
                // Picks one of three badges. A hotSaleSort below 11, for example "3", shows the
                // hot-list rank and opens HotListAct on tap. Otherwise a saleCount of "0" hides
                // the badge, and any other count, for example "25", shows the order-count text. A
                // non-numeric hotSaleSort or saleCount makes parseInt throw.
                if (hotSaleSort != null && Integer.parseInt(hotSaleSort) < 11) {
                    holder.setVisible(R.id.hotsale_ll, true);
                    holder.setImageResource(R.id.type_img, R.drawable.yxrm);
                    type_tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFF0E0));
                    type_tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_F55900));
                    type_tv.setText(bean.getFirstTypeName() + "本月热搜榜第" + bean.getHotSaleSort() + "名");

                    holder.setOnClickListener(R.id.hotsale_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(HotListAct.class);
                        }
                    });
                } else if (Integer.parseInt(bean.getSaleCount()) == 0) {
                    holder.setVisible(R.id.hotsale_ll, false);
                } else {
                    holder.setVisible(R.id.hotsale_ll, true);
                    holder.setImageResource(R.id.type_img, R.drawable.yxfj);
                    type_tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFF3F3));
                    type_tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
                    type_tv.setText("附近已有" + bean.getSaleCount() + "人下单");
                }


                // Builds the label line. The first and second labels get a leading space and the
                // third is appended as is, so "A", "B", "C" give " A BC"; with all three empty the
                // label view is hidden.
                StringBuffer lable = new StringBuffer("");
                if (!TextUtils.isEmpty(bean.getFirstLabel())) {
                    lable.append(" " + bean.getFirstLabel());
                }

                if (!TextUtils.isEmpty(bean.getSecondLabel())) {
                    lable.append(" " + bean.getSecondLabel());
                }

                if (!TextUtils.isEmpty(bean.getThirdLabel())) {
                    lable.append(bean.getThirdLabel());
                }

                if (TextUtils.isEmpty(lable.toString())) {
                    holder.setVisible(R.id.lable_tv, false);
                } else {
                    holder.setVisible(R.id.lable_tv, true);
                    holder.setText(R.id.lable_tv, lable.toString());
                }

                // The discount tag is always shown. Seckill goods get a fixed text; otherwise
                // priceStrategy "1" shows the saved amount and "2" shows the discount rate.
                if ("1".equals(bean.getIsSeckill())) {
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                    holder.setText(R.id.discount_tv, "秒杀价");
                } else {
                    if ("1".equals(bean.getPriceStrategy())) {
                        holder.setText(R.id.discount_tv, "已省" + bean.getDiscountAmount() + "元");
                    } else if ("2".equals(bean.getPriceStrategy())) {
                        holder.setText(R.id.discount_tv, bean.getDiscountRate() + "折");
                    }
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                }

                // A limit of "-1" means no purchase limit: the limit text is hidden here and the
                // add and buy handlers skip the limit check.
                if ("-1".equals(bean.getLimitedNumber())) {
                    holder.setVisible(R.id.limit_tv, false);
                } else {
                    holder.setVisible(R.id.limit_tv, true);
                    holder.setText(R.id.limit_tv, "限购" + bean.getLimitedNumber() + "份");
                }

                // Seckill goods show their seckill price; updateDb and calCartGoodsPrice apply the
                // same choice.
                String priceStr = "1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice();

                SpannableString span = new SpannableString("￥" + priceStr);
                // Only the first character, the currency sign, is drawn at 12 dp; the price digits
                // keep the view's own text size.
                span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.<TextView>getView(R.id.price_tv).setText(span);

                TextView old_price_tv = holder.getView(R.id.old_Price_tv);
                old_price_tv.setText("￥" + bean.getOriginalPrice());
                // setFlags replaces all paint flags, including anti-aliasing, so anti-aliasing is
                // switched back on right after.
                old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                old_price_tv.getPaint().setAntiAlias(true);//抗锯齿


                // The count is read from the database on every bind, so a rebind after a click
                // always shows the stored value; the stored count is a string and is parsed here.
                YxGoodsSaveBean ysb = MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), 0);
                if (ysb != null) {
                    bean.setCartNum(Integer.parseInt(ysb.getNum()));
                } else {
                    bean.setCartNum(0);
                }

                // A count of 0 shows the buy button; any other count shows the minus, number and
                // plus controls.
                if (bean.getCartNum() == 0) {
                    buyBtn.setVisibility(View.VISIBLE);
                    goods_number_layout.setVisibility(View.GONE);
                } else {
                    goods_number_layout.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }
                goods_number_tv.setText(bean.getCartNum() + "");

                // The minus control is only visible while the count is above 0. notifyItemChanged
                // only schedules a rebind, so the database write or delete below has finished
                // before convert reads the count again. At 0 the database row is deleted and the
                // bean is removed from the shared list; otherwise every shared entry with the same
                // goodsId gets the new count and the row is saved again.
                minus_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        bean.setCartNum(bean.getCartNum() - 1);
                        searchAdapter.notifyItemChanged(holder.getAdapterPosition());

                        if (bean.getCartNum() == 0) {
                            MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 0);
                            ShequYouXuanAct.shopCarGoods.remove(bean);
                        } else {
                            for (YxGoodsListBean b : ShequYouXuanAct.shopCarGoods) {
                                if (b.getGoodsId().equals(bean.getGoodsId()))
                                    b.setCartNum(bean.getCartNum());
                            }
                            updateDb(bean);
                        }

                        calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);

                        // Other cart screens subscribe to these events to reload from the shared
                        // state.
                        EventBus.getDefault().post(new RefreshShopCarList());
                        EventBus.getDefault().post(new RefreshJingXuanFragment());
                    }
                });

                // Refuses to go past stock or the daily limit before changing anything. Example:
                // qty "5" with cartNum 5 gives 6 > 5, so the stock toast shows; limit "2" with
                // cartNum 2 shows the limit toast. Otherwise the count goes up, and the shared
                // list either updates entries with the same id or gains this bean itself.
                add_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((bean.getCartNum() + 1) > Integer.parseInt(bean.getQty())) {
                            toast("库存不足");
                            return;
                        }

                        boolean xg = "-1".equals(bean.getLimitedNumber()) ? false : true;
                        if (xg && ((bean.getCartNum() + 1) > Integer.parseInt(bean.getLimitedNumber()))) {
                            toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                            return;
                        }

                        bean.setCartNum(bean.getCartNum() + 1);
                        searchAdapter.notifyItemChanged(holder.getAdapterPosition());

                        // contains relies on YxGoodsListBean equality; when it fails, the bean is
                        // appended, and the shared list then holds this row's own object.
                        if (ShequYouXuanAct.shopCarGoods.contains(bean)) {
                            for (YxGoodsListBean b : ShequYouXuanAct.shopCarGoods) {
                                if (b.getGoodsId().equals(bean.getGoodsId()))
                                    b.setCartNum(bean.getCartNum());
                            }
                        } else {
                            bean.setCartNum(bean.getCartNum());
                            ShequYouXuanAct.shopCarGoods.add(bean);
                        }

                        updateDb(bean);


                        calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);

                        EventBus.getDefault().post(new RefreshShopCarList());
                        EventBus.getDefault().post(new RefreshJingXuanFragment());
                    }
                });

                // The buy button is only visible at count 0, so this is the first add; it runs the
                // same stock and limit checks and the same updates as the plus control.
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if ((bean.getCartNum() + 1) > Integer.parseInt(bean.getQty())) {
                            toast("库存不足");
                            return;
                        }

                        boolean xg = "-1".equals(bean.getLimitedNumber()) ? false : true;
                        if (xg && ((bean.getCartNum() + 1) > Integer.parseInt(bean.getLimitedNumber()))) {
                            toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                            return;
                        }


                        bean.setCartNum(bean.getCartNum() + 1);
                        searchAdapter.notifyItemChanged(holder.getAdapterPosition());

                        if (ShequYouXuanAct.shopCarGoods.contains(bean)) {
                            for (YxGoodsListBean b : ShequYouXuanAct.shopCarGoods) {
                                if (b.getGoodsId().equals(bean.getGoodsId()))
                                    b.setCartNum(bean.getCartNum());
                            }
                        } else {
                            bean.setCartNum(bean.getCartNum());
                            ShequYouXuanAct.shopCarGoods.add(bean);
                        }

                        updateDb(bean);

                        calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);

                        EventBus.getDefault().post(new RefreshShopCarList());
                        EventBus.getDefault().post(new RefreshJingXuanFragment());
                    }
                });

                // Tapping anywhere else on the row opens the goods detail screen for this goodsId.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsId", bean.getGoodsId());
                        startActivity(YouXuanGoodsDetailAct.class, bundle);
                    }
                });
            }
        };
        shopRv.setAdapter(searchAdapter);
    }

    /**
     * Writes one cart row with the count as a string, the price that was actually charged (seckill
     * or regular), the original price, and goods type 0. Type 0 matches the reads in
     * getShopCartGoodsInDb and convert and the delete in the minus handler.
     */
    private void updateDb(YxGoodsListBean bean) {
        YxGoodsSaveBean saveBean = new YxGoodsSaveBean();
        saveBean.setGoodsId(bean.getGoodsId());
        saveBean.setNum(String.valueOf(bean.getCartNum()));
        String priceStr = "1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice();
        saveBean.setGoodsPirce(priceStr);
        saveBean.setGoodsOriginalPrice(bean.getOriginalPrice());
        saveBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(saveBean);
    }


    /**
     * Starts a new search from page 1 with the current sort; views and the adapter must already
     * exist, because queryPddGoodsList touches both.
     */
    public void setSearchKey(String keyWords) {
        this.keyWords = keyWords;
        queryPddGoodsList(true);
    }

    /**
     * With isRefresh, it clears the loaded rows, goes back to page 1 and re-enables load-more
     * before requesting. The request carries the page number as a string and sortType as an
     * Integer, which is why the object-valued post call is used.
     */
    private void queryPddGoodsList(boolean isRefresh) {
        if (isRefresh) {
            searchDatas.clear();
            searchAdapter.notifyDataSetChanged();
            currentPage = 1;
            refreshView.setLoadmoreFinished(false);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("stype", "6");
        map.put("page", currentPage + "");
        map.put("searchValue", keyWords);
        map.put("sort", sortType);

        OkHttpUtils.getInstance().doPostWithObject("http://service.example/interface/cmd/", "home", "allHomeSearch", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                hideLoading();
            }

            // When the result code is "0" and oneList has matches, they are appended and the page
            // advances until the server's count equals the loaded size. Example: with a count of
            // 45 and 20 matches per page, loads give 20 and 40 rows, so currentPage moves to 2 and
            // then 3; at 45 rows finishLoadmore(0, true, true) marks that no more data remains. An
            // empty oneList hides the sort bar, shows the no-result and recommended headers, and
            // gives the adapter twoList instead.
            @Override
            public void success(String result) {
                // The views are unbound once the screen has left (onDestroyView); a late answer is dropped.
                if (refreshView == null) {
                    return;
                }
                YxSearchBean bean = JSON.parseObject(result, YxSearchBean.class);
                if (bean != null) {
                    if (bean.getResultcode().equals("0")) {
                        if (bean.getResult() != null) {

                            if (bean.getResult().getOneList().size() > 0) {
                                radio.setVisibility(View.VISIBLE);
                                recommendTv.setVisibility(View.GONE);
                                noSearchTv.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                                searchDatas.addAll(bean.getResult().getOneList());
                                searchAdapter.setDatas(searchDatas);
                                searchAdapter.notifyDataSetChanged();
                                if (bean.getResult() != null && bean.getResult().getCount() == searchAdapter.getDatas().size()) {
                                    refreshView.finishLoadmore(0, true, true);
                                } else {
                                    currentPage++;
                                    refreshView.finishLoadmore();
                                }
                            } else {
                                radio.setVisibility(View.GONE);
                                recommendTv.setVisibility(View.VISIBLE);
                                noSearchTv.setVisibility(View.VISIBLE);
                                searchAdapter.setDatas(bean.getResult().getTwoList());
                                searchAdapter.notifyDataSetChanged();
                                refreshView.finishLoadmore();
                            }
                        }
                    } else {
                        toast(bean.getResultdesc());
                    }
                    // After any parsed response, including an error code, the empty message is
                    // chosen only from the adapter's current row count.
                    if (searchAdapter.getDatas().size() == 0) {
                        errorLayout.showEmpty();
                    } else {
                        errorLayout.showSuccess();
                    }
                }
            }

            @Override
            public void fail(String resultCode, String errorMessage) {
                toast(errorMessage);
                // currentPage is not advanced on failure, so the next pull at the bottom asks for
                // the same page again.
                if (refreshView != null) {
                    refreshView.finishLoadmore();
                }
            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String exceptionMessage) {
                toast(exceptionMessage);
                if (refreshView != null) {
                    refreshView.finishLoadmore();
                }
            }
        });
    }


    /**
     * Only checked goods count toward the totals. E.g. price "9.9" x 2 = 19.8 and original "12" x
     * 2 = 24 give a saving of 4.2. Goods without an original price add their paid price to
     * originalTotal, so they save nothing.
     * getIsSeckill must not be null here.
     */
    private void calCartGoodsPrice(List<YxGoodsListBean> totalDatas) {
        double priceTotal = 0d;
        double originalTotal = 0d;
        double lessPrice = 0d;
        // Counts units, not distinct goods: two goods with counts 2 and 3 give 5.
        int num = 0;
        for (YxGoodsListBean bean : totalDatas) {
            if (bean.isChecked()) {
                String numStr = String.valueOf(bean.getCartNum());
                if (bean.getIsSeckill().equals("1")) {

                    priceTotal = CalculateUtils.add(priceTotal, CalculateUtils.mul(bean.getSeckillPrice(), numStr));
                } else {
                    priceTotal = CalculateUtils.add(priceTotal, CalculateUtils.mul(bean.getPrice(), numStr));
                }


                // An empty original price falls back to the paid price, so that item adds nothing
                // to the saving.
                if (!TextUtils.isEmpty(bean.getOriginalPrice())) {
                    originalTotal = CalculateUtils.add(originalTotal, CalculateUtils.mul(bean.getOriginalPrice(), numStr));
                } else {
                    originalTotal = CalculateUtils.add(originalTotal, CalculateUtils.mul(bean.getIsSeckill().equals("1") ? bean.getSeckillPrice() : bean.getPrice(), numStr));
                }

                num += Integer.parseInt(numStr);

            }
        }
        // With no checked units the bar is hidden and lessPrice stays 0.
        if (num == 0) {
            haveLl.setVisibility(View.GONE);
            noneLl.setVisibility(View.VISIBLE);
        } else {
            haveLl.setVisibility(View.VISIBLE);
            noneLl.setVisibility(View.GONE);

            // The saving is original total minus paid total.
            lessPrice = CalculateUtils.sub(originalTotal, priceTotal);
            hjPriceTv.setText(priceTotal + "");
            jsPriceTv.setText("已节省:￥" + lessPrice);
            goodsNumTv.setText("已选" + num + "件");
        }

        // The message is posted even when nothing is checked, so subscribers receive zero totals
        // and can clear their own displays.
        SendPriceToShopCar msg = new SendPriceToShopCar();
        msg.setPrice(priceTotal + "");
        msg.setLessPrice(String.valueOf(lessPrice));
        msg.setOriginalPrice(String.valueOf(originalTotal));

        msg.setNum(num);


        EventBus.getDefault().post(msg);

    }


    /**
     * Same effect as setSearchKey: stores the keyword and restarts from page 1 with the current
     * sort.
     */
    public void refresh(String keyWords) {
        this.keyWords = keyWords;
        queryPddGoodsList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Unbinding nulls the bound views; the network callbacks check refreshView and haveLl for null
     * so that a response arriving after this is dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder1.unbind();
    }
}
