/*
 * Shows the shopping cart for ShequYouXuanAct, rendering the live goods in
 * ShequYouXuanAct.shopCarGoods and the invalid goods in ShequYouXuanAct.shixiaoCarGoods. Both
 * lists are static and shared: the fragment changes beans in place, while price totals and stored
 * cart contents are left to whoever handles its EventBus events. Quantity changes, check changes,
 * deletions, clearing invalid goods and checkout each go out as an event. RefreshShopCarList,
 * SendPriceToShopCar and ShowZtdBean come back in through doEvent. The fragment registers in
 * initView and unregisters in onDestroy, and initData must build the adapter before refreshList
 * does anything.
 */
package com.norsalia.users.fragments.youxuan;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.CommitGoods;
import com.norsalia.users.beans.DeleteShopCarGoodsBean;
import com.norsalia.users.beans.DeleteShopCarShixiaoGoodsBean;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.SendPriceToShopCar;
import com.norsalia.users.beans.ShopCarCheckStatusChanged;
import com.norsalia.users.beans.ShowFragmentWithPos;
import com.norsalia.users.beans.ShowZtdBean;
import com.norsalia.users.beans.YxAddClickBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxMinusClickBean;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps the isAllCheck field in step with the check state of every bean in shopCarGoods, and shows
 * that state through the all-check icon.
 */
