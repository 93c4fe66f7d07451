/*
 * Shows a paged, pull-to-refresh list of records fetched by HTTP POST, in one of two row layouts
 * chosen by an int argument. instance(type) puts the type into the arguments and onCreate reads it
 * back; onCreateView binds the views, and initData then sets up the RecyclerView, adapter and
 * refresh listeners before requesting the first page. queryNumberRecord posts the page and
 * pageSize, appends the rows to datas, which the adapter also holds, and advances page.
 * onDestroyView unbinds the views, so the network callbacks check refreshView for null before
 * touching the UI.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.NumberRecordBean;
import com.norsalia.users.beans.NumberRecordResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteShareListFragment extends BaseFragment {
    private int type = 0;//列表类型：0 提现明细;1 账户明细
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    Unbinder unbinder;
    private CommonAdapter<NumberRecordBean> commonAdapter;
    private List<NumberRecordBean> datas = new ArrayList<>();
    /**
     * Rows requested per call; a reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 20;
    /**
     * One-based number of the next page to request; refreshes reset it to 1 and successful loads
     * raise it.
     */
    private int page = 1;
    /**
     * Used as the arguments key for the list type, not as a log tag.
     */
    private static final String TAG = "LIST_TYPE";

    public static InviteShareListFragment instance(int type) {
        InviteShareListFragment fragment = new InviteShareListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by instance(), so the fragment must be created through it.
        type = getArguments().getInt(TAG);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_order_list;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initData() {
        errorLayout.bindView(rv);
        if (type == 1) {
            errorLayout.setEmptyTextView("暂无账户明细");
        } else {
            errorLayout.setEmptyTextView("暂无提现明细");
        }
        rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed)
                , 1));
        // The adapter shares the datas list, so rows appended by queryNumberRecord appear after
        // notifyDataSetChanged.
        commonAdapter = new CommonAdapter<NumberRecordBean>(mContext, R.layout.item_user_account_detail_list, datas) {
            @Override
            public void convert(ViewHolder holder, NumberRecordBean data) {
                RoundedImageView headImage = holder.getView(R.id.head_iv);
                TextView nicknameText = holder.getView(R.id.nickname_tv);
                TextView dateText = holder.getView(R.id.date_tv);

                // Type 1 shows avatar, nickname and time plus card type; any other type hides the
                // avatar and shows the amount with a 元 suffix.
                if (type == 1) {
                    headImage.setVisibility(View.VISIBLE);
                    Tools.loadRoundImg(mContext, data.getUserPic(), headImage);
                    nicknameText.setText(data.getUserNickName());
                    // The two values are joined with no separator between them.
                    dateText.setText(data.getAddTime() + data.getMemberCardType());
                } else {
                    headImage.setVisibility(View.GONE);
                    nicknameText.setText(data.getRebateAmount() + "元");
                    dateText.setText(data.getAddTime() + "获得");
                }
            }
        };
        rv.setAdapter(commonAdapter);
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryNumberRecord(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryNumberRecord(true);
            }
        });

        // The first load goes through the refresh path, so page starts at 1 with an empty list.
        queryNumberRecord(true);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view built by super.onCreateView, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, ButterKnife sets the bound fields to null, which is what the callbacks'
        // null checks rely on.
        unbinder.unbind();
    }

    //查询邀请开通会员记录
    private void queryNumberRecord(boolean isRefresh) {
        // A refresh empties the list at once so stale rows are not shown while waiting, and
        // re-enables load-more in case an earlier last page disabled it.
        if (isRefresh) {
            page = 1;
            datas.clear();
            commonAdapter.notifyDataSetChanged();
            refreshView.setLoadmoreFinished(false);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "readUser", "inviteOpenMemberRecode", map, new OkHttpListener() {

            @Override
            public void start() {
            }

            @Override
            public void success(String result) {
                // The views are unbound once the screen has left (onDestroyView); a late answer is dropped.
                if (refreshView == null) {
                    return;
                }
                NumberRecordResultBean resultBean = JSON.parseObject(result, NumberRecordResultBean.class);

                // When the result is present, the record list is expected to be non-null as well;
                // empty pages add nothing.
                if (resultBean.getResult() != null && resultBean.getResult().getInviteRecodeList().size() > 0) {
                    datas.addAll(resultBean.getResult().getInviteRecodeList());
                }
                // A page shorter than pageSize (or none) was the last one.
                if (resultBean.getResult() == null || resultBean.getResult().getInviteRecodeList().size() < pageSize) {
                    // The third argument marks that no more data exists. For example, with
                    // pageSize 20, a reply of 13 rows stops further load-more until the next
                    // refresh.
                    refreshView.finishLoadmore(0, true, true);
                }
                commonAdapter.setDatas(datas);
                commonAdapter.notifyDataSetChanged();
                // page advances whenever the accumulated list holds rows. After a first page of 20
                // rows, the next load-more asks for page 2, while an empty result shows the empty
                // view instead.
                if (datas.size() > 0) {
                    page++;
                    errorLayout.showSuccess();
                } else {
                    errorLayout.showEmpty();
                }
            }

            @Override
            public void connectFail(String msg) {
                // Connection failures show a fixed network message; the list and page stay
                // unchanged.
                toast(R.string.bad_network);
            }

            @Override
            public void fail(String r_code, String msg) {
                // Server-side failures show the message the server returned.
                toast(msg);
            }

            @Override
            public void end() {
                if (refreshView == null) {
                    return;
                }
                // Both indicators are finished because this listener does not record whether a
                // refresh or a load-more started the request.
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }

            @Override
            public void logout() {

            }
        });
    }
}
