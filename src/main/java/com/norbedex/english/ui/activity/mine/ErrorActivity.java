/*
 * Shows the user's wrong-answer entries grouped by day, lets the user filter them by topic through
 * a popup, and exports them as a shared PDF. onCreate finds the views and calls initData, which
 * sends an ErrorData action to ErrorBookViewModel. Its LiveData observers turn each result into
 * per-day ErrorListBean groups and pass them to showData, which appends them to the list field,
 * sorts them and builds a new adapter. EventBus events record which entry's audio is playing, show
 * the empty state, or ask the view model for a PDF, and the returned file is then shared. Export
 * needs a non-"0" vip param and the storage permission, and the AliPlayer created in onCreate is
 * passed to each adapter and released in onDestroy.
 */
package com.norbedex.english.ui.activity.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.norbedex.english.R;
import com.norbedex.english.bean.ErrorBean;
import com.norbedex.english.bean.ErrorListBean;
import com.norbedex.english.bean.SiftModel;
import com.norbedex.english.event.AnimationEvent;
import com.norbedex.english.event.ErrorEvent;
import com.norbedex.english.event.ErrorPdfEvent;
import com.norbedex.english.ui.adapter.ErrorAdapter;
import com.norbedex.english.ui.adapter.mine.SiftAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.PdfUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.viewmodel.mine.ErrorBookUiAction;
import com.norbedex.english.viewmodel.mine.ErrorBookViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 错题本
 */

