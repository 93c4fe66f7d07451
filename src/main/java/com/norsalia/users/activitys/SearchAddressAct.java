/*
 * Lists places that match a typed keyword, using the AMap POI search scoped to the city of the
 * address passed in. Each text change starts an asynchronous query in search, and onPoiSearched
 * replaces the adapter's rows with the results. Tapping a row copies that place into an
 * AddressItemBean, returns it with RESULT_OK and finishes.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;

/**
 * Searches places by keyword in the current address's city; a tapped place goes back as "addressItemBean"
 * (name, address, position, province).
 */
public class SearchAddressAct extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private EditText searchEt;
    /**
     * City name taken from the passed-in address; it scopes every query.
     */
    private String city;
    /**
     * Its rows are replaced wholesale by setDatas, both on each search result and when the input
     * is cleared.
     */
    private CommonAdapter<PoiItem> adapter;

    @Override
    public int getLayout() {
        return R.layout.act_search_address;
    }

    @Override
    public void initParms(Bundle parms) {
        AddressItemBean bean = (AddressItemBean) parms.getSerializable("addressItemBean");
        // A missing bean leaves the city as an empty string, so queries then carry no city value.
        city = bean == null ? "" : bean.getCity();
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.title_tv)).setText("搜索地址");
        findViewById(R.id.back_iv).setOnClickListener(this);
        searchEt = findViewById(R.id.search_et);
        RecyclerView resultRv = findViewById(R.id.result_rv);
        resultRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<PoiItem>(this, R.layout.item_search_address, new ArrayList<PoiItem>()) {
            @Override
            public void convert(ViewHolder holder, final PoiItem item) {
                ((TextView) holder.getView(R.id.name_tv)).setText(item.getTitle());
                ((TextView) holder.getView(R.id.address_tv)).setText(item.getSnippet());
                // Each bind sets a fresh listener that captures this row's item, so a recycled row
                // returns the place it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(item);
                    }
                });
            }
        };
        resultRv.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts its own search, so quick typing can send several requests.
                // Whichever response arrives last sets the rows.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // Blank or whitespace-only input clears the list instead of querying.
        if (TextUtils.isEmpty(keyword)) {
            adapter.setDatas(new ArrayList<PoiItem>());
            return;
        }
        // The empty second argument is the place type, so only the keyword and the city narrow the
        // search.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", city));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 with a non-null result updates the rows; any other response leaves the
        // previous rows in place.
        if (rCode == 1000 && result != null) {
            adapter.setDatas(result.getPois());
        }
    }

    private void choose(PoiItem item) {
        AddressItemBean bean = new AddressItemBean();
        bean.setName(item.getTitle());
        bean.setAddress(item.getSnippet());
        bean.setLatitude(item.getLatLonPoint().getLatitude());
        bean.setLongitude(item.getLatLonPoint().getLongitude());
        bean.setProvinceName(item.getProvinceName());
        bean.setCity(item.getCityName());
        bean.setAreaName(item.getAdName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressItemBean", bean);
        // The place goes back under the same addressItemBean key that initParms reads.
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
