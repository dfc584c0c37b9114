/*
 * Lets the user pick a region for a phone number and returns its dialing code as the
 * LOCATION_PREFIX extra. Two parallel arrays hold the display names and the codes; initView turns
 * them into one map per row for a SimpleAdapter, and the item click reads the code back by row
 * position. Both arrays must therefore keep the same order and length. The back arrow finishes
 * with no result set.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择手机号的国家/地区代码，选中后以 LOCATION_PREFIX（如 86）返回
 */
public class V2LocationActivity extends BaseActivity {

    //可选的地区及其代码
    private static final int[] LOCATION_NAMES = {R.string.location_china_mainland, R.string.location_hong_kong,
            R.string.location_macao, R.string.location_taiwan, R.string.location_singapore, R.string.location_usa};
    /**
     * Indexed in step with LOCATION_NAMES; the codes are stored without the plus sign, which is
     * only added for display.
     */
    private static final String[] LOCATION_PREFIXES = {"86", "852", "853", "886", "65", "1"};

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_v2_location);
        findViewById(R.id.iv_location_back).setOnClickListener(this);

        List<Map<String, String>> locations = new ArrayList<>();
        for (int i = 0; i < LOCATION_NAMES.length; i++) {
            Map<String, String> location = new HashMap<>();
            location.put("name", getResources().getString(LOCATION_NAMES[i]));
            location.put("prefix", "+" + LOCATION_PREFIXES[i]);
            locations.add(location);
        }
        ListView lvLocationList = findViewById(R.id.lv_location_list);
        lvLocationList.setAdapter(new SimpleAdapter(this, locations, R.layout.item_location,
                new String[]{"name", "prefix"}, new int[]{R.id.tv_location_name, R.id.tv_prefix}));
        lvLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes straight into LOCATION_PREFIXES because the rows were built in
                // the same order, so tapping the second row returns "852".
                data.putExtra("LOCATION_PREFIX", LOCATION_PREFIXES[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_location_back) {
            finish();
        }
    }
}
