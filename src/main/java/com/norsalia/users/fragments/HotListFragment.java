/*
 * Shows one category's monthly hot-sale goods as a paged list and lets the user change each item's
 * cart count in place. onCreate reads the category from the arguments that newInstance sets.
 * initData, pull-to-refresh and load-more call queryTbkGoodsList, which posts the category id and
 * page and fills pGoodsData, the list the adapter draws. Each bind reads the item's count from the
 * local cart database, and the add and minus buttons write the bean, the database and the shared
 * ShequYouXuanAct.shopCarGoods list before checkChooseGoods totals the list and posts an
 * UpdateCartEvent. Adding also flies a red dot to the cart icon, and a RefreshHotFragment event
 * reloads the list from page 1.
 */
package com.norsalia.users.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.MainTypeResultBean;
import com.norsalia.users.beans.YouXuanResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.event.AddGoodsAnimEvent;
import com.norsalia.users.event.RefreshHotFragment;
import com.norsalia.users.event.UpdateCartEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotListFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;


    /**
     * Category passed in through the arguments; it is null if the "typeBean" entry is missing.
     */
    private MainTypeResultBean.ResultBean.ListBean typeBean;
    private CommonAdapter<YxGoodsListBean> commonAdapter;
    /**
     * Page number of the next request. It is reset to 1 on refresh and advances only after a page
     * that returns items.
     */
    private int currentPage = 1;
    /**
     * Backing list of the adapter and the list checkChooseGoods totals. A refresh swaps in the
     * list parsed from the response, so the adapter is re-pointed with setDatas each time.
     */
    private List<YxGoodsListBean> pGoodsData = new ArrayList<>();
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    /**
     * Target of the add-to-cart dot animation; setAnim reads its window position as the end point.
     */
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    /**
     * Category id sent as "oneTypeId" with every page request; it stays null when typeBean is
     * null.
     */
    private String parentId;
    /**
     * Full-window overlay that hosts the flying dots. It is created on the first add and reused
     * afterwards.
     */
    private ViewGroup anim_mask_layout;

    Unbinder unbinder;

    /**
     * Stores the category under "typeBean" as a Serializable; onCreate reads it back with the same
     * key.
     */
    public static HotListFragment newInstance(MainTypeResultBean.ResultBean.ListBean pType) {
        HotListFragment fragment = new HotListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeBean", pType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null for a fragment built without newInstance, so this line needs
        // the arguments that newInstance sets.
        typeBean = (MainTypeResultBean.ResultBean.ListBean) getArguments().getSerializable("typeBean");
        if (typeBean != null) {
            parentId = typeBean.getTypeId();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded here
        // and undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        errorLayout.bindView(rv);
        errorLayout.setEmptyTextView("还没有订单呢，赶紧去逛吧~");
        rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Draws an 8dp divider between the vertical rows.
        rv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_f2f2f2), Tools.dip2px(mContext, 8)));
        commonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_hot_list, pGoodsData) {
            @Override
            public void convert(final ViewHolder holder, final YxGoodsListBean bean) {
                ImageView leftIv = (ImageView) holder.getView(R.id.minus_iv);
                ImageView rightIv = (ImageView) holder.getView(R.id.add_iv);
                LinearLayout goodsNumberLayout = (LinearLayout) holder.getView(R.id.goods_number_layout);
                TextView goodsNumberTv = (TextView) holder.getView(R.id.goods_number_tv);
                TextView goodsNameTv = (TextView) holder.getView(R.id.goodsname_tv);
                TextView rankTv = (TextView) holder.getView(R.id.quan_iv);
                TextView saleNumTv = (TextView) holder.getView(R.id.sale_num);
                TextView stateTv = (TextView) holder.getView(R.id.pick_order_num);
                TextView presentPriceTv = (TextView) holder.getView(R.id.new_price);
                TextView priceTv = (TextView) holder.getView(R.id.old_price);
                RoundedImageView riv = (RoundedImageView) holder.getView(R.id.goods_iv);

                Tools.loadRoundImg(mContext, bean.getGoodsImg(), riv);
                goodsNameTv.setText(bean.getGoodsName());
                // Builds the rank line from the first-level type name and the hot-sale position.
                saleNumTv.setText(bean.getFirstTypeName()+"本月热卖榜第"+bean.getHotSaleSort()+"名");
                // A sale count of 0 hides the "ordered nearby" line. Any other number is shown
                // inside it.
                if (Integer.parseInt(bean.getSaleCount()) == 0) {
                    holder.setVisible(R.id.pick_order_num, false);
                } else {
                    holder.setVisible(R.id.pick_order_num, true);
                    stateTv.setText("附近已有" + bean.getSaleCount() + "人下单");
                }
                // Flash-sale goods always show the fixed flash-sale badge. Otherwise price
                // strategy "1" shows the amount saved and "2" shows the discount rate, and the
                // badge and its corner mark are shown in both branches.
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
                // A limit of "-1" hides the purchase-limit tag; any other value is shown as the
                // limit count.
                if ("-1".equals(bean.getLimitedNumber())) {
                    holder.setVisible(R.id.limit_tv, false);
                } else {
                    holder.setVisible(R.id.limit_tv, true);
                    holder.setText(R.id.limit_tv, "限购" + bean.getLimitedNumber() + "份");
                }
                // Joins the three optional labels with no separator and shows the tag only if at
                // least one of them is non-empty.
                StringBuffer sb = new StringBuffer("");
                if (!TextUtils.isEmpty(bean.getFirstLabel())) {
                    sb.append(bean.getFirstLabel());
                }
                if (!TextUtils.isEmpty(bean.getSecondLabel())) {
                    sb.append(bean.getSecondLabel());
                }
                if (!TextUtils.isEmpty(bean.getThirdLabel())) {
                    sb.append(bean.getThirdLabel());
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    holder.setVisible(R.id.lable_tv, true);
                    holder.setText(R.id.lable_tv, sb.toString());
                } else {
                    holder.setVisible(R.id.lable_tv, false);
                }
                // The current price is the flash-sale price when isSeckill is "1" and the normal
                // price otherwise. updateDb and checkChooseGoods use the same rule.
                presentPriceTv.setText("￥" + ("1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice()));
                priceTv.setText("￥" + bean.getOriginalPrice());
                final TextView addToShopcarTv = (TextView) holder.getView(R.id.add_to_shopcar_tv);
                priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                // Ranks 1 to 4 each get their own badge drawable. Rank 5 and every other rank
                // reuse four_iv with the rank as text, so rank "7" shows "7" on four_iv.
                if (TextUtils.equals("1", bean.getHotSaleSort())) {
                    rankTv.setText( "1");
                    rankTv.setBackgroundResource(R.drawable.one_iv);
                } else if (TextUtils.equals("2", bean.getHotSaleSort())) {
                    rankTv.setText( "2");
                    rankTv.setBackgroundResource(R.drawable.two_iv);
                } else if (TextUtils.equals("3", bean.getHotSaleSort())) {
                    rankTv.setText( "3");
                    rankTv.setBackgroundResource(R.drawable.three_iv);
                } else if (TextUtils.equals("4", bean.getHotSaleSort())) {
                    rankTv.setText( "4");
                    rankTv.setBackgroundResource(R.drawable.four_iv);
                } else if (TextUtils.equals("5", bean.getHotSaleSort())) {
                    rankTv.setText( "5");
                    rankTv.setBackgroundResource(R.drawable.four_iv);
                }else {
                    rankTv.setText( bean.getHotSaleSort());
                    rankTv.setBackgroundResource(R.drawable.four_iv);
                }
                // The local cart database decides the count. A stored row overwrites this bean's
                // cartNum on every bind, so counts carry over to the fresh beans a refresh
                // returns. With no row, the count is 0.
                YxGoodsSaveBean localYxGoodsData = MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), 0);
                if (localYxGoodsData != null) {
                    bean.setCartNum(Integer.parseInt(localYxGoodsData.getNum()));
                } else {
                    bean.setCartNum(0);
                }
                // A count of 0 shows the single add-to-cart button; any other count shows the
                // minus/number/plus stepper instead.
                if (bean.getCartNum() == 0) {
                    addToShopcarTv.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                } else {
                    goodsNumberLayout.setVisibility(View.VISIBLE);
                    addToShopcarTv.setVisibility(View.GONE);
                }
                goodsNumberTv.setText(bean.getCartNum() + "");
                // Order matters: the count changes on the bean first, and the rebind that
                // notifyItemChanged requests reads the count from the database, which delGoods
                // updates in this same handler. checkChooseGoods runs last so its totals see the
                // written row.
                leftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setCartNum(bean.getCartNum() - 1);
                        commonAdapter.notifyItemChanged(holder.getAdapterPosition());
                        delGoods(bean);
                        checkChooseGoods();
                    }
                });
                rightIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dot starts at the clicked plus icon. The add-to-cart button below
                        // starts it from its own position.
                        addAnim(v);
                        bean.setCartNum(bean.getCartNum() + 1);
                        commonAdapter.notifyItemChanged(holder.getAdapterPosition());
                        addGoods(bean);
                        checkChooseGoods();
                    }
                });
                addToShopcarTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addAnim(v);
                        bean.setCartNum(bean.getCartNum() + 1);
                        commonAdapter.notifyItemChanged(holder.getAdapterPosition());
                        addGoods(bean);
                        checkChooseGoods();
                    }
                });

                // Opening the detail screen only needs the goods id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsId", bean.getGoodsId());
                        startActivity(YouXuanGoodsDetailAct.class, bundle);
                    }
                });
            }
        };
        rv.setAdapter(commonAdapter);
        // Load-more requests the next page with currentPage as is; refresh restarts from page 1
        // and clears the list.
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryTbkGoodsList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryTbkGoodsList(true);
            }
        });
    }

    /**
     * When the count reaches 0, the database row is deleted and the bean is dropped from the
     * shared cart list. Otherwise every shared entry with the same goods id takes the new count,
     * and the row is rewritten.
     */
    private void delGoods(YxGoodsListBean bean) {
        if (bean.getCartNum() == 0) {
            MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 0);
            ShequYouXuanAct.shopCarGoods.remove(bean);
        } else {
            for (YxGoodsListBean bean1 : ShequYouXuanAct.shopCarGoods) {
                if (bean1.getGoodsId().equals(bean.getGoodsId())) {
                    bean1.setCartNum(bean.getCartNum());
                }
            }
            updateDb(bean);
        }
    }

    /**
     * Goods already in the shared cart list get the new count on every entry with a matching id.
     * New goods are appended as this very bean. Either way the database row is written afterwards.
     */
    private void addGoods(YxGoodsListBean bean) {
        if (ShequYouXuanAct.shopCarGoods.contains(bean)) {
            for (YxGoodsListBean bean1 : ShequYouXuanAct.shopCarGoods) {
                if (bean1.getGoodsId().equals(bean.getGoodsId())) {
                    bean1.setCartNum(bean.getCartNum());
                }
            }
        } else {
            bean.setCartNum(bean.getCartNum());
            ShequYouXuanAct.shopCarGoods.add(bean);
        }
        updateDb(bean);
    }

    /**
     * Writes one cart row with goods type 0, the same type that the lookups in convert and
     * checkChooseGoods pass. The count is stored as a string, and the stored price follows the
     * flash-sale rule used for display.
     */
    private void updateDb(YxGoodsListBean bean) {
        YxGoodsSaveBean save = new YxGoodsSaveBean();
        save.setGoodsId(bean.getGoodsId());
        save.setNum(String.valueOf(bean.getCartNum()));
        if ("1".equals(bean.getIsSeckill())) {
            save.setGoodsPirce(bean.getSeckillPrice());
        } else {
            save.setGoodsPirce(bean.getPrice());
        }
        save.setGoodsOriginalPrice(bean.getOriginalPrice());
        save.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(save);
    }

    /**
     * Reads the clicked view's window position and starts the dot animation from it. The event
     * object only carries the position here and is never posted.
     */
    private void addAnim(View v) {
        int[] startPosition = new int[2];
        v.getLocationInWindow(startPosition);
        AddGoodsAnimEvent event = new AddGoodsAnimEvent(startPosition);
        setAnim(event.getStartPosition());
    }

    @Override
    protected void initData() {
        queryTbkGoodsList(true);
    }

    /**
     * A refresh clears the list and notifies the adapter at once, so old rows vanish while the
     * first page loads.
     */
    private void queryTbkGoodsList(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
            pGoodsData.clear();
            commonAdapter.notifyDataSetChanged();
        }
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("oneTypeId", parentId);
        // Pages hold 20 items. For example, after a refresh that returns 20 items, currentPage
        // becomes 2; if load-more then returns 0 items, it stays 2 and the next load-more asks for
        // page 2 again.
        params.put("pageSize", String.valueOf(20));
        params.put("page", String.valueOf(currentPage));
        OkHttpUtils.getInstance().doPostWithObject("http://service.example/api/cmd/",
                "goods",
                "queryHotSaleYXGoodsList",params,
                new OkHttpListener() {
                    @Override
                    public void start() {
                        showLoading();
                    }
                    @Override
                    public void success(String result) {
                        YouXuanResultBean bean = JSON.parseObject(result, YouXuanResultBean.class);
                        if (bean.getResult() != null) {
                            // A refresh ends the refresh indicator and replaces the list with the
                            // parsed one. Load-more ends its own indicator and appends.
                            if (isRefresh) {
                                refreshView.finishRefresh();
                                pGoodsData.clear();
                                pGoodsData = bean.getResult().getList();
                            } else {
                                refreshView.finishLoadmore();
                                pGoodsData.addAll(bean.getResult().getList());
                            }
                            commonAdapter.setDatas(pGoodsData);
                            commonAdapter.notifyDataSetChanged();
                            if (bean.getResult().getList().size() != 0) {
                                currentPage++;
                            }
                            // The error layout shows the list when it holds any items and the
                            // empty state otherwise, so an empty first page shows the empty view.
                            if (pGoodsData.size() != 0) {
                                errorLayout.showSuccess();
                            } else {
                                errorLayout.showEmpty();
                            }
                        }
                    }
                    @Override
                    public void fail(String code, String error) {
                        toast(error);
                        refreshView.finishRefresh();
                        refreshView.finishLoadmore();
                    }

                    @Override
                    public void connectFail(String errorMsg) {
                        toast(R.string.bad_network);
                        refreshView.finishRefresh();
                        refreshView.finishLoadmore();
                    }

                    @Override
                    public void end() {
                        hideLoading();
                    }

                    @Override
                    public void logout() {

                    }
                });

    }

    /**
     * Totals only the goods in this list that have a cart row, using the stored count for each.
     * Current price times count goes into allFee. Original price times count goes into allInitFee,
     * which falls back to the current price when the original price is empty. For example, price
     * 8, original 10 and count 2 give allFee 16, allInitFee 20, reduceFee 4 and count 2.
     */
    private void checkChooseGoods() {
        ArrayList<YxGoodsSaveBean> chooseGoodsList = new ArrayList<>();
        ///筛选出已选商品
        double allFee = 0;
        double allInitFee = 0;
        int count = 0;
        for (int i = 0; i < pGoodsData.size(); i++) {
            YxGoodsListBean goodsBean = pGoodsData.get(i);
            YxGoodsSaveBean localYxGoodsData = MainTabAct.dbTools.getYxGoodsByGoodsId(goodsBean.getGoodsId(), 0);
            if (localYxGoodsData != null) {
                chooseGoodsList.add(localYxGoodsData);
                String goodsNum = String.valueOf(localYxGoodsData.getNum());
                if (goodsBean.getIsSeckill().equals("1")) {
                    allFee = CalculateUtils.add(allFee, CalculateUtils.mul(goodsBean.getSeckillPrice(), goodsNum));
                } else {
                    allFee = CalculateUtils.add(allFee, CalculateUtils.mul(goodsBean.getPrice(), goodsNum));
                }
                if (!TextUtils.isEmpty(goodsBean.getOriginalPrice())) {
                    allInitFee = CalculateUtils.add(allInitFee, CalculateUtils.mul(goodsBean.getOriginalPrice(), goodsNum));
                } else {
                    allInitFee = CalculateUtils.add(allInitFee, CalculateUtils.mul(goodsBean.getIsSeckill().equals("1") ? goodsBean.getSeckillPrice() : goodsBean.getPrice(), goodsNum));
                }
                count = count + Integer.parseInt(goodsNum);
            }
        }
        double reduceFee = CalculateUtils.sub(allInitFee, allFee);
        // The fee totals, the savings, the item count and the stored rows go out in one event for
        // other cart views to show.
        EventBus.getDefault().post(new UpdateCartEvent(count, allFee, reduceFee, chooseGoodsList));
    }


    /**
     * Moves a red dot from the start point to the cart number text. The horizontal part is linear
     * and the vertical part accelerates, so together they trace a falling curve. For example, a
     * start of (100,800) and an end of (600,1200) move the dot 500 right and 400 down in 400 ms.
     */
    public void setAnim(final int[] mStartPosition) {
        if (anim_mask_layout == null) {
            anim_mask_layout = createAnimLayout();
        }
        // Both points come from getLocationInWindow, and the overlay covers the whole window, so
        // the dot's margins and the deltas share one coordinate space.
        final View animView = addViewToAnimLayout(anim_mask_layout, mStartPosition);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        shopcarIconNumberTv.getLocationInWindow(endLocation);

        // 计算位移
        int endX = 0 + endLocation[0] - mStartPosition[0];// 动画位移的X坐标
        int endY = endLocation[1] - mStartPosition[1];// 动画位移的y坐标

        TranslateAnimation magAnimator = new TranslateAnimation(0, endX, 0, 0);
        magAnimator.setInterpolator(new LinearInterpolator());
        magAnimator.setRepeatCount(0);// 动画重复执行的次数
        magAnimator.setFillAfter(true);

        TranslateAnimation magAnimator2 = new TranslateAnimation(0, 0, 0, endY);
        magAnimator2.setInterpolator(new AccelerateInterpolator());
        magAnimator2.setRepeatCount(0);// 动画重复执行的次数
        magAnimator2.setFillAfter(true);

        // Passing false to AnimationSet lets each translation keep its own interpolator, while the
        // set's duration applies to both.
        AnimationSet animationSet = new AnimationSet(false);
        // Fill-after keeps the dot at the cart icon until the end callback removes it.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(magAnimator2);
        animationSet.addAnimation(magAnimator);
        animationSet.setDuration(400);// 动画的执行时间
        animView.startAnimation(animationSet);
        // 动画监听事件
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted so that it runs after the animation callback returns
                // rather than inside it.
                anim_mask_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        anim_mask_layout.removeView(animView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Adds a transparent FrameLayout over the decor view so the dot can be drawn above every other
     * view in the window.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(getActivity());
        animLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * The margins place the dot's top-left corner at the given window position, so the location
     * array must hold x then y.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final int[] location) {
        int x = location[0];
        int y = location[1];
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.shape_add_goods_red_point);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        vg.addView(view);
        return view;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @BindView fields are null until ButterKnife binds them to the view that the base
        // class inflates.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Reloads from page 1; the RefreshHotFragment event triggers it.
     */
    public void refreshList() {
        queryTbkGoodsList(true);
    }


    /**
     * Takes Object, so this method receives every event posted on the default bus, including this
     * fragment's own UpdateCartEvent. Only RefreshHotFragment triggers anything.
     */
    @Subscribe
    public void doEvent(Object object) {
        if (object instanceof RefreshHotFragment) {
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
