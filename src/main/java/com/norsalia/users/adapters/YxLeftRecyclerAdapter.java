/*
 * Left-hand category list that highlights one selected entry with a white background and bold text
 * and reports selections to OnTypeClickListener. Every row's frame sends clicks to the adapter's
 * own onClick, which reads the row position from the view tag; chooseType then moves the selected
 * flag between beans and rebinds. mSelectPos tracks the current selection, starting at -1, and the
 * first bind of row 0 selects that row by default.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.MainTypeResultBean;

import java.util.ArrayList;
import java.util.List;

public class YxLeftRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private int selectBackColor;
    private int normalBackColor;
    List<MainTypeResultBean.ResultBean.ListBean> mTypes = new ArrayList<>();
    /**
     * -1 means nothing is selected yet, in which case binding row 0 selects it.
     */
    private int mSelectPos = -1;

    public YxLeftRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        this.selectBackColor = this.mContext.getResources().getColor(android.R.color.white);
        this.normalBackColor = this.mContext.getResources().getColor(R.color.color_f2f2f2);
    }

    private OnTypeClickListener mListener;

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Neither notifies nor resets mSelectPos; the caller must refresh the list.
     */
    public void setTypes(List<MainTypeResultBean.ResultBean.ListBean> listBeans) {
        this.mTypes = listBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypeHolder holder = new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_left_recycler, parent, false));
        // One shared listener serves all rows; the row position travels in the view tag set during
        // bind.
        holder.typeRl.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TypeHolder typeHolder = (TypeHolder) holder;
        // The tag is rewritten on every bind so a recycled row reports its new position.
        typeHolder.typeRl.setTag(holder.getAdapterPosition());
        final MainTypeResultBean.ResultBean.ListBean classifyListBean = mTypes.get(position);
        typeHolder.typeTv.setText(classifyListBean.getTypeName());
        if (mSelectPos == -1 && position == 0) {
            classifyListBean.setSelected(true);
            mSelectPos = 0;
        }
        if (classifyListBean.isSelected()) {
            typeHolder.typeRl.setBackgroundColor(selectBackColor);
            typeHolder.typeTv.setTypeface(null, Typeface.BOLD);
        } else {
            typeHolder.typeRl.setBackgroundColor(normalBackColor);
            typeHolder.typeTv.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public void onClick(View v) {
        // The listener is told even if the row is already selected; chooseType then returns
        // without change.
        int position = (int) v.getTag();
        if (mListener != null) {
            mListener.onTypeClick(position);
        }
        chooseType(position);
    }

    /**
     * Same path as a row tap, for selecting a category from code.
     */
    public void onClick(int position) {
        if (mListener != null) {
            mListener.onTypeClick(position);
        }
        chooseType(position);
    }

    public interface OnTypeClickListener {
        void onTypeClick(int position);
    }

    public void chooseType(int position) {
        if (mTypes == null) {
            return;
        }
        if (mSelectPos == position) {
            return;
        }
        // The bounds check skips clearing when mSelectPos no longer fits the current list, for
        // example after setTypes supplied a shorter one.
        if (mSelectPos >= 0 && mSelectPos < mTypes.size()) {
            MainTypeResultBean.ResultBean.ListBean lastItem = mTypes.get(mSelectPos);
            lastItem.setSelected(false);
            notifyItemChanged(mSelectPos, false);
        }
        // position must lie inside mTypes, or get throws.
        MainTypeResultBean.ResultBean.ListBean nowItem = mTypes.get(position);
        nowItem.setSelected(true);
        notifyItemChanged(position, true);
        mSelectPos = position;
        // Rebinds every row after the targeted notifications, so backgrounds follow the beans'
        // selected flags. Example: with row 0 selected, chooseType(2) clears row 0, sets row 2 and
        // stores 2.
        notifyDataSetChanged();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_tv)
        TextView typeTv;
        @BindView(R.id.type_rl)
        FrameLayout typeRl;
        @BindView(R.id.type_number_tv)
        TextView typeNumberTv;

        TypeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
