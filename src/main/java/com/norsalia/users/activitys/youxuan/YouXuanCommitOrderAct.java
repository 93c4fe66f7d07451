/*
 * Shows the order confirmation page for the preferred-goods cart and submits the order. Cart
 * entries passed in the launch bundle supply goods ids and quantities, which the server uses to
 * return current goods data. That data fills the list and the price totals. A second request loads
 * the default pickup point. The point can be replaced through ChangePlaceAct or a static choice
 * from SearchShopAct. Pickup person, pickup point and remark are kept in fields until submitOrder
 * sends them; on success the cart entries are deleted and the payment page opens.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.SearchShopAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.KCommitResultBean;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.beans.RefreshYouxuanMainList;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.CommitOrderDialog;
import com.norsalia.users.ui.EditPickDialog;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.RemarkDialog;
import com.norsalia.users.ui.ViewHolder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 优选确认订单页面
 */

public class YouXuanCommitOrderAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.pick_place_tv)
    TextView pickPlaceTv;
    @BindView(R.id.pick_address_tv)
    TextView pickAddressTv;
    @BindView(R.id.pick_time_tv)
    TextView pickTimeTv;
    @BindView(R.id.pick_name_tv)
    TextView pickNameTv;
    @BindView(R.id.discount_price)
    TextView discountPrice;
    @BindView(R.id.good_total_price)
    TextView goodTotalPrice;
    @BindView(R.id.good_num_tv)
    TextView goodNumTv;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.goods_list_rv)
    RecyclerView goodsListRv;
    @BindView(R.id.edit_tv)
    TextView editTv;
    @BindView(R.id.change_tv)
    TextView changeTv;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;
    @BindView(R.id.remarks_layout)
    LinearLayout remarksLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Cart entries as handed in; after a successful order these are the ids removed from the cart.
     */
    private ArrayList<YxGoodsSaveBean> shopCarGoodsBeen;
    /**
     * Comma-joined goods ids with a trailing comma, such as "12,34," for ids 12 and 34; sent as
     * one request parameter.
     */
    private String goodsIds = "";
    private CommonAdapter<YxGoodsListBean> commonAdapter;
    /**
     * Replaced by the server's list in queryGoodsByIds; it is both the adapter's data and the
     * goodsList sent on submit.
     */
    private List<YxGoodsListBean> commitBeans = new ArrayList<>();
    /**
     * Goods id to quantity string; if an id appears twice in the cart the later quantity wins,
     * though goodsIds still lists it twice.
     */
    private Map<String, String> goodsIdNumMap = new HashMap<>();

    /**
     * Pickup point id, pickup person, formatted order total and remark; each stays null until its
     * source sets it and is sent as-is by submitOrder.
     */
    private String addressId;
    private String pickName = "";
    private String pickPhone = "";
    private String cneeName;
    private String cneeTel;
    private String orderAmount;
    private String serviceRemark;
    private String distance;
    private String picktime;

    @Override
    public void initParms(Bundle parms) {
        // The bundle must carry "yxGoodsBeen"; a missing or empty list leaves goodsIds empty and
        // the map unfilled.
        shopCarGoodsBeen = (ArrayList) parms.getSerializable("yxGoodsBeen");
        if (shopCarGoodsBeen != null && shopCarGoodsBeen.size() != 0) {
            for (int i = 0; i < shopCarGoodsBeen.size(); i++) {
                goodsIdNumMap.put(shopCarGoodsBeen.get(i).getGoodsId(), shopCarGoodsBeen.get(i).getNum());
                goodsIds += shopCarGoodsBeen.get(i).getGoodsId() + ",";
            }
        }
    }

    @Override
    public void initView(View mainView) {
        setWhiteBar();
        titleTv.setText("确认订单");
        backIv.setOnClickListener(this);
        remarksTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        changeTv.setOnClickListener(this);

        goodsListRv.setLayoutManager(new LinearLayoutManager(this));
        goodsListRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        // Each row shows the seckill price when isSeckill is "1", otherwise the normal price, with
        // the original price struck through.
        commonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_youxuan_good, commitBeans) {
            @Override
            public void convert(ViewHolder viewHolder, YxGoodsListBean bean) {
                RoundedImageView image = viewHolder.getView(R.id.goods_img);
                TextView oriPrieTv = viewHolder.getView(R.id.old_price_tv);
                viewHolder.setText(R.id.name_tv, bean.getGoodsName());
                viewHolder.setText(R.id.price_tv, "1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice());
                oriPrieTv.setText("¥" + bean.getOriginalPrice());
                oriPrieTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                Tools.loadRoundImg(mContext, bean.getGoodsImg(), image);//加载图片
                // Copies the cart quantity for this id onto the bean at bind time; an id missing
                // from the map gives null.
                bean.setQuantity(goodsIdNumMap.get(bean.getGoodsId()));
                viewHolder.setText(R.id.num_tv, "共" + bean.getQuantity() + "件");
            }
        };
        goodsListRv.setAdapter(commonAdapter);

        //查看下是否有保存取货人信息
        pickName = (String) SPreUtils.getParam(getApplicationContext(), "pickname", "");
        // Saved pickup name and phone are restored only when the name is non-empty, so the phone
        // alone never fills cneeTel.
        pickPhone = (String) SPreUtils.getParam(getApplicationContext(), "pickphone", "");
        if (!TextUtils.isEmpty(pickName)) {
            pickNameTv.setText(pickName + "," + pickPhone);
            cneeName = pickName;
            cneeTel = pickPhone;
        }

        //查询商品
        queryGoodsByIds(goodsIds);
    }

    /**
     * Posts the joined ids and, on a result, swaps the adapter data and recomputes per-line and
     * bottom totals; a null result leaves the list unchanged, and failures only toast.
     */
    private void queryGoodsByIds(String goodsIds) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsIds", goodsIds);
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "goods", "checkYXCartGoods", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String results) {
                YouXuanGoodResultBean goodResultBean = JSON.parseObject(results, YouXuanGoodResultBean.class);
                if (goodResultBean.getResult() != null) {
                    commitBeans = goodResultBean.getResult().getList();
                    commonAdapter.setDatas(commitBeans);
                    commonAdapter.notifyDataSetChanged();

                    //设置商品总价
                    setGoodsAmount();
                    //设置底部数量和金额
                    goodsNumAndAmount();
                }
            }

            @Override
            public void fail(String errorCode, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String connetMsg) {
                toast(connetMsg);
            }

            @Override
            public void logout() {

            }

            @Override
            public void end() {

            }
        });
    }

    //    设置商品总价
    private void setGoodsAmount() {
        // Writes each line amount onto its bean, for example price 9.9 with quantity 2 gives
        // "19.8"; an empty or missing quantity counts as 0.
        for (int i = 0; i < commitBeans.size(); i++) {
            YxGoodsListBean bean = commitBeans.get(i);
            String num = goodsIdNumMap.get(bean.getGoodsId());
            int goodNum = 0;
            if (!TextUtils.isEmpty(num)) {
                goodNum = Integer.valueOf(num);
            }
            // The chosen price string must parse as a float, else Float.valueOf throws
            // NumberFormatException.
            float price = Float.valueOf("1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice());
            // "#.##" with HALF_UP keeps at most two decimals and drops trailing zeros, so 3.456
            // becomes "3.46" and 20.0 becomes "20".
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            bean.setGoodsAmount(df.format(price * goodNum));
        }
    }

    //    底部数量和金额
    private void goodsNumAndAmount() {
        int num = 0;
        float totalAmount = 0;
        float oriAmount = 0;

        for (int i = 0; i < commitBeans.size(); i++) {
            YxGoodsListBean bean = commitBeans.get(i);
            int goodNum = 0;
            String numStr = goodsIdNumMap.get(bean.getGoodsId());
            if (!TextUtils.isEmpty(numStr)) {
                goodNum = Integer.valueOf(numStr);
                // Only quantities found in the map add to the item count; a missing one also adds
                // nothing to either sum below.
                num += goodNum;
            }
            float price = Float.valueOf("1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice());
            float oriPrice = Float.valueOf(bean.getOriginalPrice());
            // Worked case: one line at price 9.9, original 12, quantity 2 gives total 19.8 and
            // original 24, shown as discount "-￥4.2".
            totalAmount += price * goodNum;
            oriAmount += oriPrice * goodNum;
        }
//        保留两位小数
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        goodTotalPrice.setText("￥" + df.format(oriAmount));//商品原价总计

        totalPriceTv.setText("￥" + df.format(totalAmount));//合计
        goodNumTv.setText("共" + num + "件");
        // The discount is computed from the unrounded float sums and rounded once, so it need not
        // equal the difference of the two shown totals.
        String discount = df.format(oriAmount - totalAmount);
        // orderAmount keeps the same two-decimal string shown as the total and is sent as
        // totalAmount on submit.
        orderAmount = df.format(totalAmount);//总金额
        discountPrice.setText("-￥" + discount);//优惠金额

    }

    /**
     * Runs the pickup point query; the goods query has already been started from initView.
     */
    @Override
    public void doBusiness(Context mContext) {
        queryPickPoint();
    }

    /**
     * Sends the user's coordinates only when ContactUtils.baseLocation is set; otherwise the
     * request goes without them.
     */
    private void queryPickPoint() {
        Map<String, String> params = new HashMap<String, String>();
        if (ContactUtils.baseLocation != null) {
            params.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            params.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }

        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "home", "queryYXHomeApp", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String results) {
                YxHomeResult homeResult = JSON.parseObject(results, YxHomeResult.class);
                // Fills the point name, address and pickup time and stores the id, distance and
                // time used by the commit dialog and submitOrder.
                pickAddressTv.setText(homeResult.getResult().getPickupInfo().getShopAddress());
                pickPlaceTv.setText(homeResult.getResult().getPickupInfo().getShopName());
                pickTimeTv.setText(homeResult.getResult().getPickupInfo().getCanPickTime());
                addressId = homeResult.getResult().getPickupInfo().getPoindId();
                distance = homeResult.getResult().getPickupInfo().getDistance();
                picktime = homeResult.getResult().getPickupInfo().getCanPickTime();
            }

            @Override
            public void fail(String errorCode, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String connetMsg) {
                toast(connetMsg);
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
     * Payment is blocked until the pickup label has text and a pickup point id exists; both edit
     * and change paths open their own dialog or page.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_tv://编辑取货人信息
                editPickDialog();
                break;
            case R.id.change_tv://切换地址
                // Request code 9 pairs with the resultCode 9 check in onActivityResult.
                startActivityForResult(ChangePlaceAct.class, 9);
                break;
            case R.id.remarks_tv://备注
                showRemarkDialog();
                break;
            case R.id.pay_tv://支付
                // The check reads the label text, which initView or the edit dialog fill, not
                // cneeName itself.
                if (TextUtils.isEmpty(pickNameTv.getText().toString())) {
                    toast("请填写提货人信息!");
                } else if (TextUtils.isEmpty(addressId)) {
                    toast("请选择提货地址!");
                } else {
                    showCommitDialog();
                }
                break;
        }
    }

    //    确认自提地址后提交订单
    private void showCommitDialog() {
        // Shows the current point name, distance, address and pickup time so the user can confirm
        // or switch before ordering.
        CommitOrderDialog commitOrderDialog = new CommitOrderDialog(this, pickPlaceTv.getText().toString(), distance, pickAddressTv.getText().toString(), picktime);
        commitOrderDialog.setListener(new CommitOrderDialog.OnReturnMessageListener() {
            @Override
            public void onReturn() {
                submitOrder();
            }

            @Override
            public void onChange() {
                // Switching from the dialog uses the same request as the change button, so the
                // result returns through onActivityResult.
                startActivityForResult(ChangePlaceAct.class, 9);
            }
        });
        commitOrderDialog.show();
    }

    /**
     * Freight, dispatch mode and order source are fixed strings; goodsList is the server-returned
     * bean list including quantities set at bind time.
     */
    private void submitOrder() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("addressId", addressId);//自提点Id
        params.put("cneeName", cneeName);//提货人姓名
        params.put("cneeTel", cneeTel);//提货人手机号
        params.put("totalAmount", orderAmount);//订单总金额
        params.put("freight", "0");//运费
        params.put("dispatchMode", "2");//配送方式
        params.put("orderPort", "5");//订单来源
        params.put("phoneImei", Tools.getDeviceId(this));//手机唯一标识码
        params.put("serviceRemark", serviceRemark);
        params.put("goodsList", commitBeans);

        // Uses doPostWithObject because goodsList is a list of beans, not a string; start and end
        // show and hide the loading view.
        OkHttpUtils.getInstance().doPostWithObject("https://write.api.example/write_interface/cmd/", "yxOrder", "newOrderByYx", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String results) {
                KCommitResultBean commitResultBean = JSON.parseObject(results, KCommitResultBean.class);
                if (commitResultBean != null) {
                    // resultcode "0" is success, "1002" opens a notice whose confirm button closes
                    // this page, and any other code toasts resultdesc read from the raw JSON.
                    if ("0".equals(commitResultBean.resultcode)) {
//                    下单成功
//                    删除购物车数据
                        for (YxGoodsSaveBean commitBean : shopCarGoodsBeen) {
                            // Calls delYouCartGoods for each id handed in through initParms, not
                            // for the list returned by the server.
                            MainTabAct.dbTools.delYouCartGoods(commitBean.getGoodsId(), 0);
                        }
                        // Posts RefreshYouxuanMainList on EventBus so subscribers can reload after
                        // the cart changes.
                        EventBus.getDefault().post(new RefreshYouxuanMainList());
//                    跳转支付

                        String orderId = commitResultBean.result.orderId;
                        String orderCode = commitResultBean.result.orderCode;
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        bundle.putString("orderCode", orderCode);
                        // Passes orderId and orderCode to YouxuanPayAct and closes this page so
                        // back does not return to a submitted order.
                        YouXuanCommitOrderAct.this.startActivityFinishThis(YouxuanPayAct.class, bundle);
                    } else if ("1002".equals(commitResultBean.resultcode)) {
                        showCommitDialog("优选配送费价格发生变化", new NoticeDialog.DialogBtnClickListener(){

                            @Override
                            public void sureBtn() {
                                finish();
                            }

                            @Override
                            public void cancelBtn() {

                            }
                        });

                    }  else {
                        toast(JSON.parseObject(results).getString("resultdesc"));
                    }
                }
            }

            @Override
            public void fail(String errorCode, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String connetMsg) {
                toast(connetMsg);
            }

            @Override
            public void logout() {

            }

            @Override
            public void end() {
                hideLoading();
            }
        });
    }

    /**
     * 取货人信息
     */
    private void editPickDialog() {
        // The dialog opens with the current name and phone; onReturn updates label and fields and
        // stores both values under the keys read in initView.
        EditPickDialog editPickDialog = new EditPickDialog(this, cneeName, cneeTel);
        editPickDialog.setListener(new EditPickDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String name, String phone) {
                pickNameTv.setText(name + "," + phone);
                cneeName = name;
                cneeTel = phone;
//                保存用户信息
                SPreUtils.setParam(getApplicationContext(),"pickname",name);
                SPreUtils.setParam(getApplicationContext(),"pickphone",phone);
            }

            @Override
            public void giveTip() {
                // Fired by the dialog instead of onReturn, shown as a prompt to enter both name
                // and phone.
                toast("请填写提货人和手机号");
            }
        });
        editPickDialog.show();
    }

    /**
     * 备注
     */
    private void showRemarkDialog() {
        // The current remark label text seeds the dialog; the returned text becomes both the label
        // and the submitted serviceRemark.
        RemarkDialog remarkDialog = new RemarkDialog(this, remarksTv.getText().toString());
        remarkDialog.setListener(new RemarkDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String remark) {
                remarksTv.setText(remark);
                serviceRemark = remark;
            }
        });
        remarkDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 9 is handled, whatever the request code; a null data intent is ignored.
        if (resultCode == 9) {
            if (data != null) {
                // The chosen point arrives as a serializable under "addressItemBean" and replaces
                // id, distance, pickup time and shown texts.
                RecommentPointResultBean.ResultBean.ListBean listBean =
                        (RecommentPointResultBean.ResultBean.ListBean) data.getExtras().getSerializable("addressItemBean");
                pickAddressTv.setText(listBean.getAddress());
                pickPlaceTv.setText(listBean.getName());
                addressId = listBean.getPickupPointId();
                distance = listBean.getDistance();
                picktime = listBean.getCanPickTime();
                pickTimeTv.setText(picktime);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, including the first; the static choice is not cleared here, so a
        // chosen point with a non-empty id is reapplied each time the page returns.
        if (SearchShopAct.choosePointAddressBean != null && !TextUtils.isEmpty(SearchShopAct.choosePointAddressBean.getPickupPointId())) {
            pickAddressTv.setText(SearchShopAct.choosePointAddressBean.getAddress());
            pickPlaceTv.setText(SearchShopAct.choosePointAddressBean.getName());
            addressId = SearchShopAct.choosePointAddressBean.getPickupPointId();
            distance = SearchShopAct.choosePointAddressBean.getDistance();
            picktime = SearchShopAct.choosePointAddressBean.getCanPickTime();
            pickTimeTv.setText(picktime);
        }
    }

    /**
     * Layout inflated for this page; the bound view ids above must exist in it.
     */
    @Override
    public int getLayout() {
        return R.layout.act_youxuan_commit_order;
    }
}
