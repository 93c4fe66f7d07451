/*
 * Bottom sheet dialog that shows a list of strings as tappable rows and reports the tapped one
 * with its index. setList and setchoosedIndex both store their value and rebuild every row through
 * fill, which colours the row at choosedIndex as highlighted. A tap records the index, dismisses
 * the dialog and then calls the listener.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a list of numbers; the chosen one is highlighted, a tap reports it with its index.
 */
public class ChooseNumberDialog extends Dialog {
    private final LinearLayout numberLl;
    private List<String> list = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until setchoosedIndex says otherwise; an index
     * outside the list highlights no row.
     */
    private int choosedIndex;
    private ChooseNumberListener chooseNumberListener;

    public interface ChooseNumberListener {
        void choosedNumber(String number, int numberIndex);
    }

    public ChooseNumberDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_choose_number);
        numberLl = findViewById(R.id.number_ll);
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }
    }

    public void setChooseNumberListener(ChooseNumberListener chooseNumberListener) {
        this.chooseNumberListener = chooseNumberListener;
    }

    public void setList(List<String> list) {
        // The list must not be null, since fill reads its size right away.
        this.list = list;
        fill();
    }

    public void setchoosedIndex(int index) {
        this.choosedIndex = index;
        fill();
    }

    private void fill() {
        // Old rows are removed first, so each call rebuilds the rows rather than adding to them.
        numberLl.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            // Inflating with the container but without attaching keeps the row's layout params
            // from its layout file; addView attaches it later.
            TextView tv = (TextView) inflater.inflate(R.layout.item_choose_number, numberLl, false);
            tv.setText(list.get(i));
            tv.setTextColor(ContextCompat.getColor(getContext(), i == choosedIndex ? R.color.color_ff314a : R.color.color_333333));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the field changes here; row colours are not redrawn until the next
                    // fill.
                    choosedIndex = index;
                    dismiss();
                    if (chooseNumberListener != null) {
                        chooseNumberListener.choosedNumber(list.get(index), index);
                    }
                }
            });
            numberLl.addView(tv);
        }
    }
}
