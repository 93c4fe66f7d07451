/*
 * A RecyclerView grid of picked media with an optional trailing "add" tile, used in either an
 * editable or a read-only mode. getItemCount and getItemViewType decide whether the last slot is
 * the add tile. onBindViewHolder either wires that tile to onAddPicClickListener or draws a media
 * item from the shared list, choosing between the cloud URL, crop, compressed and original paths.
 * Tapping a cell opens PhotoSlideAct with every item's URL, unless an OnItemClickListener is set,
 * which replaces that handler at bind time. Deletes are only reported through delImgClickListener;
 * the adapter never edits the list, so the host removes the item and notifies.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.norsalia.users.R;
import com.norsalia.users.activitys.PhotoSlideAct;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YouXuanGridImageAdapter extends RecyclerView.Adapter<YouXuanGridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on items before the add tile disappears; defaults to 3 and can be changed with
     * setSelectMax.
     */
    private int selectMax = 3;
    private Context context;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;
    protected OnItemClickListener mItemClickListener;
    private delImgClickListener delImgClickListener;
    /**
     * When false, no add tile is counted and delete buttons are hidden with GONE.
     */
    private boolean isEditable;
    private boolean isShowMainImg = false;
    /**
     * Handed back unchanged to onAddPicClick, so the listener can tell which grid's add tile was
     * tapped; the second constructor leaves it at 0.
     */
    private int itemPos;

    public delImgClickListener getDelImgClickListener() {
        return delImgClickListener;
    }

    public void setDelImgClickListener(delImgClickListener delImgClickListener) {
        this.delImgClickListener = delImgClickListener;
    }


    public YouXuanGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, boolean isEditable, int itemPos) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.isEditable = isEditable;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.itemPos = itemPos;
    }

    /**
     * Variant that can show the main-image label on the first item; itemPos keeps its default 0.
     */
    public YouXuanGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, boolean isEditable, boolean isShowMainImg) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.isEditable = isEditable;
        this.isShowMainImg = isShowMainImg;
        this.mOnAddPicClickListener = mOnAddPicClickListener;

    }


    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Only replaces the reference and calls no notify method, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the add tile while editable and below the limit. Example
        // with selectMax 3: 2 items give 3 cells, the third being the add tile; 3 items give 3
        // cells and no add tile.
        if (list.size() < selectMax && isEditable) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is the position just past the last item, which only exists when
        // getItemCount counted the extra slot.
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; onBindViewHolder decides what each cell shows.
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        TextView tv_duration;
        TextView mainImgTv;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            mainImgTv = (TextView) view.findViewById(R.id.main_img_tv);
            // Default tap handler that opens the full-screen viewer. It is installed once per
            // holder and is overwritten in onBindViewHolder whenever mItemClickListener is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list != null) {
                        ArrayList<String> photoUrls = new ArrayList<>();
                        for (LocalMedia localMedia : list) {
                            // Prefers the uploaded cloud URL and otherwise falls back to the
                            // compressed path, so the viewer never receives the crop or original
                            // path.
                            String url;
                            if (!TextUtils.isEmpty(localMedia.getCloudUrl())) {
                                url = localMedia.getCloudUrl();
                            } else {
                                url = localMedia.getCompressPath();
                            }
                            photoUrls.add(url);
                        }

                        Bundle bundle = new Bundle();
                        // The viewer index is the adapter position; on the add tile this equals
                        // list.size(), one past the last URL.
                        bundle.putInt("position", getAdapterPosition());
                        bundle.putStringArrayList("urls", photoUrls);

                        Intent photoIntent = new Intent(context, PhotoSlideAct.class);
                        // startActivity from a context that is not an Activity requires this flag.
                        photoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        photoIntent.putExtras(bundle);
                        context.startActivity(photoIntent);
                    }
                }
            });

        }
    }

    private boolean isShowAddItem(int position) {
        // Yields list.size() in both branches.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        //显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA && isEditable) {
            viewHolder.mImg.setImageResource(R.drawable.sc_tp);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick(itemPos);
                }
            });
            // INVISIBLE keeps the delete area's layout space, unlike the GONE used in read-only
            // mode.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            if (isEditable) {
                viewHolder.ll_del.setVisibility(View.VISIBLE);
                viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = viewHolder.getAdapterPosition();
                        //这里有时会返回-1造成数据下标越界
                        if (index != RecyclerView.NO_POSITION && getDelImgClickListener() != null) {
                            // The media is read at the click-time position, so it matches the row
                            // the user sees after earlier removals.
                            delImgClickListener.delImgClick(list.get(index), index);
                        }
                    }
                });
            } else {
                viewHolder.ll_del.setVisibility(View.GONE);
            }

            // When isShowMainImg is false the label keeps the layout's default visibility, since
            // nothing else in the adapter changes it.
            if (isShowMainImg) {
                if (viewHolder.getAdapterPosition() == 0) {
                    viewHolder.mainImgTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mainImgTv.setVisibility(View.GONE);
                }
            }

            LocalMedia media = list.get(position);
            if (TextUtils.isEmpty(media.getCloudUrl())) {
                int mimeType = media.getMimeType();
                String path = "";
                // A crop that was not compressed uses the crop path; any compressed item uses the
                // compressed path even if also cropped; otherwise the original path is used.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                if (media.isCompressed()) {
                    // Logs the compressed file size in kilobytes with integer division, so a
                    // 1500-byte file logs as 1k.
                    Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                    Log.i("压缩地址::", media.getCompressPath());
                }
                Log.i("原图地址::", media.getPath());
                int pictureType = PictureMimeType.isPictureType(media.getPictureType());
                if (media.isCut()) {
                    Log.i("裁剪地址::", media.getCutPath());
                }
                long duration = media.getDuration();
                // Shown only when isPictureType returns 2; the audio check below can force it
                // visible again.
                viewHolder.tv_duration.setVisibility(pictureType == 2
                        ? View.VISIBLE : View.GONE);
                // Audio items get the audio icon beside the duration, all others the video icon.
                if (mimeType == PictureMimeType.ofAudio()) {
                    viewHolder.tv_duration.setVisibility(View.VISIBLE);
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                    StringUtils.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                    StringUtils.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
                }
                viewHolder.tv_duration.setText(DateUtils.timeParse(duration));
                // Audio has no thumbnail, so a placeholder drawable is shown instead of loading
                // the path.
                if (mimeType == PictureMimeType.ofAudio()) {
                    viewHolder.mImg.setImageResource(R.drawable.audio_placeholder);
                } else {
                    Tools.loadImg(context, path, viewHolder.mImg);
                }
            } else {
                // Items with a cloud URL skip the local path and icon handling above, and show no
                // duration label.
                viewHolder.tv_duration.setVisibility(View.GONE);
                Tools.loadImg(context, media.getCloudUrl(), viewHolder.mImg);
            }

            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind, so it
                        // stays current after insertions or removals.
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Callback for the add tile; receives the adapter's itemPos.
     */
    public interface onAddPicClickListener {
        void onAddPicClick(int itemPos);
    }

    /**
     * Receives the item and its current adapter position; removing it from the list is left to the
     * implementer.
     */
    public interface delImgClickListener {
        void delImgClick(LocalMedia media, int position);
    }
}
