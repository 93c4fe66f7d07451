/*
 * Runs a four-tab screen (main list, classify, cart, orders) and keeps one cart in step with a
 * local database and the server. Cart edits arrive as EventBus events. doEvent updates the static
 * shopCarGoods list, writes to or deletes from the database, recomputes totals in
 * calCartGoodsPrice and posts refresh events back to the fragments. getShopCartGoodsInDb reads
 * saved ids and quantities, asks the server which items are still sellable, and splits the reply
 * into shopCarGoods and shixiaoCarGoods before restoring quantities from goodsIdNumMap. The static
 * lists and map are shared beyond this instance and are cleared in onDestroy, after which the bus
 * subscription ends.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.CommitGoods;
import com.norsalia.users.beans.DeleteShopCarGoodsBean;
import com.norsalia.users.beans.DeleteShopCarShixiaoGoodsBean;
import com.norsalia.users.beans.FinishActEvent;
import com.norsalia.users.beans.RefreshJingXuanFragment;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.RefreshShopCarPrice;
import com.norsalia.users.beans.RefreshYouxuanMainList;
import com.norsalia.users.beans.SendPriceToShopCar;
import com.norsalia.users.beans.ShopCarCheckStatusChanged;
import com.norsalia.users.beans.ShowFragmentWithPos;
import com.norsalia.users.beans.ShowZtdBean;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxAddClickBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.beans.YxMinusClickBean;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.fragments.youxuan.ClassifyFragment;
import com.norsalia.users.fragments.youxuan.ShequYouXuanMainFragment;
import com.norsalia.users.fragments.youxuan.ShequYouXuanOrdersFragment;
import com.norsalia.users.fragments.youxuan.YouxuanCartFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.CalculateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 社区优选
 */

