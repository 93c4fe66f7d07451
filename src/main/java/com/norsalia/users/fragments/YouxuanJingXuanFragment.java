/*
 * Shows two goods lists on one page: a four-column grid of flash-sale goods at the top, and a
 * paged vertical list of recommended goods loaded from the server by typeId. The grid's data comes
 * from setSecKill or setHomeModular and is copied into configBeans only in initData, so either
 * setter must run before initData to have any effect. On every bind, both adapters re-read each
 * item's cart count from MainTabAct.dbTools. Plus, minus and buy taps post YxAddClickBean or
 * YxMinusClickBean on EventBus and rebind the row, and a RefreshJingXuanFragment event rebinds
 * both lists. A banner tap requests a share URL, and mHandler carries the reply back to open
 * WebViewAct.
 */
package com.norsalia.users.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HotListAct;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.SecKillAct;
import com.norsalia.users.activitys.WebViewAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.PddMainResultBean;
import com.norsalia.users.beans.PddShareUrlBean;
import com.norsalia.users.beans.RefreshJingXuanFragment;
import com.norsalia.users.beans.YxAddClickBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsListResultBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.beans.YxMinusClickBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.GridItemDecoration;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 优选精选
 */

public class YouxuanJingXuanFragment extends BaseFragment {

    /**
     * Values of Message.what sent to mHandler by the network callbacks; handleMessage switches on
     * them.
     */
    private static final int ON_FAIL=0;
    private static final int GET_RECOMMEND_GOODS_SUCCESS = 2;
    private static final int GET_SUCCESS_PIN_DATA = 3;
    private static final int QUERY_HOME_MODULAR_SUCCESS = 4;
    private static final int QUERY_SHARE_URL_SUCCESS = 5;

    /**
     * secKillCount fills the grid header text, and activityId is passed to SecKillAct when the
     * header or a grid item is tapped.
     */
    private String secKillCount;
    private String activityId;

    /**
     * Takes the flash-sale goods, activity id and count from the home result, which must be
     * non-null down to its activity info. The goods reach the grid only through initData, so
     * calling this after initData does not change what is shown.
     */
    public void setSecKill(YxHomeResult result) {
        goodsList = result.getResult().getActivityInfo().getGoodsList();
        activityId = result.getResult().getActivityInfo().getActivityId();
        secKillCount = result.getResult().getActivityInfo().getCount();
    }

