/*
 * Presents a two-column delivery-time picker in a bottom dialog: the left list holds days, and the
 * right list holds the slots of the day at index dayPos. dayPos starts at the last day that has a
 * selected slot, or 0 if none does, and changes when a day is tapped. showTimes then refills the
 * times list shown by the slot adapter. Tapping a slot makes it the one selected slot across all
 * days, reports the current day and that slot to the listener, and closes the dialog.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.beans.SendTimeListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间: the days on the left, the chosen day's slots on the right; a tapped slot goes to the
 * listener. A freight of "-999" is not shown.
 */
public class SendTimeListDialog extends Dialog {
    private final Context context;
    private final SendTimeListResult result;
    private final String freight;
    private final int type;
    /**
     * List the slot adapter is built over. showTimes refills it in place and it is never
     * reassigned.
     */
    private final List<SendTimeListResult.TimeBean> times = new ArrayList<>();
    /**
     * Index into days of the day whose slots are shown and whose row is highlighted. It stays 0
     * when no slot is selected.
     */
    private int dayPos;
    private OnSelectedListener listener;

    public SendTimeListDialog(Context context, SendTimeListResult result, String freight, int type) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.result = result;
        this.freight = freight;
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_time_list, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // A null day list is treated as empty, so both lists start blank and showTimes adds
        // nothing.
        final List<SendTimeListResult.DayBean> days = result.getList() != null ? result.getList() : new ArrayList<SendTimeListResult.DayBean>();
        // If several days hold a selected slot, the last one wins, because each later match
        // overwrites dayPos.
        for (int i = 0; i < days.size(); i++) {
            for (SendTimeListResult.TimeBean time : days.get(i).getList()) {
                if (time.isSelected()) {
                    dayPos = i;
                }
            }
        }
        RecyclerView dayRv = view.findViewById(R.id.day_rv);
        RecyclerView timeRv = view.findViewById(R.id.time_rv);
        dayRv.setLayoutManager(new LinearLayoutManager(context));
        timeRv.setLayoutManager(new LinearLayoutManager(context));
        final CommonAdapter<SendTimeListResult.TimeBean> timeAdapter = new CommonAdapter<SendTimeListResult.TimeBean>(context, R.layout.item_send_time, times) {
            @Override
            public void convert(ViewHolder holder, final SendTimeListResult.TimeBean timeBean) {
                TextView timeTv = holder.getView(R.id.time_tv);
                // Fastest slots get a wrapper label: with isfastest "1" and time "12:30" the row
                // shows 尽快送达(12:30). Any other value shows the bare time.
                timeTv.setText("1".equals(timeBean.getIsfastest()) ? "尽快送达(" + timeBean.getTime() + ")" : timeBean.getTime());
                timeTv.setTextColor(ContextCompat.getColor(SendTimeListDialog.this.context,
                        timeBean.isSelected() ? R.color.color_ff314a : R.color.color_333333));
                // Every slot shows the same freight: "-999" or empty shows nothing, while "5"
                // shows 配送费￥5.
                holder.setText(R.id.freight_tv, "-999".equals(SendTimeListDialog.this.freight) || TextUtils.isEmpty(SendTimeListDialog.this.freight)
                        ? "" : "配送费￥" + SendTimeListDialog.this.freight);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (SendTimeListResult.DayBean day : days) {
                            for (SendTimeListResult.TimeBean time : day.getList()) {
                                // Comparison is by identity, so only the tapped object stays
                                // selected, even if another slot has equal fields.
                                time.setSelected(time == timeBean);
                            }
                        }
                        // dayPos is the day whose slots are on screen, which is the tapped slot's
                        // day.
                        SendTimeListResult.DayBean day = days.get(dayPos);
                        if (listener != null) {
                            listener.onSelected(day.getDay(), day.getWeek(), timeBean.getTime(), day.getDate(), "1".equals(timeBean.getIsfastest()));
                        }
                        dismiss();
                    }
                });
            }
        };
        timeRv.setAdapter(timeAdapter);
        dayRv.setAdapter(new CommonAdapter<SendTimeListResult.DayBean>(context, R.layout.item_send_day, days) {
            @Override
            public void convert(final ViewHolder holder, SendTimeListResult.DayBean dayBean) {
                TextView dayTv = holder.getView(R.id.day_tv);
                dayTv.setText(dayBean.getDay() + (TextUtils.isEmpty(dayBean.getWeek()) ? "" : "(" + dayBean.getWeek() + ")"));
                // The highlight compares the adapter position with dayPos, so the white background
                // follows the chosen day.
                boolean chosen = holder.getAdapterPosition() == dayPos;
                dayTv.setBackgroundColor(ContextCompat.getColor(SendTimeListDialog.this.context, chosen ? R.color.white : R.color.color_f2f2f2));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayPos = holder.getAdapterPosition();
                        showTimes(days, timeAdapter);
                        // Rebinding all day rows moves the white background from the previously
                        // chosen day to this one.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // Fills the slot list for the initial dayPos once both adapters exist.
        showTimes(days, timeAdapter);
        view.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showTimes(List<SendTimeListResult.DayBean> days, CommonAdapter<SendTimeListResult.TimeBean> timeAdapter) {
        times.clear();
        // Guards against an out-of-range index and a day without a slot list. In either case the
        // slot list stays empty.
        if (dayPos < days.size() && days.get(dayPos).getList() != null) {
            times.addAll(days.get(dayPos).getList());
        }
        timeAdapter.notifyDataSetChanged();
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String day, String week, String time, String date, boolean isFastest);
    }
}