public class YouxuanCartFragment extends BaseFragment {


    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.root_ll)
    LinearLayout rootLl;
    @BindView(R.id.bj_tv)
    TextView bjTv;
    @BindView(R.id.wc_tv)
    TextView wcTv;
    @BindView(R.id.goods_rv)
    RecyclerView goodsRv;
    @BindView(R.id.hj_price_tv)
    TextView hjPriceTv;
    @BindView(R.id.js_price_tv)
    TextView jsPriceTv;
    @BindView(R.id.sc_tv)
    TextView scTv;
    @BindView(R.id.all_check_iv)
    ImageView allCheckIv;
    @BindView(R.id.xd_tv)
    TextView xdTv;
    @BindView(R.id.goods_num_tv)
    TextView goodsNumTv;
    @BindView(R.id.xd_ll)
    LinearLayout xdLl;
    @BindView(R.id.goods_ll)
    LinearLayout goodsLl;
    @BindView(R.id.price_ll)
    LinearLayout priceLl;
    @BindView(R.id.shixiao_goods_num_tv)
    TextView shixiaoGoodsNumTv;
    @BindView(R.id.clear_shixiao_goods_tv)
    TextView clearShixiaoGoodsTv;
    @BindView(R.id.shixiao_goods_rv)
    RecyclerView shixiaoGoodsRv;
    @BindView(R.id.shixiao_ll)
    LinearLayout shixiaoLl;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.ztd_tv)
    TextView ztdTv;

    /**
     * False means the normal footer (price row and checkout button) is shown, true means the
     * delete button is shown; setEditStatus applies it.
     */
    private boolean isEdit = false;
    /**
     * Built on the shared static list itself, so beans edited in place show up after a notify
     * without copying.
     */
    private CommonAdapter<YxGoodsListBean> commonAdapter;
    private CommonAdapter<YxGoodsListBean> shixiaoCommonAdapter;
    /**
     * Starts true, but updateEmptyState in initData recomputes it from the beans before the icon
     * is first drawn.
     */
    private boolean isAllCheck = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_cart;
    }

    /**
     * The isRegistered guard keeps a second view creation from registering twice; EventBus throws
     * on a duplicate registration.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setWhiteBar();
        titleTv.setText("购物车");
        backIv.setVisibility(View.GONE);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initData() {
        errorLayout.bindView(nsv);
        // When the cart is empty, the empty-state button posts ShowFragmentWithPos with position 0
        // for the host to act on.
        errorLayout.setOnEmptyButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowFragmentWithPos(0));
            }
        });

        bjTv.setOnClickListener(this);
        wcTv.setOnClickListener(this);
        scTv.setOnClickListener(this);
        xdTv.setOnClickListener(this);
        clearShixiaoGoodsTv.setOnClickListener(this);

        // Nested scrolling is off so the list scrolls as part of the outer NestedScrollView rather
        // than on its own.
        goodsRv.setNestedScrollingEnabled(false);
        goodsRv.setLayoutManager(new LinearLayoutManager(_mActivity));
        goodsRv.addItemDecoration(new ItemDecoration(LinearLayout.VERTICAL, ContextCompat.getColor(mContext, R.color.transparent), Tools.dip2px(mContext, 10)));
        commonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_youxuan_shopcar_good, ShequYouXuanAct.shopCarGoods) {

            @Override
            public void convert(ViewHolder holder, final YxGoodsListBean detailListBean) {
                CheckBox checkBox = holder.getView(R.id.cb);
                // A recycled row still holds the listener of the item it showed before; it must
                // not hear this item's state being set.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(detailListBean.isChecked());
                RoundedImageView imageView = holder.getView(R.id.goods_img);
                TextView oldPriceTv = holder.getView(R.id.old_price_tv);
                TextView xgTv = holder.getView(R.id.xg_tv);
                holder.setText(R.id.name_tv, detailListBean.getGoodsName());
                String shopCarPrice;
                // A flash-sale item shows its seckill price and any other item shows its regular
                // price; for example, isSeckill "1" with prices 9.9 and 12 shows 9.9.
                if ("1".equals(detailListBean.getIsSeckill())) {
                    shopCarPrice = detailListBean.getSeckillPrice();
                } else {
                    shopCarPrice = detailListBean.getPrice();
                }
                holder.setText(R.id.price_tv, shopCarPrice);
                // A limit of "-1" means no purchase limit; any other value, null included, shows
                // the limit label.
                boolean isLimitedBuy = !"-1".equals(detailListBean.getLimitedNumber());
                oldPriceTv.setText("¥" + detailListBean.getOriginalPrice());
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                Tools.loadRoundImg(mContext, detailListBean.getGoodsImg(), imageView);
                holder.setText(R.id.num_tv, detailListBean.getCartNum() + "");
                final ImageView jianIv = holder.getView(R.id.minus_iv);
                final ImageView addIv = holder.getView(R.id.add_iv);
                if (isLimitedBuy) {
                    xgTv.setVisibility(View.VISIBLE);
                    xgTv.setText("限购" + detailListBean.getLimitedNumber() + "件");
                    if (!TextUtils.isEmpty(detailListBean.getLimitedNumber())) {
                        // The add button is disabled only when the count exactly equals the limit:
                        // with limit "3", a count of 3 disables it and a count of 2 leaves it
                        // enabled.
                        if (detailListBean.getCartNum() == Integer.parseInt(detailListBean.getLimitedNumber())) {
                            addIv.setEnabled(false);
                            addIv.setImageResource(R.mipmap.yx_shopcar_add1);
                        } else {
                            addIv.setEnabled(true);
                            addIv.setImageResource(R.mipmap.yx_shopcar_add);
                        }
                    } else {
                        addIv.setEnabled(true);
                        addIv.setImageResource(R.mipmap.yx_shopcar_add);
                    }
                } else {
                    xgTv.setVisibility(View.GONE);
                    // reset state a recycled view may carry over from a limited item
                    addIv.setEnabled(true);
                    addIv.setImageResource(R.mipmap.yx_shopcar_add);
                }
                // Minus is disabled at a count of 1, so this button never takes a row to 0; goods
                // leave the cart through a long press or edit-mode delete.
                if (detailListBean.getCartNum() == 1) {
                    jianIv.setEnabled(false);
                    jianIv.setImageResource(R.mipmap.yx_shopcar_jian1);
                } else {
                    jianIv.setEnabled(true);
                    jianIv.setImageResource(R.mipmap.yx_shopcar_jian);
                }
                // The bean is changed in place first, so the posted event carries the new count.
                // Rebinding only this row then re-evaluates both buttons, so going from 2 to 1
                // disables minus.
                jianIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailListBean.setCartNum(detailListBean.getCartNum() - 1);
                        EventBus.getDefault().post(new YxMinusClickBean(detailListBean));
                        commonAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                addIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailListBean.setCartNum(detailListBean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(detailListBean));
                        commonAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                // After confirmation, a one-item delete event is posted and the row removal is
                // animated at its current adapter position. This method does not remove the bean
                // from shopCarGoods.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showNoticeDialog("是否删除该商品", new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void sureBtn() {
                                List<YxGoodsListBean> detailListBeanList = new ArrayList<>();
                                detailListBeanList.add(detailListBean);
                                EventBus.getDefault().post(new DeleteShopCarGoodsBean(detailListBeanList));
                                commonAdapter.notifyItemRemoved(holder.getAdapterPosition());
                            }

                            @Override
                            public void cancelBtn() {

                            }
                        });
                        return false;
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Unchecking any row clears all-check at once without a scan. Checking a row scans
                // every bean: with three goods, two already checked, checking the third makes
                // isAllCheck() true and shows yxcart3.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        detailListBean.setChecked(isChecked);
                        EventBus.getDefault().post(new ShopCarCheckStatusChanged());
                        int imgRes = R.mipmap.yxcart2;
                        if (!isChecked) {
                            imgRes = R.mipmap.yxcart2;
                            isAllCheck = false;
                            allCheckIv.setImageResource(imgRes);
                        } else {
                            isAllCheck = isAllCheck();
                            if (isAllCheck) {
                                imgRes = R.mipmap.yxcart3;
                                allCheckIv.setImageResource(imgRes);
                            } else {
                                imgRes = R.mipmap.yxcart2;
                                allCheckIv.setImageResource(imgRes);
                            }
                        }
                    }
                });
            }
        };
        goodsRv.setAdapter(commonAdapter);
        allCheckIv.setOnClickListener(this);
        updateEmptyState();
    }

    /**
     * Rebuilds the invalid-goods section from shixiaoCarGoods, or hides it when that list is
     * empty. A new adapter is created on each call.
     */
    private void loadShixiaoGoods() {
        if (ShequYouXuanAct.shixiaoCarGoods.size() > 0) {
            shixiaoLl.setVisibility(View.VISIBLE);
            shixiaoGoodsNumTv.setText(ShequYouXuanAct.shixiaoCarGoods.size() + "件失效商品");
            shixiaoGoodsRv.setNestedScrollingEnabled(false);
            shixiaoGoodsRv.setLayoutManager(new LinearLayoutManager(_mActivity));
            // The guard stops each refresh from stacking one more 10dp gap between rows.
            if (shixiaoGoodsRv.getItemDecorationCount() == 0)
            shixiaoGoodsRv.addItemDecoration(new ItemDecoration(LinearLayout.VERTICAL, ContextCompat.getColor(mContext, R.color.transparent), Tools.dip2px(mContext, 10)));
            shixiaoCommonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_youxuan_shopcar_shixiao_good, ShequYouXuanAct.shixiaoCarGoods) {
                @Override
                public void convert(ViewHolder holder, final YxGoodsListBean detailListBean) {
                    CheckBox checkBox = holder.getView(R.id.cb);
                    // Invalid goods can't be selected, so their checkbox is always shown unchecked
                    // and disabled.
                    checkBox.setEnabled(false);
                    checkBox.setChecked(false);
                    RoundedImageView imageView = holder.getView(R.id.goods_img);
                    holder.setText(R.id.name_tv, detailListBean.getGoodsName());
                    Tools.loadRoundImg(mContext, detailListBean.getGoodsImg(), imageView);
                    TextView descTv = holder.getView(R.id.desc_tv);
                    String desc = "";
                    // isForSale "0" gets one label; every other value, null included, gets the
                    // other.
                    if ("0".equals(detailListBean.getIsForSale())) {
                        desc = "已下架";
                    } else {
                        desc = "已售罄";
                    }
                    descTv.setText(desc);
                }
            };
            shixiaoGoodsRv.setAdapter(shixiaoCommonAdapter);
        } else {
            shixiaoLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Dispatches the footer and title clicks registered in initData by view id.
        switch (v.getId()) {
            case R.id.sc_tv:
                // The checked beans are collected before the dialog opens, and the callback
                // captures that list. The selection at click time is what gets deleted, even if
                // checks change while the dialog is up.
                final List<YxGoodsListBean> detailListBeanList = new ArrayList<>();
                for (YxGoodsListBean detailListBean : ShequYouXuanAct.shopCarGoods) {
                    if (detailListBean.isChecked()) {
                        detailListBeanList.add(detailListBean);
                    }
                }
                if (detailListBeanList.size() == 0) {
                    toast("请选择要删除的商品");
                    return;
                }

                showNoticeDialog("是否删除商品", new NoticeDialog.DialogBtnClickListener() {
                    @Override
                    public void sureBtn() {
                        // On confirmation the footer leaves edit mode before the delete event is
                        // posted.
                        isEdit = false;
                        setEditStatus();
                        EventBus.getDefault().post(new DeleteShopCarGoodsBean(detailListBeanList));
                    }

                    @Override
                    public void cancelBtn() {

                    }
                });
                break;
            case R.id.bj_tv:
                isEdit = true;
                setEditStatus();
                break;
            case R.id.wc_tv:
                isEdit = false;
                setEditStatus();
                break;
            case R.id.clear_shixiao_goods_tv:
                // Clearing invalid goods posts its event at once, with no confirmation dialog.
                EventBus.getDefault().post(new DeleteShopCarShixiaoGoodsBean());
                break;
            case R.id.all_check_iv:
                // Flips the flag, draws the matching icon, then writes the same value into every
                // bean.
                if (isAllCheck) {
                    isAllCheck = false;
                } else {
                    isAllCheck = true;
                }
                if (isAllCheck) {
                    allCheckIv.setImageResource(R.mipmap.yxcart3);
                } else {
                    allCheckIv.setImageResource(R.mipmap.yxcart2);
                }
                // RecyclerView throws if notifyDataSetChanged is called while it is computing a
                // layout, which can happen when this toggle lands during a bind pass. In that case
                // the bulk update and refresh are posted to run after the layout finishes. Rows don't
                // report a check state set while binding, so the totals are asked for here.
                if (goodsRv.isComputingLayout()) {
                    // Running the loop inside the posted Runnable means the beans are written when
                    // the update runs, after the layout pass.
                    goodsRv.post(new Runnable() {
                        @Override
                        public void run() {
                            for (YxGoodsListBean refreshShopCarGoodsBean : ShequYouXuanAct.shopCarGoods) {
                                refreshShopCarGoodsBean.setChecked(isAllCheck);
                            }
                            commonAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new ShopCarCheckStatusChanged());
                        }
                    });
                } else {
                    for (YxGoodsListBean refreshShopCarGoodsBean : ShequYouXuanAct.shopCarGoods) {
                        refreshShopCarGoodsBean.setChecked(isAllCheck);
                    }
                    commonAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new ShopCarCheckStatusChanged());
                }
                break;
            case R.id.xd_tv:
                // CommitGoods carries no data; the handler has to read the selection from the
                // shared beans.
                EventBus.getDefault().post(new CommitGoods());
                break;
        }
    }

    /**
     * 设置编辑显隐
     */
    private void setEditStatus() {
        // The two modes show opposite sets of footer views, so both branches set all five
        // explicitly.
        if (isEdit) {
            bjTv.setVisibility(View.GONE);
            wcTv.setVisibility(View.VISIBLE);
            priceLl.setVisibility(View.GONE);
            xdTv.setVisibility(View.GONE);
            scTv.setVisibility(View.VISIBLE);
        } else {
            wcTv.setVisibility(View.GONE);
            bjTv.setVisibility(View.VISIBLE);
            priceLl.setVisibility(View.VISIBLE);
            xdTv.setVisibility(View.VISIBLE);
            scTv.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until initData has created the adapter. setDatas points the adapter at whatever
     * list object shopCarGoods holds now, which matters if that field was replaced. The invalid
     * section is rebuilt before the empty state is decided.
     */
    public void refreshList() {
        if (commonAdapter != null) {
            commonAdapter.setDatas(ShequYouXuanAct.shopCarGoods);
            commonAdapter.notifyDataSetChanged();
            loadShixiaoGoods();
            updateEmptyState();
        }
    }

    private void updateEmptyState() {
        // The empty view appears only when both lists are empty. With only invalid goods present,
        // the success view shows and checkout stays enabled. isAllCheck() then returns true over
        // the empty live list, so the checked icon shows.
        if (ShequYouXuanAct.shopCarGoods.size() == 0 && ShequYouXuanAct.shixiaoCarGoods.size() == 0) {
            errorLayout.showEmpty();
            xdTv.setEnabled(false);
            isAllCheck = false;
            allCheckIv.setImageResource(R.mipmap.yxcart2);
            xdTv.setBackgroundResource(R.drawable.shape_round100_dadada_bg);
            jsPriceTv.setVisibility(View.GONE);
        } else {
            errorLayout.showSuccess();
            xdTv.setBackgroundResource(R.drawable.shape_round100_ff314a_bg);
            xdTv.setEnabled(true);
            jsPriceTv.setVisibility(View.VISIBLE);
            isAllCheck = isAllCheck();
            if (isAllCheck) {
                allCheckIv.setImageResource(R.mipmap.yxcart3);
            } else {
                allCheckIv.setImageResource(R.mipmap.yxcart2);
            }
        }
    }



    /**
     * Every posted object arrives here, and instanceof picks what applies. More than one branch
     * could match one object, so the checks are separate ifs.
     */
    @Subscribe
    public void doEvent(Object object) {
        if (object instanceof RefreshShopCarList) {
            refreshList();
        }
        if (object instanceof SendPriceToShopCar) {
            SendPriceToShopCar sendPriceToShopCar = (SendPriceToShopCar) object;
            hjPriceTv.setText(sendPriceToShopCar.getPrice());
            // The saved amount is prefixed with the full-width yen sign, so a lessPrice of "3.5"
            // shows as the saving label followed by ¥3.5.
            jsPriceTv.setText("已节省:\uffe5" + sendPriceToShopCar.getLessPrice());
            goodsNumTv.setText("已选" + sendPriceToShopCar.getNum() + "件");
        }
        if (object instanceof ShowZtdBean) {
            // The address comes from the static pickupInfo; the event itself carries nothing.
            ztdTv.setText(ShequYouXuanAct.pickupInfo.getShopAddress());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否都选中
     */
    private boolean isAllCheck() {
        // Returns false at the first unchecked bean, and true for an empty list, since no bean
        // fails.
        for (YxGoodsListBean detailListBean : ShequYouXuanAct.shopCarGoods) {
            if (!detailListBean.isChecked()) {
                return false;
            }
        }
        return true;
    }

}
