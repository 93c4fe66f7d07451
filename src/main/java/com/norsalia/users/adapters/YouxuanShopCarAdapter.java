/*
 * Shopping-cart list adapter that shows each goods entry's name, price and quantity, and turns
 * taps on the plus and minus buttons into OnGoodsClickListener callbacks. onBindViewHolder picks
 * the displayed price and greys the plus icon once the cart quantity reaches the purchase limit or
 * qty. It never changes quantities itself, so the host updates the bean and calls setDatas, which
 * refreshes the whole list. The holder's init installs empty click handlers that every bind
 * replaces.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.YxGoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class YouxuanShopCarAdapter extends RecyclerView.Adapter<YouxuanShopCarAdapter.ShopCarItemHolder> {
    private Context mContext;

    private List<YxGoodsListBean> goodsDatas = new ArrayList<>();

    /**
     * Keeps the caller's list reference; later setDatas calls swap it and notify.
     */
    public YouxuanShopCarAdapter(Context mContext,List<YxGoodsListBean> goodsDatas) {
        this.mContext = mContext;
        this.goodsDatas = goodsDatas;
    }

    private OnGoodsClickListener mListener;

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.mListener = listener;
    }

    public OnGoodsClickListener getOnGoodsClickListener() {
        return mListener;
    }

    public interface OnGoodsClickListener {
        void onItemClick(YxGoodsListBean goodsRecords, int finalPosition);

        void onAddClick(YxGoodsListBean goodsRecords, int finalPosition);

        void onMinClick(YxGoodsListBean goodsRecords, int finalPosition);

        void onBuyClick(YxGoodsListBean goodsRecords, int finalPosition);
    }
    public void setDatas(List<YxGoodsListBean> goodsDatas) {
        this.goodsDatas = goodsDatas;
        notifyDataSetChanged();
    }

    @Override
    public ShopCarItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopCarItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcar_list1, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShopCarItemHolder holder, int position) {
            final YxGoodsListBean bean = goodsDatas.get(position);

                holder.shopcarItemGoodsName.setText(bean.getGoodsName());
                // Seckill goods ("1" in isSeckill) show the seckill price, all others the regular
                // price, prefixed with the ￥ sign.
                holder.shopcarItemPrice.setText("￥" + ("1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice()));
                holder.shopcarGoodsSkuTv.setVisibility(View.GONE);
                holder.numberTv.setText(String.valueOf(bean.getCartNum()));

                // "-1" in limitedNumber means no limit, so only qty caps the plus icon; any other
                // value must parse as an integer or Integer.parseInt throws. Example: limit "5"
                // with cartNum 5 greys the plus; limit "-1", qty "10" and cartNum 10 greys it,
                // while cartNum 3 shows the normal icon.
                if (!"-1".equals(bean.getLimitedNumber())){
                    if (bean.getCartNum()==Integer.parseInt(bean.getLimitedNumber())) {//已达到限购
                        holder.shopcarItemAdd.setImageResource(R.drawable.ic_add_grey);
                    }else{
                        holder.shopcarItemAdd.setEnabled(true);
                        holder.shopcarItemAdd.setImageResource(R.drawable.tj);
                        // Below the purchase limit, qty still caps the count, so the icon can turn
                        // grey here as well.
                        if (bean.getCartNum() == Integer.parseInt(bean.getQty())) {//加到最大时将+背景改变
                            holder.shopcarItemAdd.setImageResource(R.drawable.ic_add_grey);
                        }else{
                            holder.shopcarItemAdd.setEnabled(true);
                            holder.shopcarItemAdd.setImageResource(R.drawable.tj);
                        }

                    }
                }else{
                    if (bean.getCartNum() == Integer.parseInt(bean.getQty())) {//加到最大时将+背景改变
                        holder.shopcarItemAdd.setImageResource(R.drawable.ic_add_grey);
                    }else{
                        holder.shopcarItemAdd.setEnabled(true);
                        holder.shopcarItemAdd.setImageResource(R.drawable.tj);
                    }
                }

                // Both handlers pass the bean captured at bind time and the holder's position read
                // at click time.
                holder.shopcarItemMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is dropped silently when no listener has been set.
                        if (getOnGoodsClickListener()!=null){
                            mListener.onMinClick(bean, holder.getAdapterPosition());
                        }
                    }
                });
                holder.shopcarItemAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getOnGoodsClickListener()!=null){
                            mListener.onAddClick(bean, holder.getAdapterPosition());
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return goodsDatas.size();
    }

    class ShopCarItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.shopcar_item_add)
        ImageView shopcarItemAdd;
        @BindView(R.id.shopcar_item_minus)
        ImageView shopcarItemMinus;
        @BindView(R.id.shopcar_item_number_layout)
        LinearLayout shopcarItemNumberLayout;
        @BindView(R.id.shopcar_item_goods_name)
        TextView shopcarItemGoodsName;
        @BindView(R.id.shopcar_item_price)
        TextView shopcarItemPrice;
        @BindView(R.id.number_tv)
        TextView numberTv;

        @BindView(R.id.shopcar_goods_sku_tv)
        TextView shopcarGoodsSkuTv;
        public ShopCarItemHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView; init must run after it because
            // it uses shopcarItemAdd and shopcarItemMinus.
            ButterKnife.bind(this,itemView);
            init();
        }

        /**
         * Installs empty handlers; onBindViewHolder overwrites both on every bind, so these never
         * run after a bind.
         */
        void init() {
            shopcarItemAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            shopcarItemMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
