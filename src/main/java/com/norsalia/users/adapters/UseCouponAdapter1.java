/*
 * Shows a list of UserCouponBo coupons as RecyclerView rows, with amount, name, threshold, phone
 * limit and availability reasons, then restyles each row by coupon type. The adapter keeps one
 * selected coupon id, checkId. A tap on a row's check icon for a coupon not marked "0" stores that
 * id through setCheckId, which redraws every row so that rows whose id matches show the checked
 * icon, and then reports the coupon to OnSelectCouponListener. The separate touseTv button reports
 * its coupon to OnToUseCouponListener. setData swaps the list and redraws all rows. Clicks read
 * both listeners only when they fire, so the listeners may be set at any time.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.UserCouponBo;
import com.norsalia.users.tools.MoneyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UseCouponAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These colors are parsed once per adapter into opaque ARGB ints and reused on every bind.
     */
    private int color_ff0025 = Color.parseColor("#ffff0025");
    private int color_fea7a7 = Color.parseColor("#fffea7a7");
    private int color_666666 = Color.parseColor("#ff666666");
    private int color_999999 = Color.parseColor("#ff999999");
    private int color_333333 = Color.parseColor("#ff333333");

    /**
     * The constructor and setData assign the caller's list as is, without copying it, so it must
     * not be null because getItemCount calls size on it.
     */
    private List<UserCouponBo> userCouponBoList = new ArrayList<>();

    private LayoutInflater mInflater;
    private Context mContext;

    //  记录当前选择的
    private String checkId;

    private OnSelectCouponListener mListener;

    public interface OnSelectCouponListener {
        void onSelectCoupon(UserCouponBo userCouponBo);
    }

    private OnToUseCouponListener toUseCouponListener;

    public interface OnToUseCouponListener {
        void onToUseCoupon(UserCouponBo userCouponBo);
    }

    /**
     * A value of 1 makes the phone line show a fixed "no limit on receiving phone" text. Any other
     * value shows the coupon's getLimitPhone().
     */
    private int isSelfTake;

    public UseCouponAdapter1(Context context, List<UserCouponBo> userCouponBoList,int isSelfTake) {
        this.isSelfTake = isSelfTake;
        this.userCouponBoList = userCouponBoList;
        // The inflater comes from the given context, and every row uses it in onCreateViewHolder.
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the row itself.
        View view = mInflater.inflate(R.layout.item_use_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates CouponViewHolder, and this check guards the cast.
        if (holder instanceof CouponViewHolder) {
            final CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            final UserCouponBo userCouponBo = userCouponBoList.get(position);
            // A null or empty checkId means nothing is selected. Both branches set the icon
            // because a holder may still show the state of the last coupon it displayed.
            if (checkId != null && !TextUtils.isEmpty(checkId) && checkId.equals(userCouponBo.getUserGetId())) {
                couponViewHolder.checkIv.setImageResource(R.drawable.ic_use_coupon_check);
            } else {
                couponViewHolder.checkIv.setImageResource(R.drawable.ic_use_coupon_uncheck);
            }

            SpannableString spannableString = new SpannableString(MoneyUtils.formatMoneyWithSymbol(userCouponBo.getAmount()));
            // The first character of the formatted amount is drawn at 14dp and the rest at 24dp,
            // since the true flag makes the sizes density-independent.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponViewHolder.moneyTv.setText(spannableString);
            couponViewHolder.couponNameTv.setText(userCouponBo.getCouponName());

            if (isSelfTake == 1){
                couponViewHolder.useUserTv.setText("不限收货手机号");
            }else {
                couponViewHolder.useUserTv.setText(userCouponBo.getLimitPhone());
            }

            // A threshold that parses to zero shows "no threshold". Otherwise the raw string is
            // inserted, so "100" gives "满100元使用", meaning usable once spending reaches 100 yuan.
            if (MoneyUtils.getBigDecimal(userCouponBo.getThresholdAmount()).doubleValue() == 0) {
                couponViewHolder.upUseTv.setText("无使用门槛");
            } else {
                couponViewHolder.upUseTv.setText(String.format(Locale.CHINA, "满%s元使用", userCouponBo.getThresholdAmount()));
            }
            SpannableString ss;
            StringBuffer sb = new StringBuffer();
            // Only "1" counts as available here. Any other value, null included, takes the greyed
            // branch below.
            if ("1".equals(userCouponBo.getAvailable())) {
                couponViewHolder.couponNameTv.setTextColor(color_333333);
                couponViewHolder.moneyTv.setTextColor(color_ff0025);
                couponViewHolder.upUseTv.setTextColor(color_666666);

                // getUnavailableReasons() must not be null. Reasons are joined with a line
                // separator that is not added after the last one, so ["a","b"] becomes "a\nb", and
                // the whole text is grey.
                if (userCouponBo.getUnavailableReasons().size() > 0) {
                    for (int i = 0; i < userCouponBo.getUnavailableReasons().size(); i++) {
                        sb.append(userCouponBo.getUnavailableReasons().get(i));
                        if (i != userCouponBo.getUnavailableReasons().size() - 1) {
                            sb.append(String.format("%n"));
                        }
                    }
                    ss = new SpannableString(sb);
                    ss.setSpan(new ForegroundColorSpan(color_999999), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    couponViewHolder.reasonTv.setText(ss);
                } else {
                    // Without reasons, the row shows the category limit, or "any category" when
                    // that limit is null or empty.
                    String limitCategory = TextUtils.isEmpty(userCouponBo.getLimitCategory()) ? "不限品类" : userCouponBo.getLimitCategory();
                    ss = new SpannableString(limitCategory);
                    ss.setSpan(new ForegroundColorSpan(color_999999), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    couponViewHolder.reasonTv.setText(ss);
                }
            } else {
                couponViewHolder.couponNameTv.setTextColor(color_999999);
                couponViewHolder.moneyTv.setTextColor(color_fea7a7);
                couponViewHolder.upUseTv.setTextColor(color_999999);

                // The label "不可使用原因：" is exactly 7 characters, which is why the spans below split
                // at 7: the label is pale red and the line break plus the reasons are grey. If the
                // label text changes, the 7 has to change with it.
                sb.append("不可使用原因：");
                sb.append(String.format("%n"));
                for (int i = 0; i < userCouponBo.getUnavailableReasons().size(); i++) {
                    sb.append(userCouponBo.getUnavailableReasons().get(i));
                    if (i != userCouponBo.getUnavailableReasons().size() - 1) {
                        sb.append(String.format("%n"));
                    }
                }
                ss = new SpannableString(sb);
                ss.setSpan(new ForegroundColorSpan(color_fea7a7), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(color_999999), 7, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponViewHolder.reasonTv.setText(ss);
            }

            // getCouponType() must not be null here. This block runs after the availability
            // styling, so the texts and colors it sets replace the ones set above. What the types
            // below change is first put back as the layout has it.
            couponViewHolder.checkIv.setVisibility(View.VISIBLE);
            couponViewHolder.touseTv.setVisibility(View.GONE);
            couponViewHolder.useUserTv.setVisibility(View.VISIBLE);
            couponViewHolder.couponDateTv.setTextColor(color_999999);
            // Types 3 and 4 use the super_* backgrounds, show the time description, hide the phone
            // line and replace the threshold text with "无门槛". They keep the text colors set by the
            // availability branch.
            if(userCouponBo.getCouponType().equals("3")){
                couponViewHolder.upUseTv.setText("无门槛");
                couponViewHolder.couponNameTv.setText("超级会员专享红包券");
                couponViewHolder.couponDateTv.setText(userCouponBo.getTimeDesc());
                couponViewHolder.couponDateTv.setVisibility(View.VISIBLE);
                couponViewHolder.useUserTv.setVisibility(View.GONE);
                couponViewHolder.topLl.setBackgroundResource(R.drawable.super_top_bg);
                couponViewHolder.bottomLl.setBackgroundResource(R.drawable.super_bottom_bg);
            }else if(userCouponBo.getCouponType().equals("4")){
                couponViewHolder.upUseTv.setText("无门槛");
                couponViewHolder.couponNameTv.setText("店铺红包券");
                couponViewHolder.couponDateTv.setText(userCouponBo.getTimeDesc());
                couponViewHolder.couponDateTv.setVisibility(View.VISIBLE);
                couponViewHolder.useUserTv.setVisibility(View.GONE);
                couponViewHolder.topLl.setBackgroundResource(R.drawable.super_top_bg);
                couponViewHolder.bottomLl.setBackgroundResource(R.drawable.super_bottom_bg);
            }else if(userCouponBo.getCouponType().equals("5")){
                // Only type 5 hides checkIv and shows touseTv. Type 5 also replaces the reason
                // text with the shop restriction.
                couponViewHolder.checkIv.setVisibility(View.GONE);
                // White text over red backgrounds. reasonTv gets a plain string below, so the
                // color spans set earlier are gone and its white text color takes effect.
                couponViewHolder.topLl.setBackgroundResource(R.drawable.youhui_red_bg);
                couponViewHolder.bottomLl.setBackgroundResource(R.drawable.youhui_red_bottom);
                couponViewHolder.moneyTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                couponViewHolder.reasonTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                couponViewHolder.couponDateTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                couponViewHolder.couponNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                couponViewHolder.upUseTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                couponViewHolder.upUseTv.setText("无门槛");
                couponViewHolder.couponNameTv.setText("店铺红包券");
                // Type 5 shows a fixed exchange hint in place of the time description, and the
                // touseTv button is labelled "兑换".
                couponViewHolder.couponDateTv.setText("可用会员红包券进行兑换");
                couponViewHolder.couponDateTv.setVisibility(View.VISIBLE);
                couponViewHolder.touseTv.setText("兑换");
                couponViewHolder.touseTv.setVisibility(View.VISIBLE);
                couponViewHolder.reasonTv.setText("仅限在【"+userCouponBo.getShopName()+"】使用");
            }else{
                // Every other type uses the youhui backgrounds and shows the time description. The
                // backgrounds are set again because a reused holder may still carry another type's
                // drawables.
                couponViewHolder.topLl.setBackgroundResource(R.drawable.youhui_bg);
                couponViewHolder.bottomLl.setBackgroundResource(R.drawable.youhui_bottom);
                couponViewHolder.couponDateTv.setText(userCouponBo.getTimeDesc());
                couponViewHolder.couponDateTv.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind so that the closure captures the coupon of this
            // row. toUseCouponListener is read when the click fires.
            couponViewHolder.touseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(toUseCouponListener!=null){
                        toUseCouponListener.onToUseCoupon(userCouponBo);
                    }
                }
            });

            couponViewHolder.checkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only "0" blocks selection, so an availability value that is neither "1" nor
                    // "0" is greyed out but can still be selected.
                    if ("0".equals(userCouponBo.getAvailable())) {
                        return;
                    }
                    // The icon changes at once. setCheckId then redraws all rows, which unchecks
                    // the row that was selected before.
                    couponViewHolder.checkIv.setImageResource(R.drawable.ic_use_coupon_check);
                    setCheckId(userCouponBo.getUserGetId());
                    // checkId is already updated when the listener runs, so getCheckId() inside
                    // the callback returns the new id.
                    if (mListener != null) {
                        mListener.onSelectCoupon(userCouponBo);
                    }
                }
            });
        }
    }

    @Nullable
    public String getCheckId() {
        // This is null until a coupon is tapped or setCheckId is called.
        return checkId;
    }

    /**
     * Passing null or an empty string clears the selection. Either way every row is rebound.
     */
    public void setCheckId(String checkCouponId) {
        this.checkId = checkCouponId;
        notifyDataSetChanged();
    }

    public void setData(List<UserCouponBo> couponBoList) {
        // The list must not be null, and it is kept without being copied.
        this.userCouponBoList = couponBoList;
        notifyDataSetChanged();
    }

    public OnSelectCouponListener getListener() {
        return mListener;
    }

    public void setListener(OnSelectCouponListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position. onCreateViewHolder ignores viewType and builds the same layout for every
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return userCouponBoList.size();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.money_tv)
        TextView moneyTv;
        @BindView(R.id.coupon_name_tv)
        TextView couponNameTv;
        @BindView(R.id.up_use_tv)
        TextView upUseTv;
        @BindView(R.id.reason_tv)
        TextView reasonTv;
        @BindView(R.id.check_iv)
        ImageView checkIv;
        @BindView(R.id.touse_tv)
        TextView touseTv;
        @BindView(R.id.top_ll)
        LinearLayout topLl;
        @BindView(R.id.bottom_ll)
        LinearLayout bottomLl;
        @BindView(R.id.use_user_tv)
        TextView useUserTv;
        @BindView(R.id.coupon_date_tv)
        TextView couponDateTv;

        public CouponViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from the item_use_coupon views, so they can
            // be used once this constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }

    public OnToUseCouponListener getToUseCouponListener() {
        return toUseCouponListener;
    }

    public void setToUseCouponListener(OnToUseCouponListener toUseCouponListener) {
        this.toUseCouponListener = toUseCouponListener;
    }
}
