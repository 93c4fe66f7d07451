/*
 * Shows a bottom-anchored, screen-wide dialog where the user picks one goods type from a
 * three-column grid and confirms it. The constructor inflates and binds the layout, sizes the
 * window and wires the adapter and buttons, so the dialog is ready once constructed. Tapping a
 * cell toggles the check flag on the beans in the caller's list, keeps at most one checked, and
 * shows a surcharge tip when the item has a price. The confirm button hands the checked bean to
 * the registered OnItemCheckListener and dismisses, or shows a toast if nothing with a name is
 * chosen.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.beans.HelpGoodResultBean;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state lives in the beans' own check flags rather than in the dialog, so the grid and
 * the confirm button read the same state.
 */
public class ChooseHelpGoodDialog extends Dialog{
    @BindView(R.id.close_tv)
    ImageView closeTv;
    @BindView(R.id.type_recyclerView)
    RecyclerView typeRecyclerView;
    @BindView(R.id.sure_btn)
    Button sureBtn;
    @BindView(R.id.special_tip)
    TextView specialTip;

    private View dialogView;
    private Context mContext;
    /**
     * Replaced by the constructor argument, so the dialog works on the caller's list object and
     * its beans; check changes made here are visible to the caller.
     */
    private List<HelpGoodResultBean.ResultBean.RGoodsListBean> baseGoodsListBeans = new ArrayList<>();
    private OnItemCheckListener onItemCheckListener;

    public OnItemCheckListener getOnItemCheckListener() {
        return onItemCheckListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    /**
     * All setup runs here, so a listener set after construction is still in place when confirm is
     * tapped, because the click handlers read it lazily through the getter.
     */
    public ChooseHelpGoodDialog(@NonNull Context context, @StyleRes int themeResId, List<HelpGoodResultBean.ResultBean.RGoodsListBean> baseGoodsListBean) {
        super(context, themeResId);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mContext = context;
        baseGoodsListBeans = baseGoodsListBean;
        dialogView = mInflater.inflate(R.layout.dialog_help_choose_good, null);
        // Binding against the inflated view before setContentView lets the view fields be used as
        // soon as the layout exists.
        ButterKnife.bind(this, dialogView);
        setContentView(dialogView);
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The display width makes the sheet span the full screen, and the height wraps the grid
        // and buttons.
        layoutParams.width = d.getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        // 动画
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        setCanceledOnTouchOutside(true);
        // The column count here must match the 3 given to the spacing decoration, or the spacing
        // would be computed for the wrong layout.
        typeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        //设置间隔
        typeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Tools.dip2px(mContext, 10), false));
        typeRecyclerView.setAdapter(new CommonAdapter<HelpGoodResultBean.ResultBean.RGoodsListBean>(mContext, R.layout.item_filter, baseGoodsListBeans) {
            @Override
            public void convert(ViewHolder holder, HelpGoodResultBean.ResultBean.RGoodsListBean goodBean) {
                    TextView tvChoose = (TextView) holder.getView(R.id.filter_name_tv);
                    // Each cell's colours are fully reset on every bind, so recycled holders never
                    // keep a previous item's checked look.
                    if (goodBean.isCheck()) {
                        tvChoose.setBackgroundResource(R.drawable.shape_round3_fef4f4_bg);
                        tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
                    } else {
                        tvChoose.setBackgroundResource(R.drawable.shape_round3_ededed_bg);
                        tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                    }
                    tvChoose.setText(goodBean.getName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new state is computed first so the loop below knows whether this
                            // tap checks or unchecks.
                            boolean isCheck = goodBean.isCheck();
                            if (isCheck) {
                                isCheck = false;
                            } else {
                                isCheck = true;
                            }
                            // Clearing runs only when checking, which keeps the choice single:
                            // checking B while A is checked clears A and then B is set. Unchecking
                            // leaves the other beans alone.
                            for (HelpGoodResultBean.ResultBean.RGoodsListBean bean : baseGoodsListBeans) {
                                if (isCheck)
                                    bean.setCheck(false);
                            }
                            // The tip shows for a newly checked item with any non-empty price other
                            // than the exact string "0". A value like "0.00" still shows the
                            // surcharge tip.
                            if (isCheck && !TextUtils.isEmpty(goodBean.getPrice()) && !TextUtils.equals("0", goodBean.getPrice())) {
                                specialTip.setVisibility(View.VISIBLE);
                                specialTip.setText("“" + goodBean.getName() + "”需支付特殊商品附加费" + goodBean.getPrice() + "元");
                            } else {
                                specialTip.setVisibility(View.GONE);
                            }
                            // Set after the clearing loop, because the loop also clears this bean
                            // when it is being checked.
                            goodBean.setCheck(isCheck);
                            // The whole grid is refreshed because a tap can change two cells: the
                            // newly checked one and the one cleared by the loop.
                            notifyDataSetChanged();
                        }
                    });
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh bean stands in when no item is checked, so the name test below runs on a
                // non-null object.
                HelpGoodResultBean.ResultBean.RGoodsListBean goodsListBean = new HelpGoodResultBean.ResultBean.RGoodsListBean();
                // The loop keeps the last checked bean; given the single-check rule above, that is
                // the one the user picked.
                for (HelpGoodResultBean.ResultBean.RGoodsListBean bean : baseGoodsListBeans) {
                    if (bean.isCheck()) {
                        goodsListBean = bean;
                    }
                }
                // Confirmation is refused unless the chosen bean has a non-empty name, and the
                // dialog stays open.
                if (TextUtils.isEmpty(goodsListBean.getName())) {
                    Toast.makeText(mContext, "请选择物品类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing listener is allowed; the dialog then just closes on confirm.
                if (getOnItemCheckListener() != null) {
                    getOnItemCheckListener().onCheck(goodsListBean);
                }
                dismiss();
            }
        });
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Receives the checked bean itself, the same object held in the caller's list, not a copy.
     */
    public interface OnItemCheckListener {
        void onCheck(HelpGoodResultBean.ResultBean.RGoodsListBean bean);
    }
}
