/*
 * Shows a hot-sales list split into category tabs and keeps a cart summary bar in step with cart
 * events. doBusiness asks the server for the category list, and setTitleTypes builds one
 * HotListFragment per category behind a synthetic first "All" entry. It then wires the ViewPager,
 * the SlidingTabLayout and the tab-title styling. Cart changes arrive as UpdateCartEvent on
 * EventBus, which is registered in initView and unregistered in onDestroy. The latest cart list is
 * kept in beans and handed to the order screen when the pick-order button is tapped.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.MainTypeResultBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.event.UpdateCartEvent;
import com.norsalia.users.fragments.HotListFragment;
import com.norsalia.users.fragments.TaoBaoFirstFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotListAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.youxuan_main)
    TextView youxuanMain;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.discount_amount_tv)
    TextView discountAmountTv;
    @BindView(R.id.total_amount_tv)
    TextView totalAmountTv;
    @BindView(R.id.pick_order_btn)
    TextView pickOrderBtn;
    @BindView(R.id.add_order_ll)
    LinearLayout addOrderLl;
    @BindView(R.id.choose_goods_btn)
    TextView chooseGoodsBtn;
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vpager)
    ViewPager vpager;
    @BindView(R.id.parent_type_ll)
    LinearLayout parentTypeLl;
    private ArrayList<YxGoodsSaveBean> beans = new ArrayList<>();                   //加入购物车的商品
    /**
     * Pages for the ViewPager, appended in the same loop as pkTypeBeen, so on the first fill page
     * i belongs to category i.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Tab categories: index 0 is the locally made "All" entry and the server's types follow in
     * their order; OrdersPager takes its count and titles from here.
     */
    List<MainTypeResultBean.ResultBean.ListBean> pkTypeBeen = new ArrayList<>();
    /**
     * Index of the tab currently styled as selected; -1 means none yet, so the first setTitleView
     * call has no previous tab to restyle.
     */
    int lastPosition=-1;


    @Override
    public int getLayout() {
        return R.layout.act_hot_list;
    }
    @Override
    public void initParms(Bundle parms) {

    }
    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        titleTv.setText("热卖榜");
        backIv.setOnClickListener(this);
        youxuanMain.setOnClickListener(this);
        pickOrderBtn.setOnClickListener(this);
        shopcarIconLayout.setOnClickListener(this);
    }
    @Override
    public void doBusiness(Context mContext) {
        queryYouXuanTypeApp();
    }
    /**
     * Posts type=1 to the goods/queryYXTypeList command; connection and server failures only show
     * a toast, and a non-"0" result code changes nothing.
     */
    private void queryYouXuanTypeApp() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "1");
        OkHttpUtils.getInstance().doPost("http://api.example/xtwl_read_interface/cmd/", "goods", "queryYXTypeList", hashMap, new OkHttpListener() {
            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String e) {
                toast(e);

            }

            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                MainTypeResultBean mainTypeResultBean = JSON.parseObject(result, MainTypeResultBean.class);
                if ("0".equals(mainTypeResultBean.getResultcode())) {
                    // A missing list becomes an empty one, so setTitleTypes always gets a non-null
                    // list from here and builds only the "All" tab.
                    if (mainTypeResultBean.getResult().getList() == null) {
                        List<MainTypeResultBean.ResultBean.ListBean> list = new ArrayList<>();
                        mainTypeResultBean.getResult().setList(list);
                    }
                    setTitleTypes( mainTypeResultBean.getResult().getList());
                }
            }
            @Override
            public void end() {
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }
        });

    }
    /**
     * Rebuilds the tab model from the server types: clears pkTypeBeen, prepends "All", makes one
     * fragment per entry, then sets up the pager, listeners and delayed tab binding. With three
     * server types there are four tabs and four fragments, "All" at 0. If given null, it hides the
     * type row and appends a TaoBaoFirstFragment without setting an adapter.
     */
    private void setTitleTypes(List<MainTypeResultBean.ResultBean.ListBean> listBeans) {
        pkTypeBeen.clear();
        if(listBeans!=null){
            MainTypeResultBean.ResultBean.ListBean zonbuBeen=new MainTypeResultBean.ResultBean.ListBean();
            zonbuBeen.setTypeName("全部");
            pkTypeBeen.add(zonbuBeen);
            pkTypeBeen.addAll(listBeans);
            for(int i=0;i<pkTypeBeen.size();i++){
                    MainTypeResultBean.ResultBean.ListBean listBean = pkTypeBeen.get(i);
                    fragments.add(HotListFragment.newInstance(listBean));

            }
            // Keeps up to four pages on each side of the current one alive instead of letting the
            // adapter destroy them.
            vpager.setOffscreenPageLimit(4);
            vpager.setAdapter(new OrdersPager(getSupportFragmentManager()));
            vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setTitleView(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Tab taps only restyle titles here; after setViewPager the tab layout also moves the
            // pager, and the pager's onPageSelected restyles again.
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Skips restyling when there are no categories, since getTitleView would have
                    // no tab at that position.
                    if(pkTypeBeen.size()==0){
                        return;
                    }
                    setTitleView(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms later: binds the tab strip to the pager so it reads titles from
                    // OrdersPager, then highlights the first tab if any exist.
                    tabLayout.setViewPager(vpager);
                    if(pkTypeBeen.size()!=0)
                    setTitleView(0);
                }
            }, 500);
        }else {
            parentTypeLl.setVisibility(View.GONE);
            fragments.add(new TaoBaoFirstFragment());
        }
    }
    /**
     * Moves the selected look from lastPosition to position: the old title goes to 14sp in
     * color_606060, the new one to 16sp in color_ff314a. From 0 to 2, tab 0 is reset and tab 2
     * highlighted. A repeat call for the same tab, as when both the tab and the pager listeners
     * fire, resets it and then highlights it again, so it ends highlighted.
     */
    public void setTitleView(int position){
        if (tabLayout != null) {
            if (lastPosition>=0) {
                TextView pretv = tabLayout.getTitleView(lastPosition);
                pretv.setTextSize(14.0f);
                pretv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
            }
            TextView tv = tabLayout.getTitleView(position);
            tv.setTextSize(16.0f);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
        }

        // Recorded even when tabLayout is null, so a later call will reset this position.
        lastPosition=position;
    }

    /**
     * Adapter with a count and titles from pkTypeBeen and pages from fragments; getItem hands back
     * the prebuilt instances instead of creating new ones.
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

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.youxuan_main:
                startActivity(ShequYouXuanAct.class);
                break;
            // Closes this screen, opens ShequYouXuanAct and posts ChangeYouXuanTabEvent with the
            // value 2.
            case R.id.shopcar_icon_layout:
                finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
                break;
            // Sends whatever cart list the last UpdateCartEvent delivered; before any event it is
            // the empty initial list.
            case R.id.pick_order_btn:
                createOrderInfo(beans);
                break;
        }
    }
    private void createOrderInfo(ArrayList<YxGoodsSaveBean> goodsBeanList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("yxGoodsBeen", goodsBeanList);
        startActivity(YouXuanCommitOrderAct.class, bundle);
    }

    /**
     * Receives every posted event type and acts only on UpdateCartEvent; the event's list replaces
     * beans before the totals are checked.
     */
    @Subscribe
    public void updateCartStatus(Object event) {
        if (event instanceof UpdateCartEvent) {
            UpdateCartEvent updateCartEvent = (UpdateCartEvent) event;
            if (updateCartEvent != null) {
                beans = updateCartEvent.getBeans();
                // With nothing in the cart the order bar is hidden and the choose-goods button
                // shown, and the amounts are left as they were.
                if (updateCartEvent.getTotalNum() == 0) {
                    addOrderLl.setVisibility(View.GONE);
                    chooseGoodsBtn.setVisibility(View.VISIBLE);
                    return;
                }
                addOrderLl.setVisibility(View.VISIBLE);
                chooseGoodsBtn.setVisibility(View.GONE);
                // Shows the total with at most two decimals, rounding half up and dropping
                // trailing zeros: 3.456 shows as 3.46 and 10 as 10. The discount is shown as it
                // arrives, without this formatting.
                DecimalFormat df = new DecimalFormat("#.##");
                df.setRoundingMode(RoundingMode.HALF_UP);
                String totalAmountStr = df.format(updateCartEvent.getTotalAmount());
                totalAmountTv.setText("￥" + totalAmountStr);
                discountAmountTv.setText("已节省：￥" + updateCartEvent.getDiscountAmount());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
