/*
 * Shows a list of items whose data and loading state come from TuiJianViewModel. The activity only
 * observes three LiveData values (loading, list and error) and sends Retry back to the model.
 * Pulling to refresh and tapping the error panel both send that same Retry. Each list emission
 * builds a fresh adapter, and its item-detail click opens a rating dialog. Cancelling the dialog
 * opens ExamineActivity, and confirming opens the app's app-store page.
 */
package com.norbedex.english.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbedex.english.R;
import com.norbedex.english.ui.activity.ExamineActivity;
import com.norbedex.english.ui.adapter.TuiJianAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.viewmodel.TuiJianUiAction;
import com.norbedex.english.viewmodel.TuiJianViewModel;

import java.util.List;

public class TuiJianActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout iv_back;
    private RecyclerView rl_list;
    private RelativeLayout rl_net;
    private SwipeRefreshLayout refresh;
    private TuiJianViewModel tuiJianViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_jian);
        iv_back=findViewById(R.id.iv_back);
        rl_net=findViewById(R.id.rl_net);
        refresh=findViewById(R.id.refresh);
        rl_list=findViewById(R.id.rl_list);
        refresh.setColorSchemeColors(getColor(R.color.color_5DC991));
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        refresh.setOnRefreshListener(this);
        // The spinner slides from the top edge down to 56dp, using pixels converted for this
        // screen.
        refresh.setProgressViewOffset(false, 0, DisplayUtil.dp2px(this, 56));
        iv_back.setOnClickListener(view -> finish());
        // The lambda runs only on a click, so the view model assigned on the next line is already
        // set by then.
        rl_net.setOnClickListener(v -> tuiJianViewModel.handAction(TuiJianUiAction.Retry.INSTANCE));
        tuiJianViewModel=ViewModelProviders.of(this).get(TuiJianViewModel.class);
        // The spinner follows the model's loading flag, so it also stops when a Retry finishes,
        // not only when a swipe ends.
        tuiJianViewModel.getUiState().isLoading().observe(this,it->refresh.setRefreshing(it));
        tuiJianViewModel.getUiState().getList().observe(this,this::setAdapter);
        // The error panel and the list are shown one at a time, never both.
        tuiJianViewModel.getUiState().isError().observe(this,it->{
            rl_net.setVisibility(it?View.VISIBLE:View.GONE);
            rl_list.setVisibility(it?View.GONE:View.VISIBLE);
        });
    }

    /**
     * A new adapter replaces the old one each time the list changes, so the item-detail listener
     * has to be attached again here.
     */
    private void setAdapter(List<List<String>> ll) {
        TuiJianAdapter tuiJianAdapter = new TuiJianAdapter(this, ll);
        rl_list.setAdapter(tuiJianAdapter);
        tuiJianAdapter.setOnItemDetailClickListener(() -> DialogUtils.favorableComment(this, getLifecycle(), new DialogUtils.IDialogButtonClickListener() {
            @Override
            public void onCancelClick() {

                startActivity(new Intent(TuiJianActivity.this,ExamineActivity.class));

            }

            @Override
            public void onConfirmClick() {
                try {
                    //跳转应用市场
                    final Uri uri = Uri.parse("market://details?id="+getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(TuiJianActivity.this,"您的手机没有安装Android应用市场");
                }

            }
        }));
    }

    @Override
    public void onRefresh() {
        tuiJianViewModel.handAction(TuiJianUiAction.Retry.INSTANCE);
    }

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this,true);
    }
}
