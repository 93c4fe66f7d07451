/*
 * Shows the goods of one category of a shop as rows with a picture, name, labels or description,
 * sales, likes, price and discount text, plus the controls for adding goods to a cart. The caller
 * supplies all categories and a section index through setTypesAndGoods; both onBindViewHolder and
 * getItemCount read only the goods list of that section. Shop state flags (closed, in business,
 * pre-ordering) and the highlighted row are held in fields, and only notify(true, ...) redraws the
 * rows after they change. The holder's views route clicks back to onClick here. onClick reads the
 * GoodsBean that the last bind stored as the tag on each view, then forwards to an
 * OnGoodsClickListener or shows a toast.
 */
package com.norsalia.users.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.beans.GoodsBean;
import com.norsalia.users.beans.QueryGoodsListResult;
import com.norsalia.users.beans.WaimaiShopInfoResult;
import com.norsalia.users.event.AddGoodsAnimEvent;
import com.norsalia.users.interfaces.OnGoodsClickListener;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for every row view and also implements OnGoodsClickListener. Its own
 * listener methods pass each call on to mListener.
 */
public class MarketRightRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, OnGoodsClickListener {

    /**
     * Public view-type constant that this adapter does not use itself, because it never overrides
     * getItemViewType.
     */
    public static final int LIVE_HEADER = 0;

    public static final int LIVE_CONTENT = 1;

    /**
     * Holds all categories, and mPosition picks one of them. The default empty list makes
     * get(mPosition) throw, so setTypesAndGoods must run before the RecyclerView asks for a count
     * or a bind.
     */
    List<QueryGoodsListResult.TypeBean> typesAndGoods = new ArrayList<>();

    /**
     * Together with rightPos, marks the highlighted row as a section index plus an item index
     * within it. The starting value -1 matches no row.
     */
    private int leftPos = -1;
    private int rightPos = -1;
    /**
     * When true, both ordering controls are hidden on every row, whatever the business and
     * pre-order flags say.
     */
    private boolean isShopClosed = false;
    private WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo;
    private boolean isInBusiness = true;                    //商家是否营业中
    private boolean isOpenPreDelivery = false;              //商家休息时， 是否支持预点餐（flag）

    /**
     * Index into typesAndGoods of the category this adapter shows. Both getItemCount and
     * onBindViewHolder depend on it.
     */
    private int mPosition;
    private Context mContext;
    private Fragment mFragment;
    private Activity mActivity;

    /**
     * Format strings and pixel sizes are read once in the constructor, so each bind only formats
     * text and creates spans.
     */
    private String formatSaleNumber;
    private String formatRate;
    private String formatDiscountInfo;
    private String formatDiscountNoLimitedInfo;
    private String formatDiscountNoStartBuyNumInfo;
    private String formatLimitedStartInfo;
    private String formatPrice;
    private int discountPriceSizeSmall;
    private int discountPriceSizeBig;
    private int discountPriceSizeMidium;
    private int roundRadius;

    private OnGoodsClickListener mListener;

    /**
     * Loads resources through the Activity. Here the medium span size comes from sp_11 and
     * formatRate from the comment-rate string.
     */
    public MarketRightRecyclerAdapter(Activity activity) {
        mContext = activity;
        mActivity = activity;
        formatSaleNumber = activity.getString(R.string.sale_number);
        formatRate = activity.getString(R.string.format_goods_comment_rate);
        formatDiscountInfo = activity.getString(R.string.format_goods_discount_info);
        formatDiscountNoLimitedInfo = activity.getString(R.string.format_goods_discount_nolimited_info);
        formatDiscountNoStartBuyNumInfo = activity.getString(R.string.format_goods_discount_nobuystart_info);
        formatLimitedStartInfo = activity.getString(R.string.format_goods_discount_nodistance_info);
        formatPrice = activity.getString(R.string.format_price);
        discountPriceSizeSmall = activity.getResources().getDimensionPixelSize(R.dimen.sp_9);
        discountPriceSizeBig = activity.getResources().getDimensionPixelSize(R.dimen.sp_16);
        discountPriceSizeMidium = activity.getResources().getDimensionPixelSize(R.dimen.sp_11);
        roundRadius = activity.getResources().getDimensionPixelSize(R.dimen.dp_4);
        setHasStableIds(true);
    }

