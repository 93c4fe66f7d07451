/*
 * Renders a list of goods beans as RecyclerView rows, each inflated from item_pdd_good_list2 into
 * a ButterKnife-bound ItemHolder. On each bind the row's cart quantity is read from the store
 * behind MainTabAct.dbTools, keyed by goods id and the goodsType given at construction. That
 * quantity is written back onto the bean and, with stock (qty) and the purchase limit, decides the
 * add icon and whether the buy button or the quantity stepper is shown. Every click is forwarded
 * to one OnGoodsClickListener with the bean and the holder's current adapter position. setDatas
 * replaces the whole list and refreshes all rows.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class YxRightRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before setDatas is called; after that it is the
     * caller's own list object, not a copy.
     */
    private List<YxGoodsListBean> rightBeans = new ArrayList<>();
    private OnGoodsClickListener mListener;
    /**
     * Passed with the goods id to the cart lookup, so the same goods id can hold separate cart
     * counts per type.
     */
    private int goodsType;

    public YxRightRecyclerAdapter(Context context, int goodsType) {
        mContext = context;
        this.goodsType = goodsType;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdd_good_list2, parent, false);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder and there is a
        // single view type.
        final ItemHolder holder = (ItemHolder) viewHolder;
        final YxGoodsListBean bean = rightBeans.get(position);
        // The 6dp corner radius is converted to pixels for the current screen density before
        // loading.
        Tools.loadImgWithRoundCorners(mContext, bean.getGoodsImg(), holder.goodsIv, Tools.dp2px(mContext, 6.0f));

        holder.goodsnameTv.setText(bean.getGoodsName() + " " + bean.getGoodsSpec());

        // Labels are joined with single spaces and empty ones skipped; with an empty first label
        // and second and third set to "A" and "B" the text is " A B", keeping the leading space.
        StringBuffer sb = new StringBuffer("");
        if(!TextUtils.isEmpty(bean.getFirstLabel())){
            sb.append(bean.getFirstLabel());
        }
        if(!TextUtils.isEmpty(bean.getSecondLabel())){
            sb.append(" " + bean.getSecondLabel());
        }
        if(!TextUtils.isEmpty(bean.getThirdLabel())){
            sb.append(" " + bean.getThirdLabel());
        }
        // The buffer is empty only when all three labels are empty, and then the label view is
        // hidden.
        if(TextUtils.isEmpty(sb.toString())){
            holder.lableTv.setVisibility(View.GONE);
        }else{
            holder.lableTv.setVisibility(View.VISIBLE);
            holder.lableTv.setText(sb);
        }
        if ("1".equals(bean.getIsSeckill())) {
            holder.discountTv.setVisibility(View.VISIBLE);
            holder.jiao.setVisibility(View.VISIBLE);
            holder.discountTv.setText("秒杀价");

        } else if ("1".equals(bean.getPriceStrategy())){
            holder.discountTv.setText("已省" + bean.getDiscountAmount() + "元");
            holder.discountTv.setVisibility(View.VISIBLE);
            holder.jiao.setVisibility(View.VISIBLE);
        }else if ("2".equals(bean.getPriceStrategy())){
            holder.discountTv.setText(bean.getDiscountRate() + "折");
            holder.discountTv.setVisibility(View.VISIBLE);
            holder.jiao.setVisibility(View.VISIBLE);
        }else {
            holder.discountTv.setVisibility(View.VISIBLE);
            holder.jiao.setVisibility(View.VISIBLE);
        }
        holder.discountTv.setVisibility(View.GONE);
        // The bean's cartNum is overwritten on every bind, so the bean passed to the listener
        // carries the stored count; no stored entry counts as 0, and a non-numeric stored num
        // makes Integer.parseInt throw.
        YxGoodsSaveBean shoppingcart = MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), goodsType);
        if (shoppingcart != null) {
            bean.setCartNum(Integer.parseInt(shoppingcart.getNum()));
        } else {
            bean.setCartNum(0);
        }

        // A limit of "-1" means unlimited; any other value must parse as an integer or
        // Integer.parseInt throws below.
        boolean isLimit = !"-1".equals(bean.getLimitedNumber());
        if (isLimit) {//是否有限制
            // With a limit, the icon is greyed once the cart count equals the limit (limit "2",
            // cart 2), and otherwise once it equals the stock qty.
            if(bean.getCartNum() == Integer.parseInt(bean.getLimitedNumber())) {//是否已经达到限制数量
                holder.addIv.setImageResource(R.drawable.ic_add_grey);
            }else{
                holder.addIv.setEnabled(true);
                holder.addIv.setImageResource(R.drawable.tj);

                if (bean.getCartNum() == Integer.parseInt(bean.getQty())) {
                    holder.addIv.setImageResource(R.drawable.ic_add_grey);
                } else{
                    holder.addIv.setEnabled(true);
                    holder.addIv.setImageResource(R.drawable.tj);
                }
            }
        } else {
            // Without a limit only stock matters: qty "5" with 5 in the cart shows the grey icon.
            if (bean.getCartNum() == Integer.parseInt(bean.getQty())) {
                holder.addIv.setImageResource(R.drawable.ic_add_grey);
            } else {
                holder.addIv.setEnabled(true);
                holder.addIv.setImageResource(R.drawable.tj);
            }
        }
        // Seckill items show their seckill price; all others show the regular price.
        String goodsPrice = "1".equals(bean.getIsSeckill())?bean.getSeckillPrice():bean.getPrice();
        SpannableString span = new SpannableString("￥" + goodsPrice);
        // The span covers index 0 to 1, the currency sign alone, and the true flag makes 12 a dip
        // size, so the sign is drawn smaller than the digits.
        span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTv.setText(span);
        holder.oldPriceTv.setText("￥" + bean.getOriginalPrice());
        // setFlags replaces every paint flag with strike-through, which also clears anti-aliasing,
        // so the next line turns it back on.
        holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPriceTv.getPaint().setAntiAlias(true);

        // Listeners are rebuilt on every bind so each captures this row's bean; getAdapterPosition
        // is read when the click happens, so the position matches the adapter at that moment
        // rather than at bind time.
        holder.minusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnGoodsClickListener() != null) {
                    mListener.onMinClick(bean, holder.getAdapterPosition());
                }
            }
        });

        holder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnGoodsClickListener() != null) {
                    mListener.onAddClick(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnGoodsClickListener() != null) {
                    mListener.onItemClick(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards only while stock is not "0"; on sold-out rows the tap is swallowed even
                // though the button stays visible.
                if (!"0".equals(bean.getQty())) { // 有库存才能够点击
                    if (getOnGoodsClickListener() != null) {
                        mListener.onBuyClick(bean, holder.getAdapterPosition());
                    }
                }
            }
        });
        // Sold-out rows show the buy button in its grey sold-out style, hide the stepper whatever
        // the cart count, and show the sold-out overlays.
        if ("0".equals(bean.getQty())) {
            holder.buyBtn.setVisibility(View.VISIBLE);
            holder.goodsNumberLayout.setVisibility(View.GONE);
            holder.buyBtn.setText("已售罄");
            holder.buyBtn.setTextColor(ContextCompat.getColor(mContext,R.color.color_606060));
            holder.buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
            holder.sellout_view.setVisibility(View.VISIBLE);
            holder.sellout_iv.setVisibility(View.VISIBLE);
            // The early return skips the limit label step below, so limitTv is hidden here and
            // shown only for items in stock.
            holder.limitTv.setVisibility(View.GONE);
            return;
        }else {
            holder.sellout_view.setVisibility(View.GONE);
            holder.sellout_iv.setVisibility(View.GONE);
            holder.buyBtn.setText("加入购物车");
            holder.buyBtn.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            holder.buyBtn.setBackgroundResource(R.drawable.shape_round100_ff314a_bg);
            // An in-stock item already in the cart shows the stepper with its count in place of
            // the buy button.
            if (bean.getCartNum() != 0) {
                holder.goodsNumberLayout.setVisibility(View.VISIBLE);
                holder.buyBtn.setVisibility(View.GONE);
                holder.goodsNumberTv.setText(bean.getCartNum() + "");
            }else {
                holder.buyBtn.setVisibility(View.VISIBLE);
                holder.goodsNumberLayout.setVisibility(View.GONE);
            }
        }
        // Reached only for in-stock items; limited items show the limit amount in the label.
        if ("-1".equals(bean.getLimitedNumber())) {
            holder.limitTv.setVisibility(View.GONE);
            holder.jiao.setVisibility(View.GONE);
        } else {
            holder.limitTv.setVisibility(View.VISIBLE);
            holder.limitTv.setText("限购" + bean.getLimitedNumber() + "份");
        }
    }

    @Override
    public int getItemCount() {
        return rightBeans.size();
    }

    /**
     * Holds the given list by reference and redraws every row; passing null would make the next
     * getItemCount throw.
     */
    public  void setDatas(List<YxGoodsListBean> bean) {
        rightBeans = bean;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it show only after the adapter is
     * notified.
     */
    public List<YxGoodsListBean> getDatas() {
        return rightBeans;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        mListener = listener;
    }

    public OnGoodsClickListener getOnGoodsClickListener() {
        return mListener;
    }

    /**
     * Each callback receives the bound bean and the position read from getAdapterPosition at click
     * time.
     */
    public interface OnGoodsClickListener {
        void onMinClick(YxGoodsListBean bean, int layoutPosition);

        void onAddClick(YxGoodsListBean bean, int layoutPosition);

        void onItemClick(YxGoodsListBean bean, int layoutPosition);

        void onBuyClick(YxGoodsListBean bean, int layoutPosition);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so every view id listed must exist
     * in the inflated layout.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_iv)
        ImageView goodsIv;
        @BindView(R.id.goodsname_tv)
        TextView goodsnameTv;
        @BindView(R.id.lable_tv)
        TextView lableTv;
        @BindView(R.id.price_tv)
        TextView priceTv;
        @BindView(R.id.old_Price_tv)
        TextView oldPriceTv;
        @BindView(R.id.discount_tv)
        TextView discountTv;
        @BindView(R.id.buy_btn)
        TextView buyBtn;
        @BindView(R.id.limit_tv)
        TextView limitTv;
        @BindView(R.id.minus_iv)
        ImageView minusIv;
        @BindView(R.id.goods_number_tv)
        TextView goodsNumberTv;
        @BindView(R.id.add_iv)
        ImageView addIv;
        @BindView(R.id.price_ll)
        LinearLayout priceLl;
        @BindView(R.id.goods_number_layout)
        LinearLayout goodsNumberLayout;
        @BindView(R.id.sellout_view)
        View sellout_view;
        @BindView(R.id.jiao)
        ImageView jiao;
        @BindView(R.id.sellout_iv)
        ImageView sellout_iv;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
