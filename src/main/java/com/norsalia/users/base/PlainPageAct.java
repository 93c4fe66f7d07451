/*
 * Screen with one fixed layout of back button, title and content text; the back button finishes
 * it, and subclasses fill the text through show, typically from initParms data once views are
 * bound.
 */
package com.norsalia.users.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.users.R;

import butterknife.BindView;

/**
 * A screen that shows its title and what its extras name: the screens the app only navigates to.
 */
public abstract class PlainPageAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_tv)
    TextView contentTv;

    @Override
    public int getLayout() {
        return R.layout.act_plain_page;
    }

    @Override
    public void initView(View view) {
        // Only the back button routes clicks to widgetClick.
        backIv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * Call after initView, when the bound fields exist.
     */
    protected void show(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