    /**
     * Same setup as the Activity constructor, but it reads through the Fragment. The medium span
     * size comes from sp_12 and formatRate from the like-rate string. mActivity stays null.
     */
    public MarketRightRecyclerAdapter(Fragment fragment) {
        mContext = fragment.getContext();
        mFragment = fragment;
        formatSaleNumber = fragment.getString(R.string.sale_number);
        formatRate = fragment.getString(R.string.format_goods_zan_rate);
        formatDiscountInfo = fragment.getString(R.string.format_goods_discount_info);
        formatDiscountNoLimitedInfo = fragment.getString(R.string.format_goods_discount_nolimited_info);
        formatDiscountNoStartBuyNumInfo = fragment.getString(R.string.format_goods_discount_nobuystart_info);
        formatLimitedStartInfo = fragment.getString(R.string.format_goods_discount_nodistance_info);
        formatPrice = fragment.getString(R.string.format_price);
        discountPriceSizeSmall = fragment.getResources().getDimensionPixelSize(R.dimen.sp_9);
        discountPriceSizeBig = fragment.getResources().getDimensionPixelSize(R.dimen.sp_16);
        discountPriceSizeMidium = fragment.getResources().getDimensionPixelSize(R.dimen.sp_12);
        roundRadius = fragment.getResources().getDimensionPixelSize(R.dimen.dp_4);
        setHasStableIds(true);
    }

    /**
     * Calls from onClick check this listener for null, but the four OnGoodsClickListener methods
     * at the end of the class call it without a check.
     */
    public void setOnGoodsClickListener(OnGoodsClickListener l) {
        mListener = l;
    }

    /**
     * Stores the list by reference and does not call notify. The caller must refresh afterwards,
     * for example through notify(true, ...).
     */
    public void setTypesAndGoods(List<QueryGoodsListResult.TypeBean> list, WaimaiShopInfoResult.WaimaiShopInfoBean sInfo, int position) {
        typesAndGoods = list;
        shopInfo = sInfo;
        mPosition = position;
    }

    /**
     * Changes only the flag. Rows already bound keep their controls until the next bind.
     */
    public void setIsShopClosed(boolean closed) {
        isShopClosed = closed;
    }

