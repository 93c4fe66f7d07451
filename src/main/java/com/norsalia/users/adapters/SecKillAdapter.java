/*
 * Binds flash-sale goods to recycler rows grouped into sessions. Each bean's getNum decides
 * whether its row opens the session with a header, closes it, does both, or sits in the middle.
 * The buy button's text and colours come from the session status, the seckill flag and the stock.
 * The cart count is read from MainTabAct.dbTools on every bind and written back onto the bean, and
 * it decides whether the buy button or a minus/plus counter shows. Minus, plus, row and buy taps
 * are handed, with the bean and the current adapter position, to the OnGoodsClickListener if one
 * is set; the adapter itself changes no cart data.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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

public class SecKillAdapter extends RecyclerView.Adapter<SecKillAdapter.Holder> {

    private List<YxGoodsListBean> goodsList = new ArrayList<>();

    private Context context;

    /**
     * May stay null. Every click handler checks it before calling, so taps are ignored until a
     * listener is set.
     */
    private SecKillAdapter.OnGoodsClickListener mListener;
    /**
     * Callers implement these four callbacks. Each receives the bound bean and the row's adapter
     * position at tap time.
     */
    public interface OnGoodsClickListener {

        void onMinClick(YxGoodsListBean bean, int position);

        void onAddClick(YxGoodsListBean bean, int position);

        void onItemClick(YxGoodsListBean bean, int position);

        void onBuyClick(YxGoodsListBean bean, int position);
    }

    public void setOnGoodsClickListener(SecKillAdapter.OnGoodsClickListener listener) {
        this.mListener = listener;
    }

    public SecKillAdapter.OnGoodsClickListener getOnGoodsClickListener() {
        return mListener;
    }

    public SecKillAdapter(Context context, List<YxGoodsListBean> list) {
        this.context = context;
        this.goodsList = list;
    }

    @Override
    public SecKillAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Later binds use the parent's context for colours, dp conversion and image loading.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_seckill, viewGroup, false);
        return new SecKillAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(final SecKillAdapter.Holder viewHolder, int position) {
        final YxGoodsListBean bean = goodsList.get(position);
        Tools.loadImgWithRoundCorners(context, bean.getGoodsImg(), viewHolder.goodsIv, Tools.dp2px(context, 8));
        viewHolder.nameTv.setText(bean.getGoodsName());
        // "-1" hides the limit label. INVISIBLE keeps its space, so the row layout does not shift.
        if ("-1".equals(bean.getLimitedNumber())) {
            viewHolder.limitTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.limitTv.setVisibility(View.VISIBLE);
            viewHolder.limitTv.setText("限购" + bean.getLimitedNumber() + "份");
        }
        viewHolder.oldPriceTv.setVisibility(View.VISIBLE);
        viewHolder.oldPriceTv.setText("即将恢复￥" + bean.getOriginalPrice());
        // setFlags replaces the paint flags with strike-through alone, so anti-aliasing is set
        // again on the next line.
        viewHolder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPriceTv.getPaint().setAntiAlias(true);
        String price = bean.getSeckillPrice();
        SpannableString ss = new SpannableString("￥" + price);
        // Only the first character, the "￥", is set to 12dp (the true means the size is in dip).
        // For "￥9.9", the "9.9" keeps the TextView's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.priceTv.setText(ss);


        // Button states: status "2", or "1" with isSeckill "1", gives a red "加入购物车", or a grey
        // "已售罄" when qty is "0". Status "3" gives a grey "尚未开始".
        if ("2".equals(bean.getSessionStatus()) || ("1".equals(bean.getSessionStatus()) && "1".equals(bean.getIsSeckill()))) {
            if (!"0".equals(bean.getQty())) {
                viewHolder.buyBtn.setText("加入购物车");
                viewHolder.buyBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                viewHolder.buyBtn.setBackgroundResource(R.drawable.shape_round100_ff314a_bg);
            } else {
                viewHolder.buyBtn.setText("已售罄");
                viewHolder.buyBtn.setTextColor(ContextCompat.getColor(context, R.color.color_606060));
                viewHolder.buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
            }
        } else if ("3".equals(bean.getSessionStatus())) {
            viewHolder.buyBtn.setText("尚未开始");
            viewHolder.buyBtn.setTextColor(ContextCompat.getColor(context, R.color.color_606060));
            viewHolder.buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
        }
        // This is a separate check, not an else. It cannot overlap the first branch, because that
        // branch requires isSeckill "1" while this one requires "0".
        if ("1".equals(bean.getSessionStatus()) && "0".equals(bean.getIsSeckill())) {
            viewHolder.buyBtn.setText("已结束");
            viewHolder.buyBtn.setTextColor(ContextCompat.getColor(context, R.color.color_606060));
            viewHolder.buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
        }
        // getNum picks the row's shape within a session. 0 and -2 show the session header, and -1
        // and -2 add a 15dp bottom margin. For -2, the bottom shape set second is the background
        // that remains. Only last rows hide the divider, so a recycled holder gets it back here.
        viewHolder.line.setVisibility(View.VISIBLE);
        if (bean.getNum() == -2) {
            viewHolder.headTv.setVisibility(View.VISIBLE);
            viewHolder.headTv.setText(bean.getSessionTime());
            viewHolder.seckillLayout.setBackgroundResource(R.drawable.shape_top_seckill);
            viewHolder.seckillLayout.setBackgroundResource(R.drawable.shape_bottom_seckill);
            // Fresh params on each bind replace any margin a recycled holder carried from an
            // earlier bind.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, Tools.dp2px(context, 15));
            viewHolder.seckillLayout.setLayoutParams(params);
        } else if (bean.getNum() == 0) {
            viewHolder.headTv.setVisibility(View.VISIBLE);
            viewHolder.headTv.setText(bean.getSessionTime());
            viewHolder.seckillLayout.setBackgroundResource(R.drawable.shape_top_seckill);
            viewHolder.seckillLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (bean.getNum() == -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.seckillLayout.setBackgroundResource(R.drawable.shape_bottom_seckill);
            viewHolder.seckillLayout.setLayoutParams(params);
            params.setMargins(0, 0, 0, Tools.dp2px(context, 15));
            viewHolder.seckillLayout.setLayoutParams(params);
            viewHolder.headTv.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            // A middle row of a session gets a white background, zero bottom margin and no header.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.seckillLayout.setBackgroundResource(R.color.white);
            viewHolder.seckillLayout.setLayoutParams(params);
            params.setMargins(0, 0, 0, Tools.dp2px(context, 0));
            viewHolder.seckillLayout.setLayoutParams(params);
            viewHolder.headTv.setVisibility(View.GONE);
        }

        // The cart entry is looked up by goods id. Its num must be an integer string. Storing the
        // count on the bean lets the listener read it, and no entry counts as 0.
        YxGoodsSaveBean item=MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), 0);
        if (item!=null){
            bean.setCartNum(Integer.parseInt(item.getNum()));
        }else {
            bean.setCartNum(0);

        }
        // A count of 0 shows the buy button. Any other count shows the minus/plus counter instead.
        if (bean.getCartNum() == 0) {
            viewHolder.buyBtn.setVisibility(View.VISIBLE);
            viewHolder.goodsNumberLayout.setVisibility(View.GONE);
        } else {
            viewHolder.goodsNumberLayout.setVisibility(View.VISIBLE);
            viewHolder.buyBtn.setVisibility(View.GONE);
        }
        viewHolder.goodsNumberTv.setText("" + bean.getCartNum());
        // Listeners are set again on every bind so they capture this bean. getAdapterPosition is
        // read at tap time, so it follows later inserts and removals.
        viewHolder.minusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnGoodsClickListener() != null) {
                    mListener.onMinClick(bean, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnGoodsClickListener() != null) {
                    mListener.onAddClick(bean, viewHolder.getAdapterPosition());
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnGoodsClickListener() != null) {
                    mListener.onItemClick(bean, viewHolder.getAdapterPosition());
                }
            }
        });

        // Tapping the grey states (sold out, not started, ended) does nothing, because the check
        // inside repeats the red-button condition.
        viewHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are forwarded in the states that show "加入购物车": status "2", or status
                // "1" with isSeckill "1", with qty not "0".
                if (("2".equals(bean.getSessionStatus()) || ("1".equals(bean.getSessionStatus()) && "1".equals(bean.getIsSeckill()))) && !"0".equals(bean.getQty())) {
                    if (getOnGoodsClickListener() != null) {
                        mListener.onBuyClick(bean, viewHolder.getAdapterPosition());
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * The whole list reference is swapped, and every row is rebound, which re-reads cart counts
     * from the database.
     */
    public void setDatas(List<YxGoodsListBean> list) {
        this.goodsList = list;
        notifyDataSetChanged();
    }


    /**
     * ButterKnife.bind in the constructor fills the annotated fields from the row view.
     * ButterKnife needs these fields to be non-private.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.head_tv)
        TextView headTv;
        @BindView(R.id.goods_iv)
        ImageView goodsIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.limit_tv)
        TextView limitTv;
        @BindView(R.id.old_Price_tv)
        TextView oldPriceTv;
        @BindView(R.id.price_tv)
        TextView priceTv;
        @BindView(R.id.buy_btn)
        TextView buyBtn;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.seckill_layout)
        LinearLayout seckillLayout;

        @BindView(R.id.add_iv)
        ImageView addIv;
        @BindView(R.id.goods_number_layout)
        LinearLayout goodsNumberLayout;
        @BindView(R.id.goods_number_tv)
        TextView goodsNumberTv;
        @BindView(R.id.minus_iv)
        ImageView minusIv;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