public class ShequYouXuanAct extends BaseActivity {

    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.price_ll)
    LinearLayout priceLl;
    /**
     * Bottom bar; isShowPriceLl shows it only on tabs 0 and 1 while shopCarGoods is non-empty, and
     * tabs 2 and 3 always hide it.
     */
    @BindView(R.id.shopcar_ll)
    LinearLayout shopcarLl;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.hj_price_tv)
    TextView hjPriceTv;
    @BindView(R.id.js_price_tv)
    TextView jsPriceTv;
    @BindView(R.id.goods_num_tv)
    TextView goodsNumTv;
    @BindView(R.id.radio_main)
    RadioButton radioMain;
    @BindView(R.id.radio_classify)
    RadioButton radioClassify;
    @BindView(R.id.radio_shopcar)
    RadioButton radioShopcar;
    @BindView(R.id.radio_order)
    RadioButton radioOrder;
    /**
     * Badge holding the checked item count, set by calCartGoodsPrice and hidden whenever
     * shopCarGoods is empty.
     */
    @BindView(R.id.cartnum_tv)
    TextView cartnumTv;

    /**
     * Created in doBusiness; the refresh paths null-check some of them because a database reload
     * can run before they exist.
     */
    ShequYouXuanMainFragment shequYouXuanMainFragment;
    ShequYouXuanOrdersFragment shequYouXuanOrdersFragment;
    ClassifyFragment youXuanClassifyFragment;
    YouxuanCartFragment youXuanShopcarFragment;

    /**
     * Rows read from the database for goods type 0; the whole list is replaced on each reload.
     */
    private ArrayList<YxGoodsSaveBean> goodsSaveBeen = new ArrayList<>();

    /**
     * Full server reply, reassigned rather than refilled on each successful query, so other
     * holders of the old list keep stale data.
     */
    public static List<YxGoodsListBean> allCartGoods = new ArrayList<>();

    /**
     * Items with the for-sale flag "1" and stock above zero; cleared and refilled in place, so
     * other classes holding this reference see each reload.
     */
    public static List<YxGoodsListBean> shopCarGoods = new ArrayList<>();
    /**
     * Items that failed the sellable test; they are never counted in totals and are removed as a
     * group by DeleteShopCarShixiaoGoodsBean.
     */
    public static List<YxGoodsListBean> shixiaoCarGoods = new ArrayList<>();

    /**
     * Goods id to saved quantity string, rebuilt from the database on each load and used to put
     * quantities back onto the server's items.
     */
    public static Map<String, String> goodsIdNumMap = new HashMap<>();

    private int currentIndex = 0;//记录当前经过fragent对应的下标

    @Override
    public int getLayout() {
        return R.layout.act_youxuan_main1;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setTransBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    @Override
    public void doBusiness(Context mContext) {
        shequYouXuanMainFragment = new ShequYouXuanMainFragment();
        shequYouXuanOrdersFragment = new ShequYouXuanOrdersFragment();
        youXuanClassifyFragment = new ClassifyFragment();
        youXuanShopcarFragment = new YouxuanCartFragment();

        // The order here must match the positions 0 to 3 that showFragmentPos and
        // ShowFragmentWithPos use.
        loadMultipleRootFragment(R.id.content_ll, 0, shequYouXuanMainFragment,
                youXuanClassifyFragment,
                youXuanShopcarFragment,
                shequYouXuanOrdersFragment);

        radioMain.setText("幸福优选");
        // Checked before the listener is attached below, so this does not call showFragmentPos.
        radioMain.setChecked(true);
        radioClassify.setText("分类");
        radioShopcar.setText("购物车");
        radioOrder.setText("订单");

        commitTv.setOnClickListener(this);
        // Any id other than the first three falls through to the orders tab.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio_main) {
                    showFragmentPos(0);
                } else if (checkedId == R.id.radio_classify) {
                    showFragmentPos(1);
                } else if (checkedId == R.id.radio_shopcar) {
                    showFragmentPos(2);
                } else {
                    showFragmentPos(3);
                }

            }
        });
        // First load, so the badge and bottom bar reflect items saved by earlier sessions.
        getShopCartGoodsInDb();
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.commit_tv:
                commit();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the request code used when the orders tab is opened without login, 7 the cart
        // tab's. A USERKEY that is empty or "0" counts as not logged in.
        if (requestCode == 6 || requestCode == 7) {
            // 登录完成
            if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !ContactUtils.USERKEY.equals("0")) {
                // 登录成功
                (requestCode == 7 ? radioShopcar : radioOrder).setChecked(true);
                // Checking the button above already fires the listener, which now passes the login
                // test and shows this same fragment, so this call repeats it.
                showHideFragment(requestCode == 7 ? youXuanShopcarFragment : shequYouXuanOrdersFragment);

            }
        }
    }

    /**
     * Takes Object, so it receives every event on the default bus, including those this class
     * posts itself, such as SendPriceToShopCar and RefreshShopCarList, which match no branch.
     */
    @Subscribe
    public void doEvent(Object obj) {
        if (obj instanceof FinishActEvent) {
            finish();
        } else if (obj instanceof ShowFragmentWithPos) {
            // 切换fragment
            RadioButton radioButton;
            // Checking a button triggers the radio listener and so showFragmentPos; a button that
            // is already checked fires nothing, and unknown positions are ignored.
            switch (((ShowFragmentWithPos) obj).getPos()) {
                case 0:
                    radioButton = radioMain;
                    break;
                case 1:
                    radioButton = radioClassify;
                    break;
                case 2:
                    radioButton = radioShopcar;
                    break;
                case 3:
                    radioButton = radioOrder;
                    break;
                default:
                    return;
            }
            radioButton.setChecked(true);
        } else if (obj instanceof RefreshShopCarPrice) {
            getShopCartGoodsInDb();
        } else if (obj instanceof YxMinusClickBean) {
            YxMinusClickBean shopCarMinusClick = (YxMinusClickBean) obj;
            YxGoodsListBean yxGoodsListBean = shopCarMinusClick.getYxGoodsListBean();
            // A quantity of 0 removes the item from both the database and the list. Otherwise the
            // new quantity is copied onto every entry with the same id and then saved.
            if (yxGoodsListBean.getCartNum() == 0) {
                MainTabAct.dbTools.delYouCartGoods(yxGoodsListBean.getGoodsId(), 0);
                shopCarGoods.remove(yxGoodsListBean);
            } else {
                for (YxGoodsListBean yxGoodsBean : shopCarGoods) {
                    if (yxGoodsBean.getGoodsId().equals(yxGoodsListBean.getGoodsId())) {
                        yxGoodsBean.setCartNum(yxGoodsListBean.getCartNum());
                    }
                }
                updateDb(yxGoodsListBean);
            }
            calCartGoodsPrice(shopCarGoods);
            EventBus.getDefault().post(new RefreshShopCarList());
            EventBus.getDefault().post(new RefreshJingXuanFragment());
            isShowPriceLl();

        } else if (obj instanceof YxAddClickBean) {
            YxAddClickBean yxAddClickBean = (YxAddClickBean) obj;
            YxGoodsListBean yxGoodsListBean = yxAddClickBean.getYxGoodsListBean();

            // An item already present only has its quantity copied by id. A new one is appended as
            // the same object the sender holds, so later changes to it show in the list.
            if (shopCarGoods.contains(yxGoodsListBean)) {
                for (YxGoodsListBean yxGoodsBean : shopCarGoods) {
                    if (yxGoodsBean.getGoodsId().equals(yxGoodsListBean.getGoodsId())) {
                        yxGoodsBean.setCartNum(yxGoodsListBean.getCartNum());
                    }
                }
            } else {
                yxGoodsListBean.setCartNum(yxGoodsListBean.getCartNum());
                shopCarGoods.add(yxGoodsListBean);
            }
            // Runs in both branches, so the database row always carries the latest quantity and
            // current price.
            updateDb(yxGoodsListBean);
            calCartGoodsPrice(shopCarGoods);
            EventBus.getDefault().post(new RefreshShopCarList());
            EventBus.getDefault().post(new RefreshJingXuanFragment());
            isShowPriceLl();

        } else if (obj instanceof ShopCarCheckStatusChanged) {
            //选择状态改变
            calCartGoodsPrice(shopCarGoods);

        } else if (obj instanceof DeleteShopCarGoodsBean) {
            //删除
            DeleteShopCarGoodsBean deleteShopCarGoodsBean = (DeleteShopCarGoodsBean) obj;
            List<YxGoodsListBean> deleteShopCarGoods = deleteShopCarGoodsBean.getYxGoodsListBean();
            for (YxGoodsListBean yxGoodsBean : deleteShopCarGoods) {
                // Each selected item is deleted from the database and the list; totals are then
                // recomputed over what remains.
                MainTabAct.dbTools.delYouCartGoods(yxGoodsBean.getGoodsId(), 0);
                shopCarGoods.remove(yxGoodsBean);
            }
            calCartGoodsPrice(shopCarGoods);
            EventBus.getDefault().post(new RefreshShopCarList());
            EventBus.getDefault().post(new RefreshJingXuanFragment());
        } else if (obj instanceof DeleteShopCarShixiaoGoodsBean) {
            //删除失效商品
            for (YxGoodsListBean yxGoodsBean : shixiaoCarGoods) {
                // Every invalid item's row is deleted before the list is cleared. Totals need no
                // update because invalid items are never counted.
                MainTabAct.dbTools.delYouCartGoods(yxGoodsBean.getGoodsId(), 0);
            }
            shixiaoCarGoods.clear();
            EventBus.getDefault().post(new RefreshShopCarList());
            EventBus.getDefault().post(new RefreshJingXuanFragment());
        } else if (obj instanceof RefreshYouxuanMainList) {
            if (shequYouXuanMainFragment != null) {
                shequYouXuanMainFragment.refreshList();
            }
            // Reloads from the database and server so prices and stock match the refreshed list.
            getShopCartGoodsInDb();
        } else if (obj instanceof CommitGoods) {
            // Takes the same path as the submit button.
            commit();
        } else if (obj instanceof ChangeYouXuanTabEvent) {
            ChangeYouXuanTabEvent event = (ChangeYouXuanTabEvent) obj;
            // Only indexes 1 and 2 are handled; other values are ignored.
            if (event.getIndex() == 1) {
                //分类
                radioClassify.setChecked(true);
                // Checking the button already routes through showFragmentPos(1), which shows this
                // fragment; this call repeats it.
                showHideFragment(youXuanClassifyFragment);
            } else if (event.getIndex() == 2) {
                //购物车
                radioShopcar.setChecked(true);
                // 未登录时已回到首页并去登录，不显示购物车
                if (radioShopcar.isChecked()) {
                    showHideFragment(youXuanShopcarFragment);
                }
            }
        }

    }

    /**
     * Tabs 2 and 3 need a login. Without one, the main tab is re-checked, which re-enters here
     * with pos 0 and resets currentIndex, and the login screen opens with request code 7 (cart)
     * or 6 (orders).
     */
    private void showFragmentPos(int pos) {

        // Every case records currentIndex before anything else because isShowPriceLl and the
        // server reply read it to decide on the bottom bar.
        switch (pos) {
            case 0:
                currentIndex = 0;
                isShowPriceLl();
                showHideFragment(shequYouXuanMainFragment);
                break;
            case 1:
                currentIndex = 1;
                isShowPriceLl();
                showHideFragment(youXuanClassifyFragment);
                break;
            case 2:
                currentIndex = 2;
                // Hidden before the login test, so the bar stays hidden even when the login screen
                // is opened instead.
                shopcarLl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !ContactUtils.USERKEY.equals("0")) {
                    showHideFragment(youXuanShopcarFragment);
                } else {
                    radioMain.setChecked(true);
                    //未登录
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    startActivityForResult(LoginByCodeAct.class, bundle, 7);
                }
                break;
            case 3:
                currentIndex = 3;
                shopcarLl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !ContactUtils.USERKEY.equals("0")) {
                    showHideFragment(shequYouXuanOrdersFragment);
                } else {
                    radioMain.setChecked(true);
                    //未登录
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    startActivityForResult(LoginByCodeAct.class, bundle, 6);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Builds one database row. The quantity is stored as a string, and the price is the seckill
     * price when the flag is "1", otherwise the normal price. Type 0 matches the type used when
     * reading and deleting, so the cart rows here stay in one set.
     */
    private void updateDb(YxGoodsListBean cartGoodsBean) {
        YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
        yxGoodsSaveBean.setGoodsId(cartGoodsBean.getGoodsId());
        yxGoodsSaveBean.setNum(String.valueOf(cartGoodsBean.getCartNum()));
        // The constant-first comparison treats a null flag as not seckill.
        if ("1".equals(cartGoodsBean.getIsSeckill())) {
            yxGoodsSaveBean.setGoodsPirce(cartGoodsBean.getSeckillPrice());
        } else {
            yxGoodsSaveBean.setGoodsPirce(cartGoodsBean.getPrice());
        }
        yxGoodsSaveBean.setGoodsOriginalPrice(cartGoodsBean.getOriginalPrice());
        yxGoodsSaveBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(yxGoodsSaveBean);
    }

    @Override
    protected void onDestroy() {
        // The static lists are cleared so that a new instance starts empty, and the bus
        // subscription ends so no events reach a destroyed activity.
        super.onDestroy();
        shixiaoCarGoods.clear();
        shopCarGoods.clear();
        allCartGoods.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Ids are sent with a trailing comma, for example "12,34,". With an empty table no request is
     * made and the cart lists and totals are emptied.
     */
    private void getShopCartGoodsInDb() {
        // Empties the previous list object before the field is pointed at a fresh database result.
        goodsSaveBeen.clear();
        goodsSaveBeen = MainTabAct.dbTools.getYxGoodsList(0);
        // Rebuilt from scratch so ids deleted since the last load do not linger.
        goodsIdNumMap.clear();
        if (goodsSaveBeen.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (YxGoodsSaveBean yxGoodsSaveBean : goodsSaveBeen) {
                goodsIdNumMap.put(yxGoodsSaveBean.getGoodsId(), yxGoodsSaveBean.getNum());
                stringBuffer.append(yxGoodsSaveBean.getGoodsId()).append(",");
            }
            // Asynchronous: the lists keep their old contents until the reply arrives.
            queryGoodsByIds(stringBuffer.toString());
        } else {
            // No saved rows means no request. Both lists are emptied and the totals drop to zero.
            shopCarGoods.clear();
            shixiaoCarGoods.clear();
            if (youXuanShopcarFragment != null) {
                youXuanShopcarFragment.refreshList();
            }
            calCartGoodsPrice(shopCarGoods);
            isShowPriceLl();
        }
    }

    /**
     * Posts the comma-joined ids and parses the reply with fastjson. On success the sellable and
     * invalid lists are rebuilt; on failure a message is shown and the lists are left as they
     * were.
     */
    private void queryGoodsByIds(String goodsIds) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("goodsIds", goodsIds);
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "goods", "checkYXCartGoods", paramsMap, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String result) {
                YouXuanGoodResultBean goodsResultBean = JSON.parseObject(result, YouXuanGoodResultBean.class);
                // A reply without a result leaves all lists untouched.
                if (goodsResultBean.getResult() != null) {
                    allCartGoods = goodsResultBean.getResult().getList();
                    shopCarGoods.clear();
                    shixiaoCarGoods.clear();
                    for (YxGoodsListBean goodsListBean : allCartGoods) {
                        // For example, an item with flag "1" and qty "3" goes to the cart, while
                        // one with qty "0" or flag "0" becomes invalid. A non-numeric qty makes
                        // parseInt throw.
                        if (goodsListBean.getIsForSale().equals("1") && Integer.parseInt(goodsListBean.getQty()) > 0) {
                            shopCarGoods.add(goodsListBean);
                        } else {
                            shixiaoCarGoods.add(goodsListBean);
                        }
                    }
                    // Only tab 0 refreshes the bar here. Tab 1 relies on its own later refresh,
                    // and tabs 2 and 3 keep it hidden.
                    if (currentIndex == 0) {
                        isShowPriceLl();
                    }

                    for (YxGoodsListBean goodsListBean : shopCarGoods) {
                        // Assumes every sellable id returned by the server is a key in
                        // goodsIdNumMap, since parseInt fails on a missing value.
                        goodsListBean.setCartNum(Integer.parseInt(goodsIdNumMap.get(goodsListBean.getGoodsId())));
                    }

                    if (youXuanShopcarFragment != null) {
                        youXuanShopcarFragment.refreshList();
                    }
                    // Runs after the quantities are restored, so the totals use saved quantities
                    // rather than whatever the server sent.
                    calCartGoodsPrice(shopCarGoods);

                }
            }

            @Override
            public void end() {
            }

            @Override
            public void fail(String code, String msg) {
                // Both failure paths only show the message; cart state is unchanged.
                toast(msg);
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void logout() {
            }
        });
    }

    private void isShowPriceLl() {
        // Tests list size, not checked items, so an unchecked but sellable item still shows the
        // bar.
        if( currentIndex == 0 || currentIndex == 1){
            if (shopCarGoods.size() > 0) {
                shopcarLl.setVisibility(View.VISIBLE);
            } else {
                shopcarLl.setVisibility(View.GONE);
            }
        }else{
            shopcarLl.setVisibility(View.GONE);
        }

    }

    /**
     * Counts only checked items. Items with no original price add their paid price to the
     * original total, so they save nothing. For 2 of an item at 9.9 with original 12, the total
     * is 19.8, the original total 24 and the saving 4.2.
     */
    private void calCartGoodsPrice(List<YxGoodsListBean> shopCarGoods) {
        // The arithmetic goes through CalculateUtils with string operands instead of raw double
        // addition.
        double hjPrice = 0.00;
        double originalHjPrice = 0.00;
        int num = 0;
        for (YxGoodsListBean yxGoodsBean : shopCarGoods) {
            if (yxGoodsBean.isChecked()) {
                String goodsNum = String.valueOf(yxGoodsBean.getCartNum());
                // isSeckill must be non-null here, because equals is called on it directly.
                if (yxGoodsBean.getIsSeckill().equals("1")) {
                    hjPrice = CalculateUtils.add(hjPrice, CalculateUtils.mul(yxGoodsBean.getSeckillPrice(), goodsNum));
                } else {
                    hjPrice = CalculateUtils.add(hjPrice, CalculateUtils.mul(yxGoodsBean.getPrice(), goodsNum));
                }
                if (!TextUtils.isEmpty(yxGoodsBean.getOriginalPrice())) {
                    originalHjPrice = CalculateUtils.add(originalHjPrice, CalculateUtils.mul(yxGoodsBean.getOriginalPrice(), goodsNum));
                } else {
                    originalHjPrice = CalculateUtils.add(originalHjPrice, CalculateUtils.mul(yxGoodsBean.getIsSeckill().equals("1") ? yxGoodsBean.getSeckillPrice() : yxGoodsBean.getPrice(), goodsNum));
                }
                // Counts units, not lines: 2 of one item and 1 of another gives 3.
                num += Integer.parseInt(goodsNum);
            }
        }
        double jsPrice = CalculateUtils.sub(originalHjPrice, hjPrice);
        // The total is shown as the raw double text, such as 19.8.
        hjPriceTv.setText(hjPrice + "");
        jsPriceTv.setText("已节省:￥" + jsPrice);
        goodsNumTv.setText("已选" + num + "件");

        SendPriceToShopCar sendPriceToShopCar = new SendPriceToShopCar();
        sendPriceToShopCar.setPrice(hjPrice + "");
        sendPriceToShopCar.setLessPrice(String.valueOf(jsPrice));
        sendPriceToShopCar.setOriginalPrice(String.valueOf(originalHjPrice));
        sendPriceToShopCar.setNum(num);

        // Posted for other subscribers such as the cart fragment; this class's own doEvent ignores
        // it.
        EventBus.getDefault().post(sendPriceToShopCar);
        // The badge depends on list size but shows the checked count, so a non-empty cart with
        // nothing checked shows 0.
        if (shopCarGoods.size() > 0) {
            cartnumTv.setVisibility(View.VISIBLE);
            cartnumTv.setText(num + "");
        } else {
            cartnumTv.setVisibility(View.GONE);
        }


    }

    /**
     * Collects id and quantity for each checked sellable item and opens the order screen with
     * them. An empty cart does nothing, while items with none checked produce a toast.
     */
    private void commit() {
        if (shopCarGoods.size() > 0) {
            ArrayList<YxGoodsSaveBean> yxGoodsBeen = new ArrayList<>();
            for (YxGoodsListBean yxGoodsBean : shopCarGoods) {
                if (yxGoodsBean.isChecked()) {
                    YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
                    yxGoodsSaveBean.setGoodsId(yxGoodsBean.getGoodsId());
                    yxGoodsSaveBean.setNum(yxGoodsBean.getCartNum() + "");
                    yxGoodsBeen.add(yxGoodsSaveBean);
                }
            }
            if (yxGoodsBeen.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("yxGoodsBeen", yxGoodsBeen);
                startActivity(YouXuanCommitOrderAct.class, bundle);
            } else {
                toast("请先选择要下单的商品");
            }
        }
    }

    /**
     * Shared static pickup point. setPickupInfo assigns it before posting ShowZtdBean, so
     * subscribers read the new value when the event reaches them.
     */
    public static YxHomeResult.ResultBean.PickupInfo pickupInfo;

    public void setPickupInfo(YxHomeResult.ResultBean.PickupInfo pickupInfo) {
        ShequYouXuanAct.pickupInfo = pickupInfo;
        EventBus.getDefault().post(new ShowZtdBean());
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