    /**
     * Click listeners are attached once per holder here, not on each bind. Which goods item a
     * click refers to comes from the tag that onBindViewHolder sets.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_w_shop_goods, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        // 加删除线
        itemHolder.goodsOldPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        itemHolder.chooseSpecTv.setOnClickListener(this);
        itemHolder.addIv.setOnClickListener(this);
        itemHolder.minusIv.setOnClickListener(this);
        itemHolder.itemView.setOnClickListener(this);
        return itemHolder;
    }

    /**
     * Fills every view of the row from the goods item at [mPosition][position]. Each branch sets
     * visibility and text in both directions where it can, because holders are reused. Views that
     * a branch leaves alone keep whatever a previously bound item left in them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("外卖店铺", "sectionIndex:" + mPosition + "    itemIndex:" + position);
        GoodsBean bean = typesAndGoods.get(mPosition).getGoodsList().get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        // The width and height are reset on each bind to match parent and wrap content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Replaces the item view's layout params on every bind with match-parent width and
        // wrap-content height.
        itemHolder.itemView.setLayoutParams(layoutParams);
        // 加载商品图片
        String loadedUrl = (String) itemHolder.goodsIconIv.getTag(R.id.waimai_shop_list_pic);
        // The tag keyed by waimai_shop_list_pic remembers the URL last loaded into this image
        // view. Rebinding the same goods therefore skips another image load, while a recycled view
        // showing a different URL loads again at the view's layout size.
        if (!bean.getPicture().equals(loadedUrl)) {
            itemHolder.goodsIconIv.setTag(R.id.waimai_shop_list_pic, bean.getPicture());
            ViewGroup.LayoutParams iconParams = itemHolder.goodsIconIv.getLayoutParams();
            Tools.loadRoundImgWithDimen(bean.getPicture(), iconParams.width, iconParams.height, itemHolder.goodsIconIv);
        }
        itemHolder.goodsNameTv.setText(bean.getName());
        // The name turns highlighted only when both indices match. For example, after notify(true,
        // 2, 5), only the row at item 5 in an adapter whose mPosition is 2 is highlighted.
        if (leftPos == mPosition && rightPos == position) {
            itemHolder.goodsNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
        } else {
            itemHolder.goodsNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        }
        String formatComment = "";
        //商品标签
        if(bean.getLabelList()!=null&&bean.getLabelList().size()>0){
            // Labels take precedence over the description. The container is cleared and refilled
            // on every bind, so labels never pile up on a reused row, and each label view carries
            // its text as its tag.
            itemHolder.lable_ll.setVisibility(View.VISIBLE);//商品标签
            itemHolder.lable_ll.removeAllViews();
            itemHolder.goodsSkuTv.setVisibility(View.GONE);
            for (GoodsBean.LableBean lableBean:bean.getLabelList()){
                View view= LayoutInflater.from(mContext).inflate(R.layout.item_lable, null);
                TextView textView= (TextView) view.findViewById(R.id.lable_name_tv);
                textView.setText(lableBean.getLabelName());

                view.setTag(textView.getText().toString());
                itemHolder.lable_ll.addView(view);
            }
        }else {
            itemHolder.lable_ll.setVisibility(View.GONE);//商品标签
            // When the description is empty, the view is made invisible rather than gone, so it
            // still reserves its line in the layout.
            if(TextUtils.isEmpty(bean.getDescription())){
                itemHolder.goodsSkuTv.setVisibility(View.INVISIBLE);//描述为空就隐藏，不然描述行缩小
            }else {
                itemHolder.goodsSkuTv.setVisibility(View.VISIBLE);
                itemHolder.goodsSkuTv.setText(bean.getDescription());//描述
            }
        }

        itemHolder.goodsSalesTv.setText(String.format(formatSaleNumber, bean.getSaleNum()));
        //好评率(点赞数)
        if (!TextUtils.isEmpty(bean.getRate()) && !"0".equals(bean.getLikeCount())) {
            // Likes are shown only when the rate is non-empty and the like count is not the string
            // "0". goodsCommentTv is hidden in both branches.
            itemHolder.goodsZanTv.setVisibility(View.VISIBLE);
            formatComment = "赞" + " " + bean.getLikeCount();
            itemHolder.goodsZanTv.setText(formatComment);
            itemHolder.goodsCommentTv.setVisibility(View.GONE);
        } else {
            itemHolder.goodsZanTv.setVisibility(View.GONE);
            itemHolder.goodsCommentTv.setVisibility(View.GONE);
        }


        // A non-empty discount price switches the row to discount mode. The spanned discount price
        // goes in the main price field, the struck-out original price goes in the old-price field,
        // and the discount info line becomes visible.
        if (!TextUtils.isEmpty(bean.getDiscountPrice())) {
            // The spanned price is cached on the bean the first time the item is bound and reused
            // after that. A bean whose price changes keeps the old span until setSpanPrice is
            // given null or a new value.
            if (bean.getSpanPrice() == null) {
                SpannableString price;
                if (1 == bean.getIsMultiSpec()) {
                    price = getSpanPrice(bean.getDiscountPrice(), true);
                } else {
                    price = getSpanPrice(bean.getDiscountPrice(), false);
                }
                bean.setSpanPrice(price);
            }
            itemHolder.goodsPriceTv.setText(bean.getSpanPrice());
            itemHolder.goodsOldPriceTv.setText(String.format(formatPrice, bean.getPrice()));
            itemHolder.goodsDiscountInfoTv.setVisibility(View.VISIBLE);
            String formattedInfo;
            String formatStr = null;                        //优惠信息描述
            // A limitedNumber of 9999 or more counts as no purchase limit, and a startSale of "1"
            // counts as no minimum quantity. Each of the four combinations picks a different
            // format and argument list: discount with minimum, discount only, discount with limit,
            // and discount with limit and minimum.
            if (bean.getLimitedNumber() >= 9999) {           //没有限购
                if (!bean.getStartSale().equals("1")) {         //有起购份数
                    formatStr = formatDiscountNoLimitedInfo;
                    formattedInfo = String.format(formatStr, bean.getDiscountAmount(), bean.getStartSale());
                } else {                                        //没有起购份数
                    formatStr = "%s折";
                    formattedInfo = String.format(formatStr, bean.getDiscountAmount());
                }
            } else {                                        //有限购数量
                if (bean.getStartSale().equals("1")) {
                    formatStr = formatDiscountNoStartBuyNumInfo;
                    formattedInfo = String.format(formatStr, bean.getDiscountAmount(), bean.getLimitedNumber());
                } else {
                    formatStr = formatDiscountInfo;
                    formattedInfo = String.format(formatStr, bean.getDiscountAmount(), bean.getLimitedNumber(), bean.getStartSale());
                }
            }


            itemHolder.goodsDiscountInfoTv.setText(formattedInfo);
            // A discount stock of zero or more puts a prefix before the text. For example, stock
            // "5" turns the info into the stock prefix with 5 followed by the earlier discount
            // text. parseInt throws on a non-numeric stock string.
            if (!TextUtils.isEmpty(bean.getDiscountStock()) && Integer.parseInt(bean.getDiscountStock()) >= 0) {
                formattedInfo = "前" + bean.getDiscountStock() + "份" + formattedInfo;
                itemHolder.goodsDiscountInfoTv.setText(formattedInfo);
            }
        } else {
            // Without a discount, the regular price is spanned and cached the same way, the
            // old-price text is cleared, and the info line shows only the minimum-quantity text,
            // if there is one.
            if (bean.getSpanPrice() == null) {
                SpannableString price;
                if (1 == bean.getIsMultiSpec()) {
                    price = getSpanPrice(bean.getPrice(), true);
                } else {
                    price = getSpanPrice(bean.getPrice(), false);
                }
                bean.setSpanPrice(price);
            }
            itemHolder.goodsPriceTv.setText(bean.getSpanPrice());
            itemHolder.goodsOldPriceTv.setText("");
            if (bean.getLimitedNumber() >= 9999) {          // 没有限购
                if (!bean.getStartSale().equals("1")) {          //有起购份数
                    String formatStr = formatLimitedStartInfo;
                    String formattedInfo = String.format(formatStr, bean.getStartSale());
                    itemHolder.goodsDiscountInfoTv.setText(formattedInfo);
                    itemHolder.goodsDiscountInfoTv.setVisibility(View.VISIBLE);
                } else {                                        //没有起购份数
                    // Unlike the other no-info branch, this one clears the text but leaves
                    // visibility as it was, so a recycled row can keep the info view visible with
                    // empty text.
                    itemHolder.goodsDiscountInfoTv.setText("");
                }
            } else {                                        // 有限购数量
                if (bean.getStartSale().equals("1")) {          // 没有起购数量
                    itemHolder.goodsDiscountInfoTv.setVisibility(View.GONE);
                    itemHolder.goodsDiscountInfoTv.setText("");
                } else {                                        // 有起购数量
                    itemHolder.goodsDiscountInfoTv.setText(bean.getStartSale() + "份起购");
                    itemHolder.goodsDiscountInfoTv.setVisibility(View.VISIBLE);
                }
            }
        }

        // Decides which ordering control shows. A closed shop hides both controls. An open shop in
        // business, or an open shop resting with pre-ordering enabled, shows controls by isShow.
        // An open shop resting with pre-ordering off hides both.
        if(!isShopClosed){                          //------------------------------------------营业
            if(isInBusiness){                       //------------------------------------------营业中
                // isShow 1 shows the spec chooser and isShow 0 shows the plus/minus stepper. Any
                // other value leaves both layouts as the previous bind set them.
                if (1 == bean.getIsShow()) {
                    itemHolder.goodsNumberLayout.setVisibility(View.INVISIBLE);
                    itemHolder.chooseSpecLayout.setVisibility(View.VISIBLE);
                } else if (bean.getIsShow() == 0) {
                    itemHolder.goodsNumberLayout.setVisibility(View.VISIBLE);
                    itemHolder.chooseSpecLayout.setVisibility(View.INVISIBLE);
                }

                // Repeats the visibility from the block above and also fills the counters. The
                // spec chooser shows its count only when it is above zero. The stepper hides both
                // its count and its minus button at zero, so the quantity cannot go below zero
                // from this view.
                if (1 == bean.getIsShow()) {
                    itemHolder.goodsNumberLayout.setVisibility(View.INVISIBLE);
                    itemHolder.chooseSpecLayout.setVisibility(View.VISIBLE);

                    int count = bean.getCount();
                    itemHolder.chooseSpecNumberTv.setText(String.valueOf(count));
                    if (count > 0) {
                        itemHolder.chooseSpecNumberTv.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.chooseSpecNumberTv.setVisibility(View.INVISIBLE);
                    }
                } else if (bean.getIsShow() == 0) {
                    itemHolder.goodsNumberLayout.setVisibility(View.VISIBLE);
                    itemHolder.chooseSpecLayout.setVisibility(View.INVISIBLE);

                    int count = bean.getCount();
                    itemHolder.goodsNumberTv.setText(String.valueOf(count));
                    if (count > 0) {
                        itemHolder.minusIv.setVisibility(View.VISIBLE);
                        itemHolder.goodsNumberTv.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.minusIv.setVisibility(View.INVISIBLE);
                        itemHolder.goodsNumberTv.setVisibility(View.INVISIBLE);
                    }
                }
            }else {                                 //------------------------------------------休息中
                if(!isOpenPreDelivery){                 //预点餐关闭，不可点餐
                    itemHolder.goodsNumberLayout.setVisibility(View.INVISIBLE);         //---------------------------------------不可点餐
                    itemHolder.chooseSpecLayout.setVisibility(View.INVISIBLE);          //---------------------------------------不可点餐
                }else {                                 //预点餐打开
                    // Pre-ordering while resting uses the same isShow rules and counter display as
                    // the in-business branch.
                    if (1 == bean.getIsShow()) {
                        itemHolder.goodsNumberLayout.setVisibility(View.INVISIBLE);
                        itemHolder.chooseSpecLayout.setVisibility(View.VISIBLE);
                    } else if (bean.getIsShow() == 0) {
                        itemHolder.goodsNumberLayout.setVisibility(View.VISIBLE);
                        itemHolder.chooseSpecLayout.setVisibility(View.INVISIBLE);
                    }

                    if (1 == bean.getIsShow()) {
                        itemHolder.goodsNumberLayout.setVisibility(View.INVISIBLE);
                        itemHolder.chooseSpecLayout.setVisibility(View.VISIBLE);

                        int count = bean.getCount();
                        itemHolder.chooseSpecNumberTv.setText(String.valueOf(count));
                        if (count > 0) {
                            itemHolder.chooseSpecNumberTv.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.chooseSpecNumberTv.setVisibility(View.INVISIBLE);
                        }
                    } else if (bean.getIsShow() == 0) {
                        itemHolder.goodsNumberLayout.setVisibility(View.VISIBLE);
                        itemHolder.chooseSpecLayout.setVisibility(View.INVISIBLE);

                        int count = bean.getCount();
                        itemHolder.goodsNumberTv.setText(String.valueOf(count));
                        if (count > 0) {
                            itemHolder.goodsNumberTv.setVisibility(View.VISIBLE);
                            itemHolder.minusIv.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.goodsNumberTv.setVisibility(View.INVISIBLE);
                            itemHolder.minusIv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }else {                                  //------------------------------------------休息
            itemHolder.goodsNumberLayout.setVisibility(View.INVISIBLE);         //不可点餐
            itemHolder.chooseSpecLayout.setVisibility(View.INVISIBLE);          //不可点餐
        }
        // The badge checks run in a fixed order: new, then signature, then pre-sale, then sold
        // out. Each later match overwrites the badge text and background, so a sold-out item that
        // is also new shows the sold-out badge.
        if(bean.getIsNew()==1){
            itemHolder.sellOutTv.setVisibility(View.VISIBLE);
            itemHolder.sellOutTv.setText("新品");
            itemHolder.sellOutTv.setBackgroundResource(R.drawable.ic_new_bg);
        }

        if(bean.getIsFacia()==1){
            itemHolder.sellOutTv.setVisibility(View.VISIBLE);
            itemHolder.sellOutTv.setText("招牌");
            itemHolder.sellOutTv.setBackgroundResource(R.drawable.ic_facia_bg);
        }

        // Pre-sale items keep their controls visible but turn them grey. onClick then answers taps
        // on them with a sale-time toast instead of adding the goods.
        if(bean.getIsPreSale()==1){            //预售，虽然是购物车状态，但是当前商品不能购买
            itemHolder.sellOutTv.setVisibility(View.VISIBLE);
            itemHolder.sellOutTv.setText("预售");
            itemHolder.sellOutTv.setBackgroundResource(R.drawable.ic_presale_bg);
            itemHolder.chooseSpecTv.setBackgroundResource(R.drawable.shape_unchoose_spec_bg);//---------------------------不能购买
            itemHolder.chooseSpecTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));//------------------------不能购买
            itemHolder.addIv.setImageResource(R.drawable.ic_add_grey);//---------------------------------------------------不能购买
        }else {
            itemHolder.chooseSpecTv.setBackgroundResource(R.drawable.shape_choose_spec_bg);
            itemHolder.chooseSpecTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_ffffff));
            itemHolder.addIv.setImageResource(R.drawable.ic_add);
        }

        // A quantity of 0 hides both ordering controls after the business-state block ran, so sold
        // out overrides every shop state.
        if(bean.getQty()==0){                  //已售罄，虽然是购物车状态，但是当前商品不能购买
            itemHolder.sellOutTv.setVisibility(View.VISIBLE);
            itemHolder.sellOutTv.setText("已售罄");
            itemHolder.sellOutTv.setBackgroundResource(R.drawable.ic_qty);
            itemHolder.chooseSpecLayout.setVisibility(View.INVISIBLE);//----------------------------------------------------不能购买
            itemHolder.goodsNumberLayout.setVisibility(View.INVISIBLE);//---------------------------------------------------不能购买
        }

        //最后为无库存相关类型商品，可以购买
        if(bean.getQty()!=0&&bean.getIsPreSale()!=1&&bean.getIsNew()!=1&&bean.getIsFacia()!=1){
            // Only when no badge applies is the badge hidden and are the controls reset to their
            // normal colours. Without this step a recycled row would keep an old badge.
            itemHolder.sellOutTv.setVisibility(View.INVISIBLE);
            itemHolder.chooseSpecTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_ffffff));
            itemHolder.chooseSpecTv.setBackgroundResource(R.drawable.shape_choose_spec_bg);
            itemHolder.addIv.setImageResource(R.drawable.ic_add);
        }

        // A non-empty unit is shown after a slash. For example, unit "kg" gives "/kg".
        if(TextUtils.isEmpty(bean.getUnit())){
            itemHolder.goodsUnitTv.setText("");
        }else {
            itemHolder.goodsUnitTv.setText(String.format("/%s",bean.getUnit()));
        }

        // These tags are the only link from a clicked view back to its goods item in onClick, so
        // they must be reset on every bind.
        itemHolder.chooseSpecTv.setTag(bean);
        itemHolder.addIv.setTag(bean);
        itemHolder.minusIv.setTag(bean);
        itemHolder.itemView.setTag(bean);
    }

    // 获取带SPAN的价格
    private SpannableString getSpanPrice(String price, boolean isMultiSpec) {
        // For multi-spec goods, a one-character suffix is appended to the price before formatting.
        // The string then has three styled parts: the first character in the small size, the
        // middle in bold big, and the last character in the medium size.
        if (isMultiSpec) {
            String tempPrice = price + "起";
            String priceStr = String.format(formatPrice, tempPrice);
            SpannableString spanPriceStr = new SpannableString(priceStr);
            // The spans use fixed character positions. For example, a 7-character formatted string
            // gets small size at index 0, bold big at 1 through 5, and medium at 6. A format whose
            // first character is not a single prefix character would style the wrong characters.
            spanPriceStr.setSpan(new AbsoluteSizeSpan(discountPriceSizeSmall), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanPriceStr.setSpan(new StyleSpan(Typeface.BOLD), 1, priceStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanPriceStr.setSpan(new AbsoluteSizeSpan(discountPriceSizeBig), 1, priceStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanPriceStr.setSpan(new AbsoluteSizeSpan(discountPriceSizeMidium), priceStr.length() - 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanPriceStr;
        } else {

            // Single-spec prices style only two parts: the first character small, and everything
            // after it in bold big.
            String priceStr = String.format(formatPrice, price);
            SpannableString sp = new SpannableString(priceStr);
            sp.setSpan(new AbsoluteSizeSpan(discountPriceSizeSmall), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(discountPriceSizeBig), 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sp;
        }

    }

    /**
     * Counts only the goods of the selected section, so another category needs another adapter or
     * a call to setTypesAndGoods followed by a refresh.
     */
    @Override
    public int getItemCount() {
        return typesAndGoods.get(mPosition).getGoodsList().size();
    }

