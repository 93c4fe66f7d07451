/*
 * Builds a shopping home screen from three server calls made from initData: a category list that
 * becomes a tabbed pager of product-list fragments, a pickup point near the user that fills the
 * header and is handed to the host activity, and a list of short messages that a Timer re-requests
 * every 30 seconds and shows one at a time in a banner. The views are injected by ButterKnife in
 * onCreateView and cleared in onDestroyView, so the network and delayed callbacks check a view for
 * null before touching the screen. Tab highlighting is shared state in lastPosition. Choosing a
 * new point in ChangePlaceAct replaces the header and the activity's pickup info.
 */
package com.norsalia.users.fragments.youxuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HomeSearchAct1;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.ChangePlaceAct;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.FinishActEvent;
import com.norsalia.users.beans.PickUpPointResultBean;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.beans.YXHomeLoopResultInfo;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.fragments.YouxuanJingXuanFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ShequYouXuanMainFragment extends BaseFragment {

    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.pickup_time_tv)
    TextView pickupTimeTv;
    @BindView(R.id.change_address_ll)
    LinearLayout changeAddressLl;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vpager)
    ViewPager vpager;
    Unbinder unbinder;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.toast_content_tv)
    TextView toastContentTv;
    @BindView(R.id.toast_ll)
    LinearLayout toastLl;
    /**
     * One child fragment per tab, in the same order as pkTypeBeen, because OrdersPager reads
     * titles from pkTypeBeen and pages from this list by the same index.
     */
    private List<YouxuanJingXuanFragment> fragments = new ArrayList<>();

    /**
     * How long, in milliseconds, one banner message stays visible before showInfoToast hides it.
     */
    private static final int TOAST_SHOW_TIME = 3000;
    /**
     * Gap in milliseconds between the start times of consecutive banner messages, so each message
     * is followed by 3000 ms with the banner hidden.
     */
    private static final int TOAST_CHANGE_TIME = 6000;
    private static final int ON_FAIL = 0;
    private static final int GET_TYPE_SUCCESS = 1;
    private static final int GET_SUCCESS_DATA = 3;

    /**
     * Receives the Timer's messages on the main thread; ON_FAIL shows the bad-network toast and
     * GET_SUCCESS_DATA starts a new banner-message request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ON_FAIL:
                    toast(R.string.bad_network);
                    break;
                case GET_SUCCESS_DATA:
                    queryYxHomeLoopInfo();
                    break;
            }
        }
    };
    /**
     * Created in startTimer and cancelled in onDestroyView, which stops any further polling.
     */
    private Timer timer;
    /**
     * Tab data for the pager: the server's categories with a local "热卖" entry at index 0.
     */
    List<YxHomeResult.ResultBean.OneType> pkTypeBeen = new ArrayList<>();
    /**
     * Index of the currently highlighted tab; -1 means none has been highlighted yet, so
     * setTitleView has nothing to reset.
     */
    int lastPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pintuan_main1;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        searchLl.setOnClickListener(this);
        backIv.setOnClickListener(this);
        changeAddressLl.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The three steps are independent: the category list and the pickup point are each fetched
        // once, while the timer keeps fetching banner messages.
        queryYXHomeApp();
        queryPickPoint();
        startTimer();
    }

    /**
     * First run 3000 ms after the call and then every 30000 ms until timer.cancel().
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                android.os.Message msg = mHandler.obtainMessage();
                // The timer runs on its own thread, so the message hands the work to mHandler,
                // which calls queryYxHomeLoopInfo on the main thread.
                msg.what = GET_SUCCESS_DATA;
                mHandler.sendMessage(msg);
            }
        }, 3000, 30000);
    }

    /**
     * Sends no parameters; each reply schedules its own run of banner messages.
     */
    private void queryYxHomeLoopInfo() {
        HashMap<String, String> parms = new HashMap<>();
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "home", "queryYxHomeLoopInfo", parms, new OkHttpListener() {
            @Override
            public void success(String data) {
                YXHomeLoopResultInfo result = JSON.parseObject(data, YXHomeLoopResultInfo.class);
                if(result!=null && result.getResult()!=null){
                    if(result.getResult() .getList()!=null && result.getResult().getList().size()>0){
                        // Example: three items are shown at 0, 6000 and 12000 ms, each hidden 3000
                        // ms later; five items end at 27000 ms, before the next poll 30000 ms
                        // after the last one.
                        for(int i=0;i<result.getResult().getList().size();i++){
                            YXHomeLoopResultInfo.ResultBean.ListBean listBean = result.getResult().getList().get(i);
                            // show each message one after another, TOAST_CHANGE_TIME apart
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    showInfoToast(listBean);
                                }
                            }, i * TOAST_CHANGE_TIME);
                        }
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                toast(R.string.bad_network);
            }

            @Override
            public void fail(String errcode, String msg) {
                toast(msg);
            }

            @Override
            public void start() {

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
     * Fills the banner text, shows the banner, and uses a CountDownTimer whose only work is in
     * onFinish to hide it after TOAST_SHOW_TIME.
     */
    private void showInfoToast(YXHomeLoopResultInfo.ResultBean.ListBean info) {
        // Skipped once the views are unbound.
        if (toastLl != null) {
            toastContentTv.setText(info.getWords());
            toastLl.setVisibility(View.VISIBLE);
            new CountDownTimer(TOAST_SHOW_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Checked again because the views may have been unbound during the 3000 ms the
                    // banner was showing.
                    if (toastLl != null) {
                        toastLl.setVisibility(View.GONE);
                    }
                }
            }.start();
        }
    }

    /**
     * Without a known location the request is still sent, only with no coordinates.
     */
    private void queryPickPoint(){
        HashMap<String, String> parms = new HashMap<>();
        if(ContactUtils.baseLocation!=null){
            parms.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            parms.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }

        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "home", "queryHomePickupPoint", parms, new OkHttpListener() {
            @Override
            public void success(String data) {
                PickUpPointResultBean result = JSON.parseObject(data, PickUpPointResultBean.class);
                // A reply with no result object (no pickup point near the user) changes nothing,
                // nor does a reply after the user has left the screen and the views are unbound.
                if (result.getResult() == null || addressTv == null) {
                    return;
                }
                // Header picture, host activity and address text all take the same result, so the
                // activity holds the point the header shows; the cast assumes the host is
                // ShequYouXuanAct.
                Tools.loadImg(mContext, result.getResult().getShopPicture(), headImg);
                ((ShequYouXuanAct)getActivity()).setPickupInfo(result.getResult());
                // The address is prefixed with "自提点：" here and again in onActivityResult, so both
                // paths show the same format.
                addressTv.setText("自提点："+result.getResult().getShopAddress());
                pickupTimeTv.setText(result.getResult().getCanPickTime());
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);
            }

            @Override
            public void fail(String errcode, String msg) {
                toast(msg);
            }

            @Override
            public void start() {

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
     * Builds the tabs once the category list arrives; if typeList is null the tab data stays empty
     * and no adapter or listeners are set.
     */
    private void setTitleTypes(List<YxHomeResult.ResultBean.OneType> typeList, YxHomeResult result) {
        // Example: categories A, B, C become [热卖, A, B, C] and four fragments; the 热卖 fragment is
        // created with an empty type id.
        pkTypeBeen.clear();
        if (typeList != null) {
            pkTypeBeen.addAll(typeList);
            YxHomeResult.ResultBean.OneType info = new YxHomeResult.ResultBean.OneType();
            info.setTypeName("热卖");
            info.setTypeId("");
            pkTypeBeen.add(0, info);

            // Fragments are appended in tab order, so fragment i matches tab i.
            for (YxHomeResult.ResultBean.OneType type : pkTypeBeen) {
                fragments.add(YouxuanJingXuanFragment.newInstance(type.getTypeId()));
            }
            // Seckill goods go only to the first fragment, the inserted "热卖" tab.
            // Without a running seckill activity the reply has no activity info or goods list.
            if(result.getResult().getActivityInfo() != null && result.getResult().getActivityInfo().getGoodsList() != null
                    && result.getResult().getActivityInfo().getGoodsList().size()>0){
                fragments.get(0).setSecKill(result);
            }
            // Keeps one page on each side of the current page alive.
            vpager.setOffscreenPageLimit(1);
            vpager.setAdapter(new OrdersPager(getChildFragmentManager()));
            // Swiping the pager and tapping a tab both restyle the titles through setTitleView.
            vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    setTitleView(position);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    setTitleView(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            // The tab layout is attached to the pager 500 ms later, and then tab 0 is highlighted.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The user may have left the screen within the delay, unbinding the views.
                    if (tabLayout != null) {
                        tabLayout.setViewPager(vpager);
                        setTitleView(0);
                    }
                }
            }, 500);
        }
    }

    /**
     * Returns the previously highlighted tab to 14 sp grey and makes the new one 16 sp red.
     * Example: moving from tab 0 to tab 2 resets tab 0, highlights tab 2 and stores 2. Calling
     * with the current position resets and re-highlights the same tab, so the result is unchanged.
     */
    public void setTitleView(int position) {
        if (tabLayout != null) {
            if (lastPosition >= 0) {
                TextView tv = tabLayout.getTitleView(lastPosition);
                tv.setTextSize(14);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
            }
            TextView tv = tabLayout.getTitleView(position);
            tv.setTextSize(16);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));

        }
        // Updated even when the tab layout is gone.
        lastPosition = position;
    }

    /**
     * Reads tab count and titles from pkTypeBeen and pages from fragments, so both lists must stay
     * the same length.
     */
    private class OrdersPager extends FragmentPagerAdapter {

        OrdersPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pkTypeBeen.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pkTypeBeen.get(position).getTypeName();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Location parameters are optional, as in queryPickPoint.
     */
    private void queryYXHomeApp() {
        HashMap<String, String> parms = new HashMap<>();
        if(ContactUtils.baseLocation!=null){
            parms.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            parms.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }

        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "home", "queryYXHomeApp", parms, new OkHttpListener() {
            @Override
            public void success(String data) {
                YxHomeResult result = JSON.parseObject(data, YxHomeResult.class);
                // The views are unbound once the user has left the screen.
                if (vpager == null) {
                    return;
                }
                // The whole reply is passed on as well, because the seckill data sits outside the
                // category list.
                setTitleTypes(result.getResult().getOneTypeList(), result);
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);
            }

            @Override
            public void fail(String errcode, String msg) {
                toast(msg);
            }

            @Override
            public void start() {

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
     * Click handler for the three views registered in initView.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Tells whoever subscribes to FinishActEvent on the default EventBus; the fragment
                // itself does not finish anything.
                EventBus.getDefault().post(new FinishActEvent());
                break;
            case R.id.search_ll:
                Bundle bundle = new Bundle();
                // Marks the search screen as opened from this screen.
                bundle.putInt("type",HomeSearchAct1.TYPE_YOUXUAN);
                startActivity(HomeSearchAct1.class,bundle);
                break;
            case R.id.change_address_ll:
                // Request code 9; onActivityResult checks the result code against the same value.
                startActivityForResult(ChangePlaceAct.class,9);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode; only 9 is handled, and with no Intent
        // nothing changes.
        switch (resultCode) {
            case 9:
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    // The chosen point comes from the "addressItemBean" extra of the returned
                    // Intent.
                    RecommentPointResultBean.ResultBean.ListBean addressItemBean = (RecommentPointResultBean.ResultBean.ListBean) bundle.getSerializable("addressItemBean");

                    YxHomeResult.ResultBean.PickupInfo pickupInfo = new YxHomeResult.ResultBean.PickupInfo();
                    pickupInfo.setShopAddress(addressItemBean.getAddress());
                    pickupInfo.setShopName(addressItemBean.getName());
                    pickupInfo.setPoindId(addressItemBean.getPickupPointId());
                    pickupInfo.setShopPicture(addressItemBean.getLogo());
                    // The pickup time is copied from the text already on screen, not from the
                    // chosen point.
                    pickupInfo.setCanPickTime(pickupTimeTv.getText().toString());
                    addressTv.setText("自提点："+pickupInfo.getShopAddress());
                    Tools.loadImg(mContext, pickupInfo.getShopPicture(), headImg);
                    ((ShequYouXuanAct) getActivity()).setPickupInfo(pickupInfo);


                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens here, after the base class inflates the view, so the injected fields
        // exist before initView uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the 30-second polling before the views are unbound.
        timer.cancel();
        unbinder.unbind();
        unbindDrawables(getView());
    }

    /**
     * Asks every child list fragment to refresh; does nothing until setTitleTypes has created
     * them.
     */
    public void refreshList(){
        if(fragments!=null && fragments.size()>0){
            for(YouxuanJingXuanFragment child:fragments){
                if(child!=null){
                    child.refreshList();
                }
            }
        }
    }
}
