/*
 * Drives the checkout screen for an order collected at the shop: it shows goods, discounts, box
 * fee and payable total from a server price check. It lets the user set pickup slot, party size,
 * phone, remark, coupons and balance use, then submits the order and opens a payment page.
 * doBusiness seeds the screen from the intent extras and starts the slot, coupon-count, last-phone
 * and price-check requests. Coupon and balance changes call refreshOrder, whose reply goes through
 * setCheckOrder. Raw OkHttp callbacks reach the UI through CommitHandler, while RxJava replies
 * arrive on the main thread. Paying runs tryToPayOrder, goToPay, then pay, using the static date
 * and time that setDispatchTime stores.
 */
package com.norsalia.users.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommitOrderActivityListAdapter;
import com.norsalia.users.adapters.CommitOrderGoodsListAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.AvailableCouponCount;
import com.norsalia.users.beans.AvailableCouponList;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.beans.ChoosedPintuanCouponEvent;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.beans.LastCneeBean;
import com.norsalia.users.beans.PickupAgreeStatusResult;
import com.norsalia.users.beans.SendTimeListResult;
import com.norsalia.users.beans.UserCouponBo;
import com.norsalia.users.beans.WaimaiOrderBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.GeneralOnSubscribe;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.DecimalUtil;
import com.norsalia.users.tools.JsonUtils;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ChooseNumberDialog;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.RemarkDialog;
import com.norsalia.users.ui.SendTimeListDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 到店自取订单提交页面
 */
public class CommitOrderDdAct extends BaseActivity {

