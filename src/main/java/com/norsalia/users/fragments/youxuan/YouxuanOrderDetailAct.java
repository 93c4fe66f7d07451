/*
 * Shows one order's details. initParms takes the order id from the launch bundle, and doBusiness
 * fetches the order by POST. A successful response is stored in yxOrderDetailBean and handed to
 * setOrderDetail, which fills the views first by delivery mode, then by order status, and finally
 * builds the goods list through loadGoodsRv. The click handlers read the stored bean to call,
 * share, review, pay or cancel. Cancelling the order and the end of the payment countdown both
 * fetch the order again, so the whole screen is redrawn from fresh data.
 */
package com.norsalia.users.fragments.youxuan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.YouWriteAppriseAct;
import com.norsalia.users.activitys.youxuan.YouxuanPayAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.YouxuanOrderDetailResult;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.tools.ZXingUtils;
import com.norsalia.users.ui.CountTimerTextView;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order detail screen; expects an "orderId" string in its launch parameters.
 */
public class YouxuanOrderDetailAct extends BaseActivity {

    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.orderstatus_tv)
    TextView orderstatusTv;
    /**
     * Counts down the time left to pay; it is only started for pending-payment orders whose
     * remaining time is positive.
     */
    @BindView(R.id.sysj_tv)
    CountTimerTextView sysjTv;
    @BindView(R.id.ps_ll)
    LinearLayout psLl;
    @BindView(R.id.cnee_phone_tv)
    TextView cneePhoneTv;
    @BindView(R.id.cnee_name_tv)
    TextView cneeNameTv;
    @BindView(R.id.cnee_address_tv)
    TextView cneeAddressTv;
    @BindView(R.id.select_time_tv)
    TextView selectTimeTv;
    @BindView(R.id.goodsnum_tv)
    TextView goodsnumTv;
    @BindView(R.id.goods_rv)
    RecyclerView goodsRv;
    @BindView(R.id.more_goodsnum_tv)
    TextView moreGoodsNumTv;
    @BindView(R.id.more_ll)
    LinearLayout moreLl;
    @BindView(R.id.more_fg)
    View moreFg;
    @BindView(R.id.spje_tv)
    TextView spjeTv;
    @BindView(R.id.yhje_tv)
    TextView yhjeTv;
    @BindView(R.id.psf_tv)
    TextView psfTv;
    @BindView(R.id.sfje_tv)
    TextView sfjeTv;
    @BindView(R.id.ddbh_tv)
    TextView ddbhTv;
    @BindView(R.id.zfss_tv)
    TextView zfssTv;
    @BindView(R.id.psf_ll)
    LinearLayout psfLl;
    @BindView(R.id.spje_ll)
    LinearLayout spjeLl;
    @BindView(R.id.yhje_ll)
    LinearLayout yhjeLl;
    @BindView(R.id.sfje_ll)
    LinearLayout sfjeLl;
    @BindView(R.id.ddbh_ll)
    LinearLayout ddbhLl;
    @BindView(R.id.zfss_ll)
    LinearLayout zfssLl;
    @BindView(R.id.xdsj_ll)
    LinearLayout xdsjLl;
    @BindView(R.id.ddbz_ll)
    LinearLayout ddbzLl;
    @BindView(R.id.pay_ll)
    LinearLayout payLl;
    @BindView(R.id.btns_ll)
    LinearLayout btnsLl;
    @BindView(R.id.xdsj_tv)
    TextView xdsjTv;
    @BindView(R.id.ddbz_tv)
    TextView ddbzTv;
    @BindView(R.id.zt_ll)
    LinearLayout ztLl;
    @BindView(R.id.ztd_tv)
    TextView ztdTv;
    @BindView(R.id.ztdz_tv)
    TextView ztdzTv;
    @BindView(R.id.ztsj_tv)
    TextView ztsjTv;
    @BindView(R.id.call_ll)
    LinearLayout callLl;
    @BindView(R.id.ljzf_tv)
    TextView ljzfTv;
    @BindView(R.id.ztsj_ll)
    LinearLayout ztsjLl;
    @BindView(R.id.ztm_ll)
    LinearLayout ztmLl;
    @BindView(R.id.qhdh_ll)
    LinearLayout qhdhLl;
    @BindView(R.id.tz_ll)
    LinearLayout tzLl;
    @BindView(R.id.qhdh_tv)
    TextView qhdhTv;
    @BindView(R.id.tzname_tv)
    TextView tznameTv;
    @BindView(R.id.ztm_tv)
    TextView ztmTv;
    @BindView(R.id.code_iv)
    ImageView codeIv;
    @BindView(R.id.pj_tv)
    TextView pjTv;
    @BindView(R.id.qxdd_tv)
    TextView qxddTv;
    @BindView(R.id.fxdd_tv)
    TextView fxddTv;
    /**
     * Id of the order to show; set once from the launch bundle and sent with every detail request.
     */
    private String orderId;
    /**
     * Replaced by a new adapter each time the goods list is loaded.
     */
    private CommonAdapter<YouxuanOrderDetailResult.YxOrderDetailBean.GoodsBean> commonAdapter;
    /**
     * Latest order returned by the server; null until the first successful fetch, and read by the
     * click handlers.
     */
    private YouxuanOrderDetailResult.YxOrderDetailBean yxOrderDetailBean;

    @Override
    public void initParms(Bundle parms) {
        // If the bundle has no "orderId", this is null and the request is sent with a null id.
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText("订单详情");
        // The six listeners below send their clicks to widgetClick, which dispatches on view id.
        backIv.setOnClickListener(this);
        callLl.setOnClickListener(this);
        fxddTv.setOnClickListener(this);
        pjTv.setOnClickListener(this);
        ljzfTv.setOnClickListener(this);
        qxddTv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Starts the first fetch; everything else on screen waits for its result.
        getOrderDetail();
    }

    @Override
    public int getLayout() {
        return R.layout.act_youxuanorder_detail;
    }

    @Override
    public void widgetClick(View v) {
        // A fresh bundle per click keeps extras from one action out of another.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.call_ll:
                // Covers both a detail that has not loaded yet and an order with no pickup phone
                // number.
                if (yxOrderDetailBean != null && !TextUtils.isEmpty(yxOrderDetailBean.getPinkupTel())) {
                    Tools.callPhone(this, yxOrderDetailBean.getPinkupTel());
                } else {
                    toast("联系电话为空");
                }
                break;
            case R.id.pj_tv:
                // Opens the review screen with this order's id; the button is only made visible
                // for completed orders whose isEvaluate is "1".
                bundle.putString("orderId", yxOrderDetailBean.getOrderId());
                startActivity(YouWriteAppriseAct.class, bundle);
                break;
            case R.id.fxdd_tv:
                // Reads the id stored in preferences under "wxPPRimevalId" and passes it to the
                // WeChat applet share. The share page path carries this order's id as the orderId
                // query parameter.
                String wxPPRimevalId = (String) SPreUtils.getParam(mContext, "wxPPRimevalId", String.class);
                ShareUtils.shareApplet(this, R.drawable.yx_shareorder_pic, "optimized/pages/share/share", "我买了这些好东西，你也来看看吧！", "optimized/pages/share/share?orderId=" + yxOrderDetailBean.getOrderId(), wxPPRimevalId, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qxdd_tv:
                // Asks for confirmation; only the confirm button sends the close request, and the
                // cancel button does nothing.
                showNoticeDialog("是否确定取消该订单", new NoticeDialog.DialogBtnClickListener() {

                    @Override
                    public void sureBtn() {
                        delOrder(yxOrderDetailBean.getOrderId());
                    }

                    @Override
                    public void cancelBtn() {

                    }
                });
                break;
            case R.id.ljzf_tv:
                bundle = new Bundle();
                // The payment screen receives both the order id and the order code.
                bundle.putString("orderId", yxOrderDetailBean.getOrderId());
                bundle.putString("orderCode", yxOrderDetailBean.getOrderCode());
                startActivity(YouxuanPayAct.class, bundle);
                break;

        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // Posts the order id to the "appYxOrderDetail" method of the "apporder" module; the
        // loading indicator is shown in start and hidden in end.
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "apporder", "appYxOrderDetail", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String data) {
                YouxuanOrderDetailResult youxuanOrderDetailResult = JSON.parseObject(data, YouxuanOrderDetailResult.class);
                // If the body has no result, nothing is stored or redrawn, so the views keep their
                // previous state.
                if (youxuanOrderDetailResult != null && youxuanOrderDetailResult.getResult() != null) {
                    yxOrderDetailBean = youxuanOrderDetailResult.getResult();
                    setOrderDetail(yxOrderDetailBean);
                }
            }

            @Override
            public void fail(String erroCode, String errorMessage) {
                // Failures only raise a toast prefixed with the method name; the screen is not
                // changed.
                toast("appYxOrderDetail:" + errorMessage);
            }

            @Override
            public void connectFail(String errorMessage) {
                toast("appYxOrderDetail:" + errorMessage);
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
     * 根据查询结果设置订单详情
     */
    private void setOrderDetail(final YouxuanOrderDetailResult.YxOrderDetailBean yxOrderDetailBean) {
        // Shows the "more goods" row when there are over three items, e.g. 5 goods gives "还有2件商品"
        // (2 more items). The row is never hidden again on a later fetch.
        if (yxOrderDetailBean.getGoods().size() > 3) {
            moreFg.setVisibility(View.VISIBLE);
            moreLl.setVisibility(View.VISIBLE);
            moreGoodsNumTv.setText("还有" + (yxOrderDetailBean.getGoods().size() - 3) + "件商品");
        }
        goodsnumTv.setText("共" + yxOrderDetailBean.getGoods().size() + "件商品");
        // Amounts are printed as the server sends them; the discount gets a leading minus sign.
        spjeTv.setText("￥" + yxOrderDetailBean.getAllAmount());
        yhjeTv.setText("-￥" + yxOrderDetailBean.getDiscountTotalAmount());
        sfjeTv.setText("￥" + yxOrderDetailBean.getTotalAmount());
        ddbhTv.setText(yxOrderDetailBean.getOrderCode());
        xdsjTv.setText(yxOrderDetailBean.getAddTime());
        // An empty buyer remark is shown as "无" (none).
        ddbzTv.setText(TextUtils.isEmpty(yxOrderDetailBean.getBuyerRemark()) ? "无" : yxOrderDetailBean.getBuyerRemark());
        // The pay-method row appears only when a pay way is set: "1" shows Alipay and any other
        // value shows WeChat. The status block below may hide the row again.
        if (!TextUtils.isEmpty(yxOrderDetailBean.getPayWay())) {
            zfssLl.setVisibility(View.VISIBLE);
            zfssTv.setText(yxOrderDetailBean.getPayWay().equals("1") ? "支付宝" : "微信");
        }
        // Dispatch mode "1" is home delivery: it shows the consignee block and the freight row.
        // Mode "2" is pickup and shows the pickup block instead.
        if ("1".equals(yxOrderDetailBean.getDispatchMode())) {
            psLl.setVisibility(View.VISIBLE);
            cneePhoneTv.setText(yxOrderDetailBean.getCneeTel());
            cneeNameTv.setText(yxOrderDetailBean.getCneeName());
            cneeAddressTv.setText(yxOrderDetailBean.getCneeAddress());
            selectTimeTv.setText(yxOrderDetailBean.getSelectTime());
            psfLl.setVisibility(View.VISIBLE);
            psfTv.setText("￥" + yxOrderDetailBean.getFreight());
        } else if ("2".equals(yxOrderDetailBean.getDispatchMode())) {
            ztLl.setVisibility(View.VISIBLE);
            // Pickup name and address overwrite the layout text only when they are present.
            if (!TextUtils.isEmpty(yxOrderDetailBean.getPickupName())) {
                ztdTv.setText(yxOrderDetailBean.getPickupName());
            }
            if (!TextUtils.isEmpty(yxOrderDetailBean.getPickupAddress())) {
                ztdzTv.setText(yxOrderDetailBean.getPickupAddress());
            }
            ztsjTv.setText(yxOrderDetailBean.getSelectTime());
            // The pickup contact line joins consignee name and phone with a full-width comma.
            qhdhTv.setText(yxOrderDetailBean.getCneeName() + " ， " + yxOrderDetailBean.getCneeTel());
            tznameTv.setText(yxOrderDetailBean.getPinkupLeader());

            // When there is a pickup code, it is shown both as text and as a 500×500 QR image.
            if (!TextUtils.isEmpty(yxOrderDetailBean.getPickupCode())) {
                ztmLl.setVisibility(View.VISIBLE);
                ztmTv.setText(yxOrderDetailBean.getPickupCode());
                // Posts the QR generation to the UI thread because the result is set on an
                // ImageView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        codeIv.setImageBitmap(ZXingUtils.createQRImage(yxOrderDetailBean.getPickupCode(), 500, 500));
                    }
                });
            }

        }
        // The status block runs after the dispatch block, so its visibility changes override the
        // ones above. Status "1" (pending payment) shows the pay bar and hides the pickup,
        // pay-method and leader rows even when they were just made visible.
        if ("1".equals(yxOrderDetailBean.getOrderStatus())) {
            payLl.setVisibility(View.VISIBLE);
            btnsLl.setVisibility(View.GONE);
            orderstatusTv.setText("待支付");
            ztmLl.setVisibility(View.GONE);
            ztsjLl.setVisibility(View.GONE);
            qhdhLl.setVisibility(View.GONE);
            zfssLl.setVisibility(View.GONE);
            tzLl.setVisibility(View.GONE);
            // payRemainTime is in seconds and must be numeric. It is multiplied by 1000 to get
            // milliseconds, e.g. "90" gives 90000. An empty or non-positive value leaves the timer
            // unstarted.
            if (!TextUtils.isEmpty(yxOrderDetailBean.getPayRemainTime()) && Long.parseLong(yxOrderDetailBean.getPayRemainTime()) > 0) {
                sysjTv.setTimes(Long.parseLong(yxOrderDetailBean.getPayRemainTime()) * 1000);
                sysjTv.setCountDownListener(new CountTimerTextView.CountDownListener() {
                    @Override
                    public void tick(int minute, int second) {
                        // Pads each field to two digits, with the hour fixed at 00, e.g. minute 5,
                        // second 7 gives "00:05:07".
                        String sec = second >= 10 ? String.valueOf(second) : "0" + second;
                        String min = minute >= 10 ? String.valueOf(minute) : "0" + minute;
                        sysjTv.setText("00:" + min + ":" + sec);
                    }

                    @Override
                    public void stopTick() {
                        // When the countdown ends, the order is fetched again so the status shown
                        // comes from the server.
                        getOrderDetail();
                    }
                });
                sysjTv.start();
            }
        } else if ("2".equals(yxOrderDetailBean.getOrderStatus())) {
            payLl.setVisibility(View.GONE);
            btnsLl.setVisibility(View.GONE);
            // Status "2": pickup orders show "待取货" (awaiting pickup) with the code, time, contact
            // and leader rows. Other modes show "待送达" (awaiting delivery).
            if (yxOrderDetailBean.getDispatchMode().equals("2")) {
                orderstatusTv.setText("待取货");
                ztmLl.setVisibility(View.VISIBLE);
                ztsjLl.setVisibility(View.VISIBLE);
                qhdhLl.setVisibility(View.VISIBLE);
                tzLl.setVisibility(View.VISIBLE);
            } else {
                orderstatusTv.setText("待送达");
            }
        } else if ("4".equals(yxOrderDetailBean.getOrderStatus())) {//已完成
            payLl.setVisibility(View.GONE);
            btnsLl.setVisibility(View.VISIBLE);
            orderstatusTv.setText("已完成");
            ztmLl.setVisibility(View.GONE);
            ztsjLl.setVisibility(View.GONE);
            qhdhLl.setVisibility(View.GONE);
            tzLl.setVisibility(View.VISIBLE);
            fxddTv.setVisibility(View.VISIBLE);
            if ("1".equals(yxOrderDetailBean.getIsEvaluate())) {
                pjTv.setVisibility(View.VISIBLE);
            }
        } else if ("5".equals(yxOrderDetailBean.getOrderStatus())) {
            payLl.setVisibility(View.GONE);
            btnsLl.setVisibility(View.VISIBLE);
            orderstatusTv.setText("已取消");
            ztmLl.setVisibility(View.GONE);
            ztsjLl.setVisibility(View.GONE);
            qhdhLl.setVisibility(View.GONE);
            tzLl.setVisibility(View.GONE);
            fxddTv.setVisibility(View.VISIBLE);
            pjTv.setVisibility(View.GONE);
        } else if ("3".equals(yxOrderDetailBean.getOrderStatus())) {
            payLl.setVisibility(View.GONE);
            btnsLl.setVisibility(View.VISIBLE);
            orderstatusTv.setText("已发货");
        }
        // The goods list is built last from the same goods list used for the counts above.
        loadGoodsRv(yxOrderDetailBean.getGoods());
    }

    /**
     * 加载商品列表
     */
    private void loadGoodsRv(List<YouxuanOrderDetailResult.YxOrderDetailBean.GoodsBean> goods) {
        // A new layout manager is set on every load.
        goodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider is added only once, so repeated fetches do not stack extra spacing between
        // rows.
        if (goodsRv.getItemDecorationCount() == 0)
        goodsRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ffffff), Tools.dip2px(mContext, 10)));
        // The adapter binds each goods item's picture, name, spec, unit price, paid amount and
        // quantity to one row of item_youxuan_order_goods.
        commonAdapter = new CommonAdapter<YouxuanOrderDetailResult.YxOrderDetailBean.GoodsBean>(mContext, R.layout.item_youxuan_order_goods, goods) {
            @Override
            public void convert(ViewHolder holder, YouxuanOrderDetailResult.YxOrderDetailBean.GoodsBean goodsBean) {
                ImageView goodsIv = (ImageView) holder.getView(R.id.goods_iv);
                Tools.loadImg(YouxuanOrderDetailAct.this, goodsBean.getGoodsPicture(), goodsIv);
                holder.setText(R.id.goodsname_tv, goodsBean.getGoodsName());
                holder.setText(R.id.gg_tv, "规格：" + goodsBean.getSpec());
                holder.setText(R.id.price_tv, "单价：￥" + goodsBean.getPrice());
                holder.setText(R.id.pay_price_tv, "实付：￥" + goodsBean.getGoodsAmount());
                holder.setText(R.id.num_tv, "数量：" + goodsBean.getQuantity());
            }
        };
        goodsRv.setAdapter(commonAdapter);
    }

    /**
     * 取消订单
     */
    private void delOrder(String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // Posts the order id to the "closeYxOrder" method of the "yxOrder" module.
        OkHttpUtils.getInstance().doPost("http://write.api.example/write_interface/cmd/", "yxOrder", "closeYxOrder", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String data) {
                // After a successful close, the detail is fetched again so the status and buttons
                // reflect the server's new state.
                getOrderDetail();
            }

            @Override
            public void fail(String erroCode, String errorMessage) {
                // Shows the server's error message as given, without a method prefix.
                toast(errorMessage);
            }

            @Override
            public void connectFail(String errorMessage) {
                toast(errorMessage);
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
}
