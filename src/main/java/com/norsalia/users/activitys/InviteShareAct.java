/*
 * Shows the user's invite-for-membership page: header from the extras, a summary of invites and
 * commission, two list tabs, and a share button. initParms takes nickname and avatar from the
 * launching Bundle, and initView puts them in the header. doBusiness builds the paired tabs and
 * pages, then loads the summary, which setRecordDetail shows and keeps in baseBean. doShare builds
 * a WeChat mini-program share from baseBean and those two values.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.adapters.ShopFragmentViewPagerAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.NumberRecordResultBean;
import com.norsalia.users.beans.TabEntity;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.fragments.InviteShareListFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteShareAct extends BaseActivity {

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
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.head_iv)
    RoundedImageView headIv;
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.tab)
    CommonTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.share_ll)
    LinearLayout shareLl;
    @BindView(R.id.invite_num_tv)
    TextView inviteNumTv;
    @BindView(R.id.yongjin_tv)
    TextView yongjinTv;
    /**
     * Tab titles, paired by index with orderTypes: title 0 labels the page for type 1 and title 1
     * the page for type 2.
     */
    private String[] mTabTitles = {"累计获得佣金", "获得佣金记录"};
    private String[] orderTypes = {"1", "2"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    private String nickName;
    private String headPic;
    /**
     * Latest summary from the server, starting as an empty bean so doShare has an object to read
     * before the query returns.
     */
    private NumberRecordResultBean.ResultBean baseBean = new NumberRecordResultBean.ResultBean();

    @Override
    public int getLayout() {
        return R.layout.act_invite_share;
    }

    @Override
    public void initParms(Bundle parms) {
        // Reads both values with getString, so an absent key leaves the field null.
        nickName = parms.getString("nickName");
        headPic = parms.getString("headPic");

    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        backIv.setOnClickListener(this);
        titleTv.setText("邀请好友开会员得佣金");
        shareLl.setOnClickListener(this);
        nicknameTv.setText(nickName);
        Tools.loadRoundImg(mContext, headPic, headIv);
    }

    @Override
    public void doBusiness(Context mContext) {

        // Each type string is parsed to an int for its list fragment, giving pages for types 1 and
        // 2 in that order.
        for (String orderType : orderTypes) {
            fragments.add(InviteShareListFragment.instance(Integer.valueOf(orderType)));
        }
        for (String mTabTitle : mTabTitles) {
            mTabEntities.add(new TabEntity(mTabTitle, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        tab.setTabData(mTabEntities);
        ShopFragmentViewPagerAdapter adapter = new ShopFragmentViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        vp.setAdapter(adapter);
        // Keeps both pages alive, since the limit equals the page count of two.
        vp.setOffscreenPageLimit((fragments.size()));
        // Two listeners keep the tab strip and pager in step both ways: a swipe selects the tab,
        // and a tab tap moves the pager.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tab.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        queryNumberRecord();
    }

    /**
     * 查询
     */
    private void queryNumberRecord() {
        // Asks readUser/inviteOpenMemberRecode for page 1 with 20 entries. Start, end, logout and
        // both failure callbacks are empty, so a failed request leaves the header and baseBean as
        // they were.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", "1");
        hashMap.put("pageSize", "20");
        OkHttpUtils.getInstance().doPost("http://api.example/xtwl_read_interface/cmd/", "readUser", "inviteOpenMemberRecode", hashMap, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String e) {

            }

            @Override
            public void success(String result) {
                NumberRecordResultBean resultBean = JSON.parseObject(result, NumberRecordResultBean.class);
                if (resultBean.getResult() != null) {
                    setRecordDetail(resultBean.getResult());
                }
            }

            @Override
            public void end() {

            }

            @Override
            public void fail(String code, String msg) {

            }
        });
    }


    /**
     * Saves the summary for later shares, then fills the invite count, commission and a rule line.
     * Rebate type "1" gets the fixed-per-invite text with getFixedRebate. Any other value, null
     * included, gets the per-month text with getLinearRebate.
     */
    private void setRecordDetail(NumberRecordResultBean.ResultBean resultBean) {
        baseBean = resultBean;
        inviteNumTv.setText(resultBean.getInviteCount() + "人");
        yongjinTv.setText(resultBean.getRebateAmounts() + "元");
        if (resultBean.getRebateType() != null && TextUtils.equals("1", resultBean.getRebateType())) {
            descTv.setText("每成功邀请一个好友开通，获得" + resultBean.getFixedRebate() + "元佣金");
        } else {
            descTv.setText("每成功邀请好友开通一个月会员，获得" + resultBean.getLinearRebate() + "元佣金，好友开通时间越长，获得佣金越多");

        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_ll:
                doShare();
                break;
        }
    }

    /**
     * Coupon amount and count start empty and come from baseBean; they stay at whatever the bean
     * holds if the summary query has not yet returned.
     */
    private void doShare() {
        String couponAmount = "";
        String couponCount = "";
        if (baseBean != null) {
            couponAmount = baseBean.getCouponAmountPerXday();
            couponCount = baseBean.getCouponCountPerXday();
        }
        String appName = getString(R.string.app_name);
        String phone = baseBean.getPhone();
        String sendUserId = baseBean.getSendUserId();

        // Share text built from ContactUtils.NICKNAME, the app name and the two coupon values.
        String timelineDescrip = ContactUtils.NICKNAME+"邀请你开通" + getString(R.string.app_name) + "超级会员，领取" + couponAmount + "元无门槛优惠券！开通即领" + couponCount + "张无门槛券";
        // User details go into a fastjson object, serialized and appended as the userInfo query
        // value of the mini-program path.
        JSONObject userInfo = new JSONObject();
        userInfo.put("headPic", headPic);
        userInfo.put("nickName", nickName);
        userInfo.put("userId", ContactUtils.USERKEY);
        userInfo.put("appName", appName);
        userInfo.put("phone", phone);
        String path = "/pages/share-vip/share-vip?userInfo=" + userInfo.toString();
        String img = "https://img.example/1993c15447abb5c5537e6c3cf438cd85?p=0";
        // Reads the stored string under wxPPRimevalId and passes it to ShareUtils with the image,
        // path and text for a WeChat share; the path is passed twice.
        String peimevalId = (String) SPreUtils.getParam(mContext, "wxPPRimevalId", String.class);
        ShareUtils.shareApplet(InviteShareAct.this, img, path, timelineDescrip, path, peimevalId, SHARE_MEDIA.WEIXIN);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