    /**
     * All view fields below are injected by ButterKnife.bind in onCreate, so they stay null until
     * that call has run.
     */
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    /**
     * Holds the reserved contact phone; the watcher added in doBusiness copies the trimmed text
     * into cneeTel only when it is empty or exactly 11 characters long.
     */
    @BindView(R.id.edit_phone_et)
    EditText editPhoneEt;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.layout_phone)
    RelativeLayout layoutPhone;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    /**
     * The map view needs the activity lifecycle forwarded to it; onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy below each pass their call on.
     */
    @BindView(R.id.map)
    TextureMapView textureMapView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.goods_list_rv)
    RecyclerView goodsListRv;
    @BindView(R.id.activity_list_rv)
    RecyclerView activityListRv;
    @BindView(R.id.xiaoji_price_tv)
    TextView xiaojiPriceTv;
    @BindView(R.id.freight_layout)
    FrameLayout freightLayout;
    @BindView(R.id.freight_price)
    TextView freightPrice;
    @BindView(R.id.useCouponLayout)
    FrameLayout useCouponLayout;
    @BindView(R.id.couponTv)
    TextView couponTv;
    @BindView(R.id.shopCouponLayout)
    FrameLayout shopCouponLayout;
    @BindView(R.id.shop_couponTv)
    TextView shopCouponTv;
    @BindView(R.id.remarks_layout)
    LinearLayout remarksLayout;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;
    @BindView(R.id.food_pack_layout)
    FrameLayout foodPackLayout;
    @BindView(R.id.food_pack_price)
    TextView foodPackPrice;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    @BindView(R.id.reward_price_tv)
    TextView rewardPriceTv;
    @BindView(R.id.reward_tv)
    TextView rewardTv;
    @BindView(R.id.youhui_price_tv)
    TextView youhuiPriceTv;
    @BindView(R.id.youhui_tv)
    TextView youhuiTv;
    @BindView(R.id.zqfwxy_tv)
    TextView zqfwxyTv;
    @BindView(R.id.choose_time_layout)
    LinearLayout chooseTimeLayout;
    @BindView(R.id.ziti_tv)
    TextView zitiTv;
    @BindView(R.id.ziti_time_tv)
    TextView zitiTimeTv;
    /**
     * Shows the party size as a number followed by 人, as set by the number chooser; pay strips
     * that character and sends the rest as toShopNum.
     */
    @BindView(R.id.people_num_tv)
    TextView peopleNumTv;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.shop_address_tv)
    TextView shopAddressTv;
    @BindView(R.id.layout_ziti)
    RelativeLayout layoutZiti;
    /**
     * Agreement tick box: getCheckBox sets it from the server status, and tryToPayOrder refuses to
     * go on while it is unticked.
     */
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.notice_close_tv)
    TextView noticeCloseTv;
    @BindView(R.id.notice_ll)
    LinearLayout noticeLl;
    @BindView(R.id.layout_people)
    RelativeLayout layoutPeople;
    @BindView(R.id.people_tv)
    TextView peopleTv;
    @BindView(R.id.youhui_line)
    View youhuiLine;
    @BindView(R.id.youhui_info_tv)
    TextView youhuiInfoTv;
    /**
     * Besides display, refreshOrder with isType true reads this text back, strips the ￥ sign and
     * parses what remains as a BigDecimal.
     */
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    /**
     * When on, the payable amount becomes the total minus the deducted balance, and pay sends
     * totalPrice1 together with isUseBalance and balanceDeduction.
     */
    @BindView(R.id.balance_switch)
    Switch balanceSwitch;
    @BindView(R.id.balanceLayout)
    RelativeLayout balanceLayout;
    /**
     * Visible only while the latest time-list reply has isPreDelivery equal to 1, which is also
     * when a user-opened request shows the slot chooser.
     */
    @BindView(R.id.timeArrowRIv)
    ImageView timeArrowRIv;

    /**
     * Latest price-check result, replaced by each setCheckOrder call. The balance listener,
     * getZQDispatchTimeList, pay, goToChooseAddress and the shop coupon click read it directly, so
     * they expect it to be set; doBusiness sets it when the extras carry one.
     */
    private CheckOrderResult checkOrder;
    /**
     * Address taken from MainTabAct in doBusiness; refreshOrder prefers its id, then its
     * coordinates, and goToChooseAddress passes its id on to the address list.
     */
    private AddressItemBean address;
    /**
     * Request code used when opening AddressListAct from goToChooseAddress.
     */
    private final int REQUEST_CHOOSE_ADDRESS = 1;
    /**
     * Request codes for the shop coupon chooser (ChooseShopCashAct) and the user coupon chooser
     * (WUseCouponAct); onActivityResult switches on these two.
     */
    private final int DJ_CHOOSE_COUPON = 6;
    private final int YH_CHOOSE_COUPON = 7;
    /**
     * Coupon picked through WUseCouponAct; sent as couponId to the price check and as
     * selectedCouponId with the order, and shown in couponTv.
     */
    private UserCouponBo selectedCoupon;
    /**
     * Coupon picked through ChooseShopCashAct or a ChoosedPintuanCouponEvent; sent as couponSId to
     * the price check and as selectedCouponSId with the order, and shown in shopCouponTv.
     */
    private UserCouponBo shopCoupon;
    /**
     * Set by setDispatchTime and by the chooser; goToPay reloads the slots when it is true and
     * more than three whole minutes have passed since time1.
     */
    private boolean isFastest;      //是否是最快送达

    /**
     * Message codes handled by CommitHandler; the self-pickup success message carries the parsed
     * time list in obj, the request type in arg1 and the pay flag in arg2.
     */
    private static final int GET_SEND_TIME_LIST_FAIL = 3;
    private static final int GET_SELF_SEND_TIME_LIST = 4;
    private static final int GET_SELF_SEND_TIME_LIST_FAIL = 5;
    /**
     * Copied from every successful time-list reply. 1 shows the arrow and lets a user-opened
     * request show the chooser; 0 makes tryToPayOrder check how far away the slot is before
     * paying.
     */
    private String isPreDelivery = "0";
    /**
     * Chosen slot time and date, static and so shared by every instance of this page. doBusiness
     * resets both to empty, setDispatchTime fills them, and pay joins them as date then time, the
     * same form tryToPayOrder parses with yyyy-MM-dd HH:mm.
     */
    public static String time;
    public static String date;
    /**
     * Amount left to pay after the balance deduction, kept as a string and written only while the
     * balance switch is on. Example: total 50 and balance 30 give 20.
     */
    private String totalPrice1 = "";
    /**
     * Phone sent as cneeTel; while it is empty, tryToPayOrder asks for a phone before anything
     * else.
     */
    private String cneeTel = "";
    public static boolean isChecked = true;
    private String shopName = "";
    /**
     * Wall-clock milliseconds when the slot was last set, or when the page opened; goToPay
     * measures the slot's age from it.
     */
    private long time1;
    private String shopAddress = "";
    /**
     * Shop coordinates from the extras, 0.00 when the extra is empty; they place the map marker
     * and are the navigation destination.
     */
    private double longitude = 0.00;
    private String phone = "";
    private double latitude = 0.00;
    /**
     * Balance as last read in the balance switch listener; it stays 0 until the switch is first
     * toggled, and setCheckOrder compares the total against this copy.
     */
    private BigDecimal userBalance = new BigDecimal( 0 );

    /**
     * Holds the discount rules text while the price check reports a discount, otherwise empty.
     */
    private String psTip = "";
    /**
     * Ids of the chosen user coupon and shop coupon; while one is non-empty, setDiscountByNumber
     * or setCouponByNumber leaves its label alone instead of writing a count.
     */
    private String youhuiId = "";
    private String daijinId = "";

    /**
     * Collects every Rx subscription so onDestroy can dispose them and no later reply touches the
     * views.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created with the activity, so it is bound to the thread that builds the activity; OkHttp
     * callbacks post to it to get their results onto that thread.
     */
    private CommitHandler mHandler = new CommitHandler( this );
    String shopLogo;
    String actualDistance;
    /**
     * Amount deducted from the balance: the smaller of balance and total, computed in the switch
     * listener and in setCheckOrder.
     */
    private BigDecimal balance;
    private AMap aMap;
    /**
     * Options are created once and reused; each addMarker call moves them to the shop position and
     * builds a new marker from them.
     */
    private MarkerOptions mBuyerMarkerOptions = null;
    private Marker mBuyerMarker;
    /**
     * Price-check parameters (shopId, boxFee, userId, goods, phoneImei); without them
     * refreshOrder, queryCouponCount and queryCouponList return without doing anything.
     */
    private Bundle bundleParams;


    @Override
    public int getLayout() {
        return R.layout.activity_commit_order_dd;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * The map view has to receive onCreate with the saved state before getMap gives a usable map,
     * so it is forwarded right after binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        ButterKnife.bind( this );
        if (textureMapView != null) {
            textureMapView.onCreate( savedInstanceState );
            aMap = textureMapView.getMap();
        }

    }

    /**
     * The map view is resumed and paused together with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        textureMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        textureMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState( outState );
        textureMapView.onSaveInstanceState( outState );
    }

    /**
     * Unregisters from EventBus to pair with the register in initView, and clears the disposables
     * so pending Rx replies are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
        disposables.clear();
        if (textureMapView != null) {
            textureMapView.onDestroy();
        }
    }

    /**
     * Registers for coupon events, starts the slot clock, colours the status bar by API level and
     * wires clicks. The activity itself is the click listener; widgetClick handles each of these
     * ids.
     */
    @Override
    public void initView(View view) {
        EventBus.getDefault().register( this );
        time1 = System.currentTimeMillis();
        getWindow().getDecorView().setBackgroundResource(R.color.color_f2f2f2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setSheetStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor( ContextCompat.getColor( this, R.color.black ) );
        }
        titleFg.setVisibility( View.GONE );
        titleTv.setText( R.string.commit_order );
        // With nested scrolling off, both lists leave scrolling to the NestedScrollView around
        // them.
        goodsListRv.setNestedScrollingEnabled(false);
        activityListRv.setNestedScrollingEnabled(false);
        payTv.setOnClickListener(this);
        remarksLayout.setOnClickListener(this);
        backIv.setOnClickListener(this);
        useCouponLayout.setOnClickListener(this);
        shopCouponLayout.setOnClickListener(this);
        noticeCloseTv.setOnClickListener(this);
        zqfwxyTv.setOnClickListener(this);
        chooseTimeLayout.setOnClickListener(this);
        layoutZiti.setOnClickListener(this);
        layoutPeople.setOnClickListener(this);
        // Asynchronous; until the server answers, the checkbox keeps its state from the layout.
        getCheckBox();
        scrollView.setOnScrollChangeListener( new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        } );
        // Recomputes the payable amount when balance use is toggled, then reprices on the server
        // because isUseBalance follows the switch. Example: balance 30 and total 50 deduct 30 and
        // show 20; balance 80 and total 50 deduct 50 and show 0.
        balanceSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userBalance = new BigDecimal( checkOrder.getUserBalance() );
                BigDecimal toltalPrice = new BigDecimal( checkOrder.getTotalPrice() );
                if (isChecked) {
                    // compareTo gives -1 only when the balance is strictly smaller, so equal
                    // amounts take the total.
                    if (userBalance.compareTo( toltalPrice ) == -1) {
                        //余额小
                        balance = userBalance;
                    } else {
                        //余额大
                        balance = toltalPrice;
                    }
                    balanceTv.setText( "使用余额￥" + balance );
                    totalPrice1 = String.valueOf( toltalPrice.subtract( balance ) );
                    totalPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( new BigDecimal( totalPrice1 ) ) );
                    xiaojiPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( new BigDecimal( totalPrice1 ) ) );
                } else {
                    balanceTv.setText( "可用余额￥" + checkOrder.getUserBalance() );
                    totalPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( toltalPrice ) );
                    xiaojiPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( toltalPrice ) );
                }

                // isType true makes the refresh read the total back from totalPriceTv; setDiscount
                // true skips the coupon label reset.
                refreshOrder( true, false, true );
            }
        } );


    }

    /**
     * Reads the extras, fills the screen and starts the background requests. The reads after the
     * null check use the bundle directly, so the page expects extras to be supplied.
     */
    @Override
    public void doBusiness(Context mContext) {
        Bundle bundle = getIntent().getExtras();
        CheckOrderResult checkOrder = null;
        if (bundle != null) {
            checkOrder = bundle.getParcelable( "checkOrder" );
            bundleParams = bundle.getBundle( "bundleParams" );
        }
        address = MainTabAct.mWaimaiChoosedAddress;
        // Coordinates arrive as strings; an empty or missing one becomes 0.00.
        this.longitude = TextUtils.isEmpty( bundle.getString( "longitude" ) ) ? 0.00 : Double.parseDouble( bundle.getString( "longitude" ) );
        this.latitude = TextUtils.isEmpty( bundle.getString( "latitude" ) ) ? 0.00 : Double.parseDouble( bundle.getString( "latitude" ) );
        this.shopAddress = TextUtils.isEmpty( bundle.getString( "shopAddress" ) ) ? "" : bundle.getString( "shopAddress" );
        this.shopLogo = TextUtils.isEmpty( bundle.getString( "shopLogo" ) ) ? "" : bundle.getString( "shopLogo" );
        this.shopName = TextUtils.isEmpty( bundle.getString( "shopName" ) ) ? "" : bundle.getString( "shopName" );
        this.actualDistance = TextUtils.isEmpty( bundle.getString( "actualDistance" ) ) ? "" : bundle.getString( "actualDistance" );

        // Shows the passed price check at once, before the server refresh further down replaces
        // it.
        if (checkOrder != null) {
            setCheckOrder( checkOrder, new BigDecimal( checkOrder.getTotalPrice() ) );
        }
        freightLayout.setVisibility( View.GONE );
        freightPrice.setText( "" );
        tipsTv.setVisibility( View.GONE );
        // Type 0 auto-picks the first slot and isGo 0 stops short of paying; this needs
        // checkOrder, since it reads the shop id and goods.
        getZQDispatchTimeList( 0, 0 );
        // The time-list reply arrives through mHandler, so it is applied after these resets;
        // clearing the static date and time keeps a slot from an earlier page from carrying over.
        selectedCoupon = null;
        shopCoupon = null;
        youhuiId = "";
        daijinId = "";
        time = "";
        date = "";
        shopAddressTv.setText( shopAddress );
        // Static map: all gestures and the zoom buttons are off, leaving the click listener below
        // as the only interaction.
        aMap = textureMapView.getMap();
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setAllGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        addMarker();
        aMap.getUiSettings().setLogoPosition(0);
        // One info window view is inflated on first use and reused; each call renders the marker's
        // HTML snippet into it. Because getInfoWindow returns a view, it replaces the whole
        // default frame, and getInfoContents returns null.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            View infoWindow = null;

            @Override
            public View getInfoWindow(Marker marker) {
                if (infoWindow == null) {
                    infoWindow = LayoutInflater.from( mContext ).inflate( R.layout.dispatch_info_window, null );
                }
                render( marker, infoWindow );
                return infoWindow;
            }

            /**
             * 自定义infowinfow窗口
             */
            public void render(Marker marker, View view) {
                TextView wtTv = view.findViewById( R.id.infowindow_tv );
                wtTv.setText( Tools.getHtmlStr( marker.getSnippet() ) );
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        } );
        // Only an empty or 11-character entry updates cneeTel. Example: if the field held an
        // 11-digit number and the user deletes one digit, cneeTel keeps the old number until the
        // text is 11 characters again or empty.
        editPhoneEt.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String telNum = s.toString().trim();
                if (telNum.length() == 0 || telNum.length() == 11) {
                    cneeTel = telNum;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        } );
        //导航部分
        aMap.setOnMapClickListener( new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (ContactUtils.baseLocation != null && !TextUtils.isEmpty( longitude + "" )) {

                    // Both positions are longitude first, matching as_pos.
                    String lng = String.valueOf( ContactUtils.baseLocation.getLongitude() );
                    String lat = String.valueOf( ContactUtils.baseLocation.getLatitude() );
                    if (!TextUtils.isEmpty( lng ) && !TextUtils.isEmpty( lat )) {
                        String el_pos = String.format( "%s,%s", lng, lat );
                        String as_pos = String.format( "%s,%s", longitude, latitude );
                        String el_name = "我的位置";
                        String as_name = shopName;
                        Tools.wapNavigation(mContext, el_pos, el_name, as_pos, as_name );
                    }
                }
            }
        } );


        // queryCouponCount returns early without checkOrder or bundleParams; queryLastCnee
        // prefills the phone.
        queryCouponCount();
        queryLastCnee();
        // With both coupons null this writes the count labels, clears selectedCoupon, queries the
        // counts again and sends a price check.
        setDiscountByCoupon( null, null );

        // 获取订单。带入shopId, userId, addressId
        refreshOrder( true, true, false );
    }

    /**
     * Map settings, read in doBusiness to turn gestures and zoom buttons off.
     */
    private UiSettings mUiSettings; //设置是否可以点击


    /**
     * 添加店铺图标显示到地图上
     */
    private void addMarker() {

        LatLng latlng = new LatLng( latitude, longitude);
        if (null != mBuyerMarker) {
            mBuyerMarker.remove();
        }
        if (mBuyerMarkerOptions == null) {
            mBuyerMarkerOptions = new MarkerOptions();
            mBuyerMarkerOptions.anchor( 0.5f, 0.5f );
            // The logo loads asynchronously; when ready it is cropped to a circle, scaled to 30dp
            // square, set as the icon and a marker is added from the options.
            Tools.loadImg( mContext, shopLogo, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Bitmap bitmap = getCirleBitmap( resource );
                    mBuyerMarkerOptions.icon( BitmapDescriptorFactory.fromBitmap( getNewBitmap( bitmap, Tools.dip2px( mContext, 30f ), Tools.dip2px( mContext, 30f ) ) ) );
                    aMap.addMarker( mBuyerMarkerOptions );
                }
            } );
        }
        // Position and snippet are set on every call, including when the options already exist.
        mBuyerMarkerOptions.position( latlng );
        String km = "0";
        String unit = "m";
        if (!TextUtils.isEmpty( actualDistance )) {
            if (Double.parseDouble( actualDistance ) > 1000.0) {
                if (Double.parseDouble( actualDistance ) / 1000.0 > 9.9) {
                    km = "9.9+";
                } else {
                    km = DecimalUtil.divideWithRoundingModeAndScale( actualDistance, "1000", RoundingMode.UP, 1 );
                }
                unit = "km";
            } else {
                km = (int) Double.parseDouble( actualDistance ) + "";
                unit = "m";
            }
        }
        String snippetStr = "<font color='#606060'>距您</font>" + "<font color='#606060'>" + km + unit + "</font>";
        mBuyerMarkerOptions.title( "" ).snippet( snippetStr );
        mBuyerMarker = aMap.addMarker( mBuyerMarkerOptions );
        // The snippet is visible only through the info window adapter set in doBusiness, so the
        // window is opened right away.
        mBuyerMarker.showInfoWindow();
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 20);
        aMap.animateCamera(mCameraUpdate);

    }

    /**
     * Crops to a circle whose diameter is the shorter side. The shader draws the image from its
     * top-left corner, so a 200x100 image gives diameter 100 and the circle covers the left
     * 100x100 square. Integer division halves the diameter, so 101 gives radius 50.
     */
    public Bitmap getCirleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int diameter = Math.min( width, height );
        Paint paint = new Paint();
        paint.setAntiAlias( true );
        Bitmap circeBmp = Bitmap.createBitmap( diameter, diameter, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( circeBmp );
        Shader shader = new BitmapShader( bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP );
        paint.setShader( shader );
        float radius = diameter / 2;
        canvas.drawCircle( radius, radius, radius, paint );
        return circeBmp;
    }

    /**
     * Scales to an exact size with a matrix, stretching when the aspect differs. Example: 120x60
     * to 90x90 scales width by 0.75 and height by 1.5.
     */
    public Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale( scaleWidth, scaleHeight );

        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap( bitmap, 0, 0, width, height, matrix, true );
        return newBitmap;
    }

    /**
     * Asks the server whether the pickup agreement was already accepted; status 1 ticks the box,
     * any other status unticks it, and failures leave it unchanged.
     */
    private void getCheckBox() {
        Map<String, String> param = new HashMap<>();
        OkHttpUtils.getInstance().doPost( "http://read.shop.example/read_interface/cmd/", "orderpk", "queryPickUpAgreeStatus", param, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String result) {
                PickupAgreeStatusResult pickupAgreeStatusResult = JSON.parseObject( result, PickupAgreeStatusResult.class );
                if (pickupAgreeStatusResult != null) {
                    if (pickupAgreeStatusResult.getResult().getPickUpAgreeStatus() == 1) {
                        checkbox.setChecked( true );
                    } else {
                        checkbox.setChecked( false );
                    }
                }
            }

            @Override
            public void fail(String code, String msg) {

            }

            @Override
            public void connectFail(String errorMsg) {

            }

            @Override
            public void logout() {

            }
        } );
    }


    /**
     * Turns background results into UI work on the activity's thread. It holds only a weak
     * reference and skips messages once the activity is gone; each handled message first hides the
     * loading view.
     */
    private class CommitHandler extends Handler {
        WeakReference<CommitOrderDdAct> mActivity;

        private CommitHandler(CommitOrderDdAct activity) {
            mActivity = new WeakReference<>( activity );
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                CommitOrderDdAct activity = mActivity.get();
                activity.hideLoading();
                switch (msg.what) {
                    case GET_SEND_TIME_LIST_FAIL:
                        activity.toast( "获取可送达时间失败" );
                        break;
                    case GET_SELF_SEND_TIME_LIST:
                        setTime( activity, msg, GET_SELF_SEND_TIME_LIST );
                        break;
                    case GET_SELF_SEND_TIME_LIST_FAIL:
                        activity.toast( "获取自提时间失败" );
                        break;
                    // Posted by the raw callback in refreshOrder on failure or a non-success
                    // response.
                    case 10001:
                        activity.toast( R.string.bad_network );
                        break;
                }

            }
        }
    }

    /**
     * Applies a time-list reply. On result code 0 it updates isPreDelivery and the arrow; a
     * non-empty dispath message is shown and ends the handling. arg1 1 marks the current slot, or
     * the first slot of the first day when none matches, and opens the chooser if pre-delivery is
     * allowed. arg1 0 takes the first slot of the first day straight into setDispatchTime, with
     * arg2 as the pay flag.
     */
    private void setTime(CommitOrderDdAct activity, Message msg, int type) {
        GeneralResultBean<SendTimeListResult> resultBean = (GeneralResultBean<SendTimeListResult>) msg.obj;
        if ("0".equals( resultBean.getResultcode() )) {
            SendTimeListResult sendTimeListResult = resultBean.getResult();
            isPreDelivery = resultBean.getResult().getIsPreDelivery();
            if (isPreDelivery.equals( "1" )) {
                timeArrowRIv.setVisibility( View.VISIBLE );
            } else {
                timeArrowRIv.setVisibility( View.GONE );
            }
            if (!TextUtils.isEmpty( sendTimeListResult.getDispath() )) {
                activity.toast( sendTimeListResult.getDispath() );
                return;
            }
            if (msg.arg1 == 1) {
                // date and time are empty rather than null after doBusiness, so this runs and
                // nothing matches until a slot has been set; the fallback then selects the first
                // listed slot.
                if (date != null && time != null) {
                    boolean isHave = false;
                    for (SendTimeListResult.DayBean dayBean : sendTimeListResult.getList()) {
                        if (dayBean.getDate().equals( date )) {
                            for (SendTimeListResult.TimeBean timeBean : dayBean.getList()) {
                                if (timeBean.getTime().equals( time )) {
                                    timeBean.setSelected( true );
                                    isHave = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isHave && sendTimeListResult.getList().size() > 0) {
                        SendTimeListResult.DayBean dayBean = sendTimeListResult.getList().get( 0 );
                        if (dayBean.getList().size() > 0) {
                            dayBean.getList().get( 0 ).setSelected( true );
                        }
                    }
                }
                if (isPreDelivery.equals( "1" )) {
                    showTimeListDialog( sendTimeListResult, type );
                }
            } else {
                if (sendTimeListResult != null) {
                    List<SendTimeListResult.DayBean> dayBeanList = sendTimeListResult.getList();
                    if (dayBeanList != null && dayBeanList.size() > 0) {
                        SendTimeListResult.DayBean dayBean = dayBeanList.get( 0 );
                        String date = dayBean.getDate();
                        String day = dayBean.getDay();
                        String week = dayBean.getWeek();
                        List<SendTimeListResult.TimeBean> times = dayBean.getList();
                        if (times != null && times.size() > 0) {
                            SendTimeListResult.TimeBean timeBean = times.get( 0 );
                            String time = timeBean.getTime();
                            // The fastest flag is the string 1 from the server; anything else is
                            // treated as a timed slot.
                            boolean isFastest = "1".equals( timeBean.getIsfastest() );
                            setDispatchTime( day, week, time, date, isFastest, type, msg.arg2 );
                        }
                    }
                }
            }
        } else if (!resultBean.getResultdesc().equals( "不包含mybatis对应map" )) {
            activity.toast( resultBean.getResultdesc() );
        }
    }

    /**
     * Only setTime calls this, with GET_SELF_SEND_TIME_LIST, so the dialog gets -999 as its
     * freight value and checkOrder's freight is not read. A timed slot needs confirmation first, a
     * fastest slot is applied at once, and either way setDispatchTime runs with isGo 0, so picking
     * never pays.
     */
    private void showTimeListDialog(SendTimeListResult result, int type) {
        String freight = type == GET_SELF_SEND_TIME_LIST ? "-999" : checkOrder.getFreight();
        SendTimeListDialog sendTimeListDialog = new SendTimeListDialog( this, result, freight, 3 );
        sendTimeListDialog.setListener( new SendTimeListDialog.OnSelectedListener() {
            @Override
            public void onSelected(String day, String week, String time, String date, boolean isFastest) {
                CommitOrderDdAct.this.isFastest = isFastest;
                if (!CommitOrderDdAct.this.isFastest) {

                    SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE );
                    SimpleDateFormat sdf1 = new SimpleDateFormat( "HH:mm", Locale.SIMPLIFIED_CHINESE );
                    String dates = String.format( "%s %s", date, time );
                    try {
                        Date ds = sdf.parse( dates );
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime( ds );
                        Calendar calendar1 = Calendar.getInstance();
                        String dayStr;
                        // Today versus tomorrow is judged by day of week only: a slot on the same
                        // weekday as now is labelled 今日, any other as 明日.
                        if (calendar.get( Calendar.DAY_OF_WEEK ) == calendar1.get( Calendar.DAY_OF_WEEK )) {
                            dayStr = "今日";
                        } else {
                            dayStr = "明日";
                        }
                        calendar1.add( Calendar.MINUTE, 50 );
                        String tipsMessage = String.format( "%n预计到店时间：（%s）%s%n", dayStr, sdf1.format( ds ) );
                        SpannableString spannableString = new SpannableString( tipsMessage );
                        int color1 = ContextCompat.getColor( mContext, R.color.color_333333 );
                        int color2 = ContextCompat.getColor( mContext, R.color.color_ff2422 );
                        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan( color1 );
                        // Assuming %n yields one newline, as on Android, index 0 is that newline
                        // and indices 1 to 7 are the seven-character label ending in the colon,
                        // coloured color_333333. From 8 up to, but not including, the trailing
                        // newline, the bracketed day and HH:mm time get color_ff2422.
                        spannableString.setSpan( foregroundColorSpan1, 1, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan( color2 );
                        spannableString.setSpan( foregroundColorSpan2, 8, tipsMessage.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                        NoticeDialog dialog = new NoticeDialog( mContext, R.style.SpecDialog );
                        dialog.setContentStr( spannableString );
                        dialog.setDialogBtnClick( new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void sureBtn() {
                                setDispatchTime( day, week, time, date, CommitOrderDdAct.this.isFastest, type, 0 );
                            }

                            @Override
                            public void cancelBtn() {

                            }
                        } );
                        dialog.show();
                    } catch (ParseException e) {
                        toast( "到店时间选择有误" );
                    }

                } else {
                    setDispatchTime( day, week, time, date, CommitOrderDdAct.this.isFastest, type, 0 );
                }
            }
        } );
        sendTimeListDialog.show();
    }

    /**
     * Records the chosen slot. A fastest slot or a 今日 slot shows 预计 with the time; others show day
     * and week. Resetting time1 restarts the staleness clock used by goToPay. isGo 1 comes only
     * from the reload in goToPay, whose checks already passed, so it pays straight away.
     */
    private void setDispatchTime(String day, String week, String time, String date, boolean isFastest, int type, int isGo) {
        if (isFastest || day.equals( "今日" )) {
            zitiTimeTv.setText( String.format( "预计%s", time ) );
        } else {
            zitiTimeTv.setText( String.format( "%s（%s）", day, week ) );
        }
        CommitOrderDdAct.date = date;
        CommitOrderDdAct.time = time;
        this.isFastest = isFastest;
        time1 = System.currentTimeMillis();
        if (isGo == 1) {
            pay();
        }
    }


    /**
     * 尝试付款
     */
    private void tryToPayOrder() {
        // Checks before paying, in order: phone, agreement, slot. When isPreDelivery is anything
        // but 0 it pays at once. When it is 0 it compares the slot with now plus 50 minutes: a
        // slot at or before that pays at once, a later one needs confirming. Example: at 12:00 a
        // 12:40 slot pays directly, a 13:30 slot asks first.
        String msg = null;
        if (TextUtils.isEmpty( cneeTel )) {
            msg = "请填写预留电话";
        } else {
            // The agreement checkbox must be ticked before the order is sent.
            if (!checkbox.isChecked()) {
                showNoticeDialog( "您没有同意接受到店自取协议，请先同意，才可以提交订单", null );
                return;
            }
            if (TextUtils.isEmpty( date ) || TextUtils.isEmpty( time )) {
                msg = "请选择到店时间";
            } else if (!isPreDelivery.equals( "0" )) {
                goToPay();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE );
                SimpleDateFormat sdf1 = new SimpleDateFormat( "HH:mm", Locale.SIMPLIFIED_CHINESE );
                String dates = String.format( "%s %s", date, time );
                try {
                    Date ds = sdf.parse( dates );
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime( ds );
                    Calendar calendar1 = Calendar.getInstance();
                    String dayStr;
                    if (calendar.get( Calendar.DAY_OF_WEEK ) == calendar1.get( Calendar.DAY_OF_WEEK )) {
                        dayStr = "今日";
                    } else {
                        dayStr = "明日";
                    }
                    // Moves now forward 50 minutes to form the cut-off; the 今日 or 明日 label was
                    // taken before this shift.
                    calendar1.add( Calendar.MINUTE, 50 );
                    if (calendar.compareTo( calendar1 ) <= 0 || date == null || time == null) {
                        goToPay();
                    } else {
                        String tipsMessage = String.format( "%n预计到店时间：（%s）%s%n", dayStr, sdf1.format( ds ) );
                        SpannableString spannableString = new SpannableString( tipsMessage );
                        int color1 = ContextCompat.getColor( this, R.color.color_333333 );
                        int color2 = ContextCompat.getColor( this, R.color.color_ff2422 );
                        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan( color1 );
                        spannableString.setSpan( foregroundColorSpan1, 1, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan( color2 );
                        spannableString.setSpan( foregroundColorSpan2, 8, tipsMessage.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                        NoticeDialog dialog = new NoticeDialog( this, R.style.SpecDialog );
                        dialog.setContentStr( spannableString );
                        dialog.setDialogBtnClick( new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void sureBtn() {
                                goToPay();
                            }

                            @Override
                            public void cancelBtn() {

                            }
                        } );
                        dialog.show();
                        return;
                    }
                } catch (ParseException e) {
                    // A date or time that does not parse in this form ends here with a toast and
                    // no payment.
                    msg = "到店时间选择有误";
                }
            }
        }

        if (msg != null) {
            toast( msg );
        }
    }

    /**
     * Pays directly unless a fastest slot has aged. Minutes are truncated to whole numbers: 3 min
     * 59 s gives 3, which is not more than 3, so the order goes out with the old slot.
     */
    private void goToPay() {
        long time2 = System.currentTimeMillis();
        // Elapsed milliseconds since the slot was set (setDispatchTime). For example, 65 minutes
        // after it gives 65, and 65 is more than 3.
        time2 = time2 - time1;
        long min = time2 / (1000 * 60);
        if (min > 3 && isFastest) {
            // Reloads the slots with type 0 and isGo 1: setTime takes the first slot, and
            // setDispatchTime then calls pay.
            getZQDispatchTimeList( 0,1 );
        } else {
            pay();
        }
    }

    /**
     * 付款
     */
    private void pay() {
        // Submits the order. The parameter map is built and posted inside the Observable on the io
        // scheduler, and the reply is handled on the main thread. A non-2xx response throws
        // IOException, which reaches onError.
        Observable.create( new ObservableOnSubscribe<GeneralResultBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<GeneralResultBean> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>( 40 );
                paramMap.put( "shopId", checkOrder.getShopId() );
                paramMap.put( "selectTime", String.format( "%s %s", date, time ) );
                paramMap.put( "isFastest", isFastest ? 1 : 0 );
                if (balanceSwitch.isChecked()) {//余额支付
                    paramMap.put( "totalAmount", totalPrice1 );
                } else {
                    // Without balance, the server total is sent with a floor of 0.01: 25.5 is sent
                    // as 25.5, while 0 or below is sent as 0.01.
                    double v = MoneyUtils.getBigDecimal( checkOrder.getTotalPrice() ).doubleValue();
                    paramMap.put( "totalAmount", String.valueOf( v <= 0 ? 0.01 : v ) );
                }
                paramMap.put( "freight", checkOrder.getFreight() );
                paramMap.put( "orderPort", "5" );
                paramMap.put( "boxPrice", checkOrder.getBoxFee() );
                paramMap.put( "phoneImei", Tools.getDeviceId( getApplicationContext() ) );
                paramMap.put( "serviceRemark", remarksTv.getText().toString() );
                paramMap.put( "goodsList", checkOrder.getGoods() );
                // activityList is included only when there is at least one activity.
                if (checkOrder.getActivities() != null && checkOrder.getActivities().size() > 0) {
                    paramMap.put( "activityList", checkOrder.getActivities() );
                }
                if (selectedCoupon != null) {
                    paramMap.put( "selectedCouponId", selectedCoupon.getUserGetId() );
                }
                if (shopCoupon != null) {
                    paramMap.put( "selectedCouponSId", shopCoupon.getUserGetId() );
                }
                if (!TextUtils.isEmpty( cneeTel )) {
                    paramMap.put( "cneeTel", cneeTel );
                }
                // balanceDeduction is the amount from the last switch toggle or setCheckOrder run.
                if (balanceSwitch.isChecked()) {
                    paramMap.put( "isUseBalance", "1" );
                    paramMap.put( "balanceDeduction", balance );
                }
                paramMap.put( "isToShop", "1" );
                // Removes 人 from the label, so 3人 is sent as 3.
                paramMap.put( "toShopNum", peopleNumTv.getText().toString().replace( "人", "" ) );
                // Blocks until the response arrives; the io scheduler keeps that wait off the main
                // thread.
                Response response = OkHttpUtils.getInstance().doPostExcute( "http://write.shop.example/write_interface/cmd/", "order", "newOrderByWm", paramMap );
                if (response.isSuccessful()) {
                    String result = null;
                    ResponseBody body = null;
                    try {
                        body = response.body();
                        result = body.string();
                        GeneralResultBean<WaimaiOrderBean> resultBean = JsonUtils.parseGeneralResult( result, WaimaiOrderBean.class );
                        e.onNext( resultBean );
                        e.onComplete();
                    } finally {
                        if (body != null) {
                            body.close();
                        }
                    }
                } else {
                    throw new IOException();
                }

            }
        } ).subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<GeneralResultBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        showLoading();
                        disposables.add( d );
                    }

                    // Result 0 opens the payment page, or the success page when the balance
                    // covered everything, and empties this shop's cart. 1001 offers the address
                    // list, 1003 offers a return to WShopAct, 1004 reloads the slots, and any
                    // other code toasts the description and reruns the price check.
                    @Override
                    public void onNext(@NonNull GeneralResultBean resultBean) {
                        if ("0".equals( resultBean.getResultcode() )) {
                            WaimaiOrderBean waimaiOrderBean = (WaimaiOrderBean) resultBean.getResult();
                            //下单成功
                            double toltal = Double.parseDouble( TextUtils.isEmpty( totalPrice1 ) ? "0" : totalPrice1 );
                            if (balanceSwitch.isChecked() && toltal == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString( "orderId", waimaiOrderBean.getOrderId() );
                                startActivityFinishThis( WOrderPaySuccessAct.class, bundle );
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString( "orderId", waimaiOrderBean.getOrderId() );
                                startActivityFinishThis( WOrderPayAct.class, bundle );
                            }
                            // Runs after startActivityFinishThis and clears the cart entries for
                            // this shop.
                            ShopCar.getInstance().clearShop( checkOrder.getShopId(), false );
                        } else if ("1001".equals( resultBean.getResultcode() )) {
                            showNoticeDialog( "收货地址超出配送范围", "请重新选择收货地址", new NoticeDialog.DialogBtnClickListener() {
                                @Override
                                public void sureBtn() {
                                    goToChooseAddress();
                                }

                                @Override
                                public void cancelBtn() {

                                }
                            } );
                        } else if ("1003".equals( resultBean.getResultcode() )) {
                            final NoticeDialog dialog = new NoticeDialog( mContext, R.style.CommonDialogStyle );
                            dialog.setBtnTv( 0, R.color.color_34AEFF, R.string.sure, R.color.color_34AEFF );
                            dialog.setTitleContent( "店铺已暂停接单", 0, "商家已经停止接单", 0 );
                            dialog.setBtnVisiable( false, true );
                            dialog.setDialogBtnClick( new NoticeDialog.DialogBtnClickListener() {
                                @Override
                                public void sureBtn() {
                                    //重新进入商家首页
                                    Intent intent = new Intent( mContext, WShopAct.class );
                                    startActivity( intent );
                                }

                                @Override
                                public void cancelBtn() {

                                }
                            } );
                            dialog.show();
                        } else if ("1004".equals( resultBean.getResultcode() )) {
                            showNoticeDialog( "收货时间已失效", "请重新选择收货时间", new NoticeDialog.DialogBtnClickListener() {
                                @Override
                                public void sureBtn() {
                                    try {
                                        getZQDispatchTimeList( 0, 0 );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void cancelBtn() {

                                }
                            } );
                        } else {
                            toast( resultBean.getResultdesc() );
                            refreshOrder( true, false, false );
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only IOException gets a toast; other errors just hide the loading view.
                        hideLoading();
                        if (e instanceof IOException) {
                            toast( "下单失败" );
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                } );

    }

    /**
     * 刷新订单
     */
    private void refreshOrder(boolean setDiscount, boolean getCouponNumber, boolean isType) {
        if (bundleParams == null) {
            return;
        }
        Map<String, Object> paramMap = new HashMap<>( 20 );
        // Any exception while filling the map is printed, and the request still goes out with
        // whatever was put so far.
        try {
            paramMap.put( "shopId", bundleParams.getString("shopId") );
            paramMap.put( "boxFee", bundleParams.getString("boxFee") );
            paramMap.put( "userId", bundleParams.getString("userId") );
            paramMap.put( "goods", bundleParams.getParcelableArrayList("goods") );
            paramMap.put( "phoneImei", bundleParams.getString("phoneImei") );
            paramMap.put( "flag", "1" );
            paramMap.put( "isUseBalance", balanceSwitch.isChecked() ? "1" : "0" );
            // Location precedence: this page's address id, else its coordinates, else MainTabAct's
            // chosen address, else the device base location, else no location at all.
            if (address != null) {
                if (!TextUtils.isEmpty( address.getAddressId() )) {
                    paramMap.put( "addressId", address.getAddressId() );
                } else {
                    paramMap.put( "userLatitude", address.getLatitude() );
                    paramMap.put( "userLongitude", address.getLongitude() );
                }
            } else if (MainTabAct.mWaimaiChoosedAddress != null) {
                paramMap.put( "userLatitude", MainTabAct.mWaimaiChoosedAddress.getLatitude() );
                paramMap.put( "userLongitude", MainTabAct.mWaimaiChoosedAddress.getLongitude() );
            } else if (ContactUtils.baseLocation != null) {
                paramMap.put( "userLatitude", ContactUtils.baseLocation.getLatitude() );
                paramMap.put( "userLongitude", ContactUtils.baseLocation.getLongitude() );
            }
            paramMap.put( "isSelfTake", "1" );
            if (selectedCoupon != null) {
                paramMap.put( "couponId", selectedCoupon.getUserGetId() );
            }
            if (shopCoupon != null) {
                paramMap.put( "couponSId", shopCoupon.getUserGetId() );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Raw OkHttp call to the same command: its body is only written to the log, and a failure
        // or non-success response posts 10001 for a bad-network toast.
        OkHttpUtils.getInstance().doPostWithObject( "http://read.shop.example/read_interface/cmd/", "apporder", "checkOrder", paramMap, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage( 10001 );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.e( "result", response.body().string() );
                } else {
                    mHandler.sendEmptyMessage( 10001 );
                }
            }
        } );

        // This request carries the reply that updates the screen: it is parsed into
        // CheckOrderResult and applied on the main thread.
        Observable.create( new GeneralOnSubscribe<>( "http://read.shop.example/read_interface/cmd/", "apporder", "checkOrder", paramMap, CheckOrderResult.class ) )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<GeneralResultBean<CheckOrderResult>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add( d );
                        showLoading();
                    }

                    @Override
                    public void onNext(@NonNull GeneralResultBean<CheckOrderResult> resultBean) {
                        CheckOrderResult checkOrder = resultBean.getResult();
                        // A reply without a result leaves the screen as it was.
                        if (checkOrder != null) {
                            BigDecimal totalPrice;
                            if (isType) {
                                // Example: the text ￥20.00 becomes 20.00.
                                totalPrice = new BigDecimal( totalPriceTv.getText().toString().replace( "￥", "" ) );
                            } else {
                                totalPrice = new BigDecimal( checkOrder.getTotalPrice() );
                            }
                            setCheckOrder( checkOrder, totalPrice );
                            if (!setDiscount) {
                                setDiscountByCoupon( null, null );
                            }
                            // Counts are requeried after the new result is stored, since the
                            // coupon queries send its threshold price.
                            if (getCouponNumber) {
                                queryCouponCount();
                            }
                        }

                    }

                    // Maps failures to toasts: IOException to bad_network, InterfaceFailException
                    // to its message, NullPointerException to operate_fail; other errors stay
                    // silent.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        if (e instanceof IOException) {
                            toast( R.string.bad_network );
                        } else if (e instanceof InterfaceFailException) {
                            toast( e.getMessage() );
                        } else if (e instanceof NullPointerException) {
                            toast( R.string.operate_fail );
                        }

                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                } );
    }

    /**
     * 根据返回数据填充界面
     *
     * @param checkOrder       订单对象
     * @param pendingTotalNext 金额
     */
    private void setCheckOrder(CheckOrderResult checkOrder, BigDecimal pendingTotalNext) {
        this.checkOrder = checkOrder;
        // The reward shows only for an amount of at least 0.01: 0.005 or an empty value hides both
        // views.
        if (checkOrder.getRewardAmount() == null || TextUtils.isEmpty( checkOrder.getRewardAmount() ) || Double.parseDouble( checkOrder.getRewardAmount() ) < 0.01) {
            rewardPriceTv.setVisibility( View.GONE );
            rewardTv.setVisibility( View.GONE );
        } else {
            rewardPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( checkOrder.getRewardAmount() ) );
            rewardPriceTv.setVisibility( View.VISIBLE );
            rewardTv.setVisibility( View.VISIBLE );
        }
        if (TextUtils.isEmpty( checkOrder.getOrderWNotice() )) {
            noticeLl.setVisibility( View.GONE );
        } else {
            noticeTv.setText( checkOrder.getOrderWNotice() );
            noticeLl.setVisibility( View.VISIBLE );
        }
        shopNameTv.setText( checkOrder.getShopName() );
        goodsListRv.setLayoutManager( new LinearLayoutManager( this ) );
        goodsListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_ededed)
                .size(1)
                .build());
        activityListRv.setLayoutManager( new LinearLayoutManager( this ) );
        CommitOrderGoodsListAdapter goodsListAdapter = new CommitOrderGoodsListAdapter( this, checkOrder.getGoods() );
        goodsListRv.setAdapter( goodsListAdapter );
        CommitOrderActivityListAdapter activityListAdapter = new CommitOrderActivityListAdapter( this, checkOrder.getActivities() );
        activityListRv.setAdapter( activityListAdapter );
        setFoodPack( checkOrder.getBoxFee() );
        freightLayout.setVisibility( View.GONE );
        freightPrice.setText( "" );
        if ("1".equals( checkOrder.getHavingDiscount() )) {
            psTip = getString( R.string.discount_rules );
            tipsTv.setText( psTip );
            tipsTv.setVisibility( View.VISIBLE );
        } else {
            psTip = "";
        }
        BigDecimal totalPrice = new BigDecimal( checkOrder.getTotalPrice() );

        // Uses userBalance, which the switch listener sets when toggled, so the deduction follows
        // the balance read at that moment.
        if (balanceSwitch.isChecked()) {
            if (userBalance.compareTo( totalPrice ) == -1) {
                //余额小
                balance = userBalance;
            } else {
                //余额大
                balance = totalPrice;
            }
            balanceTv.setText( "使用余额￥" + balance );
            totalPrice1 = String.valueOf( totalPrice.subtract( balance ) );
            totalPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( new BigDecimal( totalPrice1 ) ) );
            xiaojiPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( new BigDecimal( totalPrice1 ) ) );
        } else {
            balanceTv.setText( "可用余额￥" + userBalance );
            xiaojiPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( totalPrice ) );
            totalPriceTv.setText( MoneyUtils.formatMoneyWithSymbol( totalPrice ) );
        }
        BigDecimal youhuiPrice = MoneyUtils.getBigDecimal( checkOrder.getTotalDiscountPrice() );
        // youhuiLine becomes INVISIBLE, not GONE, when nothing is discounted, so it still takes
        // its space.
        if (youhuiPrice.doubleValue() == 0) {
            youhuiInfoTv.setText( "" );
            youhuiLine.setVisibility( View.INVISIBLE );
        } else {
            youhuiLine.setVisibility( View.VISIBLE );
            youhuiInfoTv.setText( String.format( "已优惠 %s", MoneyUtils.formatMoneyWithSymbol( youhuiPrice ) ) );
        }
        // The balance row is hidden only for an empty value or the exact string 0; a value like
        // 0.00 keeps it visible. With the switch off, the server balance string replaces the
        // earlier text.
        if (TextUtils.isEmpty( checkOrder.getUserBalance() ) || checkOrder.getUserBalance().equals( "0" )) {
            balanceLayout.setVisibility( View.GONE );
        } else {
            balanceLayout.setVisibility( View.VISIBLE );
            if (!balanceSwitch.isChecked()) {
                balanceTv.setText( "可用余额￥" + checkOrder.getUserBalance() );
            }
        }
    }

    /**
     * 设置餐盒费
     *
     * @param boxFee
     */
    private void setFoodPack(String boxFee) {
        String foodPackPriceStr = "";
        if (TextUtils.isEmpty( boxFee )) {
            this.foodPackLayout.setVisibility( View.GONE );
            foodPackPrice.setText( foodPackPriceStr );
        } else {
            BigDecimal foodPackPriceBigDecimal = new BigDecimal( boxFee );
            if (foodPackPriceBigDecimal.doubleValue() > 0.0) {
                this.foodPackLayout.setVisibility( View.VISIBLE );
                foodPackPriceStr = MoneyUtils.formatMoneyWithSymbol( foodPackPriceBigDecimal.doubleValue() );
                foodPackPrice.setText( foodPackPriceStr );
            } else {
                this.foodPackLayout.setVisibility( View.GONE );
                foodPackPrice.setText( foodPackPriceStr );
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setDiscountByCoupon(@Nullable UserCouponBo userCouponBo, UserCouponBo shopCouponBo) {
        if (checkOrder != null) {
            if (shopCouponBo != null) {
                shopCoupon = shopCouponBo;
                if (!TextUtils.isEmpty( shopCoupon.getCouponId() )) {
                    BigDecimal shopCouponBigDecimal = MoneyUtils.getBigDecimal( shopCouponBo.getAmount() );
                    shopCouponTv.setText( "-" + MoneyUtils.formatMoneyWithSymbol( shopCouponBigDecimal ) );
                    shopCouponTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_r, 0 );
                    shopCouponTv.setTextColor( Color.parseColor( "#ffff2422" ) );
                } else {
                    // An entry with an empty couponId is shown like no choice, using the count2
                    // text.
                    if (count2 == 0) {
                        //没有优惠券可以使用
                        shopCouponTv.setText( "暂无可用" );
                        shopCouponTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_r, 0 );
                        shopCouponTv.setTextColor( Color.parseColor( "#ff606060" ) );

                    } else {
                        shopCouponTv.setText( String.format( Locale.CHINA, "%d张可用", count2 ) );
                        shopCouponTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_r, 0 );
                        shopCouponTv.setTextColor( Color.parseColor( "#ffff2422" ) );
                    }
                }
            } else {
                setCouponByNumber( count2 );
            }
            if (userCouponBo != null) {
                selectedCoupon = userCouponBo;
                BigDecimal couponBigDecimal = MoneyUtils.getBigDecimal( userCouponBo.getAmount() );
                couponTv.setText( "-" + MoneyUtils.formatMoneyWithSymbol( couponBigDecimal ) );
                couponTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_r, 0 );
                couponTv.setTextColor( Color.parseColor( "#ffff2422" ) );
            } else {
                setDiscountByNumber( count );
            }
            // Both null: selectedCoupon is cleared and the counts fetched again, which later
            // rewrites both labels through the number setters.
            if (shopCouponBo == null && userCouponBo == null) {
                selectedCoupon = null;
                queryCouponCount();
            }
            refreshOrder( true, false, false );
        }
    }

    /**
     * Shows how many shop coupons apply: 0 gives 暂无可用 in ff606060, 3 gives 3张可用 in ff2422. It is
     * skipped while daijinId is set, so a chosen coupon's amount stays shown.
     */
    private void setCouponByNumber(int number) {
        if (!TextUtils.isEmpty( daijinId )) {
            //已经选择了代金券
            return;
        }
        if (number == 0) {
            //没有优惠券可以使用
            shopCouponTv.setText( "暂无可用" );
            shopCouponTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_r, 0 );
            shopCouponTv.setTextColor( Color.parseColor( "#ff606060" ) );
        } else {
            shopCouponTv.setText( String.format( Locale.CHINA, "%d张可用", number ) );
            shopCouponTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_r, 0 );
            shopCouponTv.setTextColor( Color.parseColor( "#ffff2422" ) );
        }
    }

    /**
     * Same rule for the user coupon label: skipped while youhuiId is set, otherwise 0 gives 暂无可用
     * and any other count gives that number followed by 张可用.
     */
    private void setDiscountByNumber(int number) {
        if (!TextUtils.isEmpty( youhuiId )) {
            //已经选择了优惠券
            return;
        }
        if (number == 0) {
            //没有优惠券可以使用
            couponTv.setText( "暂无可用" );
            couponTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_r, 0 );
            couponTv.setTextColor( Color.parseColor( "#ff606060" ) );
        } else {
            couponTv.setText( String.format( Locale.CHINA, "%d张可用", number ) );
            couponTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_r, 0 );
            couponTv.setTextColor( Color.parseColor( "#ffff2422" ) );
        }
    }

    /**
     * Counts from the last coupon-count reply: count feeds the user coupon label and count2 the
     * shop coupon label; both are 0 until that reply arrives.
     */
    private int count;
    private int count2;

    /**
     * 查询可用优惠券数量
     */
    private void queryCouponCount() {
        if (checkOrder == null || bundleParams == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put( "price", checkOrder.getThresholdPrice() );
        params.put( "type", "1" );
        params.put( "shopId", checkOrder.getShopId() );
        params.put( "actlist", checkOrder.getActlist() );
        params.put( "deliveryType", "4" );
        Observable.create( new GeneralOnSubscribe<>( "http://read.shop.example/read_interface/cmd/", "runOrder", "appQueryAvailableCouponCount", params, AvailableCouponCount.class ) )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<GeneralResultBean<AvailableCouponCount>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add( d );
                    }

                    @Override
                    public void onNext(@NonNull GeneralResultBean<AvailableCouponCount> availableCouponCountGeneralResultBean) {
                        AvailableCouponCount availableCouponCount = availableCouponCountGeneralResultBean.getResult();
                        count = availableCouponCount.getCount();
                        count2 = availableCouponCount.getCount2();
                        setDiscountByNumber( count );
                        setCouponByNumber( count2 );
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                } );
    }

    /**
     * 查询时间列表
     */
    public void getZQDispatchTimeList(int type,int isGo) {
        Map<String, String> map = new HashMap<>(20);
        map.put( "shopId", checkOrder.getShopId() );
        // Joins the goods ids with commas: ids 11, 12 and 13 give 11,12,13; no goods give an empty
        // string.
        StringBuffer stringBuilder = new StringBuffer();
        for (int i = 0; i < checkOrder.getGoods().size(); i++) {
            String goodsId = checkOrder.getGoods().get( i ).getGoodId();
            if (i == 0) {
                stringBuilder.append( goodsId );
            } else {
                stringBuilder.append( "," + goodsId );
            }
        }
        map.put( "goodsIds", stringBuilder.toString() );
        // Loading is shown only once an earlier reply enabled pre-delivery; isPreDelivery starts
        // as 0, so the first load shows none. Each message CommitHandler handles hides it.
        if (isPreDelivery.equals( "1" )) {
            showLoading();
        }
        OkHttpUtils.getInstance().doPost( "http://read.shop.example/read_interface/cmd/", "sendtime", "querySelfSendTimeList", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage( GET_SELF_SEND_TIME_LIST_FAIL );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    GeneralResultBean<SendTimeListResult> generalResultBean = JsonUtils.parseGeneralResult( response.body().string(), SendTimeListResult.class );
                    Message message = mHandler.obtainMessage();
                    message.what = GET_SELF_SEND_TIME_LIST;
                    message.obj = generalResultBean;
                    message.arg1 = type;
                    message.arg2 = isGo;
                    message.sendToTarget();
                } else {
                    mHandler.sendEmptyMessage( GET_SELF_SEND_TIME_LIST_FAIL );
                }
            }
        } );
    }

    /**
     * Opens the address list for this shop with its freight values; pay calls it after the server
     * reports result 1001.
     */
    public void goToChooseAddress() {
        Bundle bundle = new Bundle();
        bundle.putInt( "type", 1 );
        bundle.putString( "shopId", checkOrder.getShopId() );
        bundle.putString( "freight", checkOrder.getFreight() );
        bundle.putBoolean( "isFreightFree", "1".equals( checkOrder.getIsFreightFree() ) );
        if (address != null) {
            bundle.putString( "addressId", address.getAddressId() );
        }
        startActivityForResult( AddressListAct.class, bundle, REQUEST_CHOOSE_ADDRESS );
    }

    /**
     * 查询可用优惠券.这是使用券的时候调用的，不是首次查询调用的
     */
    private void queryCouponList() {
        if (checkOrder == null || bundleParams == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put( "price", checkOrder.getThresholdPrice() );
        params.put( "type", "1" );
        params.put( "shopId", checkOrder.getShopId() );
        params.put( "actlist", checkOrder.getActlist() );
        params.put( "deliveryType", "4" );
        Observable.create( new GeneralOnSubscribe<>( "http://read.shop.example/read_interface/cmd/", "runOrder", "appQueryAvailableCouponList", params, AvailableCouponList.class ) )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<GeneralResultBean<AvailableCouponList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add( d );
                        showLoading();
                    }

                    @Override
                    public void onNext(@NonNull GeneralResultBean<AvailableCouponList> resultBean) {
                        AvailableCouponList availableCouponList = resultBean.getResult();
                        Bundle bundle = new Bundle();
                        bundle.putString( "checkId", youhuiId );
                        bundle.putSerializable( "couponList", availableCouponList.getList() );
                        bundle.putInt( "isSelfTake", 1 );
                        startActivityForResult( WUseCouponAct.class, bundle, YH_CHOOSE_COUPON );
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        if (e instanceof IOException) {
                            toast( R.string.bad_network );
                        } else if (e instanceof InterfaceFailException) {
                            toast( e.getMessage() );
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                } );
    }

    /**
     * Opens the remark editor prefilled with the current remark; the returned text goes into
     * remarksTv, which pay sends as serviceRemark.
     */
    private void showRemarkDialog() {
        RemarkDialog dialog = new RemarkDialog( this, remarksTv.getText().toString() );
        dialog.setListener( new RemarkDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String message) {
                remarksTv.setText( message );
            }
        } );
        dialog.show();
    }

    /**
     * Prefills the phone from the last order. setText fires the watcher, which only keeps 0 or 11
     * characters, so cneeTel is then assigned directly to take the server value whatever its
     * length.
     */
    private void queryLastCnee() {
        Map<String, String> map = new HashMap<>();
        map.put( "type", "3" );
        OkHttpUtils.getInstance().doPost( "http://read.shop.example/read_interface/cmd/", "orderpk", "queryLastCnee", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String result) {
                LastCneeBean lastCneeBean = JSON.parseObject( result, LastCneeBean.class );
                if (lastCneeBean != null && lastCneeBean.result != null) {
                    editPhoneEt.setText( lastCneeBean.result.cneeTel );
                    cneeTel = editPhoneEt.getText().toString();
                    editPhoneEt.setTextColor( ContextCompat.getColor( mContext, R.color.color_34AEFF ) );
                }
            }

            @Override
            public void fail(String code, String msg) {

            }

            @Override
            public void connectFail(String errorMsg) {

            }

            @Override
            public void logout() {

            }
        } );
    }

    /**
     * Index of the chosen entry in peopleNumbes, kept so the dialog reopens on it.
     */
    private int peopleNumberIndex = 0; // 选中的人数索引
    /**
     * Party sizes offered, 1 to 10.
     */
    private String peopleNumbes[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private ChooseNumberDialog chooseNumberDialog;

    /**
     * The dialog, its listener and its list are set up on first use only; later calls just restore
     * the chosen index and show it.
     */
    private void showChooseNumberDialog() {
        List<String> list = Arrays.asList( peopleNumbes );
        if (chooseNumberDialog == null) {
            chooseNumberDialog = new ChooseNumberDialog( this, R.style.ActionSheetDialogStyle );
            chooseNumberDialog.setChooseNumberListener( new ChooseNumberDialog.ChooseNumberListener() {
                @Override
                public void choosedNumber(String number ,int numberIndex) {
                    peopleNumTv.setText( number + "人" );
                    peopleNumberIndex = numberIndex;
                }
            } );
            chooseNumberDialog.setList( list );
        }
        chooseNumberDialog.setchoosedIndex( peopleNumberIndex );
        chooseNumberDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        switch (requestCode) {
            case DJ_CHOOSE_COUPON:
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                shopCoupon = (UserCouponBo) bundle.getSerializable( "useCoupon" );
                // daijinId follows the choice, so a cleared coupon lets setCouponByNumber show the
                // count again.
                daijinId = shopCoupon == null ? "" : shopCoupon.getCouponId();
                setDiscountByCoupon( selectedCoupon, shopCoupon );
                break;
            case YH_CHOOSE_COUPON:
                if (data == null) {
                    return;
                }
                Bundle bundle1 = data.getExtras();
                if (bundle1 == null) {
                    return;
                }
                selectedCoupon = (UserCouponBo) bundle1.getSerializable( "useCoupon" );
                // A null result clears the id, so setDiscountByNumber shows the count again. The
                // chooser marks the coupon by its userGetId.
                youhuiId = selectedCoupon == null ? "" : selectedCoupon.getUserGetId();
                setDiscountByCoupon( selectedCoupon, shopCoupon );
                break;
        }
    }

    /**
     * EventBus path for a shop coupon picked elsewhere; unlike the chooser result, daijinId is
     * left unchanged here.
     */
    @Subscribe
    public void doEvent(ChoosedPintuanCouponEvent event) {
        shopCoupon = event.getChoosedUserCouponBo();
        setDiscountByCoupon( selectedCoupon, shopCoupon );
    }

    /**
     * Dispatches the clicks wired in initView by view id.
     */
    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            // Opens the agreement page and, while the box is still unticked, also shows the
            // reminder dialog.
            case R.id.zqfwxy_tv:
                Bundle bundle = new Bundle();
                bundle.putString( "url", ContactUtils.getZqfwxyUrl() );
                bundle.putBoolean( "isShowShare", false );
                bundle.putString( "title", "到店服务协议" );
                startActivity( WebViewAct.class, bundle );
                if (!checkbox.isChecked()) {
                    showNoticeDialog( "您没有同意接受到店自取协议，请先同意，才可以提交订单", null );
                    break;
                }
                break;
            case R.id.layout_ziti:
                // Type 1 lets the reply open the slot chooser; isGo 0 keeps it from paying.
                getZQDispatchTimeList( 1,0 );
                break;
            case R.id.remarks_layout:
                showRemarkDialog();
                break;
            case R.id.pay_tv:
                tryToPayOrder();
                break;
            case R.id.notice_close_tv:
                noticeLl.setVisibility( View.GONE );
                break;
            case R.id.layout_people:
                showChooseNumberDialog();
                break;
            case R.id.useCouponLayout:
                queryCouponList();
                break;
            case R.id.shopCouponLayout:
                // putIntegerArrayList needs an ArrayList, so the activity list is copied into one.
                ArrayList<Integer> actList = new ArrayList<>();
                actList.addAll( checkOrder.getActlist() );
                Bundle bundle1 = new Bundle();
                bundle1.putString( "shopId", checkOrder.getShopId() );
                // The current shop coupon ids are passed so the chooser can mark them; both are
                // empty when none is chosen.
                bundle1.putString( "couponId", shopCoupon == null ? "" : shopCoupon.getCouponId() );
                bundle1.putString( "userGetId", shopCoupon == null ? "" : shopCoupon.getUserGetId() );
                bundle1.putString( "price", checkOrder.getThresholdPrice() );
                bundle1.putIntegerArrayList( "actlist", actList );

                startActivityForResult( ChooseShopCashAct.class, bundle1, DJ_CHOOSE_COUPON );
                break;
        }
    }


}
