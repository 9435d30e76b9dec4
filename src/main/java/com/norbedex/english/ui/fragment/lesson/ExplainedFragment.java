/*
 * Shows a lesson's explanation text, fetched as JSON from a remote URL built from the chosen book
 * and lesson index, and lets the user export the scrolled content as a PDF. The arguments packed
 * by newInstance are read back in initBeforeView. initView then binds the views, registers with
 * EventBus and sends an analytics event, and initData parses the course JSON and fetches the text.
 * Export clicks pass through a storage-permission check to ExplainedViewModel. save() renders the
 * scroll view into a bitmap and writes it as A4 PDF pages into a folder the user picks through
 * performFileSearch. A VIP click asks the presenter for the course list, and onCourseListLoaded
 * opens a course detail screen.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseListBean;
import com.norbedex.english.bean.LessonBean;
import com.norbedex.english.event.FontSizeEvent;
import com.norbedex.english.ui.activity.course.CourseDetailActivity;
import com.norbedex.english.ui.activity.course.CourseDetailV2Activity;
import com.norbedex.english.ui.fragment.InternalSearchWordFragment;
import com.norbedex.english.ui.mvp.MvpFragment;
import com.norbedex.english.ui.mvp.contract.ExplainedContract;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.norbedex.english.viewmodel.lesson.ExplainedViewModel;
import com.google.gson.Gson;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ExplainedFragment extends MvpFragment<ExplainedContract.ExplainedContractPresenter> implements ExplainedContract.IExplainedView, EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to startActivityForResult in performFileSearch; onActivityResult only
     * handles results that carry it.
     */
    private static final int READ_REQUEST_CODE = 1337;
    private static final int WRITE_EXTERNAL_STORAGE = 124;
    /**
     * Container whose children are measured, whitened and drawn into the bitmap that save turns
     * into PDF pages.
     */
    NestedScrollView scroll;
    private Context mContext;
    private LinearLayout ll_vip, ll_tip, ll_2;
    private TextView tv_vip;
    private LinearLayout ll_export;
    /**
     * Filled by initData from courseJson; downPdf reads the course id from it, so export relies on
     * initData having run first.
     */
    CourseListBean courseListBean;
    private RelativeLayout rl_have, rl_no, rl_zhe_zhao;
    private TextView tv_content;
    private LoadingLayout ll_loading;
    private LoadingPDFLayout ll_loading_pdf;
    private boolean mResume = true;
    String url;

    /**
     * chooseBook comes from SPUtils with default "1" and goes into the text URL;
     * onCourseListLoaded parses it with Integer.parseInt, so a non-numeric stored value would
     * throw there.
     */
    private String courseJson, chooseBook;
    String courseIndex;

    /**
     * Packs both strings into the arguments Bundle so they survive fragment recreation;
     * initBeforeView reads them back under the same keys.
     */
    public static ExplainedFragment newInstance(String courseJson, String courseIndex) {
        Log.e("courseJson", ">>>" + courseJson);
        ExplainedFragment fragment = new ExplainedFragment();
        Bundle args = new Bundle();
        args.putString("courseJson", courseJson);
        args.putString("courseIndex", courseIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);
        // Without arguments both fields stay null, and string concatenation later yields text such
        // as "Lessonnull" in the analytics event and the URL.
        if (this.getArguments() != null) {
            courseJson = this.getArguments().getString("courseJson");
            courseIndex = this.getArguments().getString("courseIndex");
        }
    }

    @Override
    protected ExplainedContract.ExplainedContractPresenter createPresent() {
        return new ExplainedContract.ExplainedContractPresenter();
    }

    @Override
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    protected void initView(View root, Bundle savedInstanceState, ViewGroup container) {
        Log.e("AfterPermissionGranted", ">>>AfterPermissionGranted");
        // onDestroy unregisters, which keeps registration balanced with this call.
        EventBus.getDefault().register(this);

        mContext = requireContext();
        chooseBook = SPUtils.getParam(mContext, "chooseBook", "1").toString();
        ll_vip = root.findViewById(R.id.ll_vip);
        ll_tip = root.findViewById(R.id.ll_tip);
        scroll = root.findViewById(R.id.scroll);
        tv_vip = root.findViewById(R.id.tv_vip);
        rl_have = root.findViewById(R.id.rl_have);
        ll_loading = root.findViewById(R.id.ll_loading);
        ll_loading_pdf = root.findViewById(R.id.ll_loading_pdf);
        tv_content = root.findViewById(R.id.tv_content);
        rl_zhe_zhao = root.findViewById(R.id.rl_zhe_zhao);
        // Returning true consumes every touch, so the overlay blocks interaction with the views
        // beneath it while it is visible.
        rl_zhe_zhao.setOnTouchListener((view, motionEvent) -> true);
        ll_2 = root.findViewById(R.id.ll_2);
        rl_no = root.findViewById(R.id.rl_no);
        ll_export = root.findViewById(R.id.ll_export);
        // Export goes through limitNum rather than straight to downPdf, so the storage permission
        // is checked first.
        ll_export.setOnClickListener(v -> {
            limitNum();
        });
        // The presenter reports back through onCourseListLoaded or onCourseListFailed.
        ll_vip.setOnClickListener(v -> mPresenter.loadCourseList(mContext));
        // 详解埋点：课程、模式、用户id
        Map map = new HashMap<>();
        map.put("course", "Lesson" + courseIndex);
        map.put("model", "详解");
        map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
        MobclickAgent.onEvent(mContext, "lesson_study", map);

        initShow();
    }

    /**
     * With the permission held this downloads at once; otherwise the outcome of the request
     * arrives through onRequestPermissionsResult and the EasyPermissions callbacks.
     */
    private void limitNum() {
        if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downPdf();
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic),
                    WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void downPdf() {
        // For a view, ObjectUtils.isNotEmpty amounts to a null check.
        if (ObjectUtils.isNotEmpty(ll_loading_pdf)) {
            ll_loading_pdf.setVisibility(View.VISIBLE);
            ll_loading_pdf.showLoading();
        }
        ExplainedViewModel model = ViewModelProviders.of(this).get(ExplainedViewModel.class);
        // Long.parseLong throws on a non-numeric course id; the loading layout is handed to the
        // view model along with the lesson index.
        model.showData(ll_loading_pdf, Long.parseLong(courseListBean.getData().getCourseId()), courseIndex);
        model.data.observe(this, s -> Log.e("downPdf", "downPdf"));
    }

    private void showLoading() {
        // Guard so that no state view is touched once the fragment is detached.
        if (!isAdded()) return;
        ll_loading.showLoading();
    }

    private void hideLoading() {
        if (!isAdded()) return;
        ll_loading.removeStateView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explained;
    }

    public void performFileSearch() {
        // Opens the system directory picker; the chosen tree URI comes back in onActivityResult
        // under READ_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(intent, READ_REQUEST_CODE);
    }

    Uri filePathUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // The result data contains a URI for the document or directory that
        // the user selected.
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri;
            if (resultData != null) {
                uri = resultData.getData();
                filePathUri = uri;
                try {
                    // Any exception thrown from here through save, including a null URI or a
                    // malformed segment, is caught below and shown as a failure toast.
                    String str = uri.getLastPathSegment();
                    save(str);
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, "保存失败");
                }
            }
        }
    }

    /**
     * Splits at the first colon, e.g. "primary:Documents" gives pan "primary" and str1
     * "Documents", so the file goes to external storage + "/Documents/Lesson3.pdf" for lesson 3.
     * With no colon, indexOf returns -1 and substring throws.
     */
    private void save(String str) {
        String pan = str.substring(0, str.indexOf(":"));
        String str1 = str.substring(pan.length() + 1);
        int h = 0;

        // Summing the child heights captures the full scrolled content, not just the visible
        // viewport. White backgrounds give the drawing an opaque backdrop, since RGB_565 has no
        // alpha channel.
        for (int i = 0; i < scroll.getChildCount(); i++) {
            h += scroll.getChildAt(i).getHeight();
            scroll.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // createBitmap throws IllegalArgumentException when the width or the summed height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(scroll.getMeasuredWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scroll.draw(canvas);
        // Zero margins let each scaled image use the whole A4 page.
        Document document = new Document(PageSize.A4, 0, 0, 0, 0);
        try {
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + str1 + "/Lesson" + courseIndex + ".pdf";
            // Binds the document to the output file; the checked exceptions are rethrown unchecked
            // and reach the catch in onActivityResult.
            PdfWriter.getInstance(document, new FileOutputStream(path));
        } catch (DocumentException e1) {
            throw new RuntimeException(e1);
        } catch (FileNotFoundException e1) {
            throw new RuntimeException(e1);
        }

        document.open();

        // Example: a 1080×1400 bitmap gives 1.296, which is at most 1.4, so the whole capture
        // becomes a single page.
        float da = (float) bitmap.getHeight() / (float) bitmap.getWidth();

        if (da <= 1.4) {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
            byte[] bytes = bs.toByteArray();
            try {
                Image image = Image.getInstance(bytes);
                image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
                document.add(image);
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Example: width 1080 gives pageHeight 1512. A height of 4000 gives ceil(2.645) = 3
            // pages, sliced at y = 0, 1512 and 3024.
            float pageHeight = bitmap.getWidth() * 1.4f;  //每页pdf的高度
            int pages = (int) Math.ceil((float) bitmap.getHeight() / pageHeight);
            System.out.println("pages:" + pages);
            for (int i = 0; i < pages; i++) {
                Bitmap temp;
                if (i == pages - 1) {
                    // The last slice takes only the remainder, (int)(4000 − 2·1512) = 976 in the
                    // example, so it never reaches past the bitmap's bottom edge.
                    temp = Bitmap.createBitmap(bitmap, 0, ((int) pageHeight) * i, bitmap.getWidth(), (int) (bitmap.getHeight() - i * pageHeight));
                } else {
                    temp = Bitmap.createBitmap(bitmap, 0, ((int) pageHeight) * i, bitmap.getWidth(), (int) pageHeight);
                }
                //Create block of image from BitMap
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                temp.compress(Bitmap.CompressFormat.PNG, 100, bs);
                byte[] bytes = bs.toByteArray();
                try {
                    Image image = Image.getInstance(bytes);
                    image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
                    document.add(image);
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Each slice's pixel memory is released once its PNG bytes have been added to the
                // document.
                temp.recycle();
            }
        }
        ToastUtils.showToast(mContext, "保存成功");
        // vip 埋点：用户id
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
        MobclickAgent.onEvent(mContext, "vip_pdf_export", map);
        // Closing finalizes and writes the PDF file.
        document.close();
    }

    @Override
    protected void initData() {
        int value = (int) SPUtils.getParam("font_size", 1);
        courseListBean = new Gson().fromJson(courseJson, CourseListBean.class);
        // Example: chooseBook "1" and courseIndex "5" give Url.GCZOSS +
        // "/api/course/1/xiangjie/5.json".
        url = Url.GCZOSS + "/api/course/" + chooseBook + "/xiangjie/" + courseIndex + ".json";
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ExplainedFragment", s);
                        // Drops everything up to the first colon, then takes the text between the
                        // first braces of the remainder and trims it. Its final substring uses an
                        // end index computed from str1's length, not str2's, so the response shape
                        // decides whether it succeeds.
                        String pan = s.substring(0, s.indexOf(":"));
                        String str1 = s.substring(pan.length() + 1, s.length());
                        String str2 = getKuoHaoContent(str1).trim();
                        tv_content.setText(str2.substring(1, str1.length() - 2));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a failed request the text area shows a placeholder message instead.
                        tv_content.setText("正在制作中...");
                    }
                });
        Log.e("ExplainedFragment", url);
        // The request is asynchronous, so the content panel is shown at once, before any response
        // arrives.
        rl_no.setVisibility(View.GONE);
        rl_have.setVisibility(View.VISIBLE);
    }

    //截取两个大括号之间的字符串
    public static String getKuoHaoContent(String str) {
        if (str == null || "".equals(str)) {
            throw new RuntimeException("字符串不能为空");
        }
        return str.substring(str.indexOf("{") + 1, str.indexOf("}"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FontSizeEvent fontSizeEvent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCourseListFailed(Throwable e) {
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void onCourseListLoaded(LessonBean courseWrapper) {
        // Navigation happens only for a non-null response whose code is 200.
        if (ObjectUtils.isNotEmpty(courseWrapper) && courseWrapper.getCode() == 200) {
            showData(courseWrapper, Integer.parseInt(chooseBook));
        }

    }

    private void showData(LessonBean courseWrapper, int bookId) {
        // Opens the screen for the first video whose ofBook matches the chosen book and then
        // stops, so at most one activity starts; with no match nothing happens.
        for (int i = 0; i < courseWrapper.getData().getVideoList().size(); i++) {
            LessonBean.DataBean.VideoListBean listBean = courseWrapper.getData().getVideoList().get(i);
            if (listBean.getOfBook() != bookId) {
                continue;
            }
            String tabs = new Gson().toJson(listBean.getTabs());
            Intent intent = new Intent(mContext, CourseDetailActivity.class);
            // A non-empty aiCourseId selects CourseDetailV2Activity in place of
            // CourseDetailActivity; both receive the same extras.
            if (ObjectUtils.isNotEmpty(listBean.getAiCourseId())) {
                intent = new Intent(mContext, CourseDetailV2Activity.class);
            }
            intent.putExtra("goodsName", listBean.getGoodsName());
            intent.putExtra("goodId", listBean.getGoodId());
            intent.putExtra("userFlag", listBean.getUserFlag());
            intent.putExtra("tab", tabs);
            intent.putExtra("stFlag", listBean.getStFlag());
            intent.putExtra("aiCourseId", listBean.getAiCourseId());
            intent.putExtra("ofBook", listBean.getOfBook() + "");
            // Stores the picture in a static field before launching, where the started screen can
            // read it.
            AppConstants.TITLE_PIC = listBean.getGoodsPic();
            mContext.startActivity(intent);
            break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // EasyPermissions success callback, which starts the same download path as an export click
        // made with the permission already held.
        downPdf();
        Log.e("onPermissionsGranted", ">>>" + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the first result is a denial, a dialog offers to open system settings. Any other
        // result re-runs limitNum, which downloads only if the permission is now held.
        if (requestCode == WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            DialogUtils.nativeDialog(
                    requireContext(),
                    getLifecycle(), "温馨提示", "使用此功能需要打开媒体和文件权限", "取消", "去设置", new DialogUtils.IDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            SystemUtil.intentSystemSettingActivity();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            limitNum();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        Log.e("onPermissionsDenied", ">>>");
    }

    private void initShow() {

    }

    public class JsInterface {
        @JavascriptInterface
        public void getWords(String word) {
            // Shows a word lookup dialog for the word passed in from the page.
            InternalSearchWordFragment fragment = InternalSearchWordFragment.newInstance(word);
            fragment.show(getChildFragmentManager(), "InternalSearchWordFragment");
        }
    }

    private int getFontSize(int fontSizeValue) {
        // Maps 0 to 140, 1 to 120, and 2 or any other value to 100; every branch overwrites the
        // initial 120.
        int fontSize = 120;
        switch (fontSizeValue) {
            case 0:
                fontSize = 140;
                break;
            case 1:
                fontSize = 120;
                break;
            case 2:
                fontSize = 100;
                break;
            default:
                fontSize = 100;
        }
        return fontSize;
    }

}
