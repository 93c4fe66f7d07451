/*
 * Books a door-to-door recycling pickup: the user picks a category, a weight range, an address and
 * a pickup time, then submits an order to the write endpoint. When started with an orderId, it
 * first loads that order and fills in the form. The selections live in fields that the dialogs and
 * the address-picker result write and that previewRecycle reads when it sends the order. A
 * category must be chosen before a weight, because the category supplies the weight options and
 * clears any earlier weight. On start it also fetches a home payload that shows the user's points
 * and feeds a banner whose taps go to other screens according to link type.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.activitys.wxapi.ErShouMainAct;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.CircleHomeResultBean;
import com.norsalia.users.beans.DoorBean;
import com.norsalia.users.beans.RecycleOrderDetailResultBean;
import com.norsalia.users.beans.RecycleTypeResultBean;
import com.norsalia.users.event.ChangeRecycleTabEvent;
import com.norsalia.users.fragments.OrdersFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ChooseGoodTypeDialog;
import com.norsalia.users.ui.ChooseTimeDialog;
import com.norsalia.users.ui.ChooseWeightDialog;
import com.norsalia.users.ui.DefineErrorLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DoorRecycleMainAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.choose_type_tv)
    TextView chooseTypeTv;
    @BindView(R.id.phone_ll)
    LinearLayout phoneLl;
    @BindView(R.id.address_ll)
    LinearLayout addressLl;
    @BindView(R.id.choose_weight_tv)
    TextView chooseWeightTv;
    @BindView(R.id.weight_ll)
    LinearLayout weightLl;
    @BindView(R.id.choose_time_tv)
    TextView chooseTimeTv;
    @BindView(R.id.choose_time_ll)
    LinearLayout chooseTimeLl;
    @BindView(R.id.commit_btn)
    TextView commitBtn;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.price_range_tv)
    TextView priceRangeTv;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.lin_receive_info)
    LinearLayout linReceiveInfo;
    @BindView(R.id.text_receive_name)
    TextView textReceiveName;
    @BindView(R.id.text_receive_phone)
    TextView textReceivePhone;
    @BindView(R.id.lin_pickup_time)
    LinearLayout linPickupTime;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.choose_address_tv)
    TextView chooseAddressTv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.score_tv)
    TextView scoreTv;
    /**
     * Id of the chosen address, set either from the order detail or from the address picker
     * result, and sent as addressId.
     */
    private String addressId;
    /**
     * The first ten characters of the raw string from the time dialog. The order detail never sets
     * it, so a prefilled form still needs a time pick to send a value.
     */
    private String selectTime;
    /**
     * Chosen weight range. It is reset to "" whenever a new category is picked, so a range from
     * the previous category is never sent.
     */
    private String weight;
    /**
     * Id of the chosen recycling category, sent as typeId.
     */
    private String typeId;
    /**
     * Starts as "" but is replaced by whatever initParms reads, which may be null. doBusiness
     * tests it with TextUtils.isEmpty, which covers both cases.
     */
    private String orderId = "";
    /**
     * Weight options of the current category. The list starts empty and is filled only by
     * showGoodTypeDialog, so the weight dialog stays blocked until a category is picked, even on a
     * form prefilled from an order.
     */
    private List<String> weights = new ArrayList<>();
    OrdersFragment ordersFragment;
    @Override
    public void initParms(Bundle parms) {
        // The "orderId" extra decides whether doBusiness loads an existing order to prefill the
        // form.
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        // Every view registered here is dispatched through widgetClick, which the base activity
        // calls with this activity as the listener.
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        titleTv.setText(R.string.door_recycle);
        rightTv.setVisibility(View.VISIBLE);
        // The right-hand "订单" (orders) label leaves this screen and asks the recycle tabs to
        // switch, as handled in widgetClick.
        rightTv.setText("订单");
        chooseTypeTv.setOnClickListener(this);
        chooseAddressTv.setOnClickListener(this);
        chooseTimeLl.setOnClickListener(this);
        linPickupTime.setOnClickListener(this);
        addressLl.setOnClickListener(this);
        weightLl.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        chooseWeightTv.setOnClickListener(this);
        ordersFragment = new OrdersFragment();
    }

    private void getOrderDetail(){
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Posts command appQueryRecyclingOrderDetail of module "order" to the read endpoint. The
        // loading indicator is shown on start and hidden on end, so it is cleared whether the call
        // succeeds or fails.
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "order", "appQueryRecyclingOrderDetail", params, new OkHttpListener() {
            @Override
            public void logout() {

            }

            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                RecycleOrderDetailResultBean orderDetailResultBean = JSON.parseObject(result,RecycleOrderDetailResultBean.class);
                // The form is filled only when the payload has a result object. Otherwise the
                // screen keeps its placeholders without any message.
                if (orderDetailResultBean.getResult() != null){
                    setOrderDetail(orderDetailResultBean);
                }
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String msg) {
                toast(R.string.bad_network);
            }
        });
    }

    private void setOrderDetail(RecycleOrderDetailResultBean orderDetailResultBean) {
        // Colour color_606060 marks a field as filled in, while color_dadada (see
        // showGoodTypeDialog) marks a placeholder. Each filled value therefore also has its colour
        // switched.
        chooseTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
        chooseTypeTv.setText(orderDetailResultBean.getResult().getTypeName());
        chooseWeightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
        chooseWeightTv.setText(orderDetailResultBean.getResult().getWeight());
        phoneLl.setVisibility(View.VISIBLE);
        chooseAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
        chooseAddressTv.setText(orderDetailResultBean.getResult().getSendAddress());
        textReceiveName.setText(orderDetailResultBean.getResult().getSendName());
        textReceivePhone.setText(orderDetailResultBean.getResult().getSendPhone());
        // The free-pickup checkbox is ticked only when isFree is exactly "1"; any other value or
        // null leaves it unticked.
        checkbox.setChecked(TextUtils.equals("1", orderDetailResultBean.getResult().getIsFree())?true:false);
        // The amount is shown as a price per kilogram, for example an amount of 2 is shown as
        // "2元/kg".
        priceRangeTv.setText(orderDetailResultBean.getResult().getAmount()+"元/kg");
        // These three ids are copied back into fields so that submitting the prefilled form sends
        // the loaded order's category, weight and address.
        this.weight = orderDetailResultBean.getResult().getWeight();
        this.addressId = orderDetailResultBean.getResult().getAddressId();
        this.typeId = orderDetailResultBean.getResult().getTypeId();
    }

    @Override
    public void doBusiness(Context mContext) {
        // Order detail is fetched only when an orderId was passed in, while the points and banner
        // request runs every time.
        if (!TextUtils.isEmpty(orderId)){
            getOrderDetail();
        }
        getIntegral();
    }

    @Override
    public void widgetClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.commit_btn:
                previewRecycle();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.address_ll:
                bundle = new Bundle();
                // Opens the address picker with type 3. Request code 1 must match the case handled
                // in onActivityResult, or the picked address is ignored.
                bundle.putInt("type", 3);
                startActivityForResult(RunChooseAddressAct.class, bundle, 1);
                break;
            case R.id.choose_type_tv:
                queryGoodType();
                break;
            case R.id.weight_ll:
            case R.id.choose_weight_tv:
                // Both weight views share this check, because the weight options come only from a
                // chosen category. Without one, the user sees "请先选择分类" (choose a category first).
                if (weights == null || weights.size() == 0) {
                    toast("请先选择分类");
                    return;
                }
                showWeightDialog();
                break;
            case R.id.lin_pickup_time:
            case R.id.choose_time_ll:
                showTimeListDialog();
                break;
            case R.id.right_tv:
                // Finishes this screen and then posts ChangeRecycleTabEvent(2) on the default
                // EventBus so a subscriber can switch to its orders tab.
                finish();
                EventBus.getDefault().post(new ChangeRecycleTabEvent(2));
                break;
        }

    }

    private void previewRecycle() {
        HashMap<String, String> params = new HashMap<>();
        // The order is built from the current fields exactly as they stand. HashMap accepts null
        // values, so any field never set goes into the request as null.
        params.put("custId", ContactUtils.USERKEY);
        params.put("addressId", addressId);
        params.put("selectTime", selectTime);
        // isFastest is derived from the time label, not from a separate flag. It is "1" only when
        // the label reads "尽快上门", which showTimeListDialog writes for any pick that does not
        // contain "星期".
        params.put("isFastest", TextUtils.equals("尽快上门", chooseTimeTv.getText().toString()) ? "1" : "0");
        params.put("typeId", typeId);
        params.put("isFree", checkbox.isChecked() ? "1":"0");
        params.put("weight", weight);
        OkHttpUtils.getInstance().doPost("http://write.api.example/write_interface/cmd/", "order", "addRecyclingOrder", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                DoorBean doorBean = JSON.parseObject(result, DoorBean.class);
                // Only resultcode "0" counts as success. The screen then finishes and opens
                // SmhsSubmitSuccess with the new order id. Any other code gives no feedback here.
                if ("0".equals(doorBean.getResultcode())) {
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", doorBean.getResult().getOrderId());
                    startActivity(SmhsSubmitSuccess.class, bundle);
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
            public void connectFail(String msg) {
                toast(R.string.bad_network);
            }

            @Override
            public void logout() {

            }
        });

    }

    private void queryGoodType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", ContactUtils.USERKEY);
        // Fetches the category list with command queryRecyclingTypeListApp and opens the chooser
        // only when a result is present. Failures and network errors are silent.
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "useraccount", "queryRecyclingTypeListApp", params, new OkHttpListener() {
            @Override
            public void logout() {

            }

            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                RecycleTypeResultBean recycleTypeResultBean = JSON.parseObject(result, RecycleTypeResultBean.class);
                if (recycleTypeResultBean.getResult() != null) {
                    showGoodTypeDialog(recycleTypeResultBean.getResult().getList());
                }
            }

            @Override
            public void end() {

            }

            @Override
            public void fail(String errorCode, String errorMsg) {

            }

            @Override
            public void connectFail(String msg) {

            }
        });
    }

    public void getIntegral() {
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", ContactUtils.USERKEY);
        // Type "7" is sent with command queryCityHomeApp of module "home". One reply supplies both
        // the points figure and the banner content.
        params.put("type","7");
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "home", "queryCityHomeApp", params, new OkHttpListener() {
            @Override
            public void logout() {

            }

            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                CircleHomeResultBean circleHomeResultBean = JSON.parseObject(result, CircleHomeResultBean.class);
                // Nothing is shown unless info is present. The banner is then built only from the
                // first list entry's linelist, and each level is checked for null or emptiness
                // before it is used.
                if (circleHomeResultBean.getResult().getInfo() != null){
                    scoreTv.setText(""+circleHomeResultBean.getResult().getInfo().getIntegral());
                    if (circleHomeResultBean.getResult().getList() != null && circleHomeResultBean.getResult().getList().size() != 0){
                        if (circleHomeResultBean.getResult().getList().get(0) != null){
                            List<CircleHomeResultBean.ResultBean.ListBean.LinelistBean> linelist = circleHomeResultBean.getResult().getList().get(0).getLinelist();
                            if (linelist != null) {
                                setGoodsImages(linelist);
                            }
                        }
                    }
                }
            }

            @Override
            public void end() {

            }

            @Override
            public void fail(String errorCode, String errorMsg) {

            }

            @Override
            public void connectFail(String msg) {

            }
        });
    }

    private void showTimeListDialog() {
        ChooseTimeDialog chooseTimeDialog = new ChooseTimeDialog(this);
        chooseTimeDialog.setListener(new ChooseTimeDialog.OnSelectedListener() {
            @Override
            public void onSelected(String time) {
                // The dialog's string must have at least ten characters, or the substring calls
                // throw. The label drops the first five characters, and a "星期" pick gets "/"
                // replaced by "月" and "日" inserted at offset 5. For example, "abcd/ef/gh 星期x"
                // becomes "ef/gh 星期x", then "ef月gh 星期x", then "ef月gh日 星期x".
                String time1 = time.substring(5, time.length());
                if (time.contains("星期")) {
                    time1 = time1.replace("/", "月");
                    StringBuffer stringBuffer = new StringBuffer(time1);
                    stringBuffer.insert(5, '日');
                    time1 = stringBuffer.toString();
                    chooseTimeTv.setText(time1);
                } else {
                    chooseTimeTv.setText("尽快上门");
                }
                // The value sent is the raw prefix, not the formatted label. In the example above,
                // selectTime is "abcd/ef/gh".
                selectTime = time.substring(0, 10);
            }
        });
        chooseTimeDialog.show();
    }

    private void showWeightDialog() {
        // The dialog is given the current category's weight options. widgetClick has already
        // ensured the list is not empty.
        ChooseWeightDialog chooseWeightDialog = new ChooseWeightDialog(this, weights);
        chooseWeightDialog.setListener(new ChooseWeightDialog.OnSelectedListener() {
            @Override
            public void onSelected(String weight) {
                // The outer field is named explicitly because the callback parameter shadows it.
                DoorRecycleMainAct.this.weight = weight;
                chooseWeightTv.setText(DoorRecycleMainAct.this.weight);
                chooseWeightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
            }
        });
        chooseWeightDialog.show();
    }

    private void showGoodTypeDialog(List<RecycleTypeResultBean.ResultBean.ListBean> goodsTypes) {
        ChooseGoodTypeDialog chooseGoodTypeDialog = new ChooseGoodTypeDialog(this, goodsTypes);
        chooseGoodTypeDialog.setListener(new ChooseGoodTypeDialog.OnSelectedListener() {
            @Override
            public void onSelected(RecycleTypeResultBean.ResultBean.ListBean goodsType) {
                chooseTypeTv.setText(goodsType.getName());
                chooseTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                typeId = goodsType.getTypeId();
                // Picking a category replaces the weight options and the price, then clears weight
                // and restores the grey placeholder. This forces a fresh weight pick that matches
                // the new category.
                weights = goodsType.getWeights();
                priceRangeTv.setText(goodsType.getAmount() + "元/kg");
                chooseWeightTv.setText("请选择重量区间");
                weight = "";
                chooseWeightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_dadada));
            }
        });
        chooseGoodTypeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A return is skipped only when it carries no data, no extras
        // or no addressModel.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        AddressItemBean addressModel = (AddressItemBean) bundle.getSerializable("addressModel");
                        if (addressModel != null) {
                            // Storing the address id here is what previewRecycle sends. The
                            // remaining lines only update what the user sees.
                            addressId = addressModel.getAddressId();
                            String sexString = "";
                            phoneLl.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(addressModel.getPhoneAccount())) {
                                // When phoneAccount is "1" the name gets "(自己)" (self). Otherwise
                                // sex "1" adds "(先生)", sex "2" adds "(女士)", and any other value
                                // adds nothing after the two spaces.
                                if (addressModel.getPhoneAccount().equals("1")) {
                                    textReceiveName.setText(addressModel.getName() + "(自己)");
                                } else {

                                    if (!TextUtils.isEmpty(addressModel.getSex())) {
                                        if (TextUtils.equals("1", addressModel.getSex())) {
                                            sexString = "(先生)";
                                        } else if (TextUtils.equals("2", addressModel.getSex())) {
                                            sexString = "(女士)";
                                        }
                                    }
                                    textReceiveName.setText(addressModel.getName() + "  " + sexString);
                                }
                            } else {
                                if (!TextUtils.isEmpty(addressModel.getSex())) {
                                    if (TextUtils.equals("1", addressModel.getSex())) {
                                        sexString = "(先生)";
                                    } else if (TextUtils.equals("2", addressModel.getSex())) {
                                        sexString = "(女士)";
                                    }
                                }
                                textReceiveName.setText(addressModel.getName() + "  " + sexString);
                            }
                            chooseAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                            // The address text is lbsName with houseNum appended directly, without
                            // a separator, when houseNum is not empty.
                            chooseAddressTv.setText(addressModel.getLbsName() + (!TextUtils.isEmpty(addressModel.getHouseNum()) ? addressModel.getHouseNum() : ""));
                            textReceivePhone.setText(addressModel.getPhone());
                        }
                    }
                }

                break;
            default:
                break;
        }
    }
    private void setGoodsImages(List<CircleHomeResultBean.ResultBean.ListBean.LinelistBean> list) {
        // The banner is built only from the first linelist entry. An empty list or a null first
        // entry leaves the banner unset.
        if (list == null || list.size() == 0 || list.get(0) == null) {
            return;
        }
        final List<CircleHomeResultBean.ResultBean.ListBean.LinelistBean.ColumnlistBean> columnList = list.get(0).getColumnlist();
        // images and titles are filled in the same order as columnList, so a banner position maps
        // straight back to the column entry read in the click handler.
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (CircleHomeResultBean.ResultBean.ListBean.LinelistBean.ColumnlistBean columnListBean : columnList) {
            images.add(columnListBean.getPicture());
            titles.add(columnListBean.getTitle());
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes columnList, which was captured as final so the listener keeps
                // the list that built the banner.
                CircleHomeResultBean.ResultBean.ListBean.LinelistBean.ColumnlistBean columnlistBean = columnList.get(position);
                click(columnlistBean.getLinkType(), columnlistBean.getLinkId(), columnlistBean.getTitle(), columnlistBean.getPicture(), columnlistBean.getContentId(), columnlistBean.getLinkContent());
            }
        });
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerTitles(titles);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
    /**
     * Loads each banner slide through Tools.loadImg. The path is cast to String, so the images
     * given to the banner must all be strings.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);
            // CENTER_INSIDE together with adjustViewBounds scales each image down to fit the slide
            // without cropping.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Tools.loadImg(context, (String) path, imageView);
        }
    }

    private void click(String linkType, String id, String title, String picture, String contentId, String linkUrl) {
        // A null linkType is treated as "", so the string comparisons below cannot throw and the
        // final empty-type branch can still open a URL.
        if (linkType == null) {
            linkType = "";
        }
        // Types "1" and "2" open linkUrl in WebViewAct with sharing turned off. A tap with an
        // empty URL does nothing.
        if (linkType.equals("1") || linkType.equals("2")) {
            if (TextUtils.isEmpty(linkUrl)){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("sharePic", picture);
            bundle.putBoolean("isShowShare", false);
            bundle.putString("url", linkUrl);
            Intent intent = new Intent(mContext, WebViewAct.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (linkType.equals("3")) {
            startActivity(JobAct.class);

        } else if (linkType.equals("4")) {
            startActivity(ErShouMainAct.class);
        } else if (linkType.equals("5")) { //房屋
            startActivity(HouseAct.class);
        } else if (linkType.equals("6")) {//顺风车
            startActivity(ShunFengCheAct.class);

        } else if (linkType.equals("7")) {
            startActivity(BmhyAct.class);

        } else if (linkType.equals("8")) {
            // Type "8" passes the id under "entId", while types 9 to 15 pass it under "id".
            Bundle bundle = new Bundle();
            bundle.putString("entId", id);
            startActivity(BmhyDetailAct.class, bundle);

        } else if (linkType.equals("9")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            startActivity(GiveJobDetailAct.class, bundle);

        } else if (linkType.equals("10")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            startActivity(ApplyJobDetailAct.class, bundle);

        } else if (linkType.equals("11")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            startActivity(ErShouGoodsDetailAct.class, bundle);

        } else if (linkType.equals("12")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            // Types "12" and "13" open the same detail screen and differ only by flag, "6" or "5".
            // Types "14" and "15" likewise differ only by type, "8" or "7".
            bundle.putString("flag", "6");
            startActivity(HouseDetailAct.class, bundle);

        } else if (linkType.equals("13")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("flag", "5");
            startActivity(HouseDetailAct.class, bundle);

        } else if (linkType.equals("14")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "8");
            bundle.putString("id", id);
            startActivity(ShunFengCheDetailAct.class, bundle);

        } else if (linkType.equals("15")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "7");
            bundle.putString("id", id);
            startActivity(ShunFengCheDetailAct.class, bundle);

        } else if (TextUtils.isEmpty(linkType) && !TextUtils.isEmpty(linkUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("sharePic", picture);
            bundle.putBoolean("isShowShare", false);
            bundle.putString("url", linkUrl);
            Intent intent = new Intent(mContext, WebViewAct.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate and fills every @BindView field from the layout that
        // getLayout names.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        // The layout must contain every id referenced by the @BindView fields above.
        return R.layout.act_door_recycle;
    }
}
