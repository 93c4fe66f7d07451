/*
 * Shows shop images as a two-column grid, using the "businessPic" URL list from the launch bundle.
 * Tapping an image opens PhotoSlideAct at that position with a copy of all the URLs, and the back
 * icon closes the screen.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺资质图片显示
 */
public class ShopQualityAct extends BaseActivity {
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.pic_list)
    RecyclerView picList;


    private List<String> businessPic = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.act_business_qualify;
    }

    @Override
    public void initParms(Bundle parms) {
        // Replaces the empty default list; a bundle without the key yields null.
        businessPic = parms.getStringArrayList("businessPic");
    }


    @Override
    public void initView(View view) {
        titleTv.setText(R.string.shop_quality);
        backIv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Adds a divider in the shared grey colour with a spacing of 20, and the grid is two
        // columns wide.
        picList.addItemDecoration(new ItemDecoration(GridLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 20));
        picList.setLayoutManager(new GridLayoutManager(mContext, 2));
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_qulity_img, businessPic) {
            @Override
            public void convert(final ViewHolder holder, String imgUrl) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                Tools.loadImg(ShopQualityAct.this, imgUrl, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copied into an ArrayList because putStringArrayList needs that type,
                        // while the field is declared as List.
                        ArrayList<String> images = new ArrayList<>();
                        for (String url : businessPic) {
                            images.add(url);
                        }
                        Bundle bundle = new Bundle();

                        // Read at click time rather than bind time, so it follows later list
                        // changes; it is -1 if the item is being removed.
                        bundle.putInt("position", holder.getAdapterPosition());
                        bundle.putStringArrayList("urls", images);

                        Intent intent = new Intent(mContext, PhotoSlideAct.class);
                        // NEW_TASK allows starting from a non-activity context; it is kept even
                        // though this activity is the caller.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        ShopQualityAct.this.startActivity(intent);
                    }
                });

            }
        };
        picList.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after super.onCreate has set up the view.
        ButterKnife.bind(this);
    }


}
