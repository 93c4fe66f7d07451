/*
 * Hosts a search box whose words are passed to a result fragment chosen by the type extra. Only
 * TYPE_YOUXUAN adds a YouxuanSearchFragment, in doBusiness; with any other type no fragment is
 * added and searching does nothing. The search button and the keyboard's enter action both go
 * through search.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.fragments.YouxuanSearchFragment;
import com.norsalia.users.ui.ClearEditText;
import com.norsalia.users.ui.EnterActionListener;

/**
 * Goods search opened from the home screens. Extra "type": 8 is the group-buy (社区优选) goods
 * search, whose results, sorting and cart bar are YouxuanSearchFragment's; the words typed here
 * are handed to it on each search.
 */
public class HomeSearchAct1 extends BaseActivity {

    /** The group-buy goods search. */
    public static final int TYPE_YOUXUAN = 8;

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.search_et)
    ClearEditText searchEt;
    @BindView(R.id.search_tv)
    TextView searchTv;

    private int type;
    /**
     * This stays null unless type is TYPE_YOUXUAN, which is why search checks it before use.
     */
    private YouxuanSearchFragment youxuanSearchFragment;

    @Override
    public int getLayout() {
        return R.layout.act_home_search1;
    }

    @Override
    public void initParms(Bundle parms) {
        type = parms.getInt("type");
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        backIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        searchEt.setOnEditorActionListener(new EnterActionListener(new EnterActionListener.Callback() {
            @Override
            public void onEnter() {
                search();
            }
        }));
    }

    @Override
    public void doBusiness(Context mContext) {
        if (type == TYPE_YOUXUAN) {
            youxuanSearchFragment = new YouxuanSearchFragment();
            // The fragment is added after the views are bound, into the search_content_fl
            // container of this layout.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_content_fl, youxuanSearchFragment).commit();
        }
    }

    private void search() {
        // The trimmed text is handed to refresh on each search, even when it is empty.
        String keyWords = searchEt.getText().toString().trim();
        if (youxuanSearchFragment != null) {
            youxuanSearchFragment.refresh(keyWords);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_tv:
                search();
                break;
        }
    }
}
