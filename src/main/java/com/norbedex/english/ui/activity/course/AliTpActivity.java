/*
 * Plays a URL source through an AliPlayer with projection switched on, then searches for
 * screen-projection devices and lists them once the search stops. Tapping a listed device selects
 * it and starts projection, passing the same user-data string that was set on the player. The
 * callbacks share the two delegates, the player, the user data and the view binding stored in
 * initView. onDestroy stops and releases the player.
 */
package com.norbedex.english.ui.activity.course;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.aliplayerscreenprojection.AliPlayerScreenProjectionHelper;
import com.aliyun.player.aliplayerscreenprojection.Device;
import com.aliyun.player.aliplayerscreenprojection.Projection;
import com.aliyun.player.aliplayerscreenprojection.bean.AliPlayerScreenProjectDev;
import com.aliyun.player.aliplayerscreenprojection.bean.AliPlayerScreenProjectProState;
import com.aliyun.player.aliplayerscreenprojection.listener.AliPlayerScreenProjectDevListener;
import com.aliyun.player.aliplayerscreenprojection.listener.AliPlayerScreenProjectProListener;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.R;
import com.norbedex.english.databinding.ActivityAliTpBinding;
import com.norbedex.english.ui.base.data.BaseActivity;

import java.util.List;

/**
 * 投屏页面
 */
public class AliTpActivity extends BaseActivity {
    /**
     * Searches for devices and provides the found list; selectDevice is called on it before
     * projection starts.
     */
    Device deviceDelegate;
    Projection projectDelegate;
    AliPlayer aliPlayer;
    /**
     * The same string is set on the player and passed to projectDelegate.start.
     */
    String userData;
    /**
     * Stored in initView and read only inside the search-stop callback, so initView must run
     * before a search finishes.
     */
    ActivityAliTpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        userData = "xingainian";
        aliPlayer.setUserData(userData);
        PlayerConfig config = aliPlayer.getConfig();
        // The flag is changed on the object from getConfig and written back with setConfig before
        // the source is set and prepare runs.
        config.mEnableProjection = true;
        aliPlayer.setConfig(config);
        aliPlayer.setOnPreparedListener(() -> {


        });
        UrlSource urlSource = new UrlSource();
        urlSource.setUri("oss/8.mp4");
        aliPlayer.setDataSource(urlSource);
        aliPlayer.prepare();
        // Both delegates are created from this activity once the player has been prepared.
        deviceDelegate = AliPlayerScreenProjectionHelper.createDeviceDelegate(this);
        projectDelegate = AliPlayerScreenProjectionHelper.createProjectDelegate(this);
        deviceDelegate.registerDeviceListener(new AliPlayerScreenProjectDevListener() {
            @Override
            public void onDevSearchStart() {

            }

            @Override
            public void onDevSearchStop() {
                // The list is read when the search ends. Each time this fires, a new adapter and
                // layout manager replace the old ones, and an empty list gives zero rows.
                List<AliPlayerScreenProjectDev> devicesList = deviceDelegate.getDevicesList();
                MyAdapter adapter = new MyAdapter(devicesList);
                LinearLayoutManager manager = new LinearLayoutManager(AliTpActivity.this);
                binding.rlList.setLayoutManager(manager);
                binding.rlList.setAdapter(adapter);
            }
        });
        // The search starts only after the device listener is registered, so its stop event
        // reaches onDevSearchStop.
        deviceDelegate.searchDevices();
        projectDelegate.registerProListener(new AliPlayerScreenProjectProListener() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onStateChanged(AliPlayerScreenProjectProState aliPlayerScreenProjectProState) {

            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHoder> {
        /**
         * Holds the reference given by the search callback; row count and binding both read it.
         */
        List<AliPlayerScreenProjectDev> list;

        public MyAdapter(List<AliPlayerScreenProjectDev> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root gets no layout params from the
            // RecyclerView.
            View view = View.inflate(AliTpActivity.this, R.layout.item_list, null);
            return new MyViewHoder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHoder holder, int position) {
            // Each row's click listener captures its own device.
            AliPlayerScreenProjectDev aliPlayerScreenProjectDev = list.get(position);
            holder.mTitleTv.setText(aliPlayerScreenProjectDev.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device is selected before start is called with the shared user data.
                    deviceDelegate.selectDevice(aliPlayerScreenProjectDev);
                    projectDelegate.start(userData);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class MyViewHoder extends RecyclerView.ViewHolder {
        TextView mTitleTv;

        public MyViewHoder(@NonNull View itemView) {
            super(itemView);
            // The item's filename view shows the device name.
            mTitleTv = itemView.findViewById(R.id.filename);
        }
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        // The cast expects the binding generated for activity_ali_tp, the layout returned by
        // initLayout.
        this.binding = (ActivityAliTpBinding) binding;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        // The null check and later nulling make a second pass skip stop and release.
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_ali_tp;
    }
}
