/*
 * Shows picture tiles from a list of LocalMedia, optionally followed by an add tile. The add tile
 * calls onAddPicClickListener, and each picture's delete area calls delImgClickListener with the
 * media and its current position. setList swaps the list reference without notifying the adapter,
 * so a change shows only after the adapter is notified.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsalia.users.R;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures of one review. When editable and below selectMax, an add tile follows the
 * pictures; each picture shows its uploaded address, else its local file, and a delete icon.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The cap on pictures before the add tile is dropped; nothing in this class changes it from 9.
     */
    private int selectMax = 9;
    private Context context;
    private boolean isEditable;
    private onAddPicClickListener mOnAddPicClickListener;
    private delImgClickListener delImgClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, boolean isEditable) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.isEditable = isEditable;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setDelImgClickListener(delImgClickListener delImgClickListener) {
        this.delImgClickListener = delImgClickListener;
    }

    @Override
    public int getItemCount() {
        // With editing on and fewer than selectMax pictures, one extra slot is added: 3 pictures
        // give 4 items, and 9 give 9.
        return list.size() < selectMax && isEditable ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The extra slot is the one at index list.size(), after every picture.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.sc_tp);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the delete area's space on the add tile.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
            return;
        }
        // Clears any add-tile click listener left on a recycled view.
        viewHolder.mImg.setOnClickListener(null);
        // When editing is off, the delete area is hidden and takes no space.
        viewHolder.ll_del.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows shift after a deletion.
                // NO_POSITION means the row is being removed, so the click is dropped.
                int index = viewHolder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && delImgClickListener != null) {
                    delImgClickListener.delImgClick(list.get(index), index);
                }
            }
        });
        LocalMedia media = list.get(position);
        // Prefers the uploaded cloud URL and falls back to the local path while the cloud URL is
        // empty.
        Tools.loadImg(context, TextUtils.isEmpty(media.getCloudUrl()) ? media.getPath() : media.getCloudUrl(), viewHolder.mImg);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface delImgClickListener {
        void delImgClick(LocalMedia media, int position);
    }
}
