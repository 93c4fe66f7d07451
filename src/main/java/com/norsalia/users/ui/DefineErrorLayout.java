/*
 * Vertical, centred layout built in code with a message text and a button, hidden until showEmpty.
 * A content view registered with bindView is hidden when this layout shows and shown again by
 * showSuccess. The button appears only once a non-null click listener is set.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in place of a content view: showSuccess shows the content, showEmpty shows this layout's
 * text (and its button when a listener is set) instead.
 */
public class DefineErrorLayout extends LinearLayout {

    private final TextView emptyTv;
    private final Button button;
    private View contentView;

    public DefineErrorLayout(Context context) {
        this(context, null);
    }

    public DefineErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        emptyTv = new TextView(context);
        emptyTv.setGravity(Gravity.CENTER);
        addView(emptyTv);
        button = new Button(context);
        button.setText("去逛逛");
        // The button starts hidden and keeps its default label unless setOnButtonClick replaces
        // it.
        button.setVisibility(GONE);
        addView(button);
        setVisibility(GONE);
    }

    public void bindView(View contentView) {
        this.contentView = contentView;
    }

    public void setEmptyTextView(String text) {
        emptyTv.setText(text);
    }

    public void setOnButtonClick(OnClickListener listener) {
        // The label is swapped before the listener is attached; setOnEmptyButtonClick keeps the
        // current label.
        button.setText("重新加载");
        setButton(listener);
    }

    public void setOnEmptyButtonClick(OnClickListener listener) {
        setButton(listener);
    }

    private void setButton(OnClickListener listener) {
        button.setOnClickListener(listener);
        // A null listener hides the button again.
        button.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void showSuccess() {
        setVisibility(GONE);
        // Without bindView, only this layout's own visibility changes.
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    public void showEmpty() {
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }
}
