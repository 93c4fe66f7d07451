/*
 * Collects or shows an invoice header of one of two kinds: a company header with a name and a tax
 * number, or a personal header with a name only. An edited header is returned to the activity that
 * started this one. initParms reads the mode, the kind and any earlier values from the launch
 * bundle, and initView switches the screen between editing and read-only. doBusiness depends on
 * those fields: it fills the inputs and shows the layout for the current kind. The two kind icons
 * change the shared type field, and the save click reads type to decide which inputs to check and
 * return.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;

public class BillAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.save_tv)
    TextView saveTv;
    @BindView(R.id.type_ll)
    LinearLayout typeLl;
    @BindView(R.id.fpll_edit_ll)
    LinearLayout fpllEditLl;
    @BindView(R.id.person_img)
    ImageView personImg;
    @BindView(R.id.person_et)
    EditText personEt;
    @BindView(R.id.person_layout)
    LinearLayout personLayout;
    @BindView(R.id.company_img)
    ImageView companyImg;
    @BindView(R.id.company_name_et)
    EditText companyNameEt;
    @BindView(R.id.company_num_et)
    EditText companyNumEt;
    @BindView(R.id.company_layout)
    LinearLayout companyLayout;
    @BindView(R.id.type_show_tv)
    TextView typeShowTv;


    /**
     * doBusiness treats any value other than 1 as personal, while save treats any value other than
     * 2 as company; the icon clicks only ever set 1 or 2.
     */
    private int type = 1;//1 为公司   2为个人
    private String companyTaxNumber;
    private String invoiceName;
    /**
     * Defaults to editing when the launch bundle has no isEdit entry.
     */
    private boolean isEdit = true;

    @Override
    public int getLayout() {
        return R.layout.act_bill;
    }

    @Override
    public void initParms(Bundle parms) {
        isEdit = parms.getBoolean("isEdit", true);
        // Keeps the current default of 1 when the bundle passes no type.
        type = parms.getInt("type", type);
        invoiceName = parms.getString("name");
        // The tax number is read only for company headers, so a number passed with type 2 is
        // ignored and stays null.
        if (type == 1) {
            companyTaxNumber = parms.getString("number");
        }

    }

    @Override
    public void initView(View view) {
        setTransBar(true);
        // Editing shows the save button and the kind selector and enables the name inputs.
        // Read-only hides both and instead shows typeLl, whose label doBusiness fills.
        if (isEdit) {
            titleTv.setText("添加抬头");
            saveTv.setVisibility(View.VISIBLE);
            personEt.setEnabled(true);
            companyNameEt.setEnabled(true);
            fpllEditLl.setVisibility(View.VISIBLE);
            typeLl.setVisibility(View.GONE);

        } else {
            titleTv.setText("发票信息");
            saveTv.setVisibility(View.GONE);
            personEt.setEnabled(false);
            companyNameEt.setEnabled(false);
            fpllEditLl.setVisibility(View.GONE);
            typeLl.setVisibility(View.VISIBLE);
        }
        backIv.setOnClickListener(this);
        personImg.setOnClickListener(this);
        companyImg.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Example: a bundle with type 1, a name and a number pre-fills both company inputs and
        // puts the cursor at the end of each. An empty or missing value leaves its input blank.
        if (type == 1) {
            if (!TextUtils.isEmpty(invoiceName)) {
                companyNameEt.setText(invoiceName);
                companyNameEt.setSelection(invoiceName.length());
            }
            if (!TextUtils.isEmpty(companyTaxNumber)) {
                companyNumEt.setText(companyTaxNumber);
                companyNumEt.setSelection(companyTaxNumber.length());
            }
            personLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);
            typeShowTv.setText("单位");
            // The _yes drawable marks the selected kind and _no the other, the same pairing the
            // icon clicks use.
            personImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_taitou_no));
            companyImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_taitou_yes));
        } else {
            if (!TextUtils.isEmpty(invoiceName)) {
                personEt.setText(invoiceName);
                personEt.setSelection(invoiceName.length());
            }
            personLayout.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.GONE);
            typeShowTv.setText("个人/非企业单位");
            personImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_taitou_yes));
            companyImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_taitou_no));
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.person_img:
                // Switches the kind in place. Text already typed in the hidden layout is kept but
                // is not read by save while type is 2.
                type = 2;
                personLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.GONE);
                personImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_taitou_yes));
                companyImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_taitou_no));
                break;
            case R.id.company_img:
                type = 1;
                personLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
                personImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_taitou_no));
                companyImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_taitou_yes));
                break;
            case R.id.save_tv:
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // Checking stops at the first empty input with a toast and no result. Values are
                // trimmed, so "  ABC Ltd  " is returned as "ABC Ltd", and an input of only spaces
                // counts as empty.
                if (type == 2) {
                    if (TextUtils.isEmpty(personEt.getText().toString().trim())) {
                        toast("请填写抬头名称");
                        return;
                    } else {
                        bundle.putString("name", personEt.getText().toString().trim());
                    }
                } else {
                    if (TextUtils.isEmpty(companyNameEt.getText().toString().trim())) {
                        toast("请填写公司抬头");
                        return;
                    } else {
                        // The tax number is checked only after the company name is present.
                        if (TextUtils.isEmpty(companyNumEt.getText().toString().trim())) {
                            toast("请填写公司税号");
                            return;
                        } else {
                            bundle.putString("name", companyNameEt.getText().toString().trim());
                            bundle.putString("number", companyNumEt.getText().toString().trim());
                        }
                    }
                }
                // setResult sends this intent back to whichever activity started this one for a
                // result; the class named here does not route it. The caller reads type, name and,
                // for company headers only, number.
                Intent intent = new Intent(BillAct.this, CommitOrderDdAct.class);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }
}
