/*
 * Shows a flash-sale screen: the goods of every sale session sit in one scrolling list, with a tab
 * strip of sessions kept in step with the scroll position and a bottom bar with cart totals.
 * doBusiness wires the list adapter, the scroll listener and the tab listener, then calls
 * queryYXActivityInfo, which builds one tab per session and flattens the goods of all sessions
 * into goodsList. onResume rebuilds the cart from the local database: getShopCartGoodsInDb feeds
 * queryGoodsByIds, and that feeds calCartGoodsPrice. Cart state is shared with other screens
 * through the static ShequYouXuanAct.shopCarGoods and goodsIdNumMap and through
 * MainTabAct.dbTools. Every count change is saved with updateDb, priced again and announced on
 * EventBus.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.SecKillAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.RefreshJingXuanFragment;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.SecKillResult;
import com.norsalia.users.beans.SendPriceToShopCar;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.CalculateUtils;
import com.norsalia.users.ui.ItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 限时秒杀
 */
public class SecKillAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    ImageView titleTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.goods_num_tv)
    TextView goodsNumTv;
    @BindView(R.id.hj_price_tv)
    TextView hjPriceTv;
    @BindView(R.id.js_price_tv)
    TextView jsPriceTv;
    @BindView(R.id.price_ll)
    LinearLayout priceLl;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.none_ll)
    LinearLayout noneLl;
    @BindView(R.id.shopcar_tv)
    TextView shopcarTv;
    @BindView(R.id.shopcar_ll)
    LinearLayout shopcarLl;
    @BindView(R.id.have_ll)
    LinearLayout haveLl;
    @BindView(R.id.home_tv)
    TextView homeTv;
    private SecKillAdapter adapter;
    /**
     * Flat list of the rows of all sessions, in session order; the adapter receives this same list
     * object, and the scroll and tab listeners read rows from it by index.
     */
    private List<YxGoodsListBean> goodsList = new ArrayList<>();
    /**
     * Row index in goodsList to scroll to; set by onTabSelected and by queryYXActivityInfo, and it
     * keeps its old value when neither finds a match.
     */
    private int pos;
    /**
     * The scroll listener takes its tab index from positions in this list, so its order must match
     * the session list the tabs were built from.
     */
    private List<SecKillResult.SessionGoods> sessionGoodsList = new ArrayList<>();
    private ArrayList<YxGoodsSaveBean> goodsSaveBeen = new ArrayList<>();
    /**
     * Taken from the launch bundle and sent only as the request parameter of queryYXActivityInfo.
     */
    String activityId;

    @Override
    public void initParms(Bundle parms) {
        // Runs before any view is touched; a bundle without the key leaves activityId null.
        activityId = parms.getString("activityId");
    }

    @Override
    public void initView(View view) {
        setTransBar();
        // Registers this activity as the click listener for the four views whose ids widgetClick
        // handles.
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        homeTv.setOnClickListener(this);
        shopcarTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart whenever the screen comes back to the foreground, so the bottom bar
        // matches the locally stored cart.
        getShopCartGoodsInDb();
    }

    @Override
    public void doBusiness(Context mContext) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One-unit divider between rows, drawn in color_ededed.
        recyclerView.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        adapter = new SecKillAdapter(mContext, goodsList);
        adapter.setOnGoodsClickListener(new SecKillAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean goodsListBean, int position) {
                // An empty user key or "0" counts as logged out; such a user is sent to login with
                // request code 6 instead of the goods detail.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", goodsListBean.getGoodsId());
                    startActivity(YouXuanGoodsDetailAct.class, bundle);
                }
            }

            @Override
            public void onBuyClick(YxGoodsListBean goodsListBean, int position) {
                // Stock check: adding one more must not exceed qty. For example, with qty "3" and
                // cartNum 3, 4 > 3 shows the out-of-stock toast. Both fields are parsed with
                // Integer.parseInt.
                if (goodsListBean.getCartNum() + 1 > Integer.parseInt(goodsListBean.getQty())) {
                    toast("库存不足");
                } else {
                    // A limitedNumber of "-1" means no daily cap; with a cap of "2" and cartNum 2,
                    // the next tap is refused.
                    boolean isLimited = !"-1".equals(goodsListBean.getLimitedNumber());
                    if (isLimited && goodsListBean.getCartNum() + 1 > Integer.parseInt(goodsListBean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + goodsListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                    } else {
                        goodsListBean.setCartNum(goodsListBean.getCartNum() + 1);
                        adapter.notifyItemChanged(position);


                        // A bean not yet in the shared cart is added as is; otherwise the new
                        // count is copied onto every cart entry with the same goods id, since the
                        // cart may hold separate objects loaded by queryGoodsByIds.
                        if (!ShequYouXuanAct.shopCarGoods.contains(goodsListBean)) {
                            goodsListBean.setCartNum(goodsListBean.getCartNum());
                            ShequYouXuanAct.shopCarGoods.add(goodsListBean);
                        } else {
                            for (YxGoodsListBean bean : ShequYouXuanAct.shopCarGoods) {
                                if (bean.getGoodsId().equals(goodsListBean.getGoodsId())) {
                                    bean.setCartNum(goodsListBean.getCartNum());
                                }
                            }
                        }
                        // Saves the new count, recomputes the bottom bar, then tells the cart list
                        // and the selection screen to refresh.
                        updateDb(goodsListBean);
                        calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);
                        EventBus.getDefault().post(new RefreshShopCarList());
                        EventBus.getDefault().post(new RefreshJingXuanFragment());
                    }
                }
            }

            @Override
            public void onAddClick(YxGoodsListBean goodsListBean, int position) {
                // Runs the same stock and daily-limit checks and the same cart update as
                // onBuyClick.
                if (goodsListBean.getCartNum() + 1 > Integer.parseInt(goodsListBean.getQty())) {
                    toast("库存不足");
                } else {
                    boolean isLimited = !"-1".equals(goodsListBean.getLimitedNumber());
                    if (isLimited && goodsListBean.getCartNum() + 1 > Integer.parseInt(goodsListBean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + goodsListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                    } else {
                        goodsListBean.setCartNum(goodsListBean.getCartNum() + 1);
                        adapter.notifyItemChanged(position);


                        if (!ShequYouXuanAct.shopCarGoods.contains(goodsListBean)) {
                            goodsListBean.setCartNum(goodsListBean.getCartNum());
                            ShequYouXuanAct.shopCarGoods.add(goodsListBean);
                        } else {
                            for (YxGoodsListBean bean : ShequYouXuanAct.shopCarGoods) {
                                if (bean.getGoodsId().equals(goodsListBean.getGoodsId())) {
                                    bean.setCartNum(goodsListBean.getCartNum());
                                }
                            }
                        }
                        updateDb(goodsListBean);
                        calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);
                        EventBus.getDefault().post(new RefreshShopCarList());
                        EventBus.getDefault().post(new RefreshJingXuanFragment());
                    }
                }
            }

            @Override
            public void onMinClick(YxGoodsListBean goodsListBean, int position) {
                // The count drops first; reaching 0 removes the goods from the database (type 0)
                // and from the shared cart, and only a non-zero count is written back with
                // updateDb.
                goodsListBean.setCartNum(goodsListBean.getCartNum() - 1);
                adapter.notifyItemChanged(position);

                if (goodsListBean.getCartNum() == 0) {
                    MainTabAct.dbTools.delYouCartGoods(goodsListBean.getGoodsId(), 0);
                    ShequYouXuanAct.shopCarGoods.remove(goodsListBean);
                } else {
                    for (YxGoodsListBean bean : ShequYouXuanAct.shopCarGoods) {
                        if (bean.getGoodsId().equals(goodsListBean.getGoodsId())) {
                            bean.setCartNum(goodsListBean.getCartNum());
                        }
                    }
                    updateDb(goodsListBean);
                }
                // Totals and refresh events go out on both branches.
                calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);
                EventBus.getDefault().post(new RefreshShopCarList());
                EventBus.getDefault().post(new RefreshJingXuanFragment());

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only reacts once scrolling stops, to sync the tab strip with the session of the
                // top visible row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                        //获取最后一个可见view的位置
                        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                        //获取第一个可见view的位置
                        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // The first visible row decides the session; with rows from two sessions
                        // on screen, the upper one wins.
                        YxGoodsListBean goodsListBean = goodsList.get(firstItemPosition);

                        for (int i = 0; i < sessionGoodsList.size(); i++) {
                            if (sessionGoodsList.get(i).getSessionTime().equals(goodsListBean.getSessionTime())) {
                                // Selecting a different tab fires onTabSelected, which snaps that
                                // session's first row to the top of the list; selecting the tab
                                // that is already selected goes to the empty onTabReselected.
                                tablayout.getTabAt(i).select();
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Styles the chosen tab, then uses its time text to find the first row of that
                // session.
                View view = tab.getCustomView();
                TextView typeTv = view.findViewById(R.id.type_tv);
                typeTv.setBackgroundResource(R.drawable.shape_white_radius60_bg);
                typeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
                TextView timeTv = view.findViewById(R.id.time_tv);
                for (int i = 0; i < goodsList.size(); i++) {
                    YxGoodsListBean goodsListBean = goodsList.get(i);
                    // Tab text and row session time must be equal strings; if no row matches, pos
                    // keeps its previous value and the list goes back there.
                    if (timeTv.getText().toString().equals(goodsListBean.getSessionTime())) {
                        pos = i;
                        break;
                    }
                }
                // scrollToPosition only makes the row visible; scrollToPositionWithOffset then
                // pins it to the top with no offset.
                recyclerView.scrollToPosition(pos);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //第一个参数是要置顶的项在列表中的位置，第二个参数是距离列表顶部的偏移（一般是0）
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected look: red background, white text.
                View view = tab.getCustomView();
                TextView typeTv = view.findViewById(R.id.type_tv);
                typeTv.setBackgroundResource(R.color.color_ff314a);
                typeTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after all listeners are attached, so the tab selections made while the response is
        // handled already drive the list.
        queryYXActivityInfo();
    }

    /**
     * Writes one cart row of type 0, the same type that getShopCartGoodsInDb and onMinClick use.
     * The stored price is the seckill price when isSeckill is "1", else the normal price.
     */
    private void updateDb(YxGoodsListBean goodsListBean) {
        YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
        yxGoodsSaveBean.setGoodsId(goodsListBean.getGoodsId());
        yxGoodsSaveBean.setNum(String.valueOf(goodsListBean.getCartNum()));
        yxGoodsSaveBean.setGoodsPirce("1".equals(goodsListBean.getIsSeckill()) ? goodsListBean.getSeckillPrice() : goodsListBean.getPrice());
        yxGoodsSaveBean.setGoodsOriginalPrice(goodsListBean.getOriginalPrice());
        yxGoodsSaveBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(yxGoodsSaveBean);
    }


    /**
     * Loads the sessions and their goods for activityId, builds the tabs, fills the list and moves
     * to the session whose status is "2".
     */
    private void queryYXActivityInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", activityId);

        OkHttpUtils.getInstance().doPost("http://shop.example/api/cmd/", "goods", "queryYXActivityInfo", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                SecKillResult bean = JSON.parseObject(result, SecKillResult.class);
                // A tab index. The field pos, set below through SecKillAct.this, is a row index in
                // goodsList.
                int selectedTabPos = 0;

                // Status "1" is labeled 已开抢, "2" 抢购中, anything else 即将开抢. A tab with status "2" is
                // selected while it is added, and with several such tabs the last one wins
                // selectedTabPos.
                for (int i = 0; i < bean.getResult().getSessionList().size(); i++) {
                    TabLayout.Tab tab = tablayout.newTab();
                    View view = View.inflate(mContext, R.layout.view_tablayout, null);
                    TextView timeTv = view.findViewById(R.id.time_tv);
                    TextView typeTv = view.findViewById(R.id.type_tv);
                    timeTv.setText(bean.getResult().getSessionList().get(i).getSessionTime());
                    String status = bean.getResult().getSessionList().get(i).getSessionStatus();

                    typeTv.setText("1".equals(status) ? "已开抢" : ("2".equals(status) ? "抢购中" : "即将开抢"));
                    tab.setCustomView(view);
                    if (status.equals("2")) {
                        // Selecting on add fires onTabSelected before goodsList is refilled, so
                        // that scroll searches the old rows, which are empty on the first load.
                        tablayout.addTab(tab, true);
                        selectedTabPos = i;
                    } else {
                        tablayout.addTab(tab, false);
                    }
                }
                sessionGoodsList = bean.getResult().getSessionGoodsList();
                goodsList.clear();
                for (int k = 0; k < sessionGoodsList.size(); k++) {
                    List<YxGoodsListBean> list = sessionGoodsList.get(k).getGoodsList();
                    for (int j = 0; j < list.size(); j++) {
                        // Marks each row's place in its session: the first row gets 0, middle rows
                        // their index, and the last row -1. A session of one row gets -2, which
                        // overrides the 0 set just before. For example, three rows become 0, 1,
                        // -1.
                        if (j == 0) {
                            list.get(j).setNum(j);
                        } else if (j == list.size() - 1) {
                            list.get(j).setNum(-1);
                        } else {
                            list.get(j).setNum(j);
                        }
                        if (list.size() == 1) {
                            list.get(j).setNum(-2);
                        }
                    }
                    goodsList.addAll(list);
                }

                // The first row whose session status is "2" becomes the scroll target; with none,
                // pos keeps its earlier value, 0 on first load.
                for (int i = 0; i < goodsList.size(); i++) {
                    YxGoodsListBean goodsListBean = goodsList.get(i);
                    if (goodsListBean.getSessionStatus().equals("2")) {
                        SecKillAct.this.pos = i;
                        break;
                    }
                }
                adapter.setDatas(goodsList);
                recyclerView.scrollToPosition(SecKillAct.this.pos);
                // Copied into an effectively final local so the Runnable can read it.
                int finalPos = selectedTabPos;
                // Selects the tab 100 ms later on the UI thread. If that tab is already selected
                // from addTab, select() only reaches onTabReselected, so the list position comes
                // from the scrollToPosition above.
                tablayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tablayout.getTabAt(finalPos).select();
                    }
                }, 100);
            }

            @Override
            public void fail(String code, String errormsg) {
                // Server and network errors are only shown as a toast; tabs and list stay as they
                // were.
                toast(errormsg);
            }

            @Override
            public void connectFail(String failMsg) {
                toast(failMsg);
            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }
        });

    }

    //获取购物车中的商品
    private void getShopCartGoodsInDb() {
        // Clearing empties the previous list object before the field is replaced by the database
        // result for type 0.
        goodsSaveBeen.clear();
        goodsSaveBeen = MainTabAct.dbTools.getYxGoodsList(0);

        // Rebuilt on each resume as goods id to stored count string; queryGoodsByIds reads the
        // counts back from this map.
        ShequYouXuanAct.goodsIdNumMap.clear();
        if (goodsSaveBeen.size() > 0) {
            haveLl.setVisibility(View.VISIBLE);
            noneLl.setVisibility(View.GONE);
            StringBuffer sb = new StringBuffer();
            for (YxGoodsSaveBean yxGoodsSaveBean : goodsSaveBeen) {
                ShequYouXuanAct.goodsIdNumMap.put(yxGoodsSaveBean.getGoodsId(), yxGoodsSaveBean.getNum());
                // Ids are joined with a trailing comma, e.g. "12,15,".
                sb.append(yxGoodsSaveBean.getGoodsId());
                sb.append(",");
            }
            // The server returns current data for the stored ids; counts come from the local map,
            // not from the server.
            queryGoodsByIds(sb.toString());
        } else {
            // An empty local cart shows the empty bar; the shared shopCarGoods list is left
            // untouched here.
            haveLl.setVisibility(View.GONE);
            noneLl.setVisibility(View.VISIBLE);
        }
    }

    private void queryGoodsByIds(String goodsIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsIds", goodsIds);
        OkHttpUtils.getInstance().doPost("http://shop.example/api/cmd/", "goods", "checkYXCartGoods", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                YouXuanGoodResultBean bean = JSON.parseObject(result, YouXuanGoodResultBean.class);
                if (bean.getResult() != null) {
                    // Replaces the shared cart list with fresh server objects, so beans held
                    // elsewhere are no longer in it; a null result leaves the cart unchanged.
                    ShequYouXuanAct.shopCarGoods = bean.getResult().getList();
                    for (YxGoodsListBean goodsListBean : ShequYouXuanAct.shopCarGoods) {
                        // Each returned goods id is expected to have an entry in goodsIdNumMap,
                        // because the request was built from the same ids.
                        goodsListBean.setCartNum(Integer.parseInt(ShequYouXuanAct.goodsIdNumMap.get(goodsListBean.getGoodsId())));
                    }
                    calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);
                }
            }

            @Override
            public void fail(String code, String errormsg) {
                toast(errormsg);
            }

            @Override
            public void connectFail(String failMsg) {
                toast(failMsg);
            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * Sums only the checked goods. total uses the seckill price when isSeckill is "1", else the
     * normal price. For example, a seckill price of 9.9, an original price of 15 and a count of 2
     * add 19.8 to total and 30 to originalTotal, giving lessPrice 10.2.
     */
    private void calCartGoodsPrice(List<YxGoodsListBean> items) {
        double total = 0.0d;
        int totalCount = 0;

        double originalTotal = 0.0;
        for (int i = 0; i < items.size(); i++) {
            YxGoodsListBean goodsBean = items.get(i);
            if (goodsBean.isChecked()) {
                String count = String.valueOf(goodsBean.getCartNum());
                if (goodsBean.getIsSeckill().equals("1")) {
                    total = CalculateUtils.add(total, CalculateUtils.mul(goodsBean.getSeckillPrice(), count));
                } else {
                    total = CalculateUtils.add(total, CalculateUtils.mul(goodsBean.getPrice(), count));
                }
                // Goods without an original price add their paid price to originalTotal, so they
                // save nothing.
                if (!TextUtils.isEmpty(goodsBean.getOriginalPrice())) {
                    originalTotal = CalculateUtils.add(originalTotal, CalculateUtils.mul(goodsBean.getOriginalPrice(), count));
                } else {
                    originalTotal = CalculateUtils.add(originalTotal, CalculateUtils.mul(goodsBean.getIsSeckill().equals("1") ? goodsBean.getSeckillPrice() : goodsBean.getPrice(), count));
                }

                totalCount = totalCount + Integer.parseInt(count);
            }
        }
        double lessPrice = 0.0;
        // With nothing counted, the bar is hidden and its texts are not updated, and lessPrice
        // stays 0.
        if (totalCount == 0) {
            haveLl.setVisibility(View.GONE);
            noneLl.setVisibility(View.VISIBLE);
        } else {
            haveLl.setVisibility(View.VISIBLE);
            noneLl.setVisibility(View.GONE);
            lessPrice = CalculateUtils.sub(originalTotal, total);
            hjPriceTv.setText(total + "");
            jsPriceTv.setText("已节省:￥" + lessPrice);
            goodsNumTv.setText("已选" + totalCount + "件");
        }
        // Posted on both branches, carrying the total, the savings, the original total and the
        // item count.
        SendPriceToShopCar sendPriceToShopCar = new SendPriceToShopCar();
        sendPriceToShopCar.setPrice(total + "");
        sendPriceToShopCar.setLessPrice(String.valueOf(lessPrice));
        sendPriceToShopCar.setOriginalPrice(String.valueOf(originalTotal));
        sendPriceToShopCar.setNum(totalCount);
        EventBus.getDefault().post(sendPriceToShopCar);
    }

    /**
     * Hands only the checked goods to the order screen as id and count pairs; an empty cart does
     * nothing, and a cart with nothing checked still opens the order screen with an empty list.
     */
    private void commit() {
        if (ShequYouXuanAct.shopCarGoods.size() > 0) {
            ArrayList<YxGoodsSaveBean> yxGoodsBeen = new ArrayList<>();
            for (YxGoodsListBean goods : ShequYouXuanAct.shopCarGoods) {
                if (goods.isChecked()) {
                    YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
                    yxGoodsSaveBean.setGoodsId(goods.getGoodsId());
                    yxGoodsSaveBean.setNum(goods.getCartNum() + "");
                    yxGoodsBeen.add(yxGoodsSaveBean);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("yxGoodsBeen", yxGoodsBeen);
            startActivity(YouXuanCommitOrderAct.class, bundle);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Back closes the screen. Home and cart close it too, open ShequYouXuanAct, and post the
        // tab index to show: 0 for home, 2 for the cart.
        switch (v.getId()) {
            case R.id.commit_tv:
                commit();
                break;
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.home_tv:
                this.finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(0));
                break;
            case R.id.shopcar_tv:
                this.finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills the @BindView fields; every view access in this class depends on this binding.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        // Supplies the layout that must contain every id named by the @BindView fields.
        return R.layout.act_seckill;
    }
}
