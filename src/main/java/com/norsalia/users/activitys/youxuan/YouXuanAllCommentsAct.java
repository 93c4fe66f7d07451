/*
 * Shows the paginated comments for one goods item, filtered by a row of comment-category tabs, and
 * lets the user add that item to the cart or buy it. goodsId comes from the launch bundle in
 * initParms. doBusiness then sets up both adapters and the refresh listener, and requests the
 * first comment page and the goods detail. Each comment response appends to datas, advances
 * currentPage until the list reaches the server's count, and rebuilds the five filter tabs with
 * their counts. Cart and buy actions wait for goodsDetailBean, which only a successful detail
 * request sets; adding to the cart updates the shared ShequYouXuanAct.shopCarGoods list and the
 * local database, then posts a RefreshShopCarList event.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.PhotoSlideAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.CommentTitleBean;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.YGoodsDetailResult;
import com.norsalia.users.beans.YouCommentListResult;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.GridSpacingItemDecoration;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;
import com.norsalia.users.ui.YouXuanChooseNumDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YouXuanAllCommentsAct extends BaseActivity {

    @BindView(R.id.title_rv)
    RecyclerView titleRv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.hdsy_ll)
    LinearLayout hdsyLl;
    @BindView(R.id.add_cart_ll)
    LinearLayout addCartLl;
    @BindView(R.id.youxuan_buy_tv)
    LinearLayout youxuanBuyTv;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.cart_ll)
    LinearLayout cartLl;
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.comment_rv)
    RecyclerView commentRv;
    /**
     * Backed by datas. The same list instance is handed back through setDatas after each page is
     * appended.
     */
    private CommonAdapter<YouCommentListResult.ResultBean.ListBean> commonAdapter;
    private CommonAdapter<CommentTitleBean> titleCommonAdapter;
    /**
     * Stays null until getGoodsDetailById succeeds. Until then addCart and showNumDialog return
     * without doing anything.
     */
    private YGoodsDetailResult.ResultBean goodsDetailBean;
    private YouXuanChooseNumDialog youXuanChooseNumDialog;
    /**
     * The 1-based page sent as "page". It is reset to 1 on refresh and increases only after a page
     * that leaves the list shorter than the server count.
     */
    private int currentPage = 1;
    /**
     * Holds the commentId of the selected tab and is sent as "type". Its empty start value equals
     * the "all" tab's id, so tapping that tab before any other is ignored.
     */
    private String queryType = "";
    private List<YouCommentListResult.ResultBean.ListBean> datas = new ArrayList<>();
    private List<CommentTitleBean> titleDatas = new ArrayList<>();
    /**
     * Adapter position of the highlighted tab. It starts at 0, which setCommentNumber always fills
     * with the "all" tab.
     */
    private int checkedPos = 0;
    private String goodsId;

    @Override
    public int getLayout() {
        return R.layout.you_all_goods_comments;
    }

    @Override
    public void initParms(Bundle parms) {
        // Used unchanged by both requests and by the cart database lookup; if the key is absent,
        // Bundle.getString yields null.
        goodsId = parms.getString("goodsId");
    }

    @Override
    public void initView(View view) {

        titleTv.setText("全部评价");

        backIv.setOnClickListener(this);
        hdsyLl.setOnClickListener(this);
        addCartLl.setOnClickListener(this);
        youxuanBuyTv.setOnClickListener(this);

        // Reads the shared cart list, so the badge already counts items added on other screens
        // before this one opened.
        setCartGoodsNum();

    }

    @Override
    public void doBusiness(Context mContext) {
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        commentRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(this, R.color.color_ededed), Tools.dip2px(this, 10)));
        // Rows are recycled, so convert sets every view it touches on each bind rather than only
        // when data is present.
        commonAdapter = new CommonAdapter<YouCommentListResult.ResultBean.ListBean>(this, R.layout.item_pingtuan_comment, datas) {

            @Override
            public void convert(final ViewHolder holder, YouCommentListResult.ResultBean.ListBean listBean) {
                TextView shopReplyTv = (TextView) holder.getView(R.id.shop_reply_tv);
                LinearLayout zpLl = (LinearLayout) holder.getView(R.id.zp_ll);
                // The reply block, zp_ll and the SKU text are hidden for every comment; this
                // screen never fills them.
                zpLl.setVisibility(View.GONE);
                shopReplyTv.setVisibility(View.GONE);

                holder.setVisible(R.id.comment_sku_tv,false);

                RoundedImageView headIv = (RoundedImageView) holder.getView(R.id.uhead_iv);

                Tools.loadRoundImg(YouXuanAllCommentsAct.this, listBean.getHeadPortrait(), headIv);

                holder.setText(R.id.comment_content_tv, listBean.getContent());
                holder.setText(R.id.uname_tv, listBean.getNickname());
                holder.setText(R.id.time_tv, listBean.getAddTime());

                LinearLayout imgLl = (LinearLayout) holder.getView(R.id.img_ll);

                ImageView officalIv = (ImageView) holder.getView(R.id.offical_tv);

                // A member flag of "1" loads the animated badge. Otherwise the drawable is cleared
                // so a recycled row does not keep the previous comment's badge.
                if (listBean.getIsMember().equals("1")) {
                    Tools.loadGifDrawable(mContext, R.drawable.chaojihuiyuan, officalIv);
                } else {
                    officalIv.setImageDrawable(null);
                }

                // Rebuilds this row's thumbnail strip from scratch, or hides it when the comment
                // has no pictures.
                addImg(imgLl, listBean.getPictureList());
            }
        };
        commentRv.setAdapter(commonAdapter);


        // Four columns for five tabs, so the fifth tab wraps onto a second row.
        titleRv.setLayoutManager(new GridLayoutManager(this, 4));
        titleRv.addItemDecoration(new GridSpacingItemDecoration(4, Tools.dip2px(this, 10), false));
        titleCommonAdapter = new CommonAdapter<CommentTitleBean>(this, R.layout.item_comment_title, titleDatas) {
            @Override
            public void convert(final ViewHolder holder, final CommentTitleBean commentTitleBean) {
                TextView titleTv = (TextView) holder.getView(R.id.title_tv);
                titleTv.setText(commentTitleBean.getCommentName() + "(" + commentTitleBean.getCommentNum() + ")");
                int colorResource;

                // The highlight comes from comparing the tab's current adapter position with
                // checkedPos, not from any flag on the bean.
                if (checkedPos == holder.getAdapterPosition()) {
                    colorResource = R.color.color_ffffff;
                    titleTv.setTextColor(ContextCompat.getColor(YouXuanAllCommentsAct.this, colorResource));
                    titleTv.setBackgroundResource(R.drawable.shape_round2_ff314a_bg);
                } else {
                    colorResource = R.color.color_999999;
                    titleTv.setTextColor(ContextCompat.getColor(YouXuanAllCommentsAct.this, colorResource));
                    titleTv.setBackgroundResource(R.drawable.shape_round2_f4f4f4_bg);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab already selected does nothing. Otherwise the filter and
                        // highlight move, all tabs are redrawn so the old one loses its colours,
                        // and comments reload from page 1 with the loading indicator.
                        if (!commentTitleBean.getCommentId().equals(queryType)) {
                            queryType = commentTitleBean.getCommentId();
                            checkedPos = holder.getAdapterPosition();
                            notifyDataSetChanged();

                            getCommentList(true, true);
                        }
                    }
                });
            }
        };
        titleRv.setAdapter(titleCommonAdapter);

        // Pull-to-refresh restarts at page 1 without the loading indicator; load-more requests
        // currentPage and appends to the existing list.
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getCommentList(false, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getCommentList(true, false);
            }
        });

        // titleDatas starts empty, so the tab row appears only once this first response arrives.
        getCommentList(true, true);

        getGoodsDetailById();
    }

    private void getGoodsDetailById() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("goodsId", goodsId);
        // Location parameters are sent only when ContactUtils.baseLocation has been set; otherwise
        // the request carries goodsId alone.
        if(ContactUtils.baseLocation !=null){
            param.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            param.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }

        OkHttpUtils.getInstance().doPost("http://api.example/read_interface/cmd/", "goods", "queryAppYXGoodsDetail", param, new OkHttpListener() {

            @Override
            public void success(String json) {
                YGoodsDetailResult yGoodsDetailResult = JSON.parseObject(json, YGoodsDetailResult.class);
                goodsDetail(yGoodsDetailResult.getResult());
            }

            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void logout() {

            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);

            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);

            }
        });
    }

    /**
     * Only caches the result. The cart, buy and order actions read it later.
     */
    private void goodsDetail(YGoodsDetailResult.ResultBean resultBean) {
        goodsDetailBean = resultBean;

    }

    private void addImg(LinearLayout imgLl, final List<YouCommentListResult.ResultBean.ListBean.PictureListBean> list) {
        // Three thumbnails per row
        int s = (Tools.getScreenWidth(this) - Tools.dip2px(this, 88)) / 3;
        // One params object is shared by all thumbnails in the row. Example: with a 1080-pixel
        // screen and an 88dp margin of 264 pixels, each side is (1080 - 264) / 3 = 272 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(s, s);

        // The container belongs to a recycled row, so old thumbnails must be removed before adding
        // this comment's images.
        imgLl.removeAllViews();

        if (list == null || list.size() <= 0) {
            imgLl.setVisibility(View.GONE);
        } else {
            imgLl.setVisibility(View.VISIBLE);
            // All URLs are gathered first so that each thumbnail's click can pass the whole list
            // plus its own index to PhotoSlideAct.
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                urls.add(list.get(i).getPicture());
            }

            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);
                // setMargins changes the single shared params object; because addView applies that
                // same object again, every thumbnail ends up with the 5dp right margin.
                params.setMargins(0, 0, Tools.dip2px(this, 5), 0);
                Tools.loadImg(this, list.get(i).getPicture(), imageView);

                // A final copy of the loop index, so each listener opens the gallery at its own
                // image.
                final int pos = i;

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("urls", urls);
                        bundle.putInt("position", pos);
                        startActivity(PhotoSlideAct.class, bundle);
                    }
                });

                imgLl.addView(imageView, params);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // Clears every activity except the main one, then opens ShequYouXuanAct and finishes
            // this screen.
            case R.id.hdsy_ll:
                removeALLActivityWithoutMain();
                startActivityFinishThis(ShequYouXuanAct.class);
                break;
            case R.id.add_cart_ll:
                // A USERKEY that is empty or "0" counts as logged out. The user is sent to the
                // login screen and nothing is added.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    toast("请先登录");
                    startActivity(LoginByCodeAct.class);
                    return;
                }
                addCart();
                break;
            case R.id.youxuan_buy_tv:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    toast("请先登录");
                    startActivity(LoginByCodeAct.class);
                    return;
                }
                // The buy button opens the quantity dialog; the order is created only from that
                // dialog's toPay callback.
                showNumDialog(2);
                break;
        }
    }


    private void addCart() {
        // The cart cannot be updated until the goods detail request has succeeded.
        if (goodsDetailBean == null) {
            return;
        }
        YxGoodsListBean goodsListBean = new YxGoodsListBean();


        // Starts from the quantity saved in the database for this goodsId with goods type 0, or
        // from 0, then adds one. Example: a saved "2" becomes 3.
        YxGoodsSaveBean yxGoodsByGoodsId = MainTabAct.dbTools.getYxGoodsByGoodsId(goodsId,0);
        if(yxGoodsByGoodsId !=null){
            goodsListBean.setCartNum(Integer.parseInt(yxGoodsByGoodsId.getNum()));
        }else{
            goodsListBean.setCartNum(0);
        }

        goodsListBean.setCartNum(goodsListBean.getCartNum() + 1);
        goodsListBean.setGoodsId(goodsDetailBean.getGoodsInfo().getGoodsId());
        // An empty price gives "0". Otherwise a non-empty seckill price wins over the price.
        // Example: price "10" with seckill "8" gives "8"; price "10" with an empty seckill gives
        // "10"; an empty price gives "0" even when a seckill price is set.
        goodsListBean.setPrice(!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getPrice()) ? !TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getSeckillPrice()) ? goodsDetailBean.getGoodsInfo().getSeckillPrice() : goodsDetailBean.getGoodsInfo().getPrice() : "0");
        goodsListBean.setOriginalPrice(!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getOriginalPrice()) ? goodsDetailBean.getGoodsInfo().getOriginalPrice() : "0");

        // contains relies on YxGoodsListBean equality. When it matches, every entry with the same
        // goodsId takes the new count instead of a second entry being added.
        if (ShequYouXuanAct.shopCarGoods.contains(goodsListBean)) {
            for (YxGoodsListBean yb : ShequYouXuanAct.shopCarGoods) {
                if (yb.getGoodsId().equals(goodsListBean.getGoodsId())) {
                    yb.setCartNum(goodsListBean.getCartNum());
                }
            }
        } else {
            goodsListBean.setCartNum(goodsListBean.getCartNum());
            ShequYouXuanAct.shopCarGoods.add(goodsListBean);
        }
        // The database is written before the event is posted, and the badge on this screen is
        // recomputed last.
        updateDb(goodsListBean);
        EventBus.getDefault().post(new RefreshShopCarList());
        setCartGoodsNum();
    }

    /**
     * The badge sums cartNum over checked items only. Example: checked items with 2 and 3 plus an
     * unchecked 4 show 5. At zero the badge is set INVISIBLE, so it keeps its layout space.
     */
    private void setCartGoodsNum() {
        int cart_checked_number = 0;
        for (YxGoodsListBean gb : ShequYouXuanAct.shopCarGoods) {
            if (gb.isChecked()) {
                cart_checked_number += gb.getCartNum();
            }
        }
        if (cart_checked_number != 0) {
            shopcarIconNumberTv.setVisibility(View.VISIBLE);
            shopcarIconNumberTv.setText(String.valueOf(cart_checked_number));
        } else {
            shopcarIconNumberTv.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The goods info reaches the dialog twice: through its constructor and through the bundle
     * passed to setDatas.
     */
    private void showNumDialog(int type) {
        if (goodsDetailBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (goodsDetailBean != null) {
            bundle.putSerializable("goodsInfoBean", goodsDetailBean.getGoodsInfo());
        }

        youXuanChooseNumDialog = new YouXuanChooseNumDialog(this, R.style.dialog_fragment_style, goodsDetailBean.getGoodsInfo());
        youXuanChooseNumDialog.setListener(new YouXuanChooseNumDialog.AddCartOrPayListener() {
            @Override
            public void addToast() {
                // Shown when the dialog reports that the daily limit is reached; the limit comes
                // from the cached goods info.
                toast("该商品每日最多可购" + goodsDetailBean.getGoodsInfo().getLimitedNumber() + "份，您\n今日购买数量已经达到上限");
            }

            @Override
            public void toPay(String price, int num) {
                // The dialog's price argument is ignored; only the chosen quantity goes into the
                // order.
                createOrderInfo(num);
            }
        });
        youXuanChooseNumDialog.setDatas(bundle);
        youXuanChooseNumDialog.show();
    }

    /**
     * Copies one cart entry into a database row with goods type 0, the same type addCart uses for
     * its lookup. The seckill price is stored only when isSeckill is "1".
     */
    private void updateDb(YxGoodsListBean goodsListBean) {
        YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
        yxGoodsSaveBean.setGoodsId(goodsListBean.getGoodsId());
        yxGoodsSaveBean.setNum(String.valueOf(goodsListBean.getCartNum()));
        if("1".equals(goodsListBean.getIsSeckill())){
            yxGoodsSaveBean.setGoodsPirce(goodsListBean.getSeckillPrice());
        }else{
            yxGoodsSaveBean.setGoodsPirce(goodsListBean.getPrice());
        }

        yxGoodsSaveBean.setGoodsOriginalPrice(goodsListBean.getOriginalPrice());
        yxGoodsSaveBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(yxGoodsSaveBean);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's content view, so that view must already
        // be set by the time super.onCreate returns.
        ButterKnife.bind(this);
    }

    private void getCommentList(final boolean isRefresh, final boolean isShowLoading) {
        // A refresh clears the list and redraws at once, so old comments disappear before the
        // response arrives. It also resets to page 1 and re-enables load-more, which an earlier
        // final page may have turned off.
        if (isRefresh) {
            datas.clear();
            commonAdapter.notifyDataSetChanged();
            currentPage = 1;
            refreshView.setLoadmoreFinished(false);
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("goodsId", goodsId);
        param.put("type", queryType);
        param.put("page", String.valueOf(currentPage));
        OkHttpUtils.getInstance().doPost("http://api.example/read_interface/cmd/", "commect", "queryYxGoodsCommectList", param, new OkHttpListener() {

            @Override
            public void success(String json) {
                YouCommentListResult commentListResult = JSON.parseObject(json, YouCommentListResult.class);

                if (commentListResult != null) {
                    if (commentListResult.getResult() != null) {
                        if (commentListResult.getResult().getList() != null) {
                            datas.addAll(commentListResult.getResult().getList());
                            commonAdapter.setDatas(datas);
                            commonAdapter.notifyDataSetChanged();
                            // Example: with a server count of 25, a list of 20 moves currentPage
                            // on so the next load-more asks for the following page. Once the list
                            // holds 25, load-more is marked finished with no more data.
                            if (commonAdapter.getDatas().size() == commentListResult.getResult().getCount()) {
                                refreshView.finishLoadmore(0, true, true);
                            } else {
                                currentPage++;
                            }

                            // The tab counts are rebuilt from every page response, not just the
                            // first.
                            setCommentNumber(commentListResult.getResult());
                        }
                    }
                }
            }

            @Override
            public void start() {
                // The loading indicator appears only when the caller asked for it. end always
                // hides it and stops both the refresh and load-more animations, whichever one was
                // running.
                if (isShowLoading) {
                    showLoading();
                }
            }

            @Override
            public void logout() {

            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);

            }

            @Override
            public void end() {
                hideLoading();
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }

            @Override
            public void connectFail(String msg) {
                // Network failures show a fixed string resource instead of the listener's message.
                toast(R.string.bad_network);
            }
        });
    }

    /**
     * The fixed order here matches checkedPos. Example: selecting the fourth tab (id "3") sets
     * checkedPos to 3 and sends type "3".
     */
    private void setCommentNumber(YouCommentListResult.ResultBean resultBean) {
        titleDatas.clear();
        titleDatas.add(new CommentTitleBean("", resultBean.getAllCount(), "全部"));
        titleDatas.add(new CommentTitleBean("1", resultBean.getGoodCount(), "好评"));
        titleDatas.add(new CommentTitleBean("2", resultBean.getComCount(), "中评"));
        titleDatas.add(new CommentTitleBean("3", resultBean.getBadCount(), "差评"));
        titleDatas.add(new CommentTitleBean("4", resultBean.getPicCount(), "有图"));
        titleCommonAdapter.setDatas(titleDatas);
        titleCommonAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a one-item list for the order screen. The goodsId and quantity are filled in only
     * when the goods detail has loaded.
     */
    private void createOrderInfo(int num) {
        Bundle bundle = new Bundle();

        ArrayList<YxGoodsSaveBean> danGoodsList = new ArrayList<>();
        YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
        if(goodsDetailBean !=null){
            yxGoodsSaveBean.setGoodsId(goodsDetailBean.getGoodsInfo().getGoodsId());
            yxGoodsSaveBean.setNum(String.valueOf(num));
        }
        danGoodsList.add(yxGoodsSaveBean);
        bundle.putSerializable("yxGoodsBeen", danGoodsList);
        startActivity(YouXuanCommitOrderAct.class,bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the detail again whenever the user returns to this screen, so later cart and buy
        // actions use fresh goods info.
        getGoodsDetailById();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
