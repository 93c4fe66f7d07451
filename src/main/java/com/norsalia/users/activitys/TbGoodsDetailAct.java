/*
 * Shows one shop item's detail screen and loads it in a fixed order. A background thread first
 * fetches the item's picture-and-text description as JSONP and strips the wrapper. The UI thread
 * then requests the item details, builds a three-section list under a picture banner, and loads a
 * page of related goods. The running scroll offset totaldy drives two things: which of the three
 * tab labels is highlighted, compared with the section offsets the adapter reports, and the
 * fade-in of the title bar. Collect, buy and share first check ContactUtils.USERKEY. An
 * authorization failure on a commission-link request leads through AlibcLogin and a web page whose
 * code comes back as a GetTbkCodeEvent.
 */
package com.norsalia.users.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norsalia.users.R;
import com.norsalia.users.adapters.TbDetailsAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.beans.TaoBaoBean;
import com.norsalia.users.beans.TaoBaoResultBean;
import com.norsalia.users.beans.TbDetailsBean;
import com.norsalia.users.beans.TbGoodsDetailResult;
import com.norsalia.users.beans.TbkUrlResultBean;
import com.norsalia.users.event.GetTbkCodeEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.NoticeDialog;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.BannerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TbGoodsDetailAct extends BaseActivity {
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.imgs_tv)
    TextView imgs_tv;
    @BindView(R.id.tuijian_tv)
    TextView tuijian_tv;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.recycler_view)
    LRecyclerView recyclerView;
    @BindView(R.id.lin_share)
    LinearLayout lin_share;
    @BindView(R.id.share_money_tv)
    TextView share_money_tv;
    @BindView(R.id.sc_iv)
    ImageView scIv;
    @BindView(R.id.sc_tv)
    TextView scTv;
    @BindView(R.id.button)
    LinearLayout title_button;
    @BindView(R.id.goods_tv)
    TextView goods_tv;
    @BindView(R.id.buy_layout)
    LinearLayout buy_layout;
    @BindView(R.id.buy_money_tv)
    TextView buy_money_tv;



    /**
     * Null until the success callback of getGoodsDetail assigns it. setAdapter, getGoodsList, the
     * collect calls and the share path all dereference it, so they depend on that callback having
     * run.
     */
    private TbGoodsDetailResult.TbGoodsDetailBean goodsDetailBean;
    private List<TbDetailsBean> list;
    private TbDetailsAdapter adapter;
    private LRecyclerViewAdapter adapter1;
    private int count;
    private LinearLayoutManager manager;
    /**
     * Chooses between addCollect and deleteCollect in widgetClick. It is set from the server's
     * isCollect value ("1" means collected) and flipped only after an add or delete returns
     * resultcode "0".
     */
    private boolean isCollect = false;
    /**
     * Scroll distance in px over which the title bar fades in, computed as 180dp minus the status
     * bar height. It is also the base of item1. For example, at density 3 with a 72px status bar
     * it is 540 - 72 = 468.
     */
    private float mRecyclerFactor;
    /**
     * Sum of every dy passed to onScrolled. The tab clicks scroll by the difference between a
     * section offset and this value.
     */
    private float totaldy;//当前的高度
    private Resources res;
    /**
     * item1, item2 and item3 hold section start offsets in px, as reported by the adapter's height
     * listener. While they are 0 the offsets are not yet known, and tab clicks and highlighting do
     * nothing.
     */
    private int item1 = 0;
    private int item2 = 0;
    private int item3 = 0;
    private boolean isFirst = true;
    private String goodsId = "";
    private  String shop_dsr = "";
    private String shop_title = "";
    /**
     * Page number sent to queryGuessLike. A refresh resets it to 1, and it advances only after a
     * non-empty page comes back.
     */
    private int currentPage = 1;
    private List<TaoBaoBean> pGoodsData = new ArrayList<>();
    /**
     * Description JSON with the JSONP wrapper removed. The background thread writes it, and
     * setAdapter on the UI thread hands it to the adapter.
     */
    private String imgStr = "";

    /**
     * Authorization page that TbkAuthWebViewAct loads after a successful AlibcLogin. It carries
     * the app's client id from ContactUtils.
     */
    private String permitUrl = "https://oauth.taobao.com/authorize?response_type=code&client_id=" + ContactUtils.CLIENT_ID + "&redirect_uri=https://m.shop.example&state=1212&view=wap";

    @Override
    public int getLayout() {
        return R.layout.act_tb_goods_detail;
    }

    @Override
    public void initParms(Bundle parms) {
        // goodsId, shop_dsr and shop_title come from the launching extras "num_iid", "shop_dsr"
        // and "shop_title". goodsId keys the description, detail, collect and commission-link
        // requests.
        goodsId = parms.getString("num_iid");
        shop_dsr = parms.getString("shop_dsr");
        shop_title = parms.getString("shop_title");
    }

    @Override
    public void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is needed here so that GetTbkCodeEvent from the authorization page reaches
        // onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setTransBar(true);
        res = getResources();
        // An alpha of 1 leaves the bar almost transparent at the start, matching the value the
        // scroll fade gives at totaldy 0.
        titleBar.setBackgroundColor(Color.argb(1, 255, 255, 255));
        left.setImageResource(R.drawable.top_jt_g);
        left.setOnClickListener(this);
        scIv.setOnClickListener(this);
        scTv.setOnClickListener(this);
        buy_layout.setOnClickListener(this);
        lin_share.setOnClickListener(this);
        right.setVisibility(View.GONE);
        mRecyclerFactor = Tools.dp2px(this, 180) - getStatusBarHeight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus keeps no reference to the finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimension by name. If the resource is missing, the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Listeners are attached before any data arrives. The description fetch runs on a new
        // thread because url.openStream blocks, and Android forbids network I/O on the main
        // thread. If the fetch throws IOException, the item details are still requested on the UI
        // thread, just without a description.
        initListener();
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    getGoodsImgs();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // 图文详情取不到时仍显示商品
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getGoodsDetail();
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Builds a GET request with goodsId placed inside the JSON data parameter and reads the
     * response line by line. An IOException is not caught here; it goes to the caller, which then
     * loads the details anyway.
     */
    private void getGoodsImgs() throws IOException
    {
        String imgsJson = "";
        URL url = null;
        try {
            url = new URL("https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?jsv=2.4.11&appKey=YOUR_APP_KEY&t=1541515546003&sign=YOUR_SIGN&api=mtop.taobao.detail.getdesc&v=6.0&type=jsonp&dataType=jsonp&timeout=20000&callback=mtopjsonp1&data={\"id\":\""+goodsId+"\",\"type\":\"0\",\"f\":\"TB15fWEnNTpK1RjSZFM8qvG_Vla\"}");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The reader reads the response as text, one line at a time.
        BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
        String line;
        while ((line = br.readLine()) != null) {
            // For each line read, substring drops the last character (the closing parenthesis) and
            // replace removes the "mtopjsonp1(" prefix. For example, mtopjsonp1({"a":1}) becomes
            // {"a":1}. imgStr ends up holding the last line processed.
            imgsJson = line;
            // 去掉 jsonp 回调的包裹
            imgStr = imgsJson.substring(0,imgsJson.length()-1).replace("mtopjsonp1(","");
            // Only a non-empty result triggers the detail request. That request is posted to the
            // UI thread because it shows a loading view and later builds views.
            if (!TextUtils.isEmpty(imgStr)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getGoodsDetail();
                    }
                });
            }
        }

    }

    /**
     * Click handlers for the three tab labels, plus the scroll listener that keeps totaldy and the
     * tab and title state in step with the list position.
     */
    private void initListener() {

                goods_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored until offsets are measured; otherwise it scrolls back by the
                        // whole accumulated offset. For example, totaldy 900 gives scrollBy(0,
                        // -900), which returns to the top.
                        if (item1 == 0){

                        }else {
                            recyclerView.scrollBy(0, (int) -totaldy);
                        }
                    }
                });

                imgs_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item2 == 0){

                        }else {
                            if (totaldy > item1){

                            // Both branches scroll by item1 - totaldy + 20, landing 20px past the
                            // second section's start. For example, item1 1368 and totaldy 300
                            // scroll by 1088, leaving totaldy at 1388, which is inside the second
                            // tab's range.
                            recyclerView.scrollBy(0, (item1 - totaldy > 0?(int)(item1 - totaldy):(int)(item1 -totaldy)) + 20);
                            }else {
                                recyclerView.scrollBy(0, (item1 - totaldy > 0?(int)(item1 - totaldy):(int)(item1 -totaldy)) + 20);

                            }
                        }
                    }
                });


                tuijian_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item3 == 0){

                        }else {
                            // Scrolls so that totaldy becomes item2, the boundary where the third
                            // tab takes over. It is enabled only once item3 has been reported.
                            recyclerView.scrollBy(0, (int) (item2 - totaldy));
                        }
                    }
                });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totaldy must be updated before the comparisons below, since both the tab
                // highlight and the title fade read it.
                totaldy += dy;
                // Highlighting waits until both boundaries are known.
                if (item2==0 || item1==0){

                }else {
                    // The red label and underline go to the first tab below item1, the second
                    // between item1 and item2, and the third above item2. At exactly item1 or
                    // item2, no branch matches and the previous highlight stays.
                    if (totaldy < item1) {

                        goods_tv.setTextColor(res.getColor(R.color.color_ff314a));
                        imgs_tv.setTextColor(res.getColor(R.color.color_333333));
                        tuijian_tv.setTextColor(res.getColor(R.color.color_333333));
                        goods_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_red_bg);
                        imgs_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tuijian_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    } else if (totaldy > item1 && totaldy < item2) {

                        imgs_tv.setTextColor(res.getColor(R.color.color_ff314a));
                        goods_tv.setTextColor(res.getColor(R.color.color_333333));
                        tuijian_tv.setTextColor(res.getColor(R.color.color_333333));
                        imgs_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_red_bg);
                        goods_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tuijian_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (totaldy > item2){
                        tuijian_tv.setTextColor(res.getColor(R.color.color_ff314a));
                        goods_tv.setTextColor(res.getColor(R.color.color_333333));
                        imgs_tv.setTextColor(res.getColor(R.color.color_333333));
                        tuijian_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_red_bg);
                        imgs_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        goods_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                // Fade example: with mRecyclerFactor 468 and totaldy 234, alpha = 234 / 468 × 255
                // = 127.5. That shows the tab buttons and the ic_back icon. Below 20 the buttons
                // are hidden and top_jt_g is shown; exactly 20 falls into the else branch and
                // shows them.
                if (totaldy <= mRecyclerFactor) {
                    float alpha = (totaldy / mRecyclerFactor) * 255;
                    if (alpha > 20 && alpha < 160){
                        title_button.setVisibility(View.VISIBLE);
                        left.setImageResource(R.drawable.ic_back);

                    }else if (alpha < 20){
                        left.setImageResource(R.drawable.top_jt_g);
                        title_button.setVisibility(View.GONE);
                    }else {
                        left.setImageResource(R.drawable.ic_back);
                        title_button.setVisibility(View.VISIBLE);

                    }

                    // withAlpha rescales the current label colours, so the highlighted red also
                    // fades. imgs_tv is not faded here.
                    goods_tv.setTextColor(goods_tv.getTextColors().withAlpha((int) alpha));
                    tuijian_tv.setTextColor(tuijian_tv.getTextColors().withAlpha((int) alpha));

                    titleBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));


                } else {
                    // Past the fade distance the bar stays solid white and the tabs stay visible.
                    titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
                    title_button.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Creates three placeholder beans with types 1, 2 and 3, one per section, and hands the
     * adapter the details and description. It then builds the banner header and wires each click
     * callback. It must run after goodsDetailBean is set.
     */
    private void setAdapter() {
        list = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            TbDetailsBean bean = new TbDetailsBean();
            bean.setType(i+1);
            list.add(bean);
        }
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TbDetailsAdapter(this);
        adapter.setDataList(list);
        adapter.setGoodsDetail(goodsDetailBean);
        adapter.setGoodsImgs(imgStr);

        //取详情轮播图，主图放在第一张
        List<String> images1 = new ArrayList<>();
        try {
            // If small_images is empty or reading it throws, images1 stays an empty list. The main
            // picture is then inserted at index 0, so the banner always has at least that one
            // image.
            if(goodsDetailBean.getSmall_images().size()>0){
                images1 = goodsDetailBean.getSmall_images().get(0).getString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        images1.add(0,goodsDetailBean.getPict_url());
        setGoodsImages(images1);

        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadMoreEnabled(false);

        // Converts section heights into scroll offsets, and a height of 0 is ignored. Type 1001
        // gives item1 = mRecyclerFactor + height, and type 1002 gives item2 = height - screen
        // width + item1. Example: 468 + 900 = 1368, then 3000 - 1080 + 1368 = 3288. Any other type
        // gives item3 = item2 + height.
        adapter.setListener(new TbDetailsAdapter.OnItemHeightListener() {
            @Override
            public void setOnItemHeightListener(int height, int type) {
                if(height == 0){
                    return;
                }else if(type == 1001){
                    item1 = (int)(mRecyclerFactor + height);
                }else if(type == 1002){
                    item2 = height-getWidth(TbGoodsDetailAct.this)+item1;
                }else {
                    item3 =item2+height;
                }
            }
        });

        adapter.setQuanClickListener(new TbDetailsAdapter.QuanClickListener() {
            @Override
            public void onClick(TbGoodsDetailResult.TbGoodsDetailBean result) {
                // An empty USERKEY or "0" counts as logged out and opens the login screen.
                // Otherwise flag 1 requests the purchase link.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivity(LoginByCodeAct.class);
                    return;
                }
                queryHighUrl(1);
            }
        });

        adapter.setShopClickListener(new TbDetailsAdapter.ShopClickListener() {
            @Override
            public void onClick() {
                // Opens the shop page in TbShopWebViewAct only when the item has a shop URL.
                String url = goodsDetailBean.getShop_url();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", "店铺详情");
                bundle.putString("sharePic", "");
                bundle.putBoolean("isShowShare", false);
                bundle.putString("url", url);
                Intent toH5 = new Intent(mContext, TbShopWebViewAct.class);
                toH5.putExtras(bundle);
                mContext.startActivity(toH5);
            }
        });

        adapter.setGoodsClickListener(new TbDetailsAdapter.GoodsClickListener() {
            @Override
            public void onClick(TaoBaoBean bean) {
                //开启新页面
                finish();
                // The current screen closes, and a new instance opens for the related item with
                // the same three extras it reads in initParms.
                Bundle bundle = new Bundle();
                bundle.putString("num_iid", bean.getTao_id());
                bundle.putString("shop_dsr", bean.getShop_dsr());
                bundle.putString("shop_title", bean.getShop_title());
                startActivity(TbGoodsDetailAct.class, bundle);

            }
        });

        adapter.setBannerClickListener1(new TbDetailsAdapter.BannerClickListener1() {
            @Override
            public void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean, int position) {
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivity(LoginByCodeAct.class);
                    return;
                }
                // Requires login, then opens the banner entry's page in WebViewAct with appType=1
                // and the user key appended after "?".
                String url = bean.getBanner1().get(position).getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getBanner1().get(position).getTitle());
                bundle.putString("sharePic", bean.getBanner1().get(position).getPicture());
                bundle.putBoolean("isShowShare", false);
                bundle.putInt("isShowClose", 0);
                bundle.putString("url", url + "?appType=1&userKey=" + ContactUtils.USERKEY);
                Intent toH5 = new Intent(mContext, WebViewAct.class);
                toH5.putExtras(bundle);
                startActivity(toH5);
            }
        });

        adapter.setBannerClickListener2(new TbDetailsAdapter.BannerClickListener2() {
            @Override
            public void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean, int position) {
                // linkType "9" opens the contact-service screen without any login check. Every
                // other entry needs login and a non-empty URL.
                String linkType = bean.getBanner2().get(position).getLinkType();
                if (linkType.equals("9")) {
                    startActivity(ContactServiceAct.class);
                    return;
                }
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivity(LoginByCodeAct.class);
                    return;
                }
                String url = bean.getBanner2().get(position).getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getBanner2().get(position).getTitle());
                bundle.putString("sharePic", bean.getBanner2().get(position).getPicture());
                bundle.putBoolean("isShowShare", false);
                bundle.putString("url", url + "?appType=1&userKey=" + ContactUtils.USERKEY);
                Intent toH5 = new Intent(mContext, WebViewAct.class);
                toH5.putExtras(bundle);
                startActivity(toH5);
            }
        });
    }

    private void setGoodsImages(List<String> images1) {


        // Wraps the section adapter so that a header view can sit above it, which is why
        // setAdapter must create adapter first. The header is added before the wrapper is set on
        // the list.
        adapter1 = new LRecyclerViewAdapter(adapter);
        View header = View.inflate(this, R.layout.details_head, null);
        Banner banner = (Banner) header.findViewById(R.id.goods_iv_banner);
        // A minimum height equal to the screen width makes the banner at least square.
        banner.setMinimumHeight(Tools.getScreenWidth(mContext));
        //设置监听
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images1);
        //设置轮播时间
        banner.isAutoPlay(true);
        // Auto-play switches to the next image every 3000 ms.
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
        adapter1.addHeaderView(header);
        recyclerView.setAdapter(adapter1);
    }

    private void getGoodsDetail() {
        // Sends num_iid and shop_title to readTbk/queryTBKGoodDetails, with a loading view shown
        // between start and end. On success, a non-empty shop_dsr from the extras replaces the
        // server's value before the screen is built. Failures only show a toast.
        Map<String, String> parms = new HashMap<>();
        parms.put("num_iid", goodsId);
        parms.put("shop_title", shop_title);

        OkHttpUtils.getInstance().doPost("http://read.api.example/xtwl_read_interface/cmd/", "readTbk", "queryTBKGoodDetails", parms, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                Log.e("test3",result);
                TbGoodsDetailResult bean = JSON.parseObject(result, TbGoodsDetailResult.class);
                goodsDetailBean = bean.getResult();
                if(!TextUtils.isEmpty(shop_dsr)){
                    goodsDetailBean.setShop_dsr(shop_dsr);
                }
                setGoodsDetail();
            }

            @Override
            public void fail(String errorcode, String message) {
                toast(message);
            }

            @Override
            public void connectFail(String error) {
                toast(error);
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

    private void setGoodsDetail() {

        // The adapter is built first because getGoodsList, called at the end, hands its results to
        // adapter.setGoods.
        setAdapter();

        share_money_tv.setText("￥"+goodsDetailBean.getReturnPrice());
        buy_money_tv.setText("￥"+goodsDetailBean.getReturnPrice());

        if (goodsDetailBean.getIsCollect().equals("1")) {
            isCollect = true;
            scIv.setImageResource(R.drawable.bbs_sc);
            scTv.setText("已收藏");
        } else {
            isCollect = false;
            scIv.setImageResource(R.drawable.es_detail4);
            scTv.setText("收藏");
        }

        getGoodsList(true, null);
    }

    /**
     * Requests one page of related goods for the item. A refresh resets the page to 1 and clears
     * the list. A non-empty page advances currentPage; on refresh it replaces the list with the
     * server's list, and otherwise it is appended. An empty page turns off load-more and marks the
     * list as having no more. Failures are silent.
     */
    public void getGoodsList(boolean isRefresh, LinearLayout nestLayout) {
        if (isRefresh) {
            currentPage = 1;
            pGoodsData.clear();
        }
        Map<String, Object> parms = new HashMap<>();
        parms.put("num_iid", goodsDetailBean.getNum_iid());
        parms.put("page", currentPage);

        OkHttpUtils.getInstance().doPostWithObject("http://read.api.example/xtwl_read_interface/cmd/", "readTbk", "queryGuessLike", parms, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String result) {
                TaoBaoResultBean bean = JSON.parseObject(result, TaoBaoResultBean.class);
                bean.getResult().getCount();
                if (bean.getResult().getList().size() != 0) {
                    currentPage++;
                    if (isRefresh) {
                        pGoodsData.clear();
                        pGoodsData = bean.getResult().getList();
                    } else {
                        pGoodsData.addAll(bean.getResult().getList());
                    }
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setNoMore(true);
                }
                // Runs for empty and non-empty pages alike. nestLayout is passed through unchanged
                // to the adapter.
                adapter.setGoods(pGoodsData, nestLayout);
            }

            @Override
            public void fail(String errorcode, String message) {
            }

            @Override
            public void connectFail(String error) {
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
     * Sends goodsType "6" when user_type is "1" and "7" otherwise, with type "2" and goodsId. The
     * icon, the label and isCollect change only on resultcode "0".
     */
    public void addCollect() {
        showLoading();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("goodsType", goodsDetailBean.getUser_type().equals("1") ? "6" : "7");
        parms.put("type", "2");
        parms.put("goodsId", goodsId);

        OkHttpUtils.getInstance().doPost("http://write.api.example/xtwl_write_interface/cmd/", "collect", "addShopCollect", parms, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                if (bean != null && TextUtils.equals("0", bean.getResultcode())) {
                    isCollect = true;
                    scIv.setImageResource(R.drawable.bbs_sc);
                    scTv.setText("已收藏");
                    toast("收藏成功");
                }
            }

            @Override
            public void fail(String errorcode, String message) {
                toast(message);
            }

            @Override
            public void connectFail(String error) {
                toast(R.string.bad_network);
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
     * Mirrors addCollect against delShopCollect and returns the icon and label to the uncollected
     * state on resultcode "0".
     */
    private void deleteCollect() {
        showLoading();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("goodsType", goodsDetailBean.getUser_type().equals("1") ? "6" : "7");
        parms.put("type", "2");
        parms.put("goodsId", goodsId);

        OkHttpUtils.getInstance().doPost("http://write.api.example/xtwl_write_interface/cmd/", "collect", "delShopCollect", parms, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                if (bean != null && TextUtils.equals("0", bean.getResultcode())) {
                    isCollect = false;
                    scIv.setImageResource(R.drawable.es_detail4);
                    scTv.setText("收藏");
                    toast("取消收藏");
                }
            }

            @Override
            public void fail(String errorcode, String message) {
                toast(message);
            }

            @Override
            public void connectFail(String error) {
                toast(R.string.bad_network);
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
     * Fetches a commission link for goodsId. Flag 1 opens it in TaoBaoWebViewAct. Any other flag
     * shares it through ShareTbAct, along with the serialized details and shop_title, after
     * checking login again. Nothing happens if the result is null.
     */
    private void queryHighUrl(final int flag) {

        HashMap<String, String> parms = new HashMap<>();
        parms.put("num_iid", goodsId);

        OkHttpUtils.getInstance().doPost("http://read.api.example/xtwl_read_interface/cmd/", "readTbk", "queryHighCommissionChain", parms, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                TbkUrlResultBean bean = JSON.parseObject(result, TbkUrlResultBean.class);
                if(bean.getResult()!=null){
                    if (flag == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "粉丝福利购");
                        bundle.putString("sharePic", "");
                        bundle.putBoolean("isShowShare", false);
                        bundle.putString("url", bean.getResult().getUrl());
                        Intent toH5 = new Intent(mContext, TaoBaoWebViewAct.class);
                        toH5.putExtras(bundle);
                        mContext.startActivity(toH5);
                    } else {
                        if (TextUtils.isEmpty(ContactUtils.USERKEY) || "0".equals(ContactUtils.USERKEY)) {
                            startActivity(LoginByCodeAct.class);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shareBean", goodsDetailBean);
                            bundle.putString("url", bean.getResult().getUrl());
                            bundle.putString("shop_title",shop_title);
                            startActivity(ShareTbAct.class, bundle);
                        }

                    }
                }
            }

            @Override
            public void fail(String errorcode, String message) {
                // A failure message containing "授权" (authorization) opens the authorization
                // dialog. Any other failure is only logged.
                if(message.contains("授权")){
                    permitDialog();
                }else{
                    Log.e("授权","queryHighUrl:"+message);
                }
            }

            @Override
            public void connectFail(String error) {
                toast(error);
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
     * On confirm, logs in through AlibcLogin and, on success, opens the authorization page. The
     * "act" extra "TbGoodsDetailAct" is the tag that onEventMainThread matches to route the
     * returned code back to this screen.
     */
    private void permitDialog() {
        final NoticeDialog dialog = new NoticeDialog(mContext, R.style.MyDialogStyle);
        dialog.setTitleContent("请完成淘宝授权", 0, "淘宝授权后才可获得收益哦", 0);
        dialog.setBtnTv(R.string.cancel_str, 0, R.string.go_permit, 0);
        dialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
            @Override
            public void sureBtn() {
                AlibcLogin alibcLogin = AlibcLogin.getInstance();
                alibcLogin.showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int loginResult, String openId, String userNick) {
                        String topAccesstoken = AlibcLogin.getInstance().getSession().topAccessToken;
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "淘宝授权");
                        bundle.putString("sharePic", "");
                        bundle.putBoolean("isShowShare", false);
                        bundle.putString("url", permitUrl);
                        bundle.putString("act", "TbGoodsDetailAct");
                        Intent toH5 = new Intent(mContext, TbkAuthWebViewAct.class);
                        toH5.putExtras(bundle);
                        mContext.startActivity(toH5);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e("授权","permitDialog:"+msg);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void cancelBtn() {

            }
        });
        dialog.show();
    }

    /**
     * Default display width in px, which the item2 formula subtracts.
     */
    public static int getWidth(Context context)
    {
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width=wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * Stores the authorization code through writeTbk/keepOnRecord. Errorcode "0002" gets a prompt
     * to authorize again; any other failure shows the server message.
     */
    private void addPermit(String code){
        HashMap<String,String> parm = new HashMap<>();
        parm.put("code",code);
        showLoading();

        OkHttpUtils.getInstance().doPost("http://write.api.example/xtwl_write_interface/cmd/", "writeTbk", "keepOnRecord", parm, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                if("0".equals(bean.getResultcode())){
                    toast("授权成功");
                }
            }

            @Override
            public void fail(String errorcode, String message) {
                if(TextUtils.equals("0002",errorcode)){
                    toast("授权失败，请重新授权！");
                }else{
                    toast(message);
                }
            }

            @Override
            public void connectFail(String error) {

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

    @Override
    public void widgetClick(View v) {
        // For share and buy, a logged-out user is sent to login with request code 6.
        // onActivityResult only calls super, so returning from login does not continue the action.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.sc_iv:
            case R.id.sc_tv:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivity(LoginByCodeAct.class);
                } else {
                    if (!isCollect) {
                        addCollect();
                    } else {
                        deleteCollect();
                    }
                }
                break;

            case R.id.lin_share:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                    break;
                }
                queryHighUrl(2);
                break;
            case R.id.buy_layout:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                    break;
                }
                queryHighUrl(1);
                break;
            default:
                break;
        }
    }


    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);
            // The banner's images are URL strings, so path is cast to String. The adjusted bounds
            // keep each image's aspect ratio.
            Tools.loadImg(context, (String) path, imageView);
        }
    }

    @Subscribe
    public void onEventMainThread(Object event) {
        Log.e("授权","onEventMainThread tbgoodsdetailact");
        if (event instanceof GetTbkCodeEvent) {
            GetTbkCodeEvent codeEvent = (GetTbkCodeEvent) event;
            if (codeEvent.getAct().equals("TbGoodsDetailAct")) {
                addPermit(codeEvent.getWords());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getClipboardContent(){

        // Returns the text of the first clipboard item, or "" when there is no context, no clip or
        // no text.
        String content= "";
        if(mContext!=null){
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            if(clipData!=null){

                ClipData.Item item = clipData.getItemAt(0);
                if(item.getText()!=null){
                    content = item.getText().toString();
                }
            }
        }
        return content;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClipboardContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance receives a new intent. It replaces goodsId, shop_dsr and
        // shop_title from the new extras and repeats the same description-then-details loading as
        // doBusiness. The next detail success rebuilds the adapter.
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        goodsId = bundle.getString("num_iid");
        shop_dsr = bundle.getString("shop_dsr");
        shop_title = bundle.getString("shop_title");

        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    getGoodsImgs();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // 图文详情取不到时仍显示商品
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getGoodsDetail();
                        }
                    });
                }
            }
        }).start();
    }
}
