/*
 * Builds one button per SCREENS row, tagged with its screen class, and opens that class on click.
 * doBusiness opens the database into the static dbTools, loads userKey and nickName into
 * ContactUtils, and requests one high-accuracy location fix. A successful fix is stored in
 * ContactUtils.baseLocation and shown in the label. A ChangeRecycleTabEvent with index 2 hides the
 * buttons and shows OrdersFragment in container, and back removes it again. The EventBus
 * registration in initView is undone in onDestroy, which also destroys the location client.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.WYouxuanAct;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.db.DBTools;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.event.ChangeRecycleTabEvent;
import com.norsalia.users.fragments.OrdersFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;

/**
 * The start screen: opens the local database, restores the saved login, locates the device and
 * offers the top-level screens; the recycling screen's 订单 shows the recycling orders in their place.
 */
public class MainTabAct extends BaseActivity {

    /**
     * Being static, it is reachable through the class without this instance; it is null until
     * doBusiness runs.
     */
    public static DBTools dbTools;
    /** The delivery address the user chose for takeaway orders. */
    public static AddressItemBean mWaimaiChoosedAddress;

    /** The top-level screens that need no extras: label and screen, one line each. */
    private static final Object[][] SCREENS = {
            {"登录", LoginByCodeAct.class},
            {"上门回收", DoorRecycleMainAct.class},
            {"开通会员", MemberOpenAct.class},
            {"社区优选", ShequYouXuanAct.class},
            {"热卖榜", HotListAct.class},
            {"优选配送", WYouxuanAct.class},
    };

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.screens_ll)
    LinearLayout screensLl;
    @BindView(R.id.screens_sv)
    ScrollView screensSv;

    private AMapLocationClient locationClient;

    @Override
    public int getLayout() {
        return R.layout.act_main_tab;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        titleTv.setText(R.string.app_name);
        for (Object[] screen : SCREENS) {
            Button button = new Button(this);
            button.setText((String) screen[0]);
            // widgetClick reads the class back from this tag.
            button.setTag(screen[1]);
            button.setOnClickListener(this);
            screensLl.addView(button);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        dbTools = new DBTools(getApplicationContext());
        // Both values default to "" when nothing was saved, so they are empty rather than null
        // before login.
        ContactUtils.USERKEY = (String) SPreUtils.getParam(getApplicationContext(), "userKey", "");
        ContactUtils.NICKNAME = (String) SPreUtils.getParam(getApplicationContext(), "nickName", "");
        startLocation();
    }

    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is requested, so the label reflects the location at start-up.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 is a successful fix. On failure baseLocation keeps whatever it
                // held, and the label shows the failure text.
                if (aMapLocation.getErrorCode() == 0) {
                    ContactUtils.baseLocation = aMapLocation;
                    locationTv.setText(aMapLocation.getDescription());
                } else {
                    locationTv.setText("定位失败");
                }
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void widgetClick(View v) {
        // Only views tagged with a Class open a screen; the back_iv and other clicks are ignored
        // here.
        if (v.getTag() instanceof Class) {
            startActivity((Class<?>) v.getTag());
        }
    }

    /** Index 2 is the recycling orders tab: it takes the place of the buttons until back. */
    @Subscribe
    public void onChangeRecycleTab(ChangeRecycleTabEvent event) {
        // The container check keeps repeated events from stacking a second OrdersFragment, and
        // other indexes are ignored. commitAllowingStateLoss avoids the exception a plain commit
        // throws if the event arrives after the state was saved.
        if (event.getIndex() == 2 && getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            screensSv.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().add(R.id.container, new OrdersFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment orders = getSupportFragmentManager().findFragmentById(R.id.container);
        // With no orders fragment shown, back behaves as usual and leaves the screen.
        if (orders == null) {
            super.onBackPressed();
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(orders).commitAllowingStateLoss();
        screensSv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from arriving while the screen is being torn down.
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
