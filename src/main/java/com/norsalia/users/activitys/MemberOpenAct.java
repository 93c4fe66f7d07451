/*
 * Shows a membership purchase or renewal screen. The intent extras fill the header first, and
 * every onResume posts queryMemberConfig, whose result setMemberConfig uses to switch between the
 * member and non-member layouts, list the plans on sale and fill two coupon grids. Plans are
 * parsed from the comma- and colon-separated monthAmount string into openBeans. addView
 * (non-members) or addView1 (members) inflates them as selectable rows, and a tap goes through
 * notifyList, which moves the single checked flag and rebuilds the rows. Each rebuild copies the
 * checked plan into monthLength and totalAmount and puts its price on the open button, which posts
 * commitMemberOrder with those two values and, when a result comes back, opens MemberPayAct.
 */
package com.norsalia.users.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.CommitMemberResultBean;
import com.norsalia.users.beans.MemberBean;
import com.norsalia.users.beans.MemberConfigResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.GridSpacingItemDecoration;
import com.norsalia.users.ui.SharePopupWindow;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * mContext, mInflater, toast, startActivity and the
 * initParms/getLayout/initView/widgetClick/doBusiness hooks are not declared here and come from
 * BaseActivity or its supertypes.
 */
public class MemberOpenAct extends BaseActivity {


    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.head_iv)
    RoundedImageView headIv;
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.is_member_tv)
    TextView isMemberTv;
    @BindView(R.id.already_open_ll)
    LinearLayout alreadyOpenLl;
    @BindView(R.id.wait_open_ll)
    LinearLayout waitOpenLl;
    @BindView(R.id.member_type_ll)
    LinearLayout memberTypeLl;
    @BindView(R.id.banner_iv)
    RoundedImageView bannerIv;
    @BindView(R.id.cash_recycleView)
    RecyclerView cashRecycleView;
    @BindView(R.id.open_btn)
    Button openBtn;
    @BindView(R.id.date_tip)
    TextView dateTip;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.member_type_ll1)
    LinearLayout memberTypeLl1;
    @BindView(R.id.cash_recycleView1)
    RecyclerView cashRecycleView1;

    /**
     * The string "1" selects the member branch everywhere: the layouts, the button text and
     * addView1. Any other value, including this empty default or null, selects the non-member
     * branch. It is set first from the intent and then overwritten by each config response.
     */
    private String isMember = "";
    private String headPic;
    private String nickName;
    private String memberEndTime;
    /**
     * Plan options parsed from monthAmount, cleared and refilled on every config load; these are
     * the only beans whose check flags notifyList changes.
     */
    private List<MemberBean> openBeans = new ArrayList<>();
    /**
     * Coupons from the config response, shown in cashRecycleView1 through commonAdapter.
     */
    private List<MemberConfigResultBean.ResultBean.CouponsBean> couponBeans = new ArrayList<>();
    private CommonAdapter<MemberConfigResultBean.ResultBean.CouponsBean> commonAdapter = null;
    /**
     * One entry per coupon granted in a period, each holding the same amount, shown in
     * cashRecycleView through commonAdapter1.
     */
    private List<MemberBean> memberBeans = new ArrayList<>();
    private CommonAdapter<MemberBean> commonAdapter1 = null;

    /**
     * Type and price of the checked plan, written by addView or addView1 and sent by
     * commitMemberOrder. They hold only what the last row build stored, so they stay unset until a
     * config response with plans has arrived.
     */
    private String monthLength;
    private String totalAmount;
    /**
     * Order identifiers from the newSuperMemberOrder response, forwarded to MemberPayAct.
     */
    private String orderCode;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initParms(Bundle parms) {
        // Bundle.getString returns null for a missing key, and initView's isEmpty checks then skip
        // that header field.
        headPic = parms.getString("headPortrait");
        nickName = parms.getString("name");
        memberEndTime = parms.getString("memberEndTime");
        isMember = parms.getString("isMember");
    }

    @Override
    public int getLayout() {
        return R.layout.act_member_open;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        backIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        bannerIv.setOnClickListener(this);

        // Both grids use three columns with 10dp gaps converted to pixels by Tools.dip2px. This
        // grid holds the coupons, and cashRecycleView below holds the per-period coupon preview.
        cashRecycleView1.setLayoutManager(new GridLayoutManager(
                mContext, 3));
        cashRecycleView1.addItemDecoration(new GridSpacingItemDecoration(3,
                Tools.dip2px(mContext, 10), false));


        cashRecycleView.setLayoutManager(new GridLayoutManager(
                mContext, 3));
        cashRecycleView.addItemDecoration(new GridSpacingItemDecoration(3,
                Tools.dip2px(mContext, 10), false));

        // Initial layout chosen from the extra; setMemberConfig repeats the same switch once the
        // server answers, so the server's isMember wins after loading.
        if (TextUtils.equals("1", isMember)) {
            waitOpenLl.setVisibility(View.GONE);
            alreadyOpenLl.setVisibility(View.VISIBLE);
            openBtn.setText(R.string.xu_fei);
        } else {
            waitOpenLl.setVisibility(View.VISIBLE);
            alreadyOpenLl.setVisibility(View.GONE);
            openBtn.setText(R.string.open_now);
        }
        if (!TextUtils.isEmpty(headPic)) {
            Tools.loadRoundImg(mContext, headPic, headIv);
        }
        if (!TextUtils.isEmpty(nickName)) {
            nicknameTv.setText(nickName);
        }
        if (!TextUtils.isEmpty(memberEndTime)) {
            // The server's memberEndTime replaces this text in setMemberConfig when it is
            // non-empty.
            isMemberTv.setText("会员将于" + memberEndTime + "日到期");
        }

        // Status "1" and "2" use no_door_bg, "3" and "4" use yes_door_bg, and an empty or other
        // status sets no label or background. Only status "1" makes a tap open WaimaiMainTabAct.
        commonAdapter = new CommonAdapter<MemberConfigResultBean.ResultBean.CouponsBean>(mContext, R.layout.item_cash_type, couponBeans) {
            @Override
            public void convert(ViewHolder holder, final MemberConfigResultBean.ResultBean.CouponsBean couponBean) {
                TextView cashTypeTv = (TextView) holder.getView(R.id.cash_type);
                LinearLayout layoutView = (LinearLayout) holder.getView(R.id.layout);
                TextView toUseTv = (TextView) holder.getView(R.id.to_use_tv);
                cashTypeTv.setText(couponBean.getAmount());
                if (!TextUtils.isEmpty(couponBean.getStatus())) {
                    if (couponBean.getStatus().equals("1")) {
                        toUseTv.setText("去使用");
                        layoutView.setBackgroundResource(R.drawable.no_door_bg);
                    } else if (couponBean.getStatus().equals("2")) {
                        toUseTv.setText("被锁定");
                        layoutView.setBackgroundResource(R.drawable.no_door_bg);
                    } else if (couponBean.getStatus().equals("3")) {
                        toUseTv.setText("已使用");
                        layoutView.setBackgroundResource(R.drawable.yes_door_bg);
                    } else if (couponBean.getStatus().equals("4")) {
                        toUseTv.setText("已使用");
                        layoutView.setBackgroundResource(R.drawable.yes_door_bg);
                    }
                }
                layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("1", couponBean.getStatus())) {
                            startActivity(WaimaiMainTabAct.class);
                        }
                    }
                });
            }
        };
        cashRecycleView1.setAdapter(commonAdapter);

        // Each cell shows the bean's value, which setMemberConfig sets to the per-period coupon
        // amount.
        commonAdapter1 = new CommonAdapter<MemberBean>(mContext, R.layout.cash_list, memberBeans) {
            @Override
            public void convert(ViewHolder holder, final MemberBean bean) {
                TextView cashTypeTv = (TextView) holder.getView(R.id.cash_type);
                cashTypeTv.setText(bean.getValue());
                final LinearLayout view = (LinearLayout) holder.getView(R.id.layout);
            }
        };
        cashRecycleView.setAdapter(commonAdapter1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means a return from MemberPayAct or any other screen refreshes
        // membership state, plans and coupons.
        queryMemberConfig();
    }

    private void queryMemberConfig() {
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty parameter map. Only a non-null result is applied; fail and connectFail
        // just toast and leave the current views as they are.
        OkHttpUtils.getInstance().doPost(
                "http://read.service.example/read_interface/cmd/",
                "readUser",
                "queryMemberConfig", map, new OkHttpListener() {
                    @Override
                    public void success(String data) {
                        MemberConfigResultBean resultBean = JSON.parseObject(
                                data, MemberConfigResultBean.class);
                        if (resultBean.getResult() != null) {
                            setMemberConfig(resultBean.getResult());
                        }
                    }

                    @Override
                    public void end() {

                    }

                    @Override
                    public void logout() {

                    }

                    @Override
                    public void fail(String errorCode, String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void connectFail(String error) {
                        toast(R.string.bad_network);
                    }

                    @Override
                    public void start() {

                    }
                });
    }

    private void setMemberConfig(MemberConfigResultBean.ResultBean result) {
        // Overwrites the intent value, so later addView/addView1 choices and notifyList follow the
        // server's membership flag.
        isMember = result.getIsMember();
        if (TextUtils.equals("1", isMember)) {
            waitOpenLl.setVisibility(View.GONE);
            alreadyOpenLl.setVisibility(View.VISIBLE);
            openBtn.setText(R.string.xu_fei);
        } else {
            waitOpenLl.setVisibility(View.VISIBLE);
            alreadyOpenLl.setVisibility(View.GONE);
            openBtn.setText(R.string.open_now);
        }

        if (!TextUtils.isEmpty(result.getMemberEndTime())) {
            isMemberTv.setText("会员将于" + result.getMemberEndTime() + "日到期");
        }

        // Without a rebate picture the banner is hidden, which also removes its click path to
        // InviteShareAct.
        if (!TextUtils.isEmpty(result.getRebatePic())) {
            bannerIv.setVisibility(View.VISIBLE);
            Tools.loadRoundImg(mContext, result.getRebatePic(), bannerIv);
        } else {
            bannerIv.setVisibility(View.GONE);
        }

        // tipTv visibility changes only for a non-empty message: shown when it contains 继续, hidden
        // otherwise. An empty message keeps the previous visibility.
        dateTip.setText(result.getMemberCouponMsg());
        if (!TextUtils.isEmpty(result.getMemberCouponMsg())) {
            if (result.getMemberCouponMsg().contains("继续")) {
                tipTv.setVisibility(View.VISIBLE);
            } else {
                tipTv.setVisibility(View.GONE);
            }
        }

        // monthAmount holds type:price pairs joined by commas. For "1:20,3:55" the first branch
        // adds beans (type "1", value "20") and (type "3", value "55"). A single pair such as
        // "12:200" goes through the second branch, pieces without a colon are skipped, and a
        // string with neither separator adds nothing. Only the type is trimmed, so a space after a
        // colon stays in the price text.
        String monthAmount = result.getMonthAmount();
        openBeans.clear();
        if (!TextUtils.isEmpty(monthAmount) && monthAmount.contains(",")) {
            List<String> strings = Arrays.asList(monthAmount.split(","));
            for (int j = 0; j < strings.size(); j++) {
                if (strings.get(j).contains(":")) {
                    List<String> typeAndPrice = Arrays.asList(strings.get(j).split(":"));
                    MemberBean bean = new MemberBean();
                    bean.setType(typeAndPrice.get(0).trim());
                    bean.setValue(typeAndPrice.get(1));
                    openBeans.add(bean);
                }
            }
            // Rows go to memberTypeLl1 for members and memberTypeLl otherwise. If monthAmount
            // yields no plans, neither container is rebuilt and both keep their earlier rows and
            // button text.
            if (TextUtils.equals("1", isMember)) {
                addView1();
            } else {
                addView();
            }

        } else if (!TextUtils.isEmpty(monthAmount) && monthAmount.contains(":") && !monthAmount.contains(",")) {
            List<String> typeAndPrice = Arrays.asList(monthAmount.split(":"));
            MemberBean bean = new MemberBean();
            bean.setType(typeAndPrice.get(0).trim());
            bean.setValue(typeAndPrice.get(1));
            openBeans.add(bean);
            if (TextUtils.equals("1", isMember)) {
                addView1();
            } else {
                addView();
            }
        }

        // A non-null coupon list replaces the adapter's data; a null list keeps the previous
        // coupons on screen.
        if (result.getCoupons() != null) {
            couponBeans = result.getCoupons();
            commonAdapter.setDatas(couponBeans);
            commonAdapter.notifyDataSetChanged();
        }

        memberBeans.clear();
        // The count string is parsed as an int, and that many beans with the same amount are
        // created: count "3" with amount "5" gives three cells that each show "5". With an empty
        // count, neither countTv nor the grid is refreshed.
        if (!TextUtils.isEmpty(result.getCouponCountPerXday())) {
            countTv.setText("开通后单月可获得" + result.getCouponCountPerXday() + "张外卖无门槛优惠券");
            String couponAmountPerXday = result.getCouponAmountPerXday();
            int couponCountPerXday = Integer.parseInt(result.getCouponCountPerXday());
            for (int j = 0; j < couponCountPerXday; j++) {
                MemberBean bean1 = new MemberBean();
                bean1.setValue(couponAmountPerXday);
                memberBeans.add(bean1);
            }
            commonAdapter1.setDatas(memberBeans);
            commonAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the non-member plan rows in memberTypeLl from openBeans, removing the old rows
     * first so repeated calls from notifyList don't stack them. The checked row gets the f43031
     * colours and huiyuan_bg, copies its type and price into monthLength and totalAmount, and
     * writes the price onto openBtn, e.g. "¥20  立即开通". Unchecked rows get the paler f2a5a7 colours
     * and choose_bg.
     */
    private void addView() {
        memberTypeLl.removeAllViews();
        if (openBeans.size() > 0) {
            for (int i = 0; i < openBeans.size(); i++) {
                MemberBean openBean = openBeans.get(i);
                View itemView = mInflater.inflate(R.layout.add_cash_item, null);
                LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.layout);
                TextView type = (TextView) itemView.findViewById(R.id.cash_type);
                TextView value = (TextView) itemView.findViewById(R.id.cash_value);
                TextView rmb = (TextView) itemView.findViewById(R.id.rmb_tv);
                value.setText(openBean.getValue());
                // Types 1, 2, 3, 6, 12 and 24 map to fixed card names; any other type n becomes n
                // followed by 个月卡, so "9" shows "9个月卡".
                type.setText(TextUtils.equals("1", openBean.getType()) ? "月卡" :
                        TextUtils.equals("2", openBean.getType()) ? "双月卡" :
                                TextUtils.equals("3", openBean.getType()) ? "季卡" :
                                        TextUtils.equals("6", openBean.getType()) ? "半年卡" :
                                                TextUtils.equals("12", openBean.getType()) ? "年卡" :
                                                        TextUtils.equals("24", openBean.getType()) ? "双年卡" :
                                                                openBean.getType() + "个月卡");
                // The scan sits inside the row loop, but once index 0 has been checked on the
                // first pass every later scan finds a checked bean. A list with no checked bean
                // therefore defaults to the first plan.
                boolean isCheck = false;
                for (int j = 0; j < openBeans.size(); j++) {
                    if (openBeans.get(j).isCheck()) {
                        isCheck = true;
                        break;
                    }
                }
                if (!isCheck) {
                    openBeans.get(0).setCheck(true);
                    monthLength = openBeans.get(0).getType();
                    totalAmount = openBeans.get(0).getValue();
                    openBtn.setText("¥" + totalAmount + "  立即开通");
                }

                if (openBean.isCheck()) {
                    monthLength = openBean.getType();
                    totalAmount = openBean.getValue();
                    rmb.setTextColor(ContextCompat.getColor(mContext, R.color.color_f43031));
                    value.setTextColor(ContextCompat.getColor(mContext, R.color.color_f43031));
                    layout.setBackgroundResource(R.drawable.huiyuan_bg);
                    type.setBackgroundResource(R.drawable.shape_round20_f43031_bg);
                    openBtn.setText("¥" + totalAmount + "  立即开通");
                } else {
                    rmb.setTextColor(ContextCompat.getColor(mContext, R.color.color_f2a5a7));
                    value.setTextColor(ContextCompat.getColor(mContext, R.color.color_f2a5a7));
                    layout.setBackgroundResource(R.drawable.choose_bg);
                    type.setBackgroundResource(R.drawable.shape_round20_f1dac2_bg);
                }

                // Each row captures its own index, so a tap selects exactly that plan.
                final int finalI = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyList(finalI);
                    }
                });
                memberTypeLl.addView(itemView);
            }
        }
    }

    /**
     * Same row building as addView, but into memberTypeLl1 for members and with button text ending
     * in 立即续费 instead of 立即开通.
     */
    private void addView1() {
        memberTypeLl1.removeAllViews();
        if (openBeans.size() > 0) {
            for (int i = 0; i < openBeans.size(); i++) {
                MemberBean openBean = openBeans.get(i);
                View itemView = mInflater.inflate(R.layout.add_cash_item, null);
                LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.layout);
                TextView type = (TextView) itemView.findViewById(R.id.cash_type);
                TextView value = (TextView) itemView.findViewById(R.id.cash_value);
                TextView rmb = (TextView) itemView.findViewById(R.id.rmb_tv);
                value.setText(openBean.getValue());
                type.setText(TextUtils.equals("1", openBean.getType()) ? "月卡" :
                        TextUtils.equals("2", openBean.getType()) ? "双月卡" :
                                TextUtils.equals("3", openBean.getType()) ? "季卡" :
                                        TextUtils.equals("6", openBean.getType()) ? "半年卡" :
                                                TextUtils.equals("12", openBean.getType()) ? "年卡" :
                                                        TextUtils.equals("24", openBean.getType()) ? "双年卡" :
                                                                openBean.getType() + "个月卡");
                boolean isCheck = false;
                for (int j = 0; j < openBeans.size(); j++) {
                    if (openBeans.get(j).isCheck()) {
                        isCheck = true;
                        break;
                    }
                }
                if (!isCheck) {
                    openBeans.get(0).setCheck(true);
                    monthLength = openBeans.get(0).getType();
                    totalAmount = openBeans.get(0).getValue();
                    openBtn.setText("¥" + totalAmount + "  立即续费");
                }

                if (openBean.isCheck()) {
                    monthLength = openBean.getType();
                    totalAmount = openBean.getValue();
                    rmb.setTextColor(ContextCompat.getColor(mContext, R.color.color_f43031));
                    value.setTextColor(ContextCompat.getColor(mContext, R.color.color_f43031));
                    layout.setBackgroundResource(R.drawable.huiyuan_bg);
                    type.setBackgroundResource(R.drawable.shape_round20_f43031_bg);
                    openBtn.setText("¥" + totalAmount + "  立即续费");
                } else {
                    rmb.setTextColor(ContextCompat.getColor(mContext, R.color.color_f2a5a7));
                    value.setTextColor(ContextCompat.getColor(mContext, R.color.color_f2a5a7));
                    layout.setBackgroundResource(R.drawable.choose_bg);
                    type.setBackgroundResource(R.drawable.shape_round20_f1dac2_bg);
                }

                final int finalI = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyList(finalI);
                    }
                });
                memberTypeLl1.addView(itemView);
            }
        }
    }

    /**
     * Checks only the tapped index, so exactly one plan stays checked. It then rebuilds the
     * container that matches isMember, and that rebuild, not this method, updates monthLength,
     * totalAmount and the button text.
     */
    private void notifyList(int index) {
        for (int j = 0; j < openBeans.size(); j++) {
            if (j == index) {
                openBeans.get(j).setCheck(true);
            } else {
                openBeans.get(j).setCheck(false);
            }
        }
        if (TextUtils.equals("1", isMember)) {
            addView1();
        } else {
            addView();
        }
    }

    @Override
    public void widgetClick(View v) {
        // Handles the ids of the four views that initView registers with this activity as click
        // listener.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_iv:
                doShare();
                break;
            case R.id.banner_iv:
                // Passes the avatar and nickname under the keys headPic and nickName, which differ
                // from the keys initParms reads.
                Bundle bundle = new Bundle();
                bundle.putString("headPic", headPic);
                bundle.putString("nickName", nickName);
                startActivity(InviteShareAct.class, bundle);
                break;
            case R.id.open_btn:
                commitMemberOrder();
                break;
        }
    }

    private void doShare() {
        // Opens the share popup from the supertype helper, which needs mContext cast to an
        // Activity.
        showShareXiaochegnxuWithBBS((Activity) mContext, new SharePopupWindow.OnShareClickListener() {
            @Override
            public void onClick(int postion) {
                switch (postion) {
                    case 0:
                        break;
                }
            }
        });
    }

    private void commitMemberOrder() {
        // Sends the userKey from ContactUtils along with the selected plan's monthLength and
        // totalAmount, as last stored by addView or addView1.
        HashMap<String, String> param = new HashMap<>();
        param.put("userKey", ContactUtils.USERKEY);
        param.put("monthLength", monthLength);
        param.put("totalAmount", totalAmount);
        OkHttpUtils.getInstance().doPost("http://write.service.example/write_interface/cmd/", "order",
                "newSuperMemberOrder", param, new OkHttpListener() {
                    @Override
                    public void success(String data) {
                        // Only a non-null result opens MemberPayAct, passing the new order code
                        // and id along with the plan's month length and amount.
                        CommitMemberResultBean resultBean = JSON.parseObject(data, CommitMemberResultBean.class);
                        if (resultBean.getResult() != null) {
                            orderCode = resultBean.getResult().getOrderCode();
                            orderId = resultBean.getResult().getOrderId();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderCode", orderCode);
                            bundle.putString("orderId", orderId);
                            bundle.putString("monthLength", monthLength);
                            bundle.putString("totalAmount", totalAmount);
                            startActivity(MemberPayAct.class, bundle);
                        }
                    }

                    @Override
                    public void end() {

                    }

                    @Override
                    public void logout() {

                    }

                    @Override
                    public void fail(String errorCode, String errorMsg) {
                        // Server-side rejections show the server's message and leave the screen
                        // unchanged.
                        toast(errorMsg);
                    }

                    // Network failures toast bad_network, as in queryMemberConfig.
                    @Override
                    public void connectFail(String error) {
                        toast(R.string.bad_network);
                    }

                    @Override
                    public void start() {

                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
