/*
 * Lets the user pick a delivery address on an AMap map and returns it to the calling screen.
 * initParms reads an optional address bean, a shop id, the freight and a free-freight flag from
 * the launch bundle. doBusiness creates the map, and setUpMap then initMap place the first view
 * from the incoming address, the cached location in ContactUtils, or a fixed fallback point. Map
 * taps, the search screen (request 16), the my-location button and location fixes all write into
 * the same baseAddressBean and chooseLatLng. The sure button compares chooseLatLng with the
 * starting point and, within 1000 m, sends the bean back as the RESULT_OK result with the typed
 * detail address.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.ChangeFreightResult;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.net.GeneralOnSubscribe;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.NoticeDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own location source, location listener, map click and long-click listener, camera
 * listener and geocode listener, so every map callback lands on this instance and writes into the
 * shared fields below.
 */
public class SelectAddressAct extends BaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnMapClickListener
        , AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Zoom of every camera move to a chosen or located point.
     */
    private static final int ZOOM_LEAVEL = 18;
    /**
     * Border colour of the location circle set in setupLocationStyle.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Fill colour of that circle; alpha 10 of 255 makes it almost transparent.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Taken from mMapView in doBusiness; it is null until then.
     */
    AMap aMap;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.location_address_tv)
    TextView locationAddressTv;
    @BindView(R.id.choose_address_layout)
    LinearLayout chooseAddressLayout;
    @BindView(R.id.my_location)
    ImageView myLocation;
    /**
     * Current marker; addMarkersToMap clears the map before adding a new one, and
     * onRegeocodeSearched moves this marker to the queried point.
     */
    Marker marker;
    MarkerOptions markerOption;
    @BindView(R.id.sure_btn)
    Button sureBtn;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.detail_address_et)
    EditText detailAddressEt;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate; deactivate destroys it and resets it to null so the next
     * activate builds a fresh client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * The launch bundle kept from initParms and later handed to mMapView.onCreate.
     */
    private Bundle savedInstanceState;
    private LayoutInflater mInflater;
    /**
     * Address being edited; every selection path writes into it and updateLocation returns it to
     * the caller.
     */
    private AddressItemBean baseAddressBean;
    /**
     * Last selected point, which the sure button measures against beforLatLng.
     */
    private LatLng chooseLatLng;
    /**
     * Replaced with a new instance on every reverse geocode request.
     */
    private GeocodeSearch geocoderSearch;
    private String detailAddressStr = "";
    /**
     * Holds the network subscription made in checkAddress.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String shopId;
    /**
     * Freight before the change, kept as text and parsed with MoneyUtils in checkAddress.
     */
    private String freight;
    private boolean isFreightFree;//商家是否免配送费
    private LatLng beforLatLng;//修改地址前的经纬度

    @Override
    public void initParms(Bundle parms) {
        // When an addressItemBean is present, its coordinates become beforLatLng, the origin of
        // the 1000 m limit; otherwise an empty bean is used and beforLatLng stays null. A missing
        // isFreightFree extra reads as false.
        savedInstanceState = parms;
        if (parms.getSerializable("addressItemBean") != null) {
            baseAddressBean = (AddressItemBean) parms.getSerializable("addressItemBean");
            beforLatLng = new LatLng(baseAddressBean.getLatitude(),baseAddressBean.getLongitude());
        } else {
            baseAddressBean = new AddressItemBean();
        }
        shopId = parms.getString("shopId");
        freight = parms.getString("freight");
        isFreightFree = parms.getBoolean("isFreightFree");
    }


    @Override
    public int getLayout() {
        return R.layout.act_confirm_address;
    }

    @Override
    public void initView(View view) {
        /**
         * 设置沉浸式状态栏
         */
        setSheetStatusBar();
    }

    @Override
    public void doBusiness(Context mContext) {
        // MapView.onCreate has to run before getMap and before the lifecycle calls forwarded in
        // onResume, onPause and onDestroy.
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // The guard keeps setUpMap from registering listeners a second time once aMap exists.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        titleTv.setText(R.string.confirm_receive_address);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.ic_search);
        rightIv.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
        chooseAddressLayout.setOnClickListener(this);
        myLocation.setOnClickListener(this);
        initEditText();
        // initMap may already have filled the detail field before the watcher was attached, so the
        // button state is set once by hand here.
        isBtnEnable();
    }

    private void initEditText() {
        // Runs isBtnEnable after every change, including the setText calls made by the map and
        // search callbacks.
        detailAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isBtnEnable();
            }
        });
    }

    private void isBtnEnable() {

        // Enabled only when a bean exists and the detail text is not empty; an empty field gives
        // the grey no-click background.
        if (baseAddressBean != null && !TextUtils.isEmpty(detailAddressEt.getText().toString())) {
            sureBtn.setBackgroundResource(R.drawable.shape_btn_focus_bg);
            sureBtn.setEnabled(true);
        } else {
            sureBtn.setBackgroundResource(R.drawable.shape_btn_noclick_bg);
            sureBtn.setEnabled(false);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Request code 16 is the one onActivityResult handles; the current bean goes along so
            // the search screen starts from it.
            case R.id.right_iv://搜索
                Intent intent = new Intent(SelectAddressAct.this, SearchAddressAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressItemBean", baseAddressBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 16);
                break;
            // Tapping the address row opens the same search screen with the same request code.
            case R.id.choose_address_layout:
                Intent intent2 = new Intent(SelectAddressAct.this, SearchAddressAct.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("addressItemBean", baseAddressBean);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 16);
                break;
            case R.id.my_location:
                setCurrentLocation();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.sure_btn:
                // Straight-line distance in metres between the point held when the screen opened
                // and the newly chosen point. Past 1000 m, a dialog shows and the method returns
                // early, so no result is sent back. beforLatLng is set only when an
                // addressItemBean came in, and chooseLatLng only by a map tap, a search result,
                // the my-location button or a location fix.
                if(AMapUtils.calculateLineDistance(beforLatLng,chooseLatLng)>1000){
                    // Both dialog buttons do nothing, so the chosen point stays in place and the
                    // screen stays open until a nearer point is picked.
                    showNoticeDialog("超出可修改范围","您修改的范围超过1km，无法支持配送至此地",true, false, new NoticeDialog.DialogBtnClickListener(){
                        @Override
                        public void sureBtn() {

                        }

                        @Override
                        public void cancelBtn() {

                        }
                    });
                    return;
                }
                // Within 1000 m the result goes straight back through updateLocation.
                updateLocation();
                break;

        }
    }

    /**
     * 设置当前定位信息
     */
    private void setCurrentLocation() {
        //判断是否有网络
        if (Tools.getNetWorkState(mContext) == -1) {
            // With no network, placeholder texts are written into both the label and the detail
            // field.
            toast(R.string.network_tip);
            locationAddressTv.setText("定位失败，请在网络良好的时候重试");
            detailAddressEt.setText("详细地址");
        } else {
            // Uses the cached location in ContactUtils rather than asking for a new fix; only the
            // POI name, address and coordinates are copied, not the province, city or district.
            if (ContactUtils.baseLocation != null) {
                LatLng choosePosition = new LatLng(ContactUtils.baseLocation.getLatitude(), ContactUtils.baseLocation.getLongitude());
                if (aMap != null)
                    addMarkersToMap(choosePosition);
                // Recorded so the 1000 m check on the sure button measures to this location.
                chooseLatLng = choosePosition;
                baseAddressBean.setLbsName(ContactUtils.baseLocation.getPoiName());
                baseAddressBean.setAddress(ContactUtils.baseLocation.getAddress());
                baseAddressBean.setLatitude(ContactUtils.baseLocation.getLatitude());
                baseAddressBean.setLongitude(ContactUtils.baseLocation.getLongitude());
                // aMap is used here even when the null check above skipped the marker.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(choosePosition, ZOOM_LEAVEL));
                locationAddressTv.setText(ContactUtils.baseLocation.getPoiName());
                detailAddressEt.setText(ContactUtils.baseLocation.getDescription());
            } else {
                toast("无法获取定位,请检查权限");
            }

        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Taps and long presses both go to the reverse geocode path.
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLongClickListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // With no bean, the map uses this activity as its location source, and enabling the
        // location layer leads the map to call activate. With a bean, the layer stays off, so a
        // fix cannot replace the saved point.
        if (baseAddressBean == null) {
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 设置为ture表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setLocationSource(this);
        } else {
            aMap.setMyLocationEnabled(false);// 设置为ture表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        }
        //隐藏缩放图标
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The style has to be set before initMap moves the camera.
        setupLocationStyle();
        initMap();
    }

    private void initMap() {
        // Zero in either coordinate counts as unset; for example, latitude 0 with longitude 121.5
        // falls through to the cached-location branch.
        if (baseAddressBean != null && baseAddressBean.getLatitude() != 0 && baseAddressBean.getLongitude() != 0) {
            LatLng choosePosition = new LatLng(baseAddressBean.getLatitude(), baseAddressBean.getLongitude());
            // This placeholder is replaced a few lines later by the bean's POI name.
            locationAddressTv.setText("正在获取地理位置...");
            if (aMap != null)
                addMarkersToMap(choosePosition);

            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(choosePosition, ZOOM_LEAVEL));
            locationAddressTv.setText(baseAddressBean.getLbsName());
            detailAddressEt.setText(baseAddressBean.getAddress());
        } else {
            // Unlike setCurrentLocation, this branch also copies the province, city and district
            // into the bean.
            if (ContactUtils.baseLocation != null) {
                if (baseAddressBean == null) {
                    baseAddressBean = new AddressItemBean();
                }
                LatLng choosePosition = new LatLng(ContactUtils.baseLocation.getLatitude(), ContactUtils.baseLocation.getLongitude());
                if (aMap != null)
                    addMarkersToMap(choosePosition);
                baseAddressBean.setLbsName(ContactUtils.baseLocation.getPoiName());
                baseAddressBean.setAddress(ContactUtils.baseLocation.getAddress());
                baseAddressBean.setLatitude(ContactUtils.baseLocation.getLatitude());
                baseAddressBean.setLongitude(ContactUtils.baseLocation.getLongitude());

                baseAddressBean.setProvinceName(ContactUtils.baseLocation.getProvince());
                baseAddressBean.setCity(ContactUtils.baseLocation.getCity());
                baseAddressBean.setAreaName(ContactUtils.baseLocation.getDistrict());

                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(choosePosition, ZOOM_LEAVEL));
                locationAddressTv.setText(ContactUtils.baseLocation.getPoiName());
                detailAddressEt.setText(ContactUtils.baseLocation.getDescription());
            } else {
                // Neither an address nor a cached location is available, so the camera goes to a
                // fixed point with a prompt and no marker; chooseLatLng stays unset.
                LatLng choosePosition = new LatLng(31.17228, 115.00988);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(choosePosition, ZOOM_LEAVEL));
                locationAddressTv.setText(R.string.clickto_choose_location);
            }
        }
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_gps_point));
        // Stroke width 5 and the two colour constants style the accuracy circle around the custom
        // icon.
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 激活定位，单次高精度定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // A listener is kept even when the client already exists; the null guard keeps a second
        // activate from starting another client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // Asks for a single fix, using the latest-location option, so the listener fires once
            // per started client.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Also runs from onPause, which stops any pending fix when the screen leaves the
        // foreground.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate has cleared mListener are dropped.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(amapLocation.getAddress())) {
                // Only the zoom is set here; no camera move to the fix position is made in this
                // method.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_LEAVEL));
                addMarkersToMap(amapLocation);
                chooseLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The location description becomes the house number, the name, the label text and
                // the detail field.
                baseAddressBean.setHouseNum(amapLocation.getDescription());
                baseAddressBean.setAddress(amapLocation.getAddress());
                baseAddressBean.setName(amapLocation.getDescription());
                baseAddressBean.setLatitude(amapLocation.getLatitude());
                baseAddressBean.setLongitude(amapLocation.getLongitude());
                baseAddressBean.setProvinceName(amapLocation.getProvince());
                baseAddressBean.setCity(amapLocation.getCity());
                baseAddressBean.setAreaName(amapLocation.getDistrict());
                locationAddressTv.setText(amapLocation.getDescription());
                detailAddressEt.setText(amapLocation.getDescription());
                // The detail field now holds the description, so the button is usually enabled
                // after a good fix.
                setSureBtnState();
            } else {
                setCurrentLocation();
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("Err", errText);
            }
        }
    }

    private void setSureBtnState() {
        // Same test as isBtnEnable but without the bean check, and the disabled state uses a
        // different background drawable.
        if (!TextUtils.isEmpty(detailAddressEt.getText().toString())) {
            sureBtn.setBackgroundResource(R.drawable.shape_btn_focus_bg);
            sureBtn.setEnabled(true);
        } else {
            sureBtn.setBackgroundResource(R.drawable.shape_address_btn_bg);
            sureBtn.setEnabled(false);
        }
    }

    /**
     * 添加marker
     */
    private void addMarkersToMap(AMapLocation amapLocationn) {
        LatLng choosePosition = new LatLng(amapLocationn.getLatitude(), amapLocationn.getLongitude());
        addMarkersToMap(choosePosition);
    }

    private void addMarkersToMap(LatLng choosePosition) {
        // Clearing first removes the old overlays, so only the new marker is left on the map.
        aMap.clear();
        markerOption = new MarkerOptions().icon(
                BitmapDescriptorFactory.fromResource(R.drawable.mj))
                .position(choosePosition)
                .draggable(true);
        marker = aMap.addMarker(markerOption);
        // Opens the marker's info window as soon as it is added.
        marker.showInfoWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also stops location through deactivate, so no fix is handled while the screen is
        // hidden.
        if (mMapView != null) {
            mMapView.onPause();
            deactivate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
        // After onPause the client is normally already null, so this only matters if deactivate
        // did not run.
        if (mlocationClient != null)
            mlocationClient.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Writes the camera position's toString into both the label and the detail field.
        locationAddressTv.setText(cameraPosition.toString());
        detailAddressEt.setText(cameraPosition.toString());
    }

    @Override
    public void onMapClick(LatLng latlng) {
        // The point is stored at once for the distance check, but the label and detail text only
        // change when the reverse geocode answer arrives.
        chooseLatLng = latlng;
        locationAddressTv.setText("正在获取地理位置...");
        if (aMap != null) {
            aMap.clear();
            addMarkersToMap(latlng);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, ZOOM_LEAVEL));
        getGeocodeSearch(latlng);
    }

    //地图长按逻辑
    @Override
    public void onMapLongClick(LatLng latlng) {
        // Long press goes through the same steps as a tap.
        chooseLatLng = latlng;
        locationAddressTv.setText("正在获取地理位置...");
        if (aMap != null) {
            aMap.clear();
            addMarkersToMap(latlng);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, ZOOM_LEAVEL));
        getGeocodeSearch(latlng);
    }

    /**
     * 逆地理编码查询
     */
    private void getGeocodeSearch(LatLng latlng) {
        // Each request gets a new search object; when several are pending, each answer writes the
        // fields when it arrives, so the last one to arrive is what stays.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        // Searches within 200 m of the point, with coordinates in the AMap system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * 逆地理编码回调监听
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the search service's success code; any other code shows a toast with that number
        // and leaves the bean unchanged.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The point comes from the query rather than the result, so the marker stays on
                // the exact tapped spot.
                LatLng latlng = new LatLng(result.getRegeocodeQuery().getPoint().getLatitude(), result.getRegeocodeQuery().getPoint().getLongitude());
                marker.setPosition(latlng);
                List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                // With POIs, the first POI's title and snippet are used; without any, the
                // formatted address fills both fields.
                if (poiItems.size() > 0) {
                    PoiItem nearestPoi = poiItems.get(0);
                    locationAddressTv.setText(nearestPoi.getTitle());
                    detailAddressEt.setText(nearestPoi.getSnippet());
                } else {
                    locationAddressTv.setText(result.getRegeocodeAddress().getFormatAddress());
                    detailAddressEt.setText(result.getRegeocodeAddress().getFormatAddress());
                }
                // The bean reads its name and address back from the views, so it matches whichever
                // branch filled them; province, city and district are not updated here.
                baseAddressBean.setLbsName(locationAddressTv.getText().toString());
                baseAddressBean.setAddress(detailAddressEt.getText().toString());
                baseAddressBean.setLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
                baseAddressBean.setLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
            }
        } else {
            ToastUtils.getInstance(SelectAddressAct.this).showMessage("获取地理位置失败," + rCode);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:
                // A null intent leaves everything unchanged.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    AddressItemBean addressItemBean = (AddressItemBean) bundle.getSerializable("addressItemBean");
                    // The search result's name becomes lbsName; the coordinates, address and
                    // province are copied, but the city and district are not.
                    baseAddressBean.setLbsName(addressItemBean.getName());
                    baseAddressBean.setAddress(addressItemBean.getAddress());
                    baseAddressBean.setLatitude(addressItemBean.getLatitude());
                    baseAddressBean.setProvinceName(addressItemBean.getProvinceName());
                    baseAddressBean.setLongitude(addressItemBean.getLongitude());
                    // chooseLatLng is updated so the 1000 m check on the sure button measures to
                    // the searched place.
                    chooseLatLng = new LatLng(baseAddressBean.getLatitude(), baseAddressBean.getLongitude());
                    if (aMap != null) {
                        aMap.clear();
                        addMarkersToMap(chooseLatLng);
                    }
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(chooseLatLng, ZOOM_LEAVEL));
                    locationAddressTv.setText(baseAddressBean.getLbsName());
                    detailAddressEt.setText(baseAddressBean.getAddress());
                    setSureBtnState();
                }
                break;
            default:
                break;
        }
    }

    private void updateLocation() {
        // The typed text wins over any address set by the map or search callbacks.
        detailAddressStr = detailAddressEt.getText().toString();
        if (!TextUtils.isEmpty(detailAddressStr)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Empty text shows a toast and keeps the screen open; otherwise the bean goes back as
            // RESULT_OK and the screen closes.
            baseAddressBean.setAddress(detailAddressStr);
            bundle.putSerializable("addressItemBean", baseAddressBean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.getInstance(SelectAddressAct.this).showMessage(R.string.detail_address_cannot_empty);
        }
    }

    /**
     * 修改地址或修改地址后,检查地址是否可使用
     */
    private void checkAddress() {
        // Sends the shop id and the bean's coordinates on an IO thread and handles the answer on
        // the main thread.
        HashMap<String, Object> params = new HashMap<>(20);
        params.put("shopId", shopId);
        params.put("longitude", baseAddressBean.getLongitude());
        params.put("latitude", baseAddressBean.getLatitude());
        Observable.create(new GeneralOnSubscribe<>("http://api.example/read_interface/cmd/", "apporder", "calculateAfterChange", params, ChangeFreightResult.class)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GeneralResultBean<ChangeFreightResult>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is kept in disposables, and the loading view stays up
                        // until onComplete or onError.
                        disposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(@NonNull GeneralResultBean<ChangeFreightResult> result) {
                        // compareTo ignores scale, so a freight of "5" and a changed freight of
                        // "5.00" count as equal and the address is returned without a prompt.
                        BigDecimal changeFreight = MoneyUtils.getBigDecimal(result.getResult().getFreight());
                        BigDecimal beforeFreight = MoneyUtils.getBigDecimal(freight);
                        if (beforeFreight.compareTo(changeFreight) == 0) {//配送费未变化
                            updateLocation();
                        } else {
                            // The price-change dialog shows only when the shop charges for
                            // delivery; its confirm button returns the address.
                            if (!isFreightFree) {//商家不免配送费才提示
                                String content = String.format("配送费从%s变成%s", MoneyUtils.formatMoneyWithSymbol(beforeFreight), MoneyUtils.formatMoneyWithSymbol(changeFreight));
                                showNoticeDialog(R.string.cancel_str, 0, R.string.use_this_address, 0, content, 0, "使用该地址，配送费将发生变化，确定使用该地址下单吗？", 0, new NoticeDialog.DialogBtnClickListener() {
                                    @Override
                                    public void cancelBtn() {

                                    }

                                    @Override
                                    public void sureBtn() {
                                        updateLocation();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        // A network failure only shows a toast; the address is not returned.
                        if (e instanceof IOException) {
                            toast(R.string.bad_network);
                        } else if (e instanceof InterfaceFailException) {
                            String code = ((InterfaceFailException) e).getErrorCode();
                            // Error code 2001 opens an out-of-range dialog in which the cancelBtn
                            // callback is the one that saves through updateLocation, while sureBtn
                            // does nothing.
                            if ("2001".equals(code)) {
                                NoticeDialog noticeDialog = new NoticeDialog(SelectAddressAct.this, R.style.CommonDialogStyle);
                                noticeDialog.setBtnTv(R.string.save_anyway, R.color.color_34AEFF, R.string.cancel_str, R.color.color_34AEFF);
                                noticeDialog.setTitleContent("超出商家配送范围", 0, "商家将无法配送到此地址，是否仍然保存？", 0);
                                noticeDialog.setBtnVisiable(true,true);
                                noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
                                    @Override
                                    public void cancelBtn() {
                                        updateLocation();
                                    }

                                    @Override
                                    public void sureBtn() {

                                    }
                                });
                                noticeDialog.show();
                            } else {
                                // Other interface error codes show the server message as a toast;
                                // error types outside these two show nothing.
                                toast(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });

    }
}
