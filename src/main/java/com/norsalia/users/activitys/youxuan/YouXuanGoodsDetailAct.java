/*
 * Shows one community-group-buy goods item, loaded by goodsId from the server, with its images,
 * price, purchase limit, services, sales, labels, pickup info, comments, rich description and a
 * countdown. A separate request fills the pickup shop name and address. Adding to the cart goes
 * through checkAddCart, addCart and updateDb: they compare against the quantity saved in
 * MainTabAct.dbTools, update the static ShequYouXuanAct.shopCarGoods list, persist the row, post
 * RefreshShopCarList and refresh the badge. Buying opens a quantity dialog whose toPay callback
 * builds a one-item order for YouXuanCommitOrderAct. Cart, buy, share and service taps return
 * early until goodsDetailBean is set by a successful detail response; onRestart reloads it and
 * onDestroy cancels the countdown.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HotListAct;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.PhotoSlideAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.WebViewAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.PickUpPointResultBean;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.YGoodsDetailResult;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.PinTuanGoodsServiceDialog;
import com.norsalia.users.ui.ViewHolder;
import com.norsalia.users.ui.YouXuanChooseNumDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.BannerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 *   优选商品详情页面
 */

public class YouXuanGoodsDetailAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.nsc)
    NestedScrollView nsc;
    @BindView(R.id.main_ll)
    LinearLayout mainLl;
    @BindView(R.id.add_cart_ll)
    LinearLayout addCartLl;
    /**
     * Key for every request and database lookup on this screen, taken from the launch bundle in
     * initParms.
     */
    private String goodsId;
    /**
     * Null until the first successful detail response; checkAddCart, doShare and showNumDialog
     * return early while it is null, and the coupon tap checks it too.
     */
    private YGoodsDetailResult.ResultBean goodsDetailBean;
    /**
     * Built once in doBusiness over commentDatas, so setCommentList refreshes it by refilling that
     * same list.
     */
    private CommonAdapter<YGoodsDetailResult.ResultBean.CommentListBean.CommentBean> commentAdapter;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.pick_shop_tv)
    TextView pickShopTv;
    @BindView(R.id.pick_good_address_tv)
    TextView pickGoodAddressTv;
    @BindView(R.id.yh_title_tv)
    TextView yhTitleTv;
    @BindView(R.id.hot_ll)
    LinearLayout hotLl;
    @BindView(R.id.desc_ll)
    LinearLayout descLl;
    @BindView(R.id.pingjia_rv)
    RecyclerView pingjiaRv;
    @BindView(R.id.banner_iv)
    ImageView bannerIv;
    @BindView(R.id.shophead_iv)
    ImageView shopheadIv;
    @BindView(R.id.hour_tv)
    TextView hourTv;
    @BindView(R.id.minute_tv)
    TextView minuteTv;
    @BindView(R.id.second_tv)
    TextView secondTv;
    @BindView(R.id.youxuan_buy_tv)
    LinearLayout youxuanBuyTv;
    @BindView(R.id.cart_ll)
    LinearLayout cartLl;
    @BindView(R.id.goodsname_tv)
    TextView goodsnameTv;
    @BindView(R.id.goto_shop_tv)
    TextView gotoShopTv;
    @BindView(R.id.shopname_tv)
    TextView shopnameTv;
    @BindView(R.id.shop_ll)
    LinearLayout shopLl;
    @BindView(R.id.see_all_comment_tv)
    TextView seeAllCommentTv;
    @BindView(R.id.comment_ll)
    LinearLayout commentLl;
    @BindView(R.id.dispatch_price_tv)
    TextView dispatchPriceTv;
    /**
     * Cart badge; setCartGoodsNum shows the checked quantity here or hides it at zero.
     */
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    /**
     * Sized to a square of the screen width in doBusiness and refilled by setGoodsImages on each
     * detail load.
     */
    @BindView(R.id.goods_iv_banner)
    Banner banner;
    /**
     * Page indicator text such as "2/5", updated when the banner page changes.
     */
    @BindView(R.id.ind_tv)
    TextView indTv;
    @BindView(R.id.comment_num_tv)
    TextView commentNumTv;
    @BindView(R.id.sale_num_tv)
    TextView saleNumTv;
    @BindView(R.id.old_price)
    TextView oldPrice;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.no_comment_tv)
    TextView noCommentTv;
    @BindView(R.id.dispatch_price_ll)
    LinearLayout dispatchPriceLl;
    @BindView(R.id.qi_tv)
    TextView qiTv;
    @BindView(R.id.countdown_ll)
    LinearLayout countdownLl;
    @BindView(R.id.limit_num_tv)
    TextView limitNumTv;
    @BindView(R.id.coupon_ll)
    LinearLayout couponLl;
    @BindView(R.id.jdgg_ll)
    LinearLayout jdggLl;
    @BindView(R.id.service_content_tv)
    TextView serviceContentTv;
    @BindView(R.id.hdsy_ll)
    LinearLayout hdsyLl;
    /**
     * Created lazily on the first coupon tap and reused afterwards, with its data reset before
     * each show.
     */
    private PinTuanGoodsServiceDialog pinTuanGoodsServiceDialog;
    @BindView(R.id.goods_tip_tv)
    TextView goodsTipTv;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.pick_good_time_tv)
    TextView pickGoodTimeTv;
    @BindView(R.id.sale_sort_tv)
    TextView saleSortTv;
    /**
     * Replaced with a new dialog on each buy tap, so no state carries over between taps.
     */
    private YouXuanChooseNumDialog youXuanChooseNumDialog;
    /**
     * Backing list for commentAdapter; setCommentList clears and refills it instead of swapping in
     * a new list.
     */
    private List<YGoodsDetailResult.ResultBean.CommentListBean.CommentBean> commentDatas = new ArrayList<>();
    /**
     * Holds the running countdown so a reload can cancel it before starting another and onDestroy
     * can stop it.
     */
    private CountDownTimer timer;

    @Override
    public void initParms(Bundle parms) {
            // A bundle without "goodsId" leaves this null, and the null is then sent as the
            // goodsId request parameter.
            goodsId=parms.getString("goodsId");
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        // Turning off the list's own nested scrolling lets the comments scroll together with the
        // outer NestedScrollView.
        pingjiaRv.setNestedScrollingEnabled(false);
        titleTv.setText("商品详情");
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.share);
        // Each tappable view gets this activity as its listener; the ids are handled in
        // widgetClick.
        rightIv.setOnClickListener(this);
        addCartLl.setOnClickListener(this);
        youxuanBuyTv.setOnClickListener(this);
        jdggLl.setOnClickListener(this);
        backIv.setOnClickListener(this);
        seeAllCommentTv.setOnClickListener(this);
        hdsyLl.setOnClickListener(this);
        hotLl.setOnClickListener(this);
        cartLl.setOnClickListener(this);
        bannerIv.setOnClickListener(this);
        couponLl.setOnClickListener(this);
        // The badge comes from the shared cart list, so it can be shown before any network data
        // arrives.
        setCartGoodsNum();
    }


    /**
     * Sums cartNum over the checked entries of the shared cart, so unchecked items don't count.
     * For example, checked items with 2 and 3 and an unchecked one with 4 give a badge of "5".
     */
    private void setCartGoodsNum() {
        int goodsNum=0;
        for (YxGoodsListBean goodsBean:ShequYouXuanAct.shopCarGoods){
            if (goodsBean.isChecked()){
                goodsNum+=goodsBean.getCartNum();
            }
        }
        if (goodsNum!=0){
            shopcarIconNumberTv.setVisibility(View.VISIBLE);
            shopcarIconNumberTv.setText(String.valueOf(goodsNum));
        }else {
            // INVISIBLE rather than GONE keeps the badge's space in the cart icon layout.
            shopcarIconNumberTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void doBusiness(Context context) {
        // The error layout wraps mainLl, and its retry button runs the detail request again.
        errorLayout.bindView(mainLl);
        errorLayout.setEmptyTextView("一股神秘的力量将商品带走了");
        errorLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoodsDetailById();
            }
        });
        pingjiaRv.setLayoutManager(new LinearLayoutManager(this));
        pingjiaRv.setNestedScrollingEnabled(false);
        pingjiaRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL,
                ContextCompat.getColor(YouXuanGoodsDetailAct.this, R.color.color_ededed),
                1));
        commentAdapter = new CommonAdapter<YGoodsDetailResult.ResultBean.CommentListBean.CommentBean>(this, R.layout.item_pingtuan_comment, commentDatas) {
            @Override
            public void convert(ViewHolder holder, YGoodsDetailResult.ResultBean.CommentListBean.CommentBean userComment) {
                LinearLayout zp_ll = holder.getView(R.id.zp_ll);
                TextView shopReply = holder.getView(R.id.shop_reply_tv);
                TextView commentSkuTv = holder.getView(R.id.comment_sku_tv);
                commentSkuTv.setVisibility(View.GONE);
                zp_ll.setVisibility(View.GONE);
                shopReply.setVisibility(View.GONE);
                RoundedImageView userHeadIv = holder.getView(R.id.uhead_iv);
                Tools.loadRoundImg(YouXuanGoodsDetailAct.this, userComment.getHeadPortrait(), userHeadIv);

                TextView commentContentTv = holder.getView(R.id.comment_content_tv);
                ImageView memberImg = holder.getView(R.id.offical_tv);
                commentContentTv.setMaxLines(2);
                commentContentTv.setEllipsize(TextUtils.TruncateAt.END);
                commentContentTv.setText(userComment.getContent());
                holder.setTextColor(R.id.uname_tv, ContextCompat.getColor(YouXuanGoodsDetailAct.this, R.color.color_333333));
                holder.setText(R.id.uname_tv, userComment.getNickname());
                holder.setText(R.id.time_tv, userComment.getAddTime());
                // A member flag of "1" shows the animated member badge. Any other value clears the
                // image so a recycled row does not keep the previous user's badge.
                if (userComment.getIsMember().equals("1")) {
                    Tools.loadGifDrawable(mContext, R.drawable.chaojihuiyuan, memberImg);
                } else {
                    memberImg.setImageDrawable(null);
                }
            }
        };
        pingjiaRv.setAdapter(commentAdapter);
        // Width and height both come from the screen width, so the image banner is a square.
        banner.setLayoutParams(new FrameLayout.LayoutParams(Tools.getScreenWidth(context), Tools.getScreenWidth(context)));

        // The detail request and the pickup-point request run independently; neither waits for the
        // other.
        getGoodsDetailById();
        queryPickUpPoint();
    }

    /**
     * Asks the home module for the pickup point, adding the user's coordinates only when a
     * location is known. Only success does anything: the failure, connect-failure and logout
     * callbacks are empty, so the labels keep whatever they held.
     */
    private void queryPickUpPoint() {
        Map<String, String> params = new HashMap<>();
        if (ContactUtils.baseLocation != null) {
            params.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
            params.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
        }
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "home", "queryHomePickupPoint", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                PickUpPointResultBean pickUpPointResultBean = JSON.parseObject(result, PickUpPointResultBean.class);
                // A response without a result object leaves the pickup labels unchanged.
                if (pickUpPointResultBean.getResult()!= null){
                    setPointDetail(pickUpPointResultBean.getResult());
                }
            }

            @Override
            public void fail(String code, String msg) {

            }

            @Override
            public void connectFail(String msg) {

            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }
        });
    }

    private void setPointDetail(YxHomeResult.ResultBean.PickupInfo pickupInfo) {
        pickShopTv.setText(pickupInfo.getShopName());
        pickGoodAddressTv.setText(pickupInfo.getShopAddress());
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_iv:
                doShare();
                break;
            // Both the entrance banner and this row open WYouxuanAct and then post a tab-change
            // event with 1.
            case R.id.banner_iv:
            case R.id.jdgg_ll:
                startActivity(WYouxuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(1));
                break;
            case R.id.coupon_ll:
                // The service dialog opens only when the detail is loaded and has at least one
                // service.
                if (goodsDetailBean == null || goodsDetailBean.getServiceList()==null||goodsDetailBean.getServiceList().size()<=0) {
                    return;
                }
                if (pinTuanGoodsServiceDialog == null) {
                    pinTuanGoodsServiceDialog = new PinTuanGoodsServiceDialog(this, R.style.my_dialog,1);
                }
                pinTuanGoodsServiceDialog.setYouDatas(goodsDetailBean.getServiceList());
                pinTuanGoodsServiceDialog.show();
                break;
            case R.id.rules_ll:
                Bundle bundlePTrules = new Bundle();
                bundlePTrules.putBoolean("isShowShare", false);
                bundlePTrules.putString("title", "拼团规则");
                bundlePTrules.putString("url", ContactUtils.getPRulesUrl());
                startActivity(WebViewAct.class, bundlePTrules);
                break;
            case R.id.see_all_comment_tv:
                Bundle bundlePTcomment = new Bundle();
                bundlePTcomment.putString("goodsId", goodsId);
                startActivity(YouXuanAllCommentsAct.class, bundlePTcomment);
                break;
            case R.id.hdsy_ll:
                // Clears every activity except the main one, then opens the community group-buy
                // screen and finishes this one.
                removeALLActivityWithoutMain();
                startActivityFinishThis(ShequYouXuanAct.class);
                break;
            case R.id.ysq_ll:
                toast("商品已售罄");
                break;
            case R.id.hot_ll:
                startActivity(HotListAct.class);
                break;
            case R.id.cart_ll:
                // Finishes this screen, opens the group-buy screen and posts tab event 2 to switch
                // it to its cart tab.
                finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
                break;
            case R.id.add_cart_ll:
                // An empty user key or "0" counts as not logged in, so the login screen opens
                // instead of adding to the cart.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    toast("请先登录");
                    startActivity(LoginByCodeAct.class);
                } else {
                    checkAddCart();
                }
                break;
            case R.id.youxuan_buy_tv:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    toast("请先登录");
                    startActivity(LoginByCodeAct.class);
                } else {
                    // Buying also needs a login, and then goes through the quantity dialog instead
                    // of the cart.
                    showNumDialog(2);
                }
                break;
            default:
                break;
        }
    }

    private void checkAddCart() {
        // Nothing is added until the detail request has succeeded.
        if (goodsDetailBean == null) {
            return;
        }
        int limitNum = 0;
        // The saved row is looked up with goods type 0, the same type updateDb writes. Example:
        // with limit "3", a saved num of "3" shows the limit toast and stops, while a saved "2"
        // reaches addCart and becomes 3.
        YxGoodsSaveBean dbGoodsBean = MainTabAct.dbTools.getYxGoodsByGoodsId(goodsId, 0);
        // A limit of "-1" means unlimited and goes straight to addCart. Any other value is
        // compared with the quantity already saved for this goods. An empty limit leaves limitNum
        // at 0, so any saved row blocks the add.
        if (!TextUtils.equals("-1", goodsDetailBean.getGoodsInfo().getLimitedNumber())) {
            if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getLimitedNumber())) {
                limitNum = Integer.valueOf(goodsDetailBean.getGoodsInfo().getLimitedNumber());
            }
            if (dbGoodsBean != null) {
                if (Integer.valueOf(dbGoodsBean.getNum()) >= limitNum) {
                    toast("该商品每日最多可购" + goodsDetailBean.getGoodsInfo().getLimitedNumber() + "份，您\n今日购买数量已经达到上限");
                    return;
                } else {
                    addCart();
                }
            } else {
                addCart();
            }
        } else {
            addCart();
        }
    }

    /**
     * Builds a cart item whose count is the saved quantity plus one. For example, a saved num of
     * "2" gives cartNum 3, and no saved row gives 1.
     */
    private void addCart() {
        YxGoodsListBean data = new YxGoodsListBean();
        YxGoodsSaveBean saveBean = MainTabAct.dbTools.getYxGoodsByGoodsId(goodsId, 0);
        if (saveBean != null) {
            data.setCartNum(Integer.parseInt(saveBean.getNum()));
        } else {
            data.setCartNum(0);
        }
        data.setGoodsName(goodsDetailBean.getGoodsInfo().getGoodsName());
        data.setLimitedNumber(goodsDetailBean.getGoodsInfo().getLimitedNumber());
        int cartNum = data.getCartNum();
        cartNum += 1;
        data.setCartNum(cartNum);
        data.setGoodsId(goodsDetailBean.getGoodsInfo().getGoodsId());
        // The first picture is the cart thumbnail, so the detail needs at least one picture.
        data.setGoodsImg(goodsDetailBean.getGoodsInfo().getPictureList().get(0));
        // Price falls back to "0" when empty. When both the price and the seckill price are set,
        // the seckill price is used.
        data.setPrice(!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getPrice()) ? (
                !TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getSeckillPrice()) ?
                        goodsDetailBean.getGoodsInfo().getSeckillPrice() : goodsDetailBean.getGoodsInfo().getPrice()) : "0");
        data.setOriginalPrice(!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getOriginalPrice()) ?
                goodsDetailBean.getGoodsInfo().getOriginalPrice() : "0");
        // Membership is tested with YxGoodsListBean.equals. On a match, every cart entry with the
        // same goodsId gets the new count; otherwise the new item is appended to the shared list.
        if (ShequYouXuanAct.shopCarGoods.contains(data)) {
            for (YxGoodsListBean cartGoodsBean : ShequYouXuanAct.shopCarGoods) {
                if (cartGoodsBean.getGoodsId().equals(data.getGoodsId())) {
                    cartGoodsBean.setCartNum(data.getCartNum());
                }
            }
        } else {
            data.setCartNum(data.getCartNum());
            ShequYouXuanAct.shopCarGoods.add(data);
        }
        // Persists the count, tells other screens through EventBus to refresh their cart lists,
        // then recomputes this screen's badge.
        updateDb(data);
        EventBus.getDefault().post(new RefreshShopCarList());
        setCartGoodsNum();
    }
    /**
     * Shares a mini-program page for this goods to WeChat. It uses the first picture as the
     * thumbnail, so the detail must be loaded with at least one picture; before that the tap does
     * nothing. The program id comes from preferences under "wxPPRimevalId".
     */
    private void doShare() {
        if (goodsDetailBean == null) {
            return;
        }
        String title = "便宜好货推荐！"+goodsDetailBean.getGoodsInfo().getGoodsName();
        // The same mini-program page path is passed as both the page path and the web URL
        // argument.
        String weburl="optimized/pages/goods-detail/goods-detail?goodsId="+ goodsDetailBean.getGoodsInfo().getGoodsId();
        String wxPPRimevalId= (String) SPreUtils.getParam(mContext,"wxPPRimevalId",String.class);
        ShareUtils.shareApplet(this, goodsDetailBean.getGoodsInfo().getPictureList().get(0),
                weburl, title, weburl,wxPPRimevalId, SHARE_MEDIA.WEIXIN);
    }

    /**
     * The dialog receives goodsInfo both directly and in the bundle; it cannot open until the
     * detail request has succeeded.
     */
    private void showNumDialog(int isGroup) {
        if (goodsDetailBean == null) {
            return;
        }
        Bundle bundle=new Bundle();
        // goodsInfo must be Serializable to go into the bundle; the dialog also receives it
        // directly through its constructor.
        bundle.putSerializable("goodsInfoBean",goodsDetailBean.getGoodsInfo());
        youXuanChooseNumDialog=new YouXuanChooseNumDialog(this,R.style.dialog_fragment_style,goodsDetailBean.getGoodsInfo());
        youXuanChooseNumDialog.setListener(new YouXuanChooseNumDialog.AddCartOrPayListener() {
            @Override
            public void addToast() {
                // The dialog calls this when its own limit check refuses more; the toast repeats
                // the daily limit from the loaded detail.
                toast("该商品每日最多可购" + goodsDetailBean.getGoodsInfo().getLimitedNumber() + "份，您\n今日购买数量已经达到上限");
            }

            @Override
            public void toPay(String price, int num) {
                // The chosen price is not passed on; only the quantity goes into the order.
                createOrderInfo(num);
            }
        });
        youXuanChooseNumDialog.setDatas(bundle);
        youXuanChooseNumDialog.show();
    }

    /**
     * Saves the item's count as a string with goods type 0, so the type-0 lookups in checkAddCart
     * and addCart find it. The stored price is the seckill price when isSeckill is "1", and
     * otherwise the plain price.
     */
    private void updateDb(YxGoodsListBean data) {
        YxGoodsSaveBean saveBean = new YxGoodsSaveBean();
        saveBean.setGoodsId(data.getGoodsId());
        saveBean.setNum(String.valueOf(data.getCartNum()));
        saveBean.setGoodsPirce("1".equals(data.getIsSeckill()) ? data.getSeckillPrice() : data.getPrice());
        saveBean.setGoodsOriginalPrice(data.getOriginalPrice());
        saveBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(saveBean);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views after the superclass has created it.
        ButterKnife.bind(this);
    }

    /**
     * Posts to the goods module for this goodsId, adding coordinates when known, and shows a
     * loader for the duration. It runs from doBusiness, from the error layout's retry button and
     * on every onRestart.
     */
    private void getGoodsDetailById() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        if (ContactUtils.baseLocation != null) {
            params.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            params.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "goods", "queryAppYXGoodsDetail", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();

            }

            @Override
            public void success(String result) {
                // The error layout is switched to success before parsing, so the content area
                // appears even while the fields are being filled.
                errorLayout.showSuccess();
                YGoodsDetailResult goodsDetailResult = JSON.parseObject(result, YGoodsDetailResult.class);
                setGoodsDetailUI(goodsDetailResult.getResult());
            }

            @Override
            public void fail(String code, String msg) {
                // A failed response only shows the message and leaves any earlier content and
                // goodsDetailBean in place.
                toast(msg);
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);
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
     * Fills every detail view from one response. It stores the bean first so that taps depending
     * on it start working once this runs.
     */
    private void setGoodsDetailUI(YGoodsDetailResult.ResultBean resultBean) {
        goodsDetailBean = resultBean;
        shopnameTv.setText(resultBean.getPickupPointInfo().getDeliveryShopName());
        setGoodsImages(resultBean.getGoodsInfo().getPictureList());
        priceTv.setText(resultBean.getGoodsInfo().getPrice());
        // The shop entrance row is hidden only when the flag is "0"; any other value shows it.
        if ("0".equals(resultBean.getPickupPointInfo().getIsOpenYxEntrance())) {
            shopLl.setVisibility(View.GONE);
        } else {
            shopLl.setVisibility(View.VISIBLE);
        }
        // A limit of "-1" hides the limit label; any other value, empty included, is shown as the
        // limit text.
        if (!TextUtils.equals("-1", resultBean.getGoodsInfo().getLimitedNumber())){

            limitNumTv.setText("限购" + resultBean.getGoodsInfo().getLimitedNumber() + "份");
        }else {
            limitNumTv.setVisibility(View.GONE);
        }
        // Service titles are joined with " · " and no trailing separator. For example, titles A, B
        // and C give "A · B · C". With no services the row is hidden, so its tap is not reachable.
        if (resultBean.getServiceList()!=null&&resultBean.getServiceList().size()>0) {
            couponLl.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < resultBean.getServiceList().size(); i++) {
                builder.append(resultBean.getServiceList().get(i).getTitle());
                if(i!=resultBean.getServiceList().size()-1){
                builder.append(" · ");
                }
            }
            serviceContentTv.setText(builder);
        }else {
            couponLl.setVisibility(View.GONE);
        }
        // A sale count of exactly "0" hides the sold label; any other string is shown.
        if (!TextUtils.equals("0", resultBean.getGoodsInfo().getSaleCount())) {
            saleNumTv.setText("已售" + resultBean.getGoodsInfo().getSaleCount() + "份");
        }else {
            saleNumTv.setVisibility(View.GONE);
        }
        oldPrice.setText("￥" + resultBean.getGoodsInfo().getOriginalPrice());
        // setFlags replaces the paint's flag set with the strike-through flag, crossing out the
        // original price.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsnameTv.setText(resultBean.getGoodsInfo().getGoodsName() + resultBean.getGoodsInfo()
                .getGoodsSpec());

        // When a first label exists it is shown after three spaces of indent; otherwise the tip
        // view is hidden.
        if (!TextUtils.isEmpty(resultBean.getGoodsInfo().getFirstLabel())){
            StringBuffer stringBuffer=new StringBuffer();
            if (!TextUtils.isEmpty(resultBean.getGoodsInfo().getFirstLabel())){
                stringBuffer.append("   "+resultBean.getGoodsInfo().getFirstLabel());
            }else if (!TextUtils.isEmpty(resultBean.getGoodsInfo().getSecondLabel())){
                stringBuffer.append("   "+resultBean.getGoodsInfo().getSecondLabel());
            }else if (!TextUtils.isEmpty(resultBean.getGoodsInfo().getThirdLabel())){
                stringBuffer.append("   "+resultBean.getGoodsInfo().getThirdLabel());
            }
            goodsTipTv.setVisibility(View.VISIBLE);
            goodsTipTv.setText(stringBuffer.toString());
        }else {
            goodsTipTv.setVisibility(View.GONE);
        }
        pickGoodTimeTv.setText(resultBean.getPickupPointInfo().getCanPickTime());
        saleSortTv.setText(resultBean.getGoodsInfo().getHotSaleSort());
        // The same entrance picture feeds the full banner image and the small shop head, which has
        // corners rounded with radius 30.
        Tools.loadImg(this, resultBean.getPickupPointInfo().getYxEntrancePicture(), bannerIv);
        Tools.loadImgWithRoundCorners(this, resultBean.getPickupPointInfo().getYxEntrancePicture(), shopheadIv, 30);
        setCommentList(resultBean.getCommentList());
        setImgTxtContext(resultBean.getGoodsInfo().getImgTxtList());
        String timeStr = resultBean.getGoodsInfo().getCountDown();
        // With no countdown string no timer starts, and the countdown views keep their layout
        // text.
        if (!TextUtils.isEmpty(timeStr)) {
            // The server sends the countdown in seconds, and the timer ticks every second. For
            // example, "90061" shows 1天 01:01:01: 86400 s is one day, and the remaining 3661 s is
            // 1 h 1 min 1 s.
            // A reload replaces the running countdown instead of adding a second one.
            if (timer != null) {
                timer.cancel();
            }
            // The countdown length is seconds times 1000 ms, with one tick per second.
            timer = new CountDownTimer(Integer.parseInt(timeStr) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = (int) (millisUntilFinished / 1000) % 60;
                    long minute = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    long hour = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                    long day=(int)((millisUntilFinished/(1000*60*60*24)));
                    String secondString = String.valueOf(second);
                    String hourString = String.valueOf(hour);
                    String minuteString = String.valueOf(minute);
                    String dayString = String.valueOf(day);
                    // Hours, minutes and seconds are padded to two digits, so 5 becomes "05". The
                    // day count is shown unpadded.
                    if (("" + second).length() == 1) {
                        secondString = "0" + second;
                    }
                    if (("" + minute).length() == 1) {
                        minuteString = "0" + minute;
                    }
                    if (("" + hour).length() == 1) {
                        hourString = "0" + hour;
                    }

                    dayTv.setText(dayString + "天");
                    hourTv.setText(hourString);
                    minuteTv.setText(minuteString);
                    secondTv.setText(secondString);

                }

                @Override
                public void onFinish() {
                    // At the end only the hour, minute and second fields are set to "00".
                    hourTv.setText("00");
                    minuteTv.setText("00");
                    secondTv.setText("00");
                }
            };
            timer.start();
        }
    }

    /**
     * The count is always shown in parentheses when the bean exists, "(0)" included. The list only
     * appears for a count above zero, and a null bean shows the empty-comment text.
     */
    private void setCommentList(YGoodsDetailResult.ResultBean.CommentListBean commentListBean) {
        if (commentListBean != null) {
            commentNumTv.setText("(" + commentListBean.getCount() + ")");
            if (commentListBean.getCount() > 0) {
                commentLl.setVisibility(View.VISIBLE);
                noCommentTv.setVisibility(View.GONE);
                commentDatas.clear();
                // Copies the server list into the adapter's backing list and redraws.
                commentDatas.addAll(commentListBean.getList());
                commentAdapter.setDatas(commentDatas);
                commentAdapter.notifyDataSetChanged();
            } else {
                commentLl.setVisibility(View.GONE);
                noCommentTv.setVisibility(View.VISIBLE);
            }
        } else {
            commentLl.setVisibility(View.GONE);
            noCommentTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Installs listeners and images on each call, replacing whatever the banner showed before. It
     * auto-plays every 3000 ms with a centred circle indicator.
     */
    private void setGoodsImages(List<String> imgsUrl) {
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 4 images shows "1/4".
                indTv.setText(position + 1 + "/" + imgsUrl.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                Bundle bundle = new Bundle();
                // The whole list and the tapped index go to the photo viewer. The cast requires
                // the list passed in to be Serializable.
                bundle.putSerializable("urls", (Serializable) imgsUrl);
                bundle.putInt("position", i);
                startActivity(PhotoSlideAct.class, bundle);
            }

        });
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imgsUrl);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }

    /**
     * Image loader for the banner: each image fits inside the slide with its aspect ratio kept,
     * and the path is expected to be a String URL.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Tools.loadImg(context, (String) path, imageView);
        }
    }

    /**
     * Rebuilds the description from the server blocks in order, clearing old views first so a
     * reload does not append duplicates. Type 1 becomes a centre-cropped image, type 2 a text
     * block with 10 px vertical padding and 1.3 line spacing, and other types are skipped.
     */
    private void setImgTxtContext(List<YGoodsDetailResult.ResultBean.GoodsInfoBean.ImgTxtListBean> imgTxt) {
        descLl.removeAllViews();
        for (int i = 0; i < imgTxt.size(); i++) {
            if (imgTxt.get(i).getType() == 1) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                Tools.loadImg(this, imgTxt.get(i).getContent(), imageView);
                descLl.addView(imageView);
            } else if (imgTxt.get(i).getType() == 2) {
                TextView textView = new TextView(this);
                textView.setPadding(0, 10, 0, 10);
                textView.setText(imgTxt.get(i).getContent());
                textView.setLineSpacing(0, 1.3f);
                descLl.addView(textView);
            }
        }
    }

    /**
     * Sends a one-item list under "yxGoodsBeen" to the order screen, with the goods id and the
     * chosen quantity. If the detail is not loaded, an empty bean is still sent. This path does
     * not touch the cart or the database.
     */
    private void createOrderInfo(int num) {
        Bundle bundle = new Bundle();
        List<YxGoodsSaveBean> goodsBeens = new ArrayList<>();
        YxGoodsSaveBean bean = new YxGoodsSaveBean();
        if (goodsDetailBean != null) {
            bean.setGoodsId(goodsDetailBean.getGoodsInfo().getGoodsId());
            bean.setNum(String.valueOf(num));
        }
        goodsBeens.add(bean);
        bundle.putSerializable("yxGoodsBeen", (Serializable) goodsBeens);
        startActivity(YouXuanCommitOrderAct.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they do not update views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads the detail, which refreshes counts and restarts the
        // countdown; setGoodsDetailUI cancels the old timer first.
        getGoodsDetailById();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getLayout() {
        // Layout resource for this screen.
        return R.layout.act_youxuan_goods_detail;
    }
}
