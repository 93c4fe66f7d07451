/*
 * Base for the app's fragments: onAttach keeps the host, onCreateView inflates and binds, and
 * onViewCreated runs the hooks in order. onSupportVisible fires when the fragment resumes while
 * not hidden, or is unhidden while resumed, which covers tab switches done through show and hide.
 * The helper calls are passed to the host when it is a BaseActivity and otherwise do nothing.
 */
package com.norsalia.users.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.ui.NoticeDialog;

import butterknife.ButterKnife;

/**
 * Every fragment: onCreateView shows getLayoutId() and binds the views; once the view exists,
 * initParms gets the arguments (never null), then initView and initData run. Clicks go to
 * widgetClick; onSupportVisible runs whenever the fragment comes into sight.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected FragmentActivity _mActivity;
    protected Activity mActivity;

    protected abstract int getLayoutId();

    public abstract void initParms(Bundle parms);

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    public abstract void widgetClick(View v);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be a FragmentActivity; any other Context fails this cast.
        _mActivity = (FragmentActivity) context;
        mActivity = _mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds against the inflated root, since the fragment is not yet in a view hierarchy.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are read only after the view exists, so initParms runs later than onCreate.
        initParms(arguments != null ? arguments : new Bundle());
        initView(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments stay silent on resume; onHiddenChanged covers the moment they are
        // shown.
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unhiding a paused fragment is skipped; its next onResume then reports the visibility.
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    public void onSupportVisible() {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** Lets go of a finished view tree's drawables and children. */
    public void unbindDrawables(View view) {
        // Walks the tree depth first, dropping background callbacks and then removing each group's
        // children.
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because it does not support removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    /**
     * Null when the host is not a BaseActivity or the fragment is detached, in which case the
     * helpers below do nothing.
     */
    private BaseActivity base() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void toast(String msg) {
        ToastUtils.getInstance(mContext).showMessage(msg);
    }

    public void toast(int resId) {
        ToastUtils.getInstance(mContext).showMessage(resId);
    }

    public void showLoading(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void showLoading() {
        if (base() != null) {
            base().showLoading();
        }
    }

    public void hideLoading() {
        if (base() != null) {
            base().hideLoading();
        }
    }

    public void setWhiteBar() {
        if (base() != null) {
            base().setWhiteBar();
        }
    }

    public void showNoticeDialog(String content, NoticeDialog.DialogBtnClickListener listener) {
        if (base() != null) {
            base().showNoticeDialog(content, listener);
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        startActivity(intent(clz, bundle));
    }

    public void startActivityForResult(Class<?> clz, int requestCode) {
        // No extras are attached.
        startActivityForResult(intent(clz, null), requestCode);
    }

    private Intent intent(Class<?> clz, Bundle bundle) {
        // mContext is set in onAttach, so this needs an attached fragment.
        Intent intent = new Intent(mContext, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
