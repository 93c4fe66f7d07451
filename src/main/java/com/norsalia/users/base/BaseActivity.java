/*
 * Base for the app's screens: onCreate runs a fixed order of abstract hooks and records each
 * screen in a static list that lives until onDestroy, so screens can be finished by class or all
 * except the task root. A loading dialog is made on first use, is not cancelable, and is dismissed
 * in onDestroy. Status-bar helpers set window flags and colours, the notice-dialog overloads fill
 * in defaults and end in one of two builders, and the fragment helpers add, show and hide
 * fragments in one container.
 */
package com.norsalia.users.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.norsalia.users.R;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Every screen: onCreate hands the extras (never null) to initParms, shows getLayout(), binds the
 * views, then initView and doBusiness; clicks go to widgetClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** The screens that are open, oldest first. */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Set in onCreate before any hook runs; it is this activity.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Made on the first showLoading and reused afterwards.
     */
    private Dialog loadingDialog;

    /**
     * Layout resource id that onCreate inflates and sets as content.
     */
    public abstract int getLayout();

    /**
     * Runs before the layout is inflated, so views and ButterKnife fields are not ready yet.
     */
    public abstract void initParms(Bundle parms);

    /**
     * Runs after ButterKnife.bind, so bound fields can be used here.
     */
    public abstract void initView(View view);

    /**
     * Runs last in onCreate, after the views are set up.
     */
    public abstract void doBusiness(Context mContext);

    public abstract void widgetClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds a strong reference until onDestroy removes it.
        activities.add(this);
        mContext = this;
        mInflater = LayoutInflater.from(this);
        Bundle extras = getIntent().getExtras();
        initParms(extras != null ? extras : new Bundle());
        // Inflated with no parent and then set as the whole content view.
        View view = mInflater.inflate(getLayout(), null);
        setContentView(view);
        // Must follow setContentView, because binding looks views up in the content that is now
        // set.
        ButterKnife.bind(this);
        initView(view);
        doBusiness(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog before the window goes away.
        hideLoading();
        activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only views that register this activity as their listener arrive here.
        widgetClick(v);
    }

    public void toast(String msg) {
        ToastUtils.getInstance(this).showMessage(msg);
    }

    public void toast(int resId) {
        ToastUtils.getInstance(this).showMessage(resId);
    }

    /**
     * Repeated calls show a single dialog; setCancelable(false) means only hideLoading closes it,
     * and nothing is shown while the screen is finishing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.CommonDialogStyle);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        // A null bundle means the intent carries no extras.
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        startActivity(intent(clz, bundle));
    }

    public void startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(clz, null, requestCode);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        startActivityForResult(intent(clz, bundle), requestCode);
    }

    public void startActivityFinishThis(Class<?> clz) {
        startActivityFinishThis(clz, null);
    }

    /**
     * Starts the new screen first and then finishes this one.
     */
    public void startActivityFinishThis(Class<?> clz, Bundle bundle) {
        startActivity(clz, bundle);
        finish();
    }

    private Intent intent(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /** Finishes the open screens of that class. */
    public void removeActivity(Class<?> clz) {
        // Iterates over a copy so the registry can change while finishing; classes are compared
        // with ==, so subclasses of clz are not matched.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == clz) {
                activity.finish();
            }
        }
    }

    /** Finishes every open screen but the start screen (the task's root). */
    public void removeALLActivityWithoutMain() {
        for (Activity activity : new ArrayList<>(activities)) {
            // The task's root screen is kept; every other recorded screen is finished.
            if (!activity.isTaskRoot()) {
                activity.finish();
            }
        }
    }

    /** Content drawn under a transparent status bar. */
    public void setTransBar() {
        setTransBar(false);
    }

    /** Content drawn under a transparent status bar; darkText for a light background. */
    public void setTransBar(boolean darkText) {
        Window window = getWindow();
        // Clears the translucent flag and lets the window paint the bar, so the transparent colour
        // set below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws the content under the status bar;
        // LIGHT_STATUS_BAR gives dark icons for light backgrounds.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** White status bar with dark text. */
    public void setWhiteBar() {
        setStatusBar(ContextCompat.getColor(this, R.color.white), true);
    }

    /** Status bar in the app's colour with light text. */
    public void setSheetStatusBar() {
        setStatusBar(ContextCompat.getColor(this, R.color.color_ff314a), false);
    }

    private void setStatusBar(int color, boolean darkText) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Replaces the whole system-UI flag set, so the fullscreen layout flags from setTransBar
        // are dropped and content is no longer drawn under the bar.
        window.getDecorView().setSystemUiVisibility(darkText ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    public void showNoticeDialog(String content, NoticeDialog.DialogBtnClickListener listener) {
        // Uses no title and shows both buttons.
        showNoticeDialog(null, content, true, true, listener);
    }

    public void showNoticeDialog(String title, String content, NoticeDialog.DialogBtnClickListener listener) {
        showNoticeDialog(title, content, true, true, listener);
    }

    public void showNoticeDialog(String content, boolean cancelVisible, boolean sureVisible,
                                 NoticeDialog.DialogBtnClickListener listener) {
        showNoticeDialog(null, content, cancelVisible, sureVisible, listener);
    }

    public void showNoticeDialog(String title, String content, boolean cancelVisible, boolean sureVisible,
                                 NoticeDialog.DialogBtnClickListener listener) {
        // Every text-only overload ends here; colour resources are passed as 0.
        NoticeDialog dialog = new NoticeDialog(this, R.style.CommonDialogStyle);
        dialog.setTitleContent(title, 0, content, 0);
        dialog.setBtnVisiable(cancelVisible, sureVisible);
        dialog.setDialogBtnClick(listener);
        dialog.show();
    }

    public void showNoticeDialog(int cancelTxtRes, int cancelColorRes, int sureTxtRes, int sureColorRes,
                                 String title, int titleColorRes, String content, int contentColorRes,
                                 NoticeDialog.DialogBtnClickListener listener) {
        NoticeDialog dialog = new NoticeDialog(this, R.style.CommonDialogStyle);
        // Button texts and colours are applied before the title and content, and both buttons are
        // shown.
        dialog.setBtnTv(cancelTxtRes, cancelColorRes, sureTxtRes, sureColorRes);
        dialog.setTitleContent(title, titleColorRes, content, contentColorRes);
        dialog.setBtnVisiable(true, true);
        dialog.setDialogBtnClick(listener);
        dialog.show();
    }

    /** A notice the user can only acknowledge. */
    public void showCommitDialog(String content, NoticeDialog.DialogBtnClickListener listener) {
        // Only the sure button is shown.
        showNoticeDialog(null, content, false, true, listener);
    }

    /** Leaving an edit: cancel leaves, sure stays. */
    public void showEditNoticeDialog(String content, NoticeDialog.DialogBtnClickListener listener) {
        showNoticeDialog(R.string.edit_quit_str, 0, R.string.edit_continue_str, 0, null, 0, content, 0, listener);
    }

    /** The share panel (WeChat friends, moments); the choice goes to the listener. */
    public void showShareXiaochegnxuWithBBS(Activity activity, SharePopupWindow.OnShareClickListener listener) {
        // Anchored to the given activity rather than necessarily this one.
        new SharePopupWindow(activity, listener).show();
    }

    /**
     * Adds the fragments to the container, showing the one at showPosition and hiding the others.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            // Each fragment is tagged with its class name, so two fragments of one class share a
            // tag; a showPosition outside the array leaves every fragment hidden.
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        // Commits synchronously, so the fragments exist as soon as this returns.
        ft.commitNowAllowingStateLoss();
    }

    /** Shows the fragment and hides its visible siblings. */
    public void showHideFragment(Fragment showFragment) {
        FragmentManager fm = getSupportFragmentManager();
        // The target is shown first; then every other visible fragment of this manager, from any
        // container, is hidden in the same transaction.
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != showFragment && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
