/*
 * Turns one goods detail into a RecyclerView of rows, where each bean in dataList names its row
 * type through getType: type 1 is the goods summary bound from goodsDetail, type 2 is a column of
 * description pictures taken from goodsImgs, and any other type is a nested list of related goods
 * built over goods. Each setter swaps its data and calls notifyDataSetChanged, so every row binds
 * again with the latest fields. After each bind, the row's laid-out height goes to
 * OnItemHeightListener with the code 1000 plus its type. Clicks go to optional listeners, and each
 * listener is checked for null only when the click happens.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.beans.TaoBaoBean;
import com.norsalia.users.beans.TbDetailsBean;
import com.norsalia.users.beans.TbGoodsDetailResult;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Taobao goods detail in three rows: the goods (type 1), its description pictures (type 2) and
 * the related goods (type 3). Each row reports its height once laid out (1001, 1002, 1003).
 */
public class TbDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Group 1 captures the double-quoted src value of each img tag, for example "//a/b.jpg" from
     * <img class="x" src="//a/b.jpg">; single-quoted or unquoted src values do not match.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*src=\"([^\"]+)\"");

    private Context context;
    /**
     * Starts empty so getItemCount is 0 before setDataList; the caller's list is then held by
     * reference.
     */
    private List<TbDetailsBean> dataList = new ArrayList<>();
    /**
     * Null until setGoodsDetail; while null, the type-1 row keeps its inflated defaults.
     */
    private TbGoodsDetailResult.TbGoodsDetailBean goodsDetail;
    private List<String> goodsImgs = new ArrayList<>();
    /**
     * Read through the outer reference by every GoodsAdapter at bind time, so a new setGoods list
     * shows after the next bind.
     */
    private List<TaoBaoBean> goods = new ArrayList<>();

    private OnItemHeightListener listener;
    private QuanClickListener quanClickListener;
    private ShopClickListener shopClickListener;
    private GoodsClickListener goodsClickListener;
    private BannerClickListener1 bannerClickListener1;
    private BannerClickListener2 bannerClickListener2;

    /**
     * Receives itemView's height in pixels and 1000 plus the row's view type, for example 1002 for
     * the pictures row.
     */
    public interface OnItemHeightListener {
        void setOnItemHeightListener(int height, int type);
    }

    /**
     * Receives the bean bound to the coupon section when it was clicked.
     */
    public interface QuanClickListener {
        void onClick(TbGoodsDetailResult.TbGoodsDetailBean result);
    }

    public interface ShopClickListener {
        void onClick();
    }

    public interface GoodsClickListener {
        void onClick(TaoBaoBean bean);
    }

    /**
     * Position is the index in getBanner1 of the clicked picture; BannerClickListener2 does the
     * same for getBanner2.
     */
    public interface BannerClickListener1 {
        void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean, int position);
    }

    public interface BannerClickListener2 {
        void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean, int position);
    }

    public TbDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list must not be null, because getItemCount and getItemViewType read it directly.
     */
    public void setDataList(List<TbDetailsBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    public void setGoodsDetail(TbGoodsDetailResult.TbGoodsDetailBean goodsDetail) {
        this.goodsDetail = goodsDetail;
        notifyDataSetChanged();
    }

    /**
     * Takes the mtop getdesc answer (the JSON inside the jsonp wrapper) and keeps the picture
     * addresses of its description html.
     */
    public void setGoodsImgs(String mtopJson) {
        // A fresh list is made before parsing, so a failed or empty answer leaves no pictures from
        // an earlier call.
        goodsImgs = new ArrayList<>();
        try {
            // Malformed JSON, or a null path on the way to data, throws and lands in the catch
            // below; a missing data object or pcDescContent just yields no pictures.
            JSONObject data = JSON.parseObject(mtopJson).getJSONObject("data");
            String html = data == null ? null : data.getString("pcDescContent");
            if (html != null) {
                Matcher m = IMG_SRC.matcher(html);
                while (m.find()) {
                    String src = m.group(1);
                    goodsImgs.add(src.startsWith("//") ? "https:" + src : src);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after a failure too, so the pictures row rebinds and ends up empty.
        notifyDataSetChanged();
    }

    /**
     * The list must not be null, since its size is read; nestLayout is optional and is hidden
     * while the list is empty.
     */
    public void setGoods(List<TaoBaoBean> list, LinearLayout nestLayout) {
        goods = list;
        if (nestLayout != null) {
            nestLayout.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemHeightListener listener) {
        this.listener = listener;
    }

    public void setQuanClickListener(QuanClickListener quanClickListener) {
        this.quanClickListener = quanClickListener;
    }

    public void setShopClickListener(ShopClickListener shopClickListener) {
        this.shopClickListener = shopClickListener;
    }

    public void setGoodsClickListener(GoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    public void setBannerClickListener1(BannerClickListener1 bannerClickListener1) {
        this.bannerClickListener1 = bannerClickListener1;
    }

    public void setBannerClickListener2(BannerClickListener2 bannerClickListener2) {
        this.bannerClickListener2 = bannerClickListener2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the bean, not the position: 1 and 2 pick their own layouts, and any
        // other value falls to the related-goods layout in onCreateViewHolder.
        return dataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_tb_details_goods
                : viewType == 2 ? R.layout.item_tb_details_imgs : R.layout.item_tb_details_tuijian;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The inner list gets a vertical LinearLayoutManager once per holder, and nested scrolling
        // is turned off so the outer list carries the scrolling.
        if (viewType == 3) {
            RecyclerView goodsRv = view.findViewById(R.id.goods_rv);
            goodsRv.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            goodsRv.setNestedScrollingEnabled(false);
        }
        // A bare holder, because every bind looks its views up again with findViewById.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        View view = holder.itemView;
        if (type == 1) {
            bindGoods(view);
        } else if (type == 2) {
            LinearLayout imgsLl = view.findViewById(R.id.imgs_ll);
            // Recycled holders still hold the pictures from their last bind; without this, the
            // pictures would pile up on each rebind.
            imgsLl.removeAllViews();
            for (String img : goodsImgs) {
                ImageView iv = new ImageView(context);
                iv.setAdjustViewBounds(true);
                // Full width and a height equal to Tools.getScreenWidth, with adjustViewBounds on.
                iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.getScreenWidth(context)));
                Tools.loadImg(context, img, iv);
                imgsLl.addView(iv);
            }
        } else {
            RecyclerView goodsRv = view.findViewById(R.id.goods_rv);
            // A new inner adapter on each bind; it reads goods at its own bind time, so no stale
            // copy is kept.
            goodsRv.setAdapter(new GoodsAdapter());
        }
        // Posting waits until the row has been laid out, so getHeight reports its real size rather
        // than the 0 a fresh view can have; listener is read when the task runs, not when it is
        // posted.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.setOnItemHeightListener(holder.itemView.getHeight(), 1000 + type);
                }
            }
        });
    }

    private void bindGoods(View view) {
        // Nothing is bound until a detail exists; setGoodsDetail later triggers a full rebind.
        if (goodsDetail == null) {
            return;
        }
        // The click listeners below capture this reference, so they report the bean bound now even
        // if goodsDetail is replaced later.
        final TbGoodsDetailResult.TbGoodsDetailBean bean = goodsDetail;
        ((TextView) view.findViewById(R.id.title_tv)).setText(("1".equals(bean.getUser_type()) ? "【天猫】" : "【淘宝】") + bean.getTitle());
        ((TextView) view.findViewById(R.id.price_tv)).setText("￥" + bean.getZk_final_price());
        TextView oldPriceTv = view.findViewById(R.id.old_price_tv);
        oldPriceTv.setText("￥" + bean.getReserve_price());
        // The strike-through marks the reserve price as the former price beside the final price.
        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) view.findViewById(R.id.volume_tv)).setText("月销" + bean.getVolume());

        View quanLl = view.findViewById(R.id.quan_ll);
        // The coupon section hides when the amount is null, empty or exactly "0"; a value such as
        // "0.0" does not equal "0" and still shows.
        if (TextUtils.isEmpty(bean.getCoupon_amount()) || "0".equals(bean.getCoupon_amount())) {
            quanLl.setVisibility(View.GONE);
        } else {
            quanLl.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.coupon_tv)).setText(bean.getCoupon_amount() + "元券");
            ((TextView) view.findViewById(R.id.coupon_info_tv)).setText(bean.getCoupon_info());
            // This listener is only attached while the section is visible.
            quanLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quanClickListener != null) {
                        quanClickListener.onClick(bean);
                    }
                }
            });
        }

        ((TextView) view.findViewById(R.id.shop_title_tv)).setText(bean.getShop_title());
        // When dsr is empty, the score view keeps whatever text it had.
        String dsr = bean.getShop_dsr();
        if (!TextUtils.isEmpty(dsr)) {
            // The "|" is escaped because split takes a regex. "4.8|4.7|4.9" gives three labelled
            // scores; any other count, such as "4.8|4.7", falls back to showing the raw string.
            String[] scores = dsr.split("\\|");
            ((TextView) view.findViewById(R.id.shop_dsr_tv)).setText(scores.length == 3
                    ? "宝贝描述 " + scores[0] + "  卖家服务 " + scores[1] + "  物流服务 " + scores[2] : "店铺评分 " + dsr);
        }
        // The shop area always gets a click handler; the listener itself may still be null.
        view.findViewById(R.id.shop_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopClickListener != null) {
                    shopClickListener.onClick();
                }
            }
        });

        LinearLayout banner1Ll = view.findViewById(R.id.banner1_ll);
        // The banner rows are rebuilt on each bind, so clearing first keeps recycled rows from
        // doubling their pictures.
        banner1Ll.removeAllViews();
        if (bean.getBanner1() != null) {
            for (int i = 0; i < bean.getBanner1().size(); i++) {
                // A final copy of the loop index is needed for the anonymous listener; it is the
                // picture's index in getBanner1.
                final int pos = i;
                banner1Ll.addView(bannerView(bean.getBanner1().get(i).getPicture(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerClickListener1 != null) {
                            bannerClickListener1.onClick(bean, pos);
                        }
                    }
                }));
            }
        }
        LinearLayout banner2Ll = view.findViewById(R.id.banner2_ll);
        // Same rebuild as banner1, over getBanner2, reporting to bannerClickListener2.
        banner2Ll.removeAllViews();
        if (bean.getBanner2() != null) {
            for (int i = 0; i < bean.getBanner2().size(); i++) {
                final int pos = i;
                banner2Ll.addView(bannerView(bean.getBanner2().get(i).getPicture(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerClickListener2 != null) {
                            bannerClickListener2.onClick(bean, pos);
                        }
                    }
                }));
            }
        }
    }

    /**
     * Builds one banner picture: full width, 80dp tall with an 8dp top margin in pixels from
     * Tools.dp2px, and centre-cropped.
     */
    private View bannerView(String picture, View.OnClickListener click) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dp2px(context, 80));
        lp.topMargin = Tools.dp2px(context, 8);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Tools.loadImg(context, picture, iv);
        iv.setOnClickListener(click);
        return iv;
    }

    /**
     * Lists the related goods from the outer goods field, routing row clicks to
     * goodsClickListener.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tb_goods, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The bean is captured per bind, so a click reports the goods this row currently
            // shows.
            final TaoBaoBean bean = goods.get(position);
            bindTaoBaoGoods(context, holder.itemView, bean);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsClickListener != null) {
                        goodsClickListener.onClick(bean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }
    }

    /** Fills an item_tb_goods row; the Taobao goods list uses it too. */
    public static void bindTaoBaoGoods(Context context, View view, TaoBaoBean bean) {
        // Shared with other lists, so it binds only the fields of item_tb_goods and sets no click
        // handler.
        Tools.loadImg(context, bean.getPict_url(), (ImageView) view.findViewById(R.id.goods_iv));
        ((TextView) view.findViewById(R.id.title_tv)).setText(bean.getTao_title());
        ((TextView) view.findViewById(R.id.shop_tv)).setText(bean.getShop_title());
        TextView couponTv = view.findViewById(R.id.coupon_tv);
        // Uses the same hide rule as the detail's coupon section: null, empty or exactly "0" hides
        // the amount.
        if (TextUtils.isEmpty(bean.getCoupon_amount()) || "0".equals(bean.getCoupon_amount())) {
            couponTv.setVisibility(View.GONE);
        } else {
            couponTv.setVisibility(View.VISIBLE);
            couponTv.setText(bean.getCoupon_amount() + "元券");
        }
        ((TextView) view.findViewById(R.id.price_tv)).setText("￥" + bean.getZk_final_price());
        ((TextView) view.findViewById(R.id.volume_tv)).setText("月销" + bean.getVolume());
    }
}
