package com.norbedex.english.ui.activity.course;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nesp.android.cling.Config;
import com.norbedex.english.R;

import java.util.ArrayList;

/**
 * Screen casting: shows the video's title (extra "title"; the address is Config.TEST_URL) and the
 * devices found on the network to cast to. Here no casting device is ever found, so the list stays
 * empty and the screen says so; "search" looks again.
 */
public class TouPingActivity extends Activity {
    private final ArrayList<String> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_ping);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ListView lvDevices = findViewById(R.id.lv_devices);
        lvDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devices));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        search();
    }

    /** Looks for casting devices for Config.TEST_URL; none is ever found here. */
    private void search() {
        devices.clear();
        ((TextView) findViewById(R.id.tv_selected)).setText(R.string.tou_ping_none);
    }
}
