/*
 * Draws a lesson map for the chosen book and marks the learner's place on it. It reads the book
 * and voice preferences and asks the activity-scoped view model for the course list (GetList). The
 * list observer builds background tiles, alternating left and right lesson nodes, and connecting
 * lines, and only then asks for the training records (GetJiLu). The records observer puts star
 * ratings on the matching nodes, scrolls to the last matched one and moves the circle marker
 * there. EventBus events and the retry view can clear the map and start the whole sequence again.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.ExpertBean;
import com.norbedex.english.bean.XunLianViewBean;
import com.norbedex.english.bean.XunLianbean;
import com.norbedex.english.event.MineEvent;
import com.norbedex.english.event.XunEvent;
import com.norbedex.english.ui.activity.FuXiActivity;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.DensityUtils;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.ui.view.RatingBar;
import com.norbedex.english.ui.view.ScrollViewFastScroller;
import com.norbedex.english.ui.view.expert.BgImageBg;
import com.norbedex.english.ui.view.expert.BgImageFoot;
import com.norbedex.english.ui.view.expert.BgImageOneBg;
import com.norbedex.english.ui.view.expert.BgImageTwoBg;
import com.norbedex.english.ui.view.expert.BottomFirstLeft;
import com.norbedex.english.ui.view.expert.BottomLeft;
import com.norbedex.english.ui.view.expert.BottomRight;
import com.norbedex.english.ui.view.expert.CircleView;
import com.norbedex.english.ui.view.expert.TopLeft;
import com.norbedex.english.ui.view.expert.TopRight;
import com.norbedex.english.utils.DeviceUtil;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.spreadfun.FastScrollSpreadFunKt;
import com.norbedex.english.viewmodel.ExpertFragment2UiAction;
import com.norbedex.english.viewmodel.ExpertFragment2ViewModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses the view model instead of a presenter. The observers read shared fields such as data,
 * chooseBook and isFirstRecord, so initData must run the steps in its own order.
 */
public class ExpertFragment2 extends BaseFragment {

    private LinearLayout ll_bg;
    private NestedScrollView nest_scroll_view;
    ExpertFragment2ViewModel viewModel;

    /**
     * Set by initDataViewModel from preferences. The list observer switches on it, so it must be
     * non-null before the first course list arrives.
     */
    String chooseBook;
    String voiceType;
    /**
     * When true, the next onHiddenChanged that shows this fragment fetches the records once and
     * then clears the flag.
     */
    public boolean isFirst = true;
    /**
     * Decides whether a records update scrolls the map. It is reset to true by refreshData and set
     * to false after a finished drill, so that drill's refresh keeps the current scroll position.
     */
    boolean isFirstRecord = true;
    /**
     * Holds one connector line between each pair of neighbouring lesson nodes.
     */
    private LinearLayout llLineContent;
    /**
     * Holds one node per entry of data, in the same order, so child i is lesson i.
     * findViewByDataBean and locationData rely on this.
     */
    private LinearLayout llTopContent;
    /**
     * Overlay that holds only the current-position marker.
     */
    private FrameLayout flCenterContent;
    private RelativeLayout rl_net;
    private ViewGroup container;
    XunEvent xunEvent;
    private LoadingLayout ll_loading;
    /**
     * Copy of the view model's course list with an "- END -" entry added at the end. Its indices
     * match the children of llTopContent.
     */
    private List<ExpertBean.DataBean> data;
    private RelativeLayout rl_heng_ping;
    private TextView tv_title;
    private TextView tv_fu_xi;
    private Context mContext;
    private ScrollViewFastScroller fastScroller;

    /**
     * The context stored here is replaced by requireContext() once initView runs.
     */
    public ExpertFragment2(Context context) {
        mContext = context;
    }