    /**
     * errorLayout is bound to recommendRv in initView, so the empty and success states shown in
     * queryPddGoodsList apply to the recommend list.
     */
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.recommend_rv)
    RecyclerView recommendRv;
    /**
     * configRv holds the flash-sale grid, and jrbqLl is the block around it, hidden when there are
     * no flash-sale goods.
     */
    @BindView(R.id.jrbp_rv)
    RecyclerView configRv;
    // 首页轮播图
    @BindView(R.id.home_banner)
    Banner banner;
    @BindView(R.id.banner_ll)
    FrameLayout bannerLl;
    @BindView(R.id.seckill_tv)
    TextView seckillTv;
    @BindView(R.id.seckill_layout)
    LinearLayout seckillLayout;
    @BindView(R.id.jrbq_ll)
    LinearLayout jrbqLl;

    /**
     * When null or empty, queryPddGoodsList sends no typeId or typeLevel, so the request is not
     * filtered by type.
     */
    private String typeId;

    /**
     * Puts typeId in the arguments Bundle so that onCreate can read it back, including when the
     * fragment is re-created from saved state.
     */
    public static YouxuanJingXuanFragment newInstance(String typeId) {
        YouxuanJingXuanFragment fragment = new YouxuanJingXuanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_jingxuan;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Both adapters are built over these two list objects, so they are filled in place with clear
     * and addAll rather than replaced.
     */
    private List<YxGoodsListBean> configBeans = new ArrayList<>();
    private List<YxGoodsListBean> recommendBeans = new ArrayList<>();
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a page that came back
     * non-empty.
     */
    private int currentPage = 1;
    Unbinder unbinder;
    private int sortType = 0;
    private int yongJinFlag = 0;
    private int priceFlag = 0;
    private int saleFlag = 0;
    /**
     * Set when a banner is tapped and read later in mHandler, when the share URL arrives, to title
     * the web page.
     */
    private String shareTitle;
    private String sharePicture;
    /**
     * Flash-sale goods handed in by setSecKill or setHomeModular; copied into configBeans once, in
     * initData.
     */
    private List<YxGoodsListBean> goodsList = new ArrayList<>();

    /**
     * getArguments is null unless the fragment was created through newInstance, so this expects
     * newInstance to have been used.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        typeId = arguments.getString("typeId");
    }


    /**
     * The banner container stays hidden until loadBanner decides its visibility. The isRegistered
     * check stops EventBus from throwing on a second register if the view is created again, and
     * onDestroy does the matching unregister.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        bannerLl.setVisibility(View.GONE);
        errorLayout.bindView(recommendRv);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // With nested scrolling off, neither list sends nested scroll events to its parent.
        configRv.setNestedScrollingEnabled(false);
        recommendRv.setNestedScrollingEnabled(false);
        configRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        configRv.addItemDecoration(new GridItemDecoration(mContext, Tools.dp2px(mContext, 2)));
        configCommonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_youxuanjingxuan_tab, configBeans) {
            @Override
            public void convert(final ViewHolder holder, final YxGoodsListBean bean) {
                RoundedImageView typeIv = holder.getView(R.id.type_iv);
                TextView buyBtn = holder.getView(R.id.buy_btn);
                ImageView minusIv = holder.getView(R.id.minus_iv);
                ImageView addIv = holder.getView(R.id.add_iv);
                TextView goodsNumberTv = holder.getView(R.id.goods_number_tv);
                LinearLayout goodsNumberLayout = holder.getView(R.id.goods_number_layout);
                // Side of each square image: screen width minus 45dp, split across four columns.
                // For example, if dp2px gives 135 for 45dp on a 1080px-wide screen, each image is
                // (1080 - 135) / 4 = 236px.
                int width = (Tools.getScreenWidth(mContext) - Tools.dp2px(mContext, 45)) / 4;
                // Only isSeckill "0" disables buying. Any other value, null included, enables the
                // button, because TextUtils.equals does not throw on null.
                if (TextUtils.equals("0", bean.getIsSeckill())) {
                     // 还没开始
                    buyBtn.setEnabled(false);
                    buyBtn.setText("尚未开始");
                    buyBtn.setBackgroundResource(R.drawable.shape_round100_dadada_bg);
                }else{
                     // 已开始
                    buyBtn.setEnabled(true);
                    buyBtn.setText("加入购物车");
                    buyBtn.setBackgroundResource(R.drawable.shape_round100_ff314a_bg);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                typeIv.setLayoutParams(layoutParams);
                // The tag holds the URL last loaded into this recycled view, so the image is
                // reloaded only when the bound goods' image differs.
                String iconUrl = (String) typeIv.getTag();
                if (!bean.getGoodsImg().equals(iconUrl)) {
                    Tools.loadImgWithRoundCorners(mContext, bean.getGoodsImg(), typeIv, Tools.dp2px(mContext, 5));
                    typeIv.setTag(bean.getGoodsImg());
                }
                holder.setText(R.id.name_tv, bean.getGoodsName());
                SpannableString spannableString = new SpannableString("￥" + bean.getSeckillPrice());//不能给spannableString填空字符串，否则重用时上一次的样式还会存在
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                // The 12dp size span (true means dip units) covers only index 0, the currency
                // sign, so the number keeps the view's own text size.
                spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView priceTv = holder.getView(R.id.price_tv);
                priceTv.setText(spannableString);
                // 如果切换了fragment，需要找到购物车中商品的册数，显示在加减器上
                YxGoodsSaveBean goodSave = MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), 0);
                if (goodSave != null) {
                    bean.setCartNum(Integer.parseInt(goodSave.getNum()));
                } else {
                    bean.setCartNum(0);
                }
                // Exactly one of the buy button and the plus/minus stepper is visible: the button
                // at count 0, the stepper above it.
                if (bean.getCartNum() == 0) {
                    buyBtn.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                } else {
                    goodsNumberLayout.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }
                goodsNumberTv.setText("" + bean.getCartNum());
                // Decrements the bean and posts the event, then rebinds the row. The rebind reads
                // the count from the store again, so the number shown is whatever the event's
                // subscriber saved.
                minusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setCartNum(bean.getCartNum() - 1);
                        EventBus.getDefault().post(new YxMinusClickBean(bean));
                        configCommonAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                addIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stock check before adding. With qty "3" and 3 already in the cart, 4 >
                        // 3, so the toast is shown and nothing is posted.
                        if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                            toast("库存不足");
                            return;
                        }
                        // A limitedNumber of "-1" means no per-day limit. Otherwise, with a limit
                        // of "2" and a cart count of 2, adding would make 3 > 2, so the add is
                        // refused.
                        if (true && !"-1".equals(bean.getLimitedNumber())) {  // 加个是否限购的判断，默认不限购
                            if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                                toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                                return;
                            }
                        }
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        configCommonAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                // The buy button runs the same stock and limit checks as the plus icon, then adds
                // the first unit.
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                            toast("库存不足");
                            return;
                        }
                        if (true && !"-1".equals(bean.getLimitedNumber())) {  // 加个是否限购的判断，默认不限购
                            if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                                toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                                return;
                            }
                        }
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        configCommonAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                // An empty USERKEY, or one equal to "0", counts as logged out and opens login with
                // request code 6. Logged-in users get SecKillAct for the whole activity, not this
                // goods item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                            startActivityForResult(LoginByCodeAct.class, 6);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("activityId", activityId);
                        startActivity(SecKillAct.class, bundle);
                    }
                });
            }
        };
        configRv.setAdapter(configCommonAdapter);

        recommendRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Vertical divider, 1 pixel high in colour ededed, between recommended goods.
        recommendRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        recommendAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_pdd_good_list1, recommendBeans) {
            @Override
            public void convert(final ViewHolder holder, final YxGoodsListBean bean) {
                ImageView goodsIv = holder.getView(R.id.goods_iv);
                final TextView buyBtn = holder.getView(R.id.buy_btn);
                ImageView minusIv = holder.getView(R.id.minus_iv);
                ImageView addIv = holder.getView(R.id.add_iv);
                LinearLayout goodsNumberLayout = holder.getView(R.id.goods_number_layout);
                String iconUrl = (String) goodsIv.getTag();
                if (!bean.getGoodsImg().equals(iconUrl)) {
                    Tools.loadImgWithRoundCorners(mContext, bean.getGoodsImg(), goodsIv, Tools.dp2px(mContext, 5));
                    goodsIv.setTag(bean.getGoodsImg());
                }
                // The spec is appended after a space, so the title shows as "name spec".
                holder.setText(R.id.goodsname_tv, bean.getGoodsName() + " " + bean.getGoodsSpec());

                String hotSaleSort = bean.getHotSaleSort();
                TextView typeTv = holder.getView(R.id.type_tv);
                TextView goodsNumberTv = holder.getView(R.id.goods_number_tv);

                // A null hotSaleSort, or a rank of 11 or more, shows the nearby-orders badge,
                // which is hidden when saleCount is 0. Ranks below 11 show the monthly hot-search
                // rank, e.g. "3" shows 第3名, and tapping it opens HotListAct.
                if (hotSaleSort == null || Integer.parseInt(hotSaleSort) >= 11) {
                    if (Integer.parseInt(bean.getSaleCount()) == 0) {
                    //影藏类型
                        holder.setVisible(R.id.hotsale_ll, false);
                    } else {
                        holder.setVisible(R.id.hotsale_ll, true);
                        holder.setImageResource(R.id.type_img, R.drawable.yxfj);
                        typeTv.setBackgroundResource(R.drawable.shape_right_round3_fff3f3_bg);
                        typeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
                        typeTv.setText("附近已有" + bean.getSaleCount() + "人下单");
                    }
                } else {
                    holder.setVisible(R.id.hotsale_ll, true);
                    holder.setImageResource(R.id.type_img, R.drawable.yxrm);
                    typeTv.setBackgroundResource(R.drawable.shape_right_round3_fff0e0_bg);
                    typeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_F55900));
                    typeTv.setText(bean.getFirstTypeName() + "本月热搜榜第" + bean.getHotSaleSort() + "名");
                    holder.setOnClickListener(R.id.hotsale_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(HotListAct.class);
                        }
                    });
                }

                // Joins the non-empty labels with single spaces. The label view is hidden when all
                // three labels are empty.
                StringBuffer sb = new StringBuffer("");
                if (!TextUtils.isEmpty(bean.getFirstLabel())) {
                    sb.append(bean.getFirstLabel());
                }
                if (!TextUtils.isEmpty(bean.getSecondLabel())) {
                    sb.append(" " + bean.getSecondLabel());
                }
                if (!TextUtils.isEmpty(bean.getThirdLabel())) {
                    sb.append(" " + bean.getThirdLabel());
                }
                if (TextUtils.isEmpty(sb.toString())) {
                    holder.setVisible(R.id.lable_tv, false);
                } else {
                    holder.setVisible(R.id.lable_tv, true);
                    holder.setText(R.id.lable_tv, sb.toString());
                }
                // A flash-sale item is tagged 秒杀价. Otherwise priceStrategy "1" shows the amount
                // saved and "2" shows the discount rate.
                if ("1".equals(bean.getIsSeckill())) {
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                    holder.setText(R.id.discount_tv, "秒杀价");
                }else{
                    if ("1".equals(bean.getPriceStrategy())) {
                        holder.setText(R.id.discount_tv, "已省" + bean.getDiscountAmount() + "元");
                    } else if ("2".equals(bean.getPriceStrategy())) {
                        holder.setText(R.id.discount_tv, bean.getDiscountRate() + "折");
                    }
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                }
                // Shows 限购N份 for any limit other than "-1".
                if ("-1".equals(bean.getLimitedNumber())) {  // 加个是否限购的判断，默认不限购
                    holder.setVisible(R.id.limit_tv, false);
                } else {
                    holder.setVisible(R.id.limit_tv, true);
                    holder.setText(R.id.limit_tv, "限购" + bean.getLimitedNumber() + "份");
                }
                // Flash-sale items show the flash-sale price, and all others show the regular
                // price.
                String price="";
                if ("1".equals(bean.getIsSeckill())) { // 秒杀
                    price=bean.getSeckillPrice();
                }else{
                    price=bean.getPrice();
                }
                SpannableString spannableString = new SpannableString("￥" + price);//不能给spannableString填空字符串，否则重用时上一次的样式还会存在
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView priceTv = holder.getView(R.id.price_tv);
                priceTv.setText(spannableString);
                TextView oldPriceTv = holder.getView(R.id.old_Price_tv);
                oldPriceTv.setText("￥" + bean.getOriginalPrice());
                // setFlags replaces every paint flag with strike-through alone, which clears
                // anti-aliasing, so the next line turns it back on.
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oldPriceTv.getPaint().setAntiAlias(true);    // 抗锯齿

                // 如果切换了fragment，需要找到购物车中商品的册数，显示在加减器上
                YxGoodsSaveBean goodSave = MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), 0);
                if (goodSave != null) {
                    bean.setCartNum(Integer.parseInt(goodSave.getNum()));
                } else {
                    bean.setCartNum(0);
                }
                if (bean.getCartNum() == 0) {
                    buyBtn.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                } else {
                    goodsNumberLayout.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }
                // sessionStatus "2", or "1" on a flash-sale item, counts as on sale: stock "0"
                // marks the item sold out, otherwise the button or stepper follows the cart count.
                // "3" means not started yet. Any other status keeps the choice made just above.
                if ("2".equals(bean.getSessionStatus()) || ("1".equals(bean.getSessionStatus())&&"1".equals(bean.getIsSeckill()))) {
                    if ("0".equals(bean.getQty())) {
                        // 已售罄
                        buyBtn.setText("已售罄");
                        buyBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                        buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
                    } else {
                        if (bean.getCartNum() == 0) {
                            buyBtn.setVisibility(View.VISIBLE);
                            goodsNumberLayout.setVisibility(View.GONE);
                            buyBtn.setText("加入购物车");
                            buyBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                            buyBtn.setBackgroundResource(R.drawable.shape_round100_ff314a_bg);
                        } else {
                            goodsNumberLayout.setVisibility(View.VISIBLE);
                            buyBtn.setVisibility(View.GONE);
                        }
                    }
                } else if ("3".equals(bean.getSessionStatus())) {
                    // 未开始
                    buyBtn.setText("尚未开始");
                    buyBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                    buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
                }
                goodsNumberTv.setText("" + bean.getCartNum());
                minusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setCartNum(bean.getCartNum() - 1);
                        EventBus.getDefault().post(new YxMinusClickBean(bean));
                        recommendAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                // Same stock and daily-limit checks as the grid's plus icon, against this item's
                // qty and limitedNumber.
                addIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                            toast("库存不足");
                            return;
                        }
                        if (true && !"-1".equals(bean.getLimitedNumber())) {  // 加个是否限购的判断，默认不限购
                            if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                                toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                                return;
                            }
                        }
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        recommendAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                // Taps are ignored while qty is "0", when the button shows sold out. Otherwise the
                // same stock and limit checks apply before the first unit is added.
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!"0".equals(bean.getQty())) {
                            if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                                toast("库存不足");
                                return;
                            }
                            if (true && !"-1".equals(bean.getLimitedNumber())) {  // 加个是否限购的判断，默认不限购
                                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                                    toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                                    return;
                                }
                            }
                            bean.setCartNum(bean.getCartNum() + 1);
                            recommendAdapter.notifyItemChanged(holder.getAdapterPosition());
                            EventBus.getDefault().post(new YxAddClickBean(bean));
                        }
                    }
                });
                // Opens the goods detail page only for items in stock, and asks logged-out users
                // to log in first, with request code 6.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"0".equals(bean.getQty())) {
                            if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                                startActivityForResult(LoginByCodeAct.class, 6);
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("goodsId", bean.getGoodsId());
                            startActivity(YouXuanGoodsDetailAct.class, bundle);
                        }
                    }
                });
                // Runs last, so sold-out stock overrides every earlier branch: it forces the
                // button back on, hides the stepper and shows the sold-out overlay.
                if ("0".equals(bean.getQty())) {
                    buyBtn.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                    buyBtn.setText("已售罄");
                    buyBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                    buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
                    holder.setVisible(R.id.sellout_view, true);
                    holder.setVisible(R.id.sellout_iv, true);
                } else {
                    holder.setVisible(R.id.sellout_view, false);
                    holder.setVisible(R.id.sellout_iv, false);
                }
            }
        };
        // Must come before setAdapter, because RecyclerView refuses to change stable-id mode once
        // the adapter has observers.
        recommendAdapter.setHasStableIds(true);
        recommendRv.setAdapter(recommendAdapter);

        // Pull-to-refresh reloads from page 1, and load-more, also started automatically near the
        // end of the list, fetches currentPage.
        refreshView.setEnableAutoLoadmore(true);
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                queryPddGoodsList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryPddGoodsList(true);
            }
        });

        // The header and grid appear only when goods were handed in first. secKillCount "5", for
        // example, reads 5个商品即将抢完.
        if (goodsList.size() > 0) {
            seckillTv.setText(secKillCount + "个商品即将抢完");
            jrbqLl.setVisibility(View.VISIBLE);
            configBeans.clear();
            configBeans.addAll(goodsList);
            configCommonAdapter.setDatas(configBeans);
            configCommonAdapter.notifyDataSetChanged();
        } else {
            jrbqLl.setVisibility(View.GONE);
        }
        jrbqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("activityId", activityId);
                startActivity(SecKillAct.class, bundle);
            }
        });

        // First load of the recommend list; it also shows the loading state and resets paging.
        queryPddGoodsList(true);
    }


    /**
     * Type 0 sends type "0" and a one-element themeIdList; any other type sends themeId itself as
     * "type". The callbacks run on an OkHttp worker thread, so results are posted to mHandler
     * rather than touching views here.
     */
    private void queryPddExtensionUrl(int type, String themeId) {
        List<String> themeIdsList = new ArrayList<>();
        themeIdsList.add(themeId);
        HashMap<String, Object> map = new HashMap<>();
        if (type == 0) {
            map.put("type", "0");
            map.put("themeIdList", themeIdsList);
        } else {
            map.put("type", themeId);
        }

        OkHttpUtils.getInstance().doPostWithObject("http://api.example/interface/cmd/", "pdd", "queryPddExtensionUrl", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(ON_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The response body can be read only once, so it is parsed straight from
                        // this string.
                        String jsonData = response.body().string();
                        PddShareUrlBean pddBean = JSON.parseObject(jsonData, PddShareUrlBean.class);
                        Message message = mHandler.obtainMessage();
                        message.obj = pddBean;
                        message.what = QUERY_SHARE_URL_SUCCESS;
                        message.sendToTarget();
                    } else {
                        // A non-2xx response is reported the same way as a network failure,
                        // through ON_FAIL.
                        mHandler.sendEmptyMessage(ON_FAIL);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * There are no cases, so clicks routed here do nothing.
     */
    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Hides the banner container when the list is empty. Image URLs and titles are collected in
     * list order, so a banner position maps straight back into columnlistBeen.
     */
    private void loadBanner(final List<PddMainResultBean.ResultBean.ThemeListBean> columnlistBeen) {
        if (columnlistBeen.size() == 0) {
            bannerLl.setVisibility(View.GONE);
        } else {
            bannerLl.setVisibility(View.VISIBLE);
        }
        List<String> imageUrls = new ArrayList<>();
        List<String> bannerTitles = new ArrayList<>();
        for (PddMainResultBean.ResultBean.ThemeListBean columnlistBean : columnlistBeen) {
            imageUrls.add(columnlistBean.getImageUrl());
            bannerTitles.add(columnlistBean.getName());
        }
        //设置点击监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The name and image are kept for the web page opened once the share URL returns.
                // A logged-out user is sent to login instead of making the request.
                PddMainResultBean.ResultBean.ThemeListBean themeListBean = columnlistBeen.get(position);
                shareTitle = themeListBean.getName();
                sharePicture = themeListBean.getImageUrl();
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || TextUtils.equals("0", ContactUtils.USERKEY)) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                } else {
                    queryPddExtensionUrl(0, "" + themeListBean.getId());
                }
            }
        });
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//设置banner样式
        // Each banner image is loaded through GlideImageLoader below.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUrls);//设置图片集合
        banner.setBannerTitles(bannerTitles);//设置标题集合（当banner样式有显示title时）
        // Auto-plays every 3000 ms; start must be the last call, after all settings.
        banner.isAutoPlay(true);//设置自动轮播
        banner.setDelayTime(3000);//设置轮播时间
        banner.setIndicatorGravity(BannerConfig.CENTER);//设置指示器位置（当banner模式中有指示器时）
        banner.start();//banner设置方法全部调用完毕时最后调用
    }

    /**
     * Replaces the flash-sale goods; like setSecKill, it only affects the grid if called before
     * initData.
     */
    public void setHomeModular(List<YxGoodsListBean> config) {
        goodsList = config;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private CommonAdapter<YxGoodsListBean> configCommonAdapter;
    private CommonAdapter<YxGoodsListBean> recommendAdapter;


    /**
     * On refresh, clears the list, resets currentPage to 1, shows loading and re-enables load-more
     * before the request. Each call asks for 10 items of currentPage, filtered by typeId when one
     * is set.
     */
    private void queryPddGoodsList(final boolean isRefresh) {
        if (isRefresh) {
            showLoading();
            recommendBeans.clear();
            recommendAdapter.notifyDataSetChanged();
            currentPage = 1;
            refreshView.setLoadmoreFinished(false);
        }
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(typeId)) {
            map.put("typeId", typeId);//一级type id 如果无则查全部
            map.put("typeLevel", "1");//一级二级 1，2
        }
        map.put("page", currentPage);
        map.put("pageSize", "10");
        OkHttpUtils.getInstance().doPostWithObject("http://api.example/interface/cmd/", "goods", "queryYXGoodsForType", map, new OkHttpListener() {

            @Override
            public void success(String json) {
                YxGoodsListResultBean result = JSON.parseObject(json, YxGoodsListResultBean.class);
                // Only resultcode "0" counts as success. A non-empty page is appended and advances
                // currentPage, while an empty page shows the empty state and leaves the page
                // number as it was.
                if (result.getResultcode().equals("0")) {// 成功
                    if (result.getResult().getList() != null) {
                        if (result.getResult().getList().size() > 0) {
                            errorLayout.showSuccess();
                            currentPage++;
                            recommendBeans.addAll(result.getResult().getList());
                            recommendAdapter.setDatas(recommendBeans);
                            recommendAdapter.notifyDataSetChanged();
                        } else {
                            errorLayout.showEmpty();
                            errorLayout.setEmptyTextView("暂无数据");
                        }
                    }

                    // Stops load-more once everything has arrived: finishLoadmore(0, true, true)
                    // means no delay, success, no more data. With a count of 23, pages of 10, 10
                    // and 3 make the size 23 after the third load.
                    if (recommendAdapter.getDatas().size() == result.getResult().getCount()) {
                        // 已经显示全部
                        refreshView.finishLoadmore(0, true, true);
                    }
                } else {
                    toast(result.getResultdesc());
                }
                // Both indicators are finished on every outcome here, including server errors, so
                // the spinner does not stay up.
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }

            @Override
            public void start() {
            }

            @Override
            public void logout() {

            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }

            @Override
            public void connectFail(String error) {
                toast(error);
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }

            // Pairs with the showLoading call made on refresh.
            @Override
            public void end() {
                hideLoading();
            }
        });
    }

    /**
     * Rebinding makes each row read its cart count from the local store again, so counts changed
     * elsewhere show up. The null checks cover calls made before initData has built the adapters.
     */
    public void refreshList() {
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
        if (configCommonAdapter != null) {
            configCommonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives every posted event type and acts only on RefreshJingXuanFragment.
     */
    @Subscribe
    public void doEvent(Object o) {
        if (o instanceof RefreshJingXuanFragment) {
            refreshList();
        }
    }

    /**
     * Pairs with the register call in initView, so EventBus stops delivering to this fragment once
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 网络加载图片类的例子
     */

    public class GlideImageLoader extends ImageLoader {
        /**
         * Banner calls this for each item given to setImages, which here are URL strings, so the
         * cast to String holds. Images are centre-cropped to fill the banner.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);//调整自己的边界，使在其中更好地适应图像
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//会缩放图片保持纵横比例，填充图片到视图大小
            Tools.loadImg(context, (String) path, imageView);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Every message first finishes
     * the refresh and load-more indicators; the null check covers views that are no longer bound.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (refreshView != null) {
                refreshView.finishLoadmore();
                refreshView.finishRefresh();
            }

            switch (msg.what) {
                case ON_FAIL:
                    toast(R.string.bad_network);
                    break;
                case GET_RECOMMEND_GOODS_SUCCESS:
                    break;
                case GET_SUCCESS_PIN_DATA:
                    break;
                case QUERY_HOME_MODULAR_SUCCESS:
                    break;
                case QUERY_SHARE_URL_SUCCESS:
                    // On success, the URL comes from getMobileUrl when
                    // Tools.isPddAvilible(mContext) is true, and from getUrl otherwise. An empty
                    // URL is passed as "", and any other URL is wrapped by
                    // ContactUtils.getWebViewWapUrl before WebViewAct opens it with sharing
                    // hidden.
                    PddShareUrlBean pddShareUrlBean = (PddShareUrlBean) msg.obj;
                    if ("0".equals(pddShareUrlBean.getResultcode())) {
                        if (pddShareUrlBean.getResult() != null) {
                            String mobileUrl;
                            if (Tools.isPddAvilible(mContext)) {
                                mobileUrl = pddShareUrlBean.getResult().getMobileUrl();
                            } else {
                                mobileUrl = pddShareUrlBean.getResult().getUrl();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("title", shareTitle);
                            bundle.putString("sharePic", sharePicture);
                            bundle.putBoolean("isShowShare", false);
                            bundle.putString("url", TextUtils.isEmpty(mobileUrl) ? "" : ContactUtils.getWebViewWapUrl(mobileUrl));
                            Intent intent = new Intent(mContext, WebViewAct.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
