/*
 * Shows a bottom sheet listing seven visit-time options and reports the raw string of the tapped
 * row to an OnSelectedListener. The static get7date builds the rows, and each row's label is
 * reformatted from that string when bound. The first row, today's date, is shown as an
 * as-soon-as-possible choice instead of a date. The window size is read from the display metrics,
 * so the constructor fills those metrics before init uses them.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ChooseTimeDialog extends Dialog {
    @BindView(R.id.day_list)
    RecyclerView dayList;
    private OnSelectedListener listener;
    /**
     * Filled by the constructor from the window manager; init reads its widthPixels to make the
     * sheet full width.
     */
    private DisplayMetrics metrics = new DisplayMetrics();


    public ChooseTimeDialog(@NonNull Context context) {
        super(context,R.style.ActionSheetDialogStyle);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) ;
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Must run after the metrics are filled, because init sizes the window from them.
        init();
    }

    private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_choose_time, null, false);
        setContentView(contentView);
        // Binding to the dialog itself searches the window's views, so it only works after
        // setContentView has installed the layout.
        ButterKnife.bind(this);
        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = metrics.widthPixels;
            // A fixed height from a dimension resource, unlike the full-width measure taken from
            // the display.
            attrs.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_200);
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }
        dayList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Removing the item animator stops rows from animating when they appear.
        dayList.setItemAnimator(null);
        CommonAdapter<String> adapter = new CommonAdapter<String>(getContext(), R.layout.item_day_list, get7date()) {
            @Override
            public void convert(final ViewHolder holder, final String day) {
                TextView tv = (TextView) holder.getView(R.id.tv);
                // Drops the first five characters, the "yyyy/" year prefix, so only "MM/dd" and
                // any weekday suffix remain.
                String s = day.substring(5, day.length());
                // Only the six later days carry a weekday suffix; today's entry has none and falls
                // to the else branch.
                if (day.contains("星期")) {
                    String replace = s.replace("/","月");
                    StringBuffer sb=new StringBuffer(replace);
                    // Index 5 falls right after "MM月dd", so "MM/dd（星期一）" becomes "MM月dd（星期一）"
                    // after the replace and then "MM月dd日（星期一）".
                    sb.insert(5,'日');
                    tv.setText(sb.toString());
                } else {
                    tv.setText("尽快上门");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first; the listener then gets the unformatted string
                        // from get7date, not the label shown.
                        dismiss();
                        if (getListener() != null) {
                            getListener().onSelected(day);
                        }
                    }
                });
            }
        };
        dayList.setAdapter(adapter);
    }

    /**
     * Returns 7 strings: today as "yyyy/MM/dd", then the next six days as "yyyy/MM/dd（星期X）".
     * Dates and weekdays come from a calendar set to GMT+8.
     */
    public static List<String> get7date() {
        List<String> dateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // The formatter below is given the same zone, so the printed date and the weekday checks
        // both follow GMT+8 whatever the device's own zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        sdf.setTimeZone(calendar.getTimeZone());
        String nowTime = sdf.format(calendar.getTime());
        String week = "";
        dateList.add(nowTime);
        for (int i = 0; i < 6; i++) {
            // Calendar.add carries into the next month or year, so the seven entries stay
            // consecutive across month ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday. Exactly one of these
            // seven tests matches each day, and that branch sets both the suffix and the
            // reformatted date.
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                week = "（星期日）";
                nowTime = sdf.format(calendar.getTime());
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                week = "（星期一）";
                nowTime = sdf.format(calendar.getTime());
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
                week = "（星期二）";
                nowTime = sdf.format(calendar.getTime());
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
                week = "（星期三）";
                nowTime = sdf.format(calendar.getTime());
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
                week = "（星期四）";
                nowTime = sdf.format(calendar.getTime());
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
                week = "（星期五）";
                nowTime = sdf.format(calendar.getTime());
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
                week = "（星期六）";
                nowTime = sdf.format(calendar.getTime());
            }
            // Each of the six loop entries gets a weekday suffix; only today's entry, added before
            // the loop, has none.
            dateList.add(nowTime + week);
        }
        return dateList;
    }


    public OnSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String item);
    }
}