    /**
     * Every registered view reaches this method. The bean comes from the view's tag and the action
     * comes from the view id, so the item view's root must have the goods_layout id for row clicks
     * to reach the listener.
     */
    @Override
    public void onClick(View v) {
        GoodsBean bean = (GoodsBean) v.getTag();
        switch (v.getId()) {
            case R.id.choose_spec_tv:
                // For a pre-sale item, tapping the spec chooser never opens it. Instead it builds
                // a message from saleWeek and saleHours and shows it as a toast.
                if (bean.getIsPreSale()==1){//商品预售时间不可购买 直接吐丝购买时间
                    StringBuffer stringBuffer=new StringBuffer();
                    String saleWeek=bean.getSaleWeek();//预售日期

                    // Any saleWeek other than the exact all-week string "2,3,4,5,6,7,1" lists the
                    // matching days. Digits 2 to 7 map to Monday through Saturday and 1 maps to
                    // Sunday. Each day name is followed by a separator.
                    if(!saleWeek.equals("2,3,4,5,6,7,1")){//预售日期非全部
                        stringBuffer.append("每周"+(saleWeek.contains("2") ? "一、" : "")+(saleWeek.contains("3") ? "二、" : "")+
                                (saleWeek.contains("4") ? "三、" : "")+(saleWeek.contains("5") ? "四、" : "")+
                                (saleWeek.contains("6") ? "五、" : "")+(saleWeek.contains("7") ? "六、" : "")+
                                (saleWeek.contains("1") ? "日、" : "")
                        );
                        // Removes the separator left after the last listed day name.
                        stringBuffer.deleteCharAt(stringBuffer.length()-1);
                    }
                    stringBuffer.append(TextUtils.isEmpty(bean.getSaleHours())?"":bean.getSaleHours());//具体购买时间

                    // The trailing "can buy" word is added only if a day list or sale hours were
                    // written.
                    if(stringBuffer.length() > 0){
                        stringBuffer.append("可买");
                    }
                    ToastUtils.getInstance(mContext).showMessage(stringBuffer.toString());
                }else {
                    if (mListener != null) {
                        mListener.onChooseSpecClick(bean, true);
                    }
                }
                break;
            // The add button repeats the pre-sale toast above. For other goods it checks the
            // limits in order: a count of 999 and a quantity of 0 both return silently, before the
            // listener or the animation event runs.
            case R.id.add_iv:
                if (bean.getIsPreSale()==1){//商品预售时间不可购买 直接吐丝购买时间
                    StringBuffer stringBuffer=new StringBuffer();
                    String saleWeek=bean.getSaleWeek();//预售日期

                    if(!saleWeek.equals("2,3,4,5,6,7,1")){//预售日期非全部
                        stringBuffer.append("每周"+(saleWeek.contains("2") ? "一、" : "")+(saleWeek.contains("3") ? "二、" : "")+
                                (saleWeek.contains("4") ? "三、" : "")+(saleWeek.contains("5") ? "四、" : "")+
                                (saleWeek.contains("6") ? "五、" : "")+(saleWeek.contains("7") ? "六、" : "")+
                                (saleWeek.contains("1") ? "日、" : "")
                        );
                        stringBuffer.deleteCharAt(stringBuffer.length()-1);
                    }
                    stringBuffer.append(TextUtils.isEmpty(bean.getSaleHours())?"":bean.getSaleHours());//具体购买时间

                    if(stringBuffer.length() > 0){
                        stringBuffer.append("可买");
                    }
                    ToastUtils.getInstance(mContext).showMessage(stringBuffer.toString());
                }else {
                    if (bean.getCount() == 999){//达到999不能购买
                        return;
                    }
                    if (bean.getQty() == 0){//已售罄也不能购买
                        return;
                    }

                    // The toast threshold is the smaller of the discount stock and the limit. For
                    // example, stock 10 with limit 3 gives 3. The toast appears when the current
                    // count equals the threshold, yet the add still goes through.
                    if (!TextUtils.isEmpty(bean.getDiscountStock()) && Integer.parseInt(bean.getDiscountStock()) >= 0){
                        int dicountStock = Integer.parseInt(bean.getDiscountStock());
                        int limitNum = bean.getLimitedNumber();
                        dicountStock = dicountStock>limitNum?limitNum:dicountStock;
                        if(dicountStock == bean.getCount()){
                            ToastUtils.getInstance(mContext).showMessage("超出"+dicountStock+"份后，将以原价购买。");//------------到这个份数后，以原价购买
                        }
                    }
                    // The listener is told first, and then the window coordinates of the tapped
                    // button are posted on the default EventBus as an AddGoodsAnimEvent.
                    if (mListener != null) {
                        mListener.onAddClick(bean, true);
                    }
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    AddGoodsAnimEvent event = new AddGoodsAnimEvent(location);
                    EventBus.getDefault().post(event);
                }

                break;
            case R.id.goods_layout:
                if (mListener != null) {
                    mListener.onGoodsClick(bean, true);
                }
                break;
            // The minus button forwards without checking pre-sale or quantity. The stepper hides
            // it when the count is zero.
            case R.id.minus_iv:
                if (mListener != null) {
                    mListener.onMinusClick(bean, true);
                }
                break;
        }
    }