public class ErrorActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Audio player passed to every ErrorAdapter. It starts itself once prepared, and on completion
     * clears the play flag of the entry addressed by positionData and animationDrawablePosition.
     */
    private AliPlayer aliPlayer;

    private LinearLayout ll_export;
    private AlertDialog dialog;
    private LoadingLayout ll_loading;
    private LoadingPDFLayout ll_loading_pdf;
    private NestedScrollView scroll;
    private RelativeLayout rl_net;
    private RelativeLayout rl_null;
    private LinearLayout iv_back;
    private RelativeLayout rl_words;
    private PullToRefreshRecyclerView rl_list;
    private RelativeLayout rl_popup;
    private TextView tv_choose;

    private ErrorBookViewModel errorBookViewModel;

    ErrorAdapter adapter;

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on it before
     * offering the settings dialog after a denial.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 124;

    /**
     * Topic numbers sent as the filter of each ErrorData request. getSift refills it from the
     * checked chips, and initData appends 0 to it before each request.
     */
    List<Integer> intArray = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        errorBookViewModel = ViewModelProviders.of(this).get(ErrorBookViewModel.class);

        initView();
        initData();
        // Tapping the network-error layout resets page and reloads. Observers are not added again
        // because initData returns early after its first call.
        rl_net.setOnClickListener(v -> {
            page = 1;
            initData();
        });
        ll_export.setOnClickListener(v -> {
            // When the stored vip param is "0", a hint dialog is shown instead of the export.
            // Otherwise the export dialog opens at once if the write permission is held, or after
            // onPermissionsGranted once it is granted.
            if (SPUtils.getParam(this, "vip", "").equals("0")) {
                dialog = DialogUtils.showHintDialog(ErrorActivity.this, "", "", "错题本导出pdf");
            } else {
                if (EasyPermissions.hasPermissions(ErrorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogUtils.showErrorDialog(ErrorActivity.this);
                } else {
                    EasyPermissions.requestPermissions(ErrorActivity.this, getString(R.string.rationale_pic),
                            WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        tv_choose.setOnClickListener(v -> {
            chooseTopic(v);
        });

        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        // Playback begins as soon as preparation finishes, so no separate start call is needed
        // after prepare.
        aliPlayer.setOnPreparedListener(() -> {
            aliPlayer.start();
        });
        aliPlayer.setOnCompletionListener(() -> {
            aliPlayer.stop();
            Log.e("setOnCompletionListener", "stop");
            // Uses the indices last delivered by AnimationEvent, so they must still address an
            // entry in list when playback ends.
            list.get(positionData).getListBean().get(animationDrawablePosition).setPlay(false);
        });
    }

    /**
     * Asks for page 1 with up to 1000 entries, filtered by the numbers in intArray. The first call
     * also registers the observers that drive the list, the loading layouts and PDF sharing.
     */
    public void initData() {
        intArray.add(0);
        errorBookViewModel.handleAction(new ErrorBookUiAction.ErrorData(1, 1000, Utils.list2Array(intArray)));
        if (observersRegistered) {
            return;
        }
        observersRegistered = true;

        // Each result sets the visible layout: a non-empty list shows the words layout and an
        // empty one shows the empty layout. Both hide the network-error layout, and the entries
        // are then grouped by day and appended via showData.
        errorBookViewModel.getErrorBookUiState().getErrorBean().observe(this, errorBean -> {
            Map<String, List<ErrorBean.DataBean.ListBean>> stringListMap = groupList(errorBean.getData().getList());

            List<ErrorListBean> listNew = new ArrayList<>();
            if (errorBean.getData().getList().size() > 0) {
                rl_words.setVisibility(View.VISIBLE);
                rl_null.setVisibility(View.GONE);
                rl_net.setVisibility(View.GONE);
            } else {
                rl_words.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                rl_net.setVisibility(View.GONE);
            }
            // HashMap iteration order is arbitrary, so the order of groups here is only fixed by
            // the sort in showData.
            for (String key : stringListMap.keySet()) {
                ErrorListBean errorListBean = new ErrorListBean();
                errorListBean.setTime(key);
                errorListBean.setListBean(stringListMap.get(key));
                listNew.add(errorListBean);
            }
            showData(listNew);
        });
        // When loading turns false, all child views of the loading layout are removed rather than
        // the layout being hidden.
        errorBookViewModel.getErrorBookUiState().isLoading().observe(this, aBoolean -> {
            if (aBoolean) {
                ll_loading.showLoading();
            } else {
                ll_loading.removeAllViews();
            }
        });
        errorBookViewModel.getErrorBookUiState().isPdfLoading().observe(this, aBoolean -> {
            if (aBoolean) {
                ll_loading_pdf.showLoading();
            } else {
                ll_loading_pdf.removeAllViews();
            }
        });
        // A non-empty File result is handed to PdfUtils.shareFile by its absolute path.
        errorBookViewModel.getErrorBookUiState().getErrorPdf().observe(this, pdf -> {
            if (ObjectUtils.isNotEmpty(pdf)) {
                PdfUtils.shareFile(this, pdf.getAbsolutePath());
            }
        });
    }

    /**
     * Groups entries by the first ten characters of getWrongTime and keeps the server order inside
     * each group, so two entries whose times share those characters land in one list. Every
     * wrongTime must be at least ten characters long or substring throws
     * StringIndexOutOfBoundsException, and empty input returns an empty map.
     */
    public Map<String, List<ErrorBean.DataBean.ListBean>> groupList(List<ErrorBean.DataBean.ListBean> listBeans) {
        Map<String, List<ErrorBean.DataBean.ListBean>> map = new HashMap<>();
        for (ErrorBean.DataBean.ListBean listBean : listBeans) {
            List<ErrorBean.DataBean.ListBean> list = map.get(listBean.getWrongTime().substring(0, 10));
            if (list == null) {
                list = new ArrayList();
                list.add(listBean);
                map.put(listBean.getWrongTime().substring(0, 10), list);
            } else {
                list.add(listBean);
            }
        }
        return map;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any Jzvd video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private void showData(List<ErrorListBean> listBeanList) {
        // Appends rather than replaces, so callers that want a fresh list clear list first, as
        // onRefresh and the filter confirm do.
        list.addAll(listBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 设置线性布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list.setLayoutManager(linearLayoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Sorts groups by day key in descending compareTo order, so keys "b" and "a" end up as
            // "b" then "a". Below API 24 no sort runs and the HashMap order stays.
            Collections.sort(list, Comparator.comparing(ErrorListBean::getTime, (o1, o2) -> {
                return o2.compareTo(o1);
            }));
        }
        // A new adapter is built for every result, bound to the same list instance and the same
        // player.
        adapter = new ErrorAdapter(this, list, aliPlayer);
        rl_list.setAdapter(adapter);
        //下拉刷新
        rl_list.setPullRefreshEnabled(false);
        //加载更多
        rl_list.setLoadingMoreEnabled(false);
        //刷新时，指示器旁边显示上次刷新时间
        rl_list.displayLastRefreshTime(true);
        // Pull-refresh and load-more are both disabled above, so these callbacks only run if they
        // are re-enabled. Refresh clears the list, notifies the adapter and reloads.
        rl_list.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                page = 1;
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onLoadMore() {
                rl_list.setLoadMoreComplete();
            }
        });
        adapter.setOnItemClickListener(new ErrorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures while releasing videos, unregistering or releasing the player are reported
        // through NetUtils.crashInfo instead of propagating, and the dialog dismissal below runs
        // either way.
        try {

            // 清理所有正在运行的视频
            Jzvd.releaseAllVideos();
            // 取消事件监听
            EventBus.getDefault().unregister(this);
            // 清理音频
            if (aliPlayer != null) {
                aliPlayer.release();
                // Nulling the field makes any later pass skip the release.
                aliPlayer = null;
            }
        } catch (Exception e) {
            NetUtils.crashInfo(ErrorActivity.this, "错题本页面", e);
        }
        if (ObjectUtils.isNotEmpty(dialog)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void initView() {
        ll_loading = findViewById(R.id.ll_loading);
        ll_loading_pdf = findViewById(R.id.ll_loading_pdf);
        scroll = findViewById(R.id.scroll);
        rl_net = findViewById(R.id.rl_net);
        rl_null = findViewById(R.id.rl_null);
        rl_popup = findViewById(R.id.rl_popup);
        rl_words = findViewById(R.id.rl_words);
        ll_export = findViewById(R.id.ll_export);
        rl_list = findViewById(R.id.rl_list);
        iv_back = findViewById(R.id.iv_back);
        tv_choose = findViewById(R.id.tv_choose);

        iv_back.setOnClickListener(v -> finish());
        // The loading indicator shows at once and stays until the isLoading observer reports
        // false.
        ll_loading.showLoading();
    }

    @Override
    protected void init() {
        StatusBarUtil.darkMode(ErrorActivity.this, true);
        // This registration is paired with the unregister in onDestroy, and the three
        // onMessageEvent overloads below are delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    int animationDrawablePosition;
    int positionData;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnimationEvent animationEvent) {
        // Stores which entry's audio is playing so the player's completion listener can clear its
        // play flag.
        animationDrawablePosition = animationEvent.getPosition();
        positionData = animationEvent.getPositionData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorEvent errorEvent) {// 空资源
        rl_words.setVisibility(View.GONE);
        rl_null.setVisibility(View.VISIBLE);
        rl_net.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorPdfEvent errorPdfEvent) {
        // Forwards the two export choices to the view model; the file comes back through the
        // getErrorPdf observer.
        errorBookViewModel.handleAction(new ErrorBookUiAction.ErrorPdf(errorPdfEvent.is_topic(), errorPdfEvent.is_answer()));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions calls this after a grant, and it opens the export dialog the click would
        // otherwise have shown.
        DialogUtils.showErrorDialog(ErrorActivity.this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        //再次询问
        if (requestCode == WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            DialogUtils.nativeDialog(this, getLifecycle(), "温馨提示", "使用此功能需要打开媒体和文件权限", "取消", "去设置", new DialogUtils.IDialogButtonClickListener() {
                @Override
                public void onConfirmClick() {
                    SystemUtil.intentSystemSettingActivity();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Shows a dimming overlay and a drop-down topic grid under the tapped view. Topics are fetched
     * only on the first open (isFirst); later opens reuse the view model's current sift list.
     */
    private void chooseTopic(View v) {
        rl_popup.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.topic_layout, null, false);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setClippingEnabled(false);
        window.setTouchable(true);
        window.showAsDropDown(v, 0, 0, Gravity.BOTTOM);

        RecyclerView rl_list_popup = contentView.findViewById(R.id.rl_list);
        TextView tv_rest = contentView.findViewById(R.id.tv_rest);
        TextView tv_yes = contentView.findViewById(R.id.tv_yes);

        if (isFirst) {
            errorBookViewModel.handleAction(ErrorBookUiAction.SiftData.INSTANCE);
            isFirst = false;
        }
        window.setOnDismissListener(() -> {
            rl_popup.setVisibility(View.GONE);
            // The observer is removed on dismiss because each open adds a new one bound to that
            // popup's own views.
            errorBookViewModel.getErrorBookUiState().getSiftModels().removeObservers(this);
        });
        // LiveData hands a stored value to a new observer at once, so a reopened popup is filled
        // without a new request.
        errorBookViewModel.getErrorBookUiState().getSiftModels().observe(this, siftModels -> {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                    rl_list_popup.setLayoutManager(gridLayoutManager);
                    SiftAdapter siftAdapter = new SiftAdapter(siftModels);
                    rl_list_popup.setAdapter(siftAdapter);
                    // Taps toggle the click flag on the SiftModel objects held by the LiveData,
                    // which is the same list getSiftChecked reads.
                    siftAdapter.setClicklistener(position -> {
                        SiftModel model = siftModels.get(position);
                        if (model.isClick()) {
                            model.setClick(false);
                        } else {
                            model.setClick(true);
                        }
                        siftAdapter.notifyItemChanged(position);
                    });
                    tv_rest.setOnClickListener(v1 -> {
                        // Reset requests the topic list again, and the new value rebuilds the grid
                        // through this observer.
                        errorBookViewModel.handleAction(ErrorBookUiAction.SiftData.INSTANCE);
                    });
                    tv_yes.setOnClickListener(v1 -> {
                        // Confirm needs at least one checked topic. It then clears list and
                        // requests page 1 filtered by the checked numbers, so chips with nums 3
                        // and 7 checked send [3, 7].
                        if (!getSiftChecked()) {
                            ToastUtils.showToast(getString(R.string.selected_filter));
                            return;
                        }
                        list.clear();
                        errorBookViewModel.handleAction(new ErrorBookUiAction.ErrorData(1, 1000, getSift(siftModels)));
                        window.dismiss();
                    });
                }
        );
    }

    /**
     * True when at least one topic in the view model's current list is checked; requireNonNull
     * throws if no list has been posted yet.
     */
    private boolean getSiftChecked() {
        List<SiftModel> list = errorBookViewModel.getErrorBookUiState().getSiftModels().getValue();
        int size = 0;
        for (int i = 0; i < Objects.requireNonNull(list).size(); i++) {
            if (list.get(i).isClick()) {
                size++;
            }
        }
        return size > 0;
    }

    /**
     * Overwrites intArray with the checked numbers in grid order and returns them as an int array;
     * with nothing checked it returns an empty array.
     */
    private int[] getSift(List<SiftModel> list) {
        intArray.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isClick()) {
                intArray.add(list.get(i).getNum());
            }
        }
        return Utils.list2Array(intArray);
    }

    int page = 1;
    /**
     * Day groups shown by the adapter. showData appends to it, and this same instance is passed to
     * every new ErrorAdapter.
     */
    List<ErrorListBean> list = new ArrayList<>();

    private boolean isFirst = true;

    /**
     * Guards initData so its four observers are registered only once, however often it runs.
     */
    private boolean observersRegistered = false;

}