    public ExpertFragment2() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expert;
    }

    /**
     * Binds the views and registers for events. On tablets the rl_heng_ping panel is fixed at
     * 500dp wide, and on phones it fills the parent width.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState, ViewGroup parentView) {
        llLineContent = rootView.findViewById(R.id.llLineContent);
        llTopContent = rootView.findViewById(R.id.llTopContent);
        rl_heng_ping = rootView.findViewById(R.id.rl_heng_ping);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_fu_xi = rootView.findViewById(R.id.tv_fu_xi);
        ll_loading = rootView.findViewById(R.id.ll_loading);
        // Registered here and unregistered in onDestroyView, so each new view registers once and
        // events never reach a destroyed view.
        EventBus.getDefault().register(this);
        ll_bg = rootView.findViewById(R.id.ll_bg);
        flCenterContent = rootView.findViewById(R.id.flCenterContent);
        nest_scroll_view = rootView.findViewById(R.id.nest_scroll_view);
        rl_net = rootView.findViewById(R.id.rl_net);
        fastScroller = rootView.findViewById(R.id.fast_scroller);
        container = parentView;
        mContext = requireContext();
        // Links the fast-scroll handle to the map's scroll view.
        FastScrollSpreadFunKt.attach(fastScroller,nest_scroll_view);
        ViewGroup.LayoutParams layoutParams = rl_heng_ping.getLayoutParams();
        if (DeviceUtil.isPad()) {
            layoutParams.width = DisplayUtil.dip2px(requireContext(), 500.f);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ll_loading != null) {
            ll_loading.removeStateView();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Gets the view model from the activity, so it lives past this fragment's view. Observers are
     * attached before the first GetList request.
     */
    @Override
    protected void initData() {
        viewModel = ViewModelProviders.of(requireActivity()).get(ExpertFragment2ViewModel.class);
        initRecord();
        initDataViewModel();
        tv_fu_xi.setOnClickListener(v -> {
            startActivity(new Intent(mContext, FuXiActivity.class));
        });
        // The cast assumes "reviewFlag" is stored as a String. A value of "1" shows the review
        // button in its marked state.
        if (((String) SPUtils.getParam(mContext, "reviewFlag", "")).equals("1")) {
            tv_fu_xi.setBackgroundResource(R.mipmap.zhineng_dian);
        } else {
            tv_fu_xi.setBackgroundResource(R.mipmap.zhineng_no);
        }

        // The retry view appears on error. Tapping it rebuilds the map and posts a sticky
        // MineEvent, which a subscriber that registers later still receives.
        rl_net.setOnClickListener(v -> {
            refreshData();
            EventBus.getDefault().postSticky(new MineEvent());
        });
    }

    /**
     * Wires four LiveData streams: course list, training records, loading state and error state.
     * All observers are tied to the view lifecycle, so they stop when the view is destroyed.
     */
    private void initRecord() {
        viewModel.getUiState().getExpertBean().observe(getViewLifecycleOwner(), expertBean -> {
            Log.e("timeStart1", Utils.getMsTime());
            // Copies the list so that adding the END entry below does not change the list held by
            // the view model.
            data = expertBean == null ? null : new ArrayList<>(expertBean);
            int m;
            // Maps the book id "1" to "4" to a numeral for the title. Any other value gives an
            // empty numeral.
            switch (chooseBook) {
                case "1":
                    m = 1;
                    break;
                case "2":
                    m = 2;
                    break;
                case "3":
                    m = 3;
                    break;
                case "4":
                    m = 4;
                    break;
                default:
                    m = 0;
            }
            final String dy;
            switch (m) {
                case 1:
                    dy = "一";
                    break;
                case 2:
                    dy = "二";
                    break;
                case 3:
                    dy = "三";
                    break;
                case 4:
                    dy = "四";
                    break;
                default:
                    dy = "";
            }
            ExpertBean.DataBean dataBean = new ExpertBean.DataBean();
            dataBean.setCourseName("- END -");
            // With no lessons nothing is drawn, and the records observer also returns early
            // because data is empty.
            if (ObjectUtils.isEmpty(data)) {
                return;
            }
            data.add(dataBean);
            // nums counts the END entry, so the title shows nums - 1 lessons. For example, 30
            // lessons plus END gives nums = 31 and a title count of 30.
            int nums = data.size();
            //设置标题
            tv_title.setText("新概念" + dy + "册 " + (nums - 1) + "课");
            // One full background tile covers 13 nodes, and the last tile gets an extra piece and
            // a footer. For example, nums = 31 gives end = 2 and lastpiece = 5, so two tiles and a
            // footer. A lastpiece of 6 or 7 adds the one-piece background, 9 to 12 adds the
            // two-piece one, and 8 or less than 6 adds neither. With fewer than 13 entries, end is
            // 0 and no background is added.
            int end = nums / 13;
            int lastpiece = nums % 13;
            for (int i = 0; i < end; i++) {
                BgImageBg bgImageBg = new BgImageBg(mContext);
                ll_bg.addView(bgImageBg);
                if (i == end - 1) {
                    if (lastpiece > 5 && lastpiece < 8) {
                        BgImageOneBg bgImageOneBg = new BgImageOneBg(mContext);
                        ll_bg.addView(bgImageOneBg);
                    } else if (lastpiece > 8) {
                        BgImageTwoBg bgImageTwoBg = new BgImageTwoBg(mContext);
                        ll_bg.addView(bgImageTwoBg);
                    }
                    BgImageFoot foot = new BgImageFoot(mContext);
                    ll_bg.addView(foot);
                }
            }
            // Even indices become left nodes, with index 0 using the first-node style, and odd
            // indices become right nodes. Each node except the last also gets a line segment, so
            // 31 entries give 31 nodes and 30 lines.
            for (int i = 0; i < data.size(); i++) {

                ExpertBean.DataBean dataBean1 = data.get(i);
                if (i % 2 == 0) {
                    if (i == 0) {
                        BottomFirstLeft bottomLeft = new BottomFirstLeft(mContext);
                        bottomLeft.setDataBean(dataBean1);
                        llTopContent.addView(bottomLeft);
                    } else {
                        TopLeft topLeft = new TopLeft(mContext);
                        topLeft.setDataBean(dataBean1);
                        llTopContent.addView(topLeft);
                    }
                    if (i != data.size() - 1) {
                        BottomLeft bottomLeft = new BottomLeft(mContext);
                        llLineContent.addView(bottomLeft);
                    }
                } else {
                    TopRight topRight = new TopRight(mContext);
                    topRight.setDataBean(dataBean1);
                    llTopContent.addView(topRight);
                    if (i != data.size() - 1) {
                        BottomRight bottomRight = new BottomRight(mContext);
                        llLineContent.addView(bottomRight);
                    }
                }

            }
            // Records are requested only after the nodes exist, because their observer finds nodes
            // by child index.
            viewModel.handlerAction(new ExpertFragment2UiAction.GetJiLu(chooseBook, voiceType));
        });
        // Hides the loading state, then applies the records. Any exception is sent to the crash
        // reporter so a bad record cannot crash the screen.
        viewModel.getUiState().getXunLianBean().observe(getViewLifecycleOwner(), xunLianbeans -> {
            ll_loading.setVisibility(View.GONE);
            ll_loading.removeStateView();
            Log.e("timeStart2", Utils.getMsTime());
            try {
                if (ObjectUtils.isEmpty(data)) {
                    return;
                }
                showFirstData(xunLianbeans, isFirstRecord);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            Log.e("timeEnd2", Utils.getMsTime());
        });
        // The loading overlay follows the view model's loading flag.
        viewModel.getUiState().isLoading().observe(getViewLifecycleOwner(), loading -> {
            if (loading) {
                ll_loading.showLoading();
            } else {
                ll_loading.removeStateView();
            }
        });
        viewModel.getUiState().isError().observe(getViewLifecycleOwner(), error -> {
            if (!error) {
                rl_net.setVisibility(View.GONE);
            } else {
                rl_net.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Walks the records in order and rates each matching node. It stops at the first record with
     * no node, so index ends as the last matched node. With no records, the marker goes on the
     * first node.
     */
    private void showFirstData(List<XunLianbean.DataBean> recordBeans, boolean isFirstRecord) {
        if (recordBeans.size() == 0) {
            if (isFirstRecord) {
                nest_scroll_view.scrollTo(0, 0);
            }
            locationData(0);
            return;
        }
        Integer index = 0;
        for (int i = 0; i < recordBeans.size(); i++) {
            XunLianbean.DataBean dataBean = recordBeans.get(i);
            XunLianViewBean xunLianViewBean = findViewByDataBean(dataBean);
            if (ObjectUtils.isEmpty(xunLianViewBean) || ObjectUtils.isEmpty(xunLianViewBean.getView())) {
                break;
            }
            RatingBar start = xunLianViewBean.getView().findViewById(R.id.start);
            RatingBar xing = xunLianViewBean.getView().findViewById(R.id.xing);

            // A star count of zero or less hides both rating bars on that node.
            if (dataBean.getStarsNum() > 0) {
                start.setVisibility(View.VISIBLE);
                xing.setVisibility(View.VISIBLE);
                start.setStar(dataBean.getStarsNum());
            } else {
                start.setVisibility(View.GONE);
                xing.setVisibility(View.GONE);
            }
            index = xunLianViewBean.getIndex();
        }
        // Each step on the map counts as 150dp. For example, index 4 scrolls to 150 × 3 = 450dp.
        if (isFirstRecord) {
            int y = index - 1;
            y = 150 * y;
            int yHeight = DensityUtils.dp2px(mContext, y);
            nest_scroll_view.scrollTo(0, yHeight);
        }

        locationData(index);
    }

    /**
     * Finds the node for a record, first by its 1-based courseIndex and then by its courseId. It
     * returns null when neither value matches.
     */
    private XunLianViewBean findViewByDataBean(XunLianbean.DataBean dataBean) {
        if (ObjectUtils.isEmpty(dataBean)) {
            return null;
        }
        if (ObjectUtils.isEmpty(dataBean.getCourseIndex()) && ObjectUtils.isEmpty(dataBean.getCourseId())) {
            return null;
        }
        // courseIndex 3 maps to child 2. The upper bound is data.size(), which includes the END
        // entry.
        if (ObjectUtils.isNotEmpty(dataBean.getCourseIndex()) && dataBean.getCourseIndex() <= data.size() && dataBean.getCourseIndex() > 0) {
            int index = dataBean.getCourseIndex() - 1;
            View childAt = llTopContent.getChildAt(index);
            XunLianViewBean xunLianViewBean = new XunLianViewBean();
            xunLianViewBean.setView(childAt);
            xunLianViewBean.setIndex(index);
            return xunLianViewBean;
        }
        if (ObjectUtils.isEmpty(dataBean.getCourseId())) {
            return null;
        }
        // Linear search by id, used when courseIndex is missing or out of range. The match
        // position is also the node's child index.
        for (int i = 0; i < data.size(); i++) {
            long courseId = dataBean.getCourseId().longValue();
            ExpertBean.DataBean dataBean1 = data.get(i);
            if (courseId == dataBean1.getCourseId()) {
                View childAt = llTopContent.getChildAt(i);
                XunLianViewBean xunLianViewBean = new XunLianViewBean();
                xunLianViewBean.setView(childAt);
                xunLianViewBean.setIndex(i);
                return xunLianViewBean;
            }
        }
        return null;
    }


    /**
     * Reloads both preferences on every call, so a rebuild picks up a changed book or voice. Then
     * it asks for the course list.
     */
    private void initDataViewModel() {
        chooseBook = Objects.requireNonNull(SPUtils.getParam(mContext, "chooseBook", "")).toString();
        voiceType = Objects.requireNonNull(SPUtils.getParam(mContext, "voiceType", "")).toString();
        viewModel.handlerAction(new ExpertFragment2UiAction.GetList(chooseBook, voiceType));
        ll_loading.showLoading();
    }

    /**
     * Places the circle marker next to node index. It goes 30dp below the node's top for the first
     * node and 30dp above it for later nodes. Even nodes get a left margin and odd nodes a right
     * margin, matching the node sides.
     */
    private void locationData(int index) {
        try {
            // Only one marker exists at a time, so the previous one is removed first.
            flCenterContent.removeAllViews();
            ViewGroup itemView = (ViewGroup) llTopContent.getChildAt(index);
            CircleView circleView = new CircleView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int lastLength = itemView.getTop();
            if (index == 0) {
                layoutParams.topMargin = lastLength + DensityUtils.dp2px(mContext, 30);
            } else {
                layoutParams.topMargin = lastLength - DensityUtils.dp2px(mContext, 30);
            }
            if (index % 2 == 0) {
                layoutParams.leftMargin = DensityUtils.dp2px(mContext, 10);
                layoutParams.gravity = Gravity.LEFT;
            } else {
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 10);
                layoutParams.gravity = Gravity.RIGHT;
            }
            circleView.setLayoutParams(layoutParams);
            flCenterContent.addView(circleView);
        } catch (Exception e) {
            // A missing node or any other failure here is reported with device brand, model and
            // user id, and the marker is left out.
            CrashReport.postCatchedException(new Throwable("训练接口" + e.getMessage() + SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel() + AppConstants.USER_ID));
        }
    }


    /**
     * Delivered on the main thread because it changes views. An isB event rebuilds everything and
     * also arranges one more records fetch the next time the fragment is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(XunEvent event) {
        if (event.isB()) {
            isFirst = true;
            refreshData();
        } else {
            xunEvent = event;
            // isDrillDone reloads only the records. isFirstRecord is set to false so the current
            // scroll position is kept.
            if (event.isDrillDone()) {
                isFirstRecord = false;
                viewModel.handlerAction(new ExpertFragment2UiAction.GetJiLu(chooseBook, voiceType));
                EventBus.getDefault().post(new MineEvent());
            }
        }
    }

    /**
     * The list observer only appends views, so all three containers are cleared first to prevent
     * duplicated nodes. isFirstRecord is set back to true so the rebuilt map scrolls to the
     * learner's position.
     */
    private void refreshData() {
        ll_bg.removeAllViews();
        llTopContent.removeAllViews();
        llLineContent.removeAllViews();
        isFirstRecord = true;
        initDataViewModel();
    }


    /**
     * Fetches the records when the fragment becomes visible, but only while isFirst is set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isFirst) {
            viewModel.handlerAction(new ExpertFragment2UiAction.GetJiLu(chooseBook, voiceType));
            isFirst = false;
        }
    }

    /**
     * Updates the review button on every resume, so a flag changed on another screen shows up
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((String) SPUtils.getParam(mContext, "reviewFlag", "")).equals("1")) {
            tv_fu_xi.setBackgroundResource(R.mipmap.zhineng_dian);
        } else {
            tv_fu_xi.setBackgroundResource(R.mipmap.zhineng_no);
        }
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }
}