    /**
     * Passes each OnGoodsClickListener call straight on to mListener. These methods need
     * setOnGoodsClickListener to have been called first, because they do not check for null.
     */
    @Override
    public void onGoodsClick(GoodsBean goodsInfo, boolean shouldShowNumber) {
        mListener.onGoodsClick(goodsInfo, shouldShowNumber);
    }

    @Override
    public void onChooseSpecClick(GoodsBean goodsInfo, boolean shouldShowNumber) {
        mListener.onChooseSpecClick(goodsInfo, shouldShowNumber);
    }

    @Override
    public void onAddClick(GoodsBean goodsInfo, boolean shouldShowNumber) {
        mListener.onAddClick(goodsInfo, shouldShowNumber);
    }

    @Override
    public void onMinusClick(GoodsBean goodsInfo, boolean shouldShowNumber) {
        mListener.onMinusClick(goodsInfo, shouldShowNumber);
    }

    /**
     * Holds the row's views, bound by ButterKnife from the ids in item_w_shop_goods. The holder is
     * created once per inflated row and reused across binds.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.choose_spec_layout)
        FrameLayout chooseSpecLayout;
        @BindView(R.id.choose_spec_tv)
        TextView chooseSpecTv;
        @BindView(R.id.goods_comment_tv)
        TextView goodsCommentTv;
        @BindView(R.id.goods_discount_info_tv)
        TextView goodsDiscountInfoTv;
        @BindView(R.id.goods_icon_iv)
        RoundedImageView goodsIconIv;
        @BindView(R.id.goods_name_tv)
        TextView goodsNameTv;
        @BindView(R.id.goods_number_layout)
        LinearLayout goodsNumberLayout;
        @BindView(R.id.goods_number_tv)
        TextView goodsNumberTv;
        @BindView(R.id.goods_old_price_tv)
        TextView goodsOldPriceTv;
        @BindView(R.id.goods_price_tv)
        TextView goodsPriceTv;
        @BindView(R.id.goods_sales_tv)
        TextView goodsSalesTv;
        @BindView(R.id.goods_sku_tv)
        TextView goodsSkuTv;
        @BindView(R.id.goods_zan_tv)
        TextView goodsZanTv;
        @BindView(R.id.goodsUnitTv)
        TextView goodsUnitTv;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.add_iv)
        ImageView addIv;
        @BindView(R.id.minus_iv)
        ImageView minusIv;
        @BindView(R.id.choose_spec_number_tv)
        TextView chooseSpecNumberTv;
        @BindView(R.id.sellOutTv)
        TextView sellOutTv;
        @BindView(R.id.lable_ll)
        LinearLayout lable_ll;


        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Uses the position as the stable id, so ids follow row slots rather than goods. Reordering
     * the goods list does not keep each item's id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Like setIsShopClosed, this only stores the flag and does not redraw any rows.
     */
    public void setInBusiness(boolean inBusiness) {
        isInBusiness = inBusiness;
    }

    public void setOpenPreDelivery(boolean openPreDelivery) {
        isOpenPreDelivery = openPreDelivery;
    }

    /**
     * Redraws every row, updating the highlighted section and item first, but only when refresh is
     * true. With false, the indices are ignored and nothing is redrawn.
     */
    public void notify(boolean refresh, int leftPostions, int rightPostions) {
        if(refresh){
            leftPos = leftPostions;
            rightPos = rightPostions;
            notifyDataSetChanged();
        }

    }
}
