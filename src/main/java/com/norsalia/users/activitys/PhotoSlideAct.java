/*
 * Shows a swipeable pager of images loaded by URL with Glide, with an index label such as "3/5".
 * The URL list and starting page come from the intent extras. The pager adapter builds one
 * ImageView per page, and a page-change listener keeps the label in step with the current page.
 * Tapping any image finishes the activity.
 */
package com.norsalia.users.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsalia.users.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: the pictures of "urls", opened at "position"; a tap closes it.
 */
public class PhotoSlideAct extends Activity {
    /**
     * Starts empty so the adapter and the label still work when no urls extra is passed.
     */
    private List<String> urls = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_slide);
        Bundle extras = getIntent().getExtras();
        int position = 0;
        if (extras != null) {
            if (extras.getSerializable("urls") != null) {
                urls = (List<String>) extras.getSerializable("urls");
            }
            position = extras.getInt("position", 0);
        }
        final TextView indexTv = findViewById(R.id.index_tv);
        ViewPager viewPager = findViewById(R.id.photo_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view itself as its key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoSlideAct.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PhotoSlideAct.this).load(urls.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the ImageView that instantiateItem returned as this page's key.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so page index 2 of 5 shows "3/5".
                indexTv.setText((position + 1) + "/" + urls.size());
            }
        });
        // An out-of-range start is ignored: position 7 with 5 urls leaves the pager on page 0.
        if (position >= 0 && position < urls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the label once here because no page change fires when the pager stays on page 0.
        // With no urls the label is left blank rather than showing "1/0".
        indexTv.setText(urls.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + urls.size());
    }
}
