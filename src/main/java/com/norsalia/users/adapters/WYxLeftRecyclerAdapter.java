/*
 * Shows a vertical list of shop categories with one highlighted row, drawn with a white background
 * and bold text, while the other rows are grey and normal. The selection is kept twice, as
 * mSelectPos and as each Type's selected flag, and chooseType updates both. When nothing is
 * selected, binding position 0 selects it. A row tap reads the position stored in the row's tag,
 * reports it to OnTypeClickListener, and then moves the selection. onClick(int) does the same for
 * a position the caller gives.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.YxShopBean;

import java.util.ArrayList;
import java.util.List;

public class WYxLeftRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    List<YxShopBean.Type> mTypes;
    /**
     * -1 means no row is selected yet, which lets the next bind of row 0 select it.
     */
    private int mSelectPos = -1;
    private Context mContext;
    private int selectBackColor;
    private int normalBackColor;
    private OnTypeClickListener mListener;

    public void setOnTypeClickListener(OnTypeClickListener l){
        this.mListener = l;
    }

    public WYxLeftRecyclerAdapter(Context context){
        mTypes = new ArrayList<>();
        this.mContext = context;
        selectBackColor = mContext.getResources().getColor(android.R.color.white);
        normalBackColor = mContext.getResources().getColor(R.color.color_f2f2f2);
    }

    /**
     * This does not notify the view. The selection starts over, so the first bind of position 0
     * selects that row of the new list.
     */
    public void setTypes(List<YxShopBean.Type> types){
        this.mTypes = types;
        mSelectPos = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypeHolder holder = new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_left_recycler, parent, false));
        // The adapter itself is the single click listener for all rows, and the tag set in
        // onBindViewHolder tells which row was tapped.
        holder.typeRl.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeHolder typeHolder = (TypeHolder) holder;
        // The tag is refreshed on every bind because holders move between positions.
        typeHolder.typeRl.setTag(holder.getAdapterPosition());
        YxShopBean.Type type = mTypes.get(position);
        typeHolder.typeTv.setText(type.getTypeName());
        if(mSelectPos == -1 && position == 0){
            // This sets the flag on the bean itself, so it stays set until chooseType clears it.
            type.setSelected(true);
            mSelectPos = 0;
        }
        // Both branches set the background and the typeface, because a reused holder may still
        // show the previous row's style.
        if(type.isSelected()){

            typeHolder.typeRl.setBackgroundColor(selectBackColor);
            typeHolder.typeTv.setTypeface(null, Typeface.BOLD);

        }else{
            typeHolder.typeRl.setBackgroundColor(normalBackColor);
            typeHolder.typeTv.setTypeface(null, Typeface.NORMAL);
        }

        // Only the category with typeId "-1" shows the image.
        if("-1".equals(type.getTypeId())){
            typeHolder.hotImg.setVisibility(View.VISIBLE);
        }else{
            typeHolder.hotImg.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // The listener runs before chooseType, so mSelectPos still holds the old selection during
        // the callback.
        if(mListener!=null){
            mListener.onTypeClick(position);
        }
        chooseType(position);

    }

    /**
     * 分类选择
     * @param pos
     */
    public void chooseType(int pos){
        if(mTypes==null) return;
        // pos must be a valid index, since only the old selection is range-checked.
        if(mSelectPos == pos) return;
        //如果之前选中项有效
        if(mSelectPos>=0 && mSelectPos<mTypes.size()){
            mTypes.get(mSelectPos).setSelected(false);
            this.notifyItemChanged(mSelectPos,false);
        }
        // For example, if 2 was selected and 5 is tapped, type 2's flag is cleared, type 5's flag
        // is set, mSelectPos becomes 5, and every row is then rebound.
        mTypes.get(pos).setSelected(true);
        this.notifyItemChanged(pos,true);
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    public interface OnTypeClickListener{
        public void onTypeClick(int pos);
    }

    static class TypeHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.img)
        ImageView hotImg;
        @BindView(R.id.type_tv)
        TextView typeTv;
        @BindView(R.id.type_number_tv)
        TextView typeNumberTv;
        @BindView(R.id.type_rl)
        FrameLayout typeRl;
        TypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * This matches the row-click path, but it takes the position directly instead of reading it
     * from a view tag.
     */
    public void onClick(int position) {
        if(mListener!=null){
            mListener.onTypeClick(position);
        }
        chooseType(position);
    }
}
