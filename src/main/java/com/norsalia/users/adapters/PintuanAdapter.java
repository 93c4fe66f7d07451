/*
 * Binds a list of group-buy goods beans to recycler rows. Each row shows the picture, name, sale
 * counts, distance, prices, flag labels and pickup mode. When less than seven days remain, the row
 * also shows a live countdown. Tapping a row opens PintuanGoodsDetailAct with the goods id. Timers
 * are tracked in two places: on the holder, with the countdown layout's tag as a "running" marker,
 * and in countDownMap. onBindViewHolder starts timers, onViewDetachedFromWindow stops and
 * unregisters them, and cancelAllTimers lets the owner cancel whatever the map still holds.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.PintuanGoodsBean;
import com.norsalia.users.fragments.pintuan.PintuanGoodsDetailAct;
import com.norsalia.users.tools.Tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PintuanAdapter extends RecyclerView.Adapter<PintuanAdapter.ViewHolder> {

    /**
     * The constructor and setDatas replace this empty list with the caller's list reference, so
     * changes the caller makes to that list show up here after a notify call.
     */
    private List<PintuanGoodsBean> recommendDatas = new ArrayList<>();
    /**
     * Starts as the constructor's context and is replaced by the parent's context in
     * onCreateViewHolder. It is used for sizing, image loading and starting the detail activity.
     */
    private Context context;
    /**
     * Keyed by the hashCode of the row's countdown layout, with one entry per layout in the list
     * that started a timer.
     */
    private SparseArray<CountDownTimer> countDownMap;
    private long tempTime;


    public PintuanAdapter(Context context, List<PintuanGoodsBean> datas) {
        this.context = context;
        this.recommendDatas = datas;
        countDownMap = new SparseArray<>();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Later binds use the RecyclerView's own context from here on, so startActivity runs from
        // the context the list lives in.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pintuan_recommend, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // A non-recyclable holder is not put back in the shared pool. A timer that captured this
        // holder therefore keeps writing only to the views of the item it was started for.
        viewHolder.setIsRecyclable(false);
        final PintuanGoodsBean pintuanGoodsBean = recommendDatas.get(i);
        // The share text appears only when the amount is non-empty and not exactly "0". In both
        // branches fyIv ends up GONE.
        if (!TextUtils.isEmpty(pintuanGoodsBean.getShareAmount()) && !"0".equals(pintuanGoodsBean.getShareAmount())) {
            viewHolder.fyTv.setVisibility(View.VISIBLE);
            viewHolder.fyTv.setText("分享赚" + pintuanGoodsBean.getShareAmount() + "元");
            viewHolder.fyIv.setVisibility(View.GONE);
            Tools.loadGifDrawable(context, R.drawable.pintuan_fy, viewHolder.fyIv);
        } else {
            viewHolder.fyIv.setVisibility(View.GONE);
            viewHolder.fyTv.setVisibility(View.GONE);
        }
        // The picture keeps a 35:15 shape across the screen width minus 30dp. The division runs
        // first, so for width 1000 the height is 1000 / 35 = 28, and 28 * 15 = 420.
        int width = Tools.getScreenWidth(context) - Tools.dip2px(context, 30);
        int height = width / 35 * 15;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        viewHolder.goodsIv.setLayoutParams(lp);
        int radius = Tools.dip2px(context, 10);
        String pictureUrl = pintuanGoodsBean.getGoodPicture();
        // replaceAll takes a regex, so the "?" is escaped. Only this exact size query is removed
        // from the URL before loading.
        if (pictureUrl.contains("?w=350&h=150")) {
            pictureUrl = pictureUrl.replaceAll("\\?w=350&h=150", "");
        }
        Tools.loadImgWithRoundCorners(context, pictureUrl, viewHolder.goodsIv, radius);
        // The listener captures this bean, so a tap always opens the goods that was bound here.
        // Its id is passed under "goodsId".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", pintuanGoodsBean.getGoodId());
                Intent intent = new Intent(context, PintuanGoodsDetailAct.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        viewHolder.goodsname_tv.setText(pintuanGoodsBean.getGoodName());
        // The quantity must be an integer string, or parseInt throws NumberFormatException.
        if (Integer.parseInt(pintuanGoodsBean.getQuantity()) > 0) {
            viewHolder.sale_num_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sale_num_tv.setVisibility(View.GONE);
        }
        // getGroupNumber must not be null here. The emptiness check below comes only after this
        // equals call.
        if (!pintuanGoodsBean.getGroupNumber().equals("1")) {
            viewHolder.pintuan_num_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pintuan_num_tv.setVisibility(View.GONE);
        }
        // A group size other than "1" reads as "N人拼" with " · 已拼N件". Otherwise the row shows
        // "已售N件".
        if (!TextUtils.isEmpty(pintuanGoodsBean.getGroupNumber()) && !pintuanGoodsBean.getGroupNumber().equals("1")) {
            viewHolder.pintuan_num_tv.setText(pintuanGoodsBean.getGroupNumber() + "人拼");
            viewHolder.sale_num_tv.setText(" · 已拼" + pintuanGoodsBean.getQuantity() + "件");
        } else {
            viewHolder.sale_num_tv.setText("已售" + pintuanGoodsBean.getQuantity() + "件");
        }

        if (TextUtils.isEmpty(pintuanGoodsBean.getDistance())) {
            viewHolder.distanceTv.setVisibility(View.GONE);
        } else {
            viewHolder.distanceTv.setVisibility(View.VISIBLE);
            viewHolder.distanceTv.setVisibility(View.VISIBLE);
            // Values above 1000 are shown in km with one decimal, and anything above 9.9 km
            // becomes "9.9+km". Traces: 2500 → 2.5 → "2.5km"; 3000 → "3.0" → "3km"; 12000 →
            // "9.9+km"; 850 → "850.0m", since a double is concatenated directly.
            double d = Double.parseDouble(pintuanGoodsBean.getDistance());
            String Dis;
            if (d > 1000) {
                // Locale.US fixes the decimal separator to '.', which the split below relies on.
                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                d = d / 1000;
                if (d > 9.9) {
                    Dis = "9.9+km";
                } else {
                    // The trailing ".0" is dropped by checking the decimal digit, so whole
                    // kilometres print without a decimal.
                    String[] strs = df.format(d).split("\\.");
                    if (!"0".equals(strs[1])) {
                        Dis = df.format(d) + "km";
                    } else {
                        Dis = strs[0] + "km";
                    }

                }
            } else {
                Dis = d + "m";
            }
            viewHolder.distanceTv.setText(Dis);
        }

        viewHolder.price_tv.setText(pintuanGoodsBean.getGroupPrice());

        viewHolder.oldPriceTv.setText("￥" + pintuanGoodsBean.getSinglePrice());
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to be
        // switched back on afterwards.
        viewHolder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPriceTv.getPaint().setAntiAlias(true);
        // isIntegral, isSelect and isCoupon must be non-null, because equals is called on each of
        // them. Only "1" shows the label.
        if (pintuanGoodsBean.getIsIntegral().equals("1")) {
            viewHolder.jf_flag_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.jf_flag_tv.setVisibility(View.GONE);
        }
        if (pintuanGoodsBean.getIsSelect().equals("1")) {
            viewHolder.jingxuan_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.jingxuan_tv.setVisibility(View.GONE);
        }
        if (pintuanGoodsBean.getIsCoupon().equals("1")) {
            viewHolder.quan_flag_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quan_flag_tv.setVisibility(View.GONE);
        }

        // "1" and "2" select the two pickup labels. Any other value, including null, hides the
        // label.
        if ("1".equals(pintuanGoodsBean.getIsPickup())) {
            viewHolder.zq_tv.setVisibility(View.VISIBLE);
            viewHolder.zq_tv.setText("到店自取");
        } else if ("2".equals(pintuanGoodsBean.getIsPickup())) {
            viewHolder.zq_tv.setVisibility(View.VISIBLE);
            viewHolder.zq_tv.setText("到店消费");
        } else {
            viewHolder.zq_tv.setVisibility(View.GONE);
        }
        // Stops any timer this holder was running before the countdown state is decided again,
        // and clears its tag so that a new one is started below.
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
            viewHolder.countdownLl.setTag(null);
        }
        viewHolder.countdownLl.setVisibility(TextUtils.isEmpty(pintuanGoodsBean.getRemainTime()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(pintuanGoodsBean.getRemainTime())) {
            // The remaining time is in seconds. For example, 277200 / 86400 gives remainDay 3. A
            // timer runs only for 0 to 6 whole days; longer times hide the countdown.
            int remainDay = (int) (Long.parseLong(pintuanGoodsBean.getRemainTime()) / (60 * 60 * 24));
            if (remainDay < 7) {
                viewHolder.countdownLl.setVisibility(View.VISIBLE);
                // A non-null tag means a timer is already running for this layout, so a second
                // one is not created.
                if (viewHolder.countdownLl.getTag() == null) {
                    // The seconds are converted to milliseconds, and the timer ticks once per
                    // second.
                    viewHolder.countDownTimer = new CountDownTimer(Long.valueOf(pintuanGoodsBean.getRemainTime()) * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Splits the remaining ms into d/h/m/s. For l = 93,784,000: day 1,
                            // hour 7,384,000 / 3,600,000 = 2, min 184,000 / 60,000 = 3, s 4. This
                            // displays "1天 02:03:04".
                            int day = (int) (l / (1000 * 60 * 60 * 24));
                            if (day == 0) {
                                viewHolder.dayTv.setVisibility(View.GONE);
                            } else {
                                viewHolder.dayTv.setVisibility(View.VISIBLE);
                            }
                            // The product is computed in int. It stays within range because timers
                            // start only under 7 days, and 6 days is 518,400,000 ms.
                            long l_day = day * 1000 * 60 * 60 * 24;
                            long hour = (l - l_day) / (60 * 60 * 1000);

                            long l_day_hour = l - l_day - hour * (60 * 60 * 1000);
                            long min = (l_day_hour) / (60 * 1000);

                            long s = (l - l_day - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;
                            String hour_html;
                            String min_html;
                            String second_html;
                            hour_html = String.valueOf(hour);
                            min_html = String.valueOf(min);
                            second_html = String.valueOf(s);
                            // Single-digit values are padded to two digits, so 5 becomes "05".
                            if ((hour + "").length() == 1) {
                                hour_html = "0" + hour;
                            }

                            if ((min + "").length() == 1) {
                                min_html = "0" + min;
                            }
                            if ((s + "").length() == 1) {
                                second_html = "0" + s;
                            }
                            viewHolder.hourTv.setText(hour_html);
                            viewHolder.minuteTv.setText(min_html);
                            viewHolder.secondTv.setText(second_html);
                            // At day 0 the day text is still set, but dayTv was hidden above.
                            viewHolder.dayTv.setText(day + "天");
                        }

                        @Override
                        public void onFinish() {
                            viewHolder.hourTv.setText("00");
                            viewHolder.minuteTv.setText("00");
                            viewHolder.secondTv.setText("00");
                        }
                    };
                    viewHolder.countDownTimer.start();
                    // Registering the timer in the map lets cancelAllTimers reach it. The tag
                    // marks the layout as having a running timer for the check above.
                    countDownMap.put(viewHolder.countdownLl.hashCode(), viewHolder.countDownTimer);
                    viewHolder.countdownLl.setTag(viewHolder.countDownTimer);
                }
            } else {
                viewHolder.countdownLl.setVisibility(View.GONE);
            }
        } else {
            viewHolder.countdownLl.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return recommendDatas.size();
    }

    /**
     * A row that leaves the list is never bound again, so its timer is stopped and dropped here.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countdownLl.setTag(null);
            // The entry is removed along with the cancel, so the map holds only timers of attached
            // rows.
            countDownMap.remove(holder.countdownLl.hashCode());
        }
    }

    /**
     * Only the list reference is swapped. The old rows leave the list, which stops their timers,
     * and the new rows start their own.
     */
    public void setDatas(List<PintuanGoodsBean> datas) {
        this.recommendDatas = datas;
        notifyDataSetChanged();
    }


    /**
     * Looks each view up once per inflated row. onBindViewHolder only fills them in.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView fyIv;
        private TextView fyTv;
        private ImageView goodsIv;
        private TextView goodsname_tv;
        private TextView sale_num_tv;
        private TextView pintuan_num_tv;
        private TextView distanceTv;
        private TextView price_tv;
        private TextView oldPriceTv;
        private TextView jf_flag_tv;
        private TextView jingxuan_tv;
        private TextView quan_flag_tv;
        private TextView zq_tv;
        private LinearLayout countdownLl;
        private TextView dayTv;
        private TextView hourTv;
        private TextView minuteTv;
        private TextView secondTv;

        /**
         * The timer this holder last started. onBindViewHolder reads it to cancel before
         * rebinding, and onViewDetachedFromWindow reads it to stop it when the row leaves.
         */
        public CountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);
            fyIv = itemView.findViewById(R.id.fy_iv);
            fyTv = itemView.findViewById(R.id.fy_tv);
            goodsIv = itemView.findViewById(R.id.goods_iv);
            goodsname_tv = itemView.findViewById(R.id.goodsname_tv);
            sale_num_tv = itemView.findViewById(R.id.sale_num_tv);
            pintuan_num_tv = itemView.findViewById(R.id.pintuan_num_tv);
            distanceTv = itemView.findViewById(R.id.distance_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            oldPriceTv = itemView.findViewById(R.id.old_Price_tv);
            jf_flag_tv = itemView.findViewById(R.id.jf_flag_tv);
            jingxuan_tv = itemView.findViewById(R.id.jingxuan_tv);
            quan_flag_tv = itemView.findViewById(R.id.quan_flag_tv);
            zq_tv = itemView.findViewById(R.id.zq_tv);
            countdownLl = itemView.findViewById(R.id.countdown_ll);
            dayTv = itemView.findViewById(R.id.day_tv);
            hourTv = itemView.findViewById(R.id.hour_tv);
            minuteTv = itemView.findViewById(R.id.minute_tv);
            secondTv = itemView.findViewById(R.id.second_tv);
        }

    }

    /**
     * 取消所有计时器
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        // Each entry is cancelled, but the map and the layout tags are left as they are. A later
        // bind of the same holder still restarts its timer, because it first cancels the holder's
        // own timer and clears the tag.
        int size = countDownMap.size();
        CountDownTimer timer;
        for (int i = 0; i < size; i++) {
            int key = countDownMap.keyAt(i);
            timer = countDownMap.get(key);
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
