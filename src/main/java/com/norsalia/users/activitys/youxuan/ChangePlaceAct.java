/*
 * Runs a screen for switching the self-pickup point. doBusiness calls queryPickPoint, which fills
 * the header card and detailListBean with the current point and stores its id in pickPoint. Only
 * after that does it call queryRecommentPoint(true), so the list request carries that id.
 * Scrolling the NestedScrollView to its bottom fetches the next page, and the shared page counter
 * and placeBeans list are advanced or reset by each fetch. Picking the header card or any list row
 * returns that bean with result code 9 and closes the screen. change_place opens a map picker, and
 * a code-9 result from it reloads the list around the picked place.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.content.Intent;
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
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norsalia.users.R;
import com.norsalia.users.activitys.ConfirmAddressAct;
import com.norsalia.users.activitys.SearchShopAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ChangePlaceAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.shop_iv)
    RoundedImageView shopIv;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.distance_tv)
    TextView distanceTv;
    @BindView(R.id.address_detail_tv)
    TextView addressDetailTv;
    @BindView(R.id.choose_this_tv)
    TextView chooseThisTv;
    @BindView(R.id.self_pick_ll)
    LinearLayout selfPickLl;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.place_list_rv)
    RecyclerView placeListRv;
    @BindView(R.id.spring_view)
    SmartRefreshLayout springView;
    @BindView(R.id.choose_address_detail)
    TextView chooseAddressDetail;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.change_place)
    TextView changePlace;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Next page number to request; reset to 1 on refresh and advanced only after a response that
     * contains a list.
     */
    private  int page = 1;
    /**
     * Rows shown by the adapter; a refresh replaces this reference with the response's list, so
     * the adapter is handed the list again through setDatas each time.
     */
    private List<RecommentPointResultBean.ResultBean.ListBean> placeBeans = new ArrayList<>();
    private CommonAdapter<RecommentPointResultBean.ResultBean.ListBean> commonAdapter = null;
    /**
     * The current pickup point as a list bean, so the header card can be returned the same way as
     * a row; its fields stay unset until queryPickPoint succeeds.
     */
    private RecommentPointResultBean.ResultBean.ListBean detailListBean = new RecommentPointResultBean.ResultBean.ListBean();
    public String pickPoint = "";//当前自提点id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the layout; view fields read before this call are still
        // null.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_change_place;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTransBar(true);
        titleTv.setText("切换自提点");
        backIv.setOnClickListener(this);
        changePlace.setOnClickListener(this);
        searchLl.setOnClickListener(this);
        selfPickLl.setOnClickListener(this);
        // The list scrolls with the NestedScrollView rather than by itself, which is why paging is
        // driven by the scroll view's listener below.
        placeListRv.setNestedScrollingEnabled(false);
        placeListRv.setLayoutManager(new LinearLayoutManager(this));
        placeListRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL , ContextCompat.getColor(mContext , R.color.color_ededed) , 1));
        // Binds each row of placeBeans into item_near_shop: name, address, logo, a formatted
        // distance, and two click targets that both return the row.
        commonAdapter = new CommonAdapter<RecommentPointResultBean.ResultBean.ListBean>(mContext, R.layout.item_near_shop, placeBeans) {
            @Override
            public void convert(ViewHolder holder, final RecommentPointResultBean.ResultBean.ListBean detailListBean) {
                TextView chooseBtn = holder.getView(R.id.choose_this_tv);
                RoundedImageView shopImg = holder.getView(R.id.shop_iv);
                TextView distanceView = holder.getView(R.id.distance_tv);
                holder.setText(R.id.shop_name_tv, detailListBean.getName());
                holder.setText(R.id.address_detail_tv, detailListBean.getAddress());
                // An empty distance hides the label with INVISIBLE, so the row keeps its layout
                // space; a non-empty value must parse as a number of metres.
                if (!TextUtils.isEmpty(detailListBean.getDistance())) {
                    distanceView.setVisibility(View.VISIBLE);
                    double distanceNum = Double.parseDouble(detailListBean.getDistance());
                    String distr="";
                    // Worked cases: "800" gives 800m, "1000" is not above 1000 and gives 1000m,
                    // "1500" gives 1.5km, "3000" gives 3km, and "12000" gives 9.9+km.
                    if(distanceNum>1000){
                        // Locale.US keeps the decimal separator a dot, which the split on "\\."
                        // below relies on.
                        DecimalFormat df1 = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                        double dis=distanceNum/1000;
                        if(dis > 9.9){
                            distr="距您：9.9+km";
                        }else {
                            distr = df1.format(dis);
                            // A ".0" fraction is dropped, so 3.0 is shown as 3 rather than 3.0.
                            String[] arr = distr.split("\\.");
                            if ("0".equals(arr[1])) {
                                distr = arr[0];
                            }
                            distr="距您："+distr+"km";
                        }
                    }else{
                        // The int cast truncates, so 999.7 is shown as 999m.
                        distr="距您："+(int)distanceNum+"m";
                    }
                    distanceView.setText(distr);
                } else {
                    distanceView.setVisibility(View.INVISIBLE);
                }
                Tools.loadRoundImg(mContext, detailListBean.getLogo(), shopImg);
                chooseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choosePoint(detailListBean);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choosePoint(detailListBean);
                    }
                });
            }
        };
        placeListRv.setAdapter(commonAdapter);
        if (ContactUtils.baseLocation!=null) {
            chooseAddressDetail.setText(ContactUtils.baseLocation.getPoiName());
        }
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(0);
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; for example, 3000 minus 1800 gives 1200.
                if(scrollY == view.getMeasuredHeight()-v.getMeasuredHeight()){
                    // 滑到底部时加载更多

                    queryRecommentPoint(false);
                }
            }
        });
    }

    /**
     * Hands the chosen bean back under "addressItemBean" with result code 9 and finishes; callers
     * must read the extra under that key.
     */
    private  void choosePoint(RecommentPointResultBean.ResultBean.ListBean detailListBean ){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("addressItemBean", detailListBean);
        intent.putExtras(bundle);
        setResult(9, intent);
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
        queryPickPoint();
    }

    /**
     * Fetches the home data that describes the current pickup point, sending the user's
     * coordinates only when a located position exists.
     */
    private void queryPickPoint() {
        HashMap<String, String> parms = new HashMap<>();
        if (ContactUtils.baseLocation!=null) {
            parms.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            parms.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "home", "queryYXHomeApp", parms, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String result) {
               YxHomeResult yxHomeResult= JSON.parseObject(result,YxHomeResult.class);
               // The chain of getters expects result and pickupInfo both to be present in the
               // response.
               Tools.loadImg(mContext, yxHomeResult.getResult().getPickupInfo().getShopPicture(), shopIv);
               shopNameTv.setText(yxHomeResult.getResult().getPickupInfo().getShopName());
               addressDetailTv.setText(yxHomeResult.getResult().getPickupInfo().getShopAddress());
               // pickPoint must be set before queryRecommentPoint below, which sends it as
               // pickupPointId.
               pickPoint=yxHomeResult.getResult().getPickupInfo().getPoindId();
                // Same distance rules as the list rows, for the current point's distance.
                detailListBean.setDistance(yxHomeResult.getResult().getPickupInfo().getDistance());
                if (!TextUtils.isEmpty(detailListBean.getDistance())) {
                    distanceTv.setVisibility(View.VISIBLE);
                    double distanceNum = Double.parseDouble(detailListBean.getDistance());
                    String distr="";
                    if(distanceNum>1000){
                        DecimalFormat df1 = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                        double dis=distanceNum/1000;
                        if(dis > 9.9){
                            distanceTv.setText("距您：9.9+km");
                        }else {
                            distr = df1.format(dis);
                            String[] arr = distr.split("\\.");
                            if ("0".equals(arr[1])) {
                                distr = arr[0];
                            }
                            distanceTv.setText("距您："+distr+"km");
                        }
                    }else{
                        distanceTv.setText("距您："+(int)distanceNum+"m");
                    }
                } else {
                    distanceTv.setVisibility(View.INVISIBLE);
                }
                // Copies the current point into detailListBean, so tapping self_pick_ll returns
                // the same fields the header displays.
                detailListBean.setName(yxHomeResult.getResult().getPickupInfo().getShopName());
                detailListBean.setAddress(yxHomeResult.getResult().getPickupInfo().getShopAddress());
                detailListBean.setPickupPointId(yxHomeResult.getResult().getPickupInfo().getPoindId());
                detailListBean.setCanPickTime(yxHomeResult.getResult().getPickupInfo().getCanPickTime());
                detailListBean.setLogo(yxHomeResult.getResult().getPickupInfo().getShopPicture());
                // Loads the list only once the current point is known; true resets paging to page
                // 1.
                queryRecommentPoint(true);
            }

            @Override
            public void fail(String code, String msg) {
                // Server errors and connection failures are only shown as a toast; the list is not
                // loaded in either case.
                toast(msg);
            }

            @Override
            public void connectFail(String msg) {
               toast(msg);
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
     * Loads one page of recommended points near a place. With isRefresh true it starts from page 1
     * and replaces the rows; otherwise it appends the next page.
     */
    private void queryRecommentPoint(final boolean isRefresh) {
        if(isRefresh) {
            page = 1;
            placeBeans.clear();
            // Reopens load-more on the refresh layout, so later pages can be requested after a new
            // search.
            springView.setLoadmoreFinished(false);
        }
        HashMap<String, String> parms = new HashMap<>();
        parms.put("pickupPointId",pickPoint);
        parms.put("page", String.valueOf(page));
        // A place picked on the map takes precedence over the device's located position; with
        // neither, no coordinates are sent.
        if (addressModel != null) {
            parms.put("longitude", String.valueOf(addressModel.longitude));
            parms.put("latitude", String.valueOf(addressModel.latitude));
        } else if (ContactUtils.baseLocation!=null) {
            parms.put("longitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            parms.put("latitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "address", "queryRecommPoint", parms, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                RecommentPointResultBean recommentPointResultBean = JSON.parseObject(result, RecommentPointResultBean.class);
                // Only a response with a non-null list advances page and changes the rows;
                // otherwise the rows and page stay as they were.
                if (recommentPointResultBean != null && recommentPointResultBean.getResult() != null && recommentPointResultBean.getResult().getList() != null) {
                    page++;
                    if(isRefresh){
                        springView.finishRefresh();
                        placeBeans.clear();
                        // The new list replaces the old one as a whole, so the rows from before
                        // the refresh are not kept.
                        placeBeans = recommentPointResultBean.getResult().getList();
                    }else{
                        springView.finishLoadmore();
                        // The next page is appended after the rows already shown.
                        placeBeans.addAll(recommentPointResultBean.getResult().getList());
                    }
                    commonAdapter.setDatas(placeBeans);
                    commonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String code, String msg) {
            }

            @Override
            public void connectFail(String msg) {
            }

            @Override
            public void logout() {
            }

            @Override
            public void end() {
                // Paired with showLoading in start, so the indicator is hidden whether the call
                // succeeds or fails.
                hideLoading();
            }
        });
    }

    /**
     * Place used for the list query and passed to the map picker; null until change_place is
     * tapped or the picker returns a result.
     */
    AddressItemBean addressModel;
    private void toMap() {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("addressItemBean", addressModel);
            bundle.putInt("flag", 0);
            // Request code 9; the picker's reply is handled in onActivityResult, which accepts
            // result code 9.
            startActivityForResult(ConfirmAddressAct.class, bundle, 9);
        }catch (Exception e){
            // Any exception thrown while starting the picker is shown as a toast, and the screen
            // stays open.
            ToastUtils.getInstance(mContext).showMessage(e.getMessage());
        }
    }

    @Override
    public void widgetClick(View v) {
        // Dispatches by view id; the four ids are the views given this activity as click listener
        // in initView.
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_ll:
                // Opens the search screen without expecting a result back.
                startActivity(SearchShopAct.class);
                break;
            case R.id.self_pick_ll:
                // Returns the current point; before queryPickPoint succeeds, the bean's fields are
                // still unset.
                choosePoint(detailListBean);
                break;
            case R.id.change_place:
                // Without a located position the map picker opens with the place picked before, if any.
                if (ContactUtils.baseLocation == null) {
                    toMap();
                    break;
                }
                // Replaces any earlier picked place with the located position, including its POI
                // name and address.
                addressModel = new AddressItemBean();
                addressModel.latitude = ContactUtils.baseLocation.getLatitude();
                addressModel.longitude = ContactUtils.baseLocation.getLongitude();
                addressModel.setLbsName(ContactUtils.baseLocation.getPoiName());
                addressModel.address = ContactUtils.baseLocation.getAddress();
                toMap();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, not requestCode, so any result that comes back with code 9
        // takes this path.
        if (resultCode != 9) {
            return;
        }

        if (data != null) {

            // Expects the result's extras to hold an AddressItemBean under "addressItemBean", the
            // same key choosePoint uses.
            addressModel = (AddressItemBean) data.getExtras().getSerializable("addressItemBean");
            // Shows the picked place name and reloads the list from page 1 around that place.
            chooseAddressDetail.setText(addressModel.getLbsName());
            queryRecommentPoint(true);
        }
    }
}
