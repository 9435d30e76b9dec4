/*
 * Lets the user view and replace their avatar. The image Uri passed as "pic" is loaded with Glide,
 * falling back to the HeadView default for the stored userId. Tapping change opens a bottom popup,
 * only once the write permission is held, that offers album or camera. Either source's Uri goes to
 * cropRawPhoto, which starts UCrop for a square PNG, and the crop result arriving in
 * onActivityResult is uploaded through HeadChangeModel. A new upload result updates the avatar and
 * posts a sticky HeadEvent, and onDestroy posts a sticky MineEvent.
 */
package com.norbedex.english.ui.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.norbedex.english.MApplication;
import com.norbedex.english.R;
import com.norbedex.english.databinding.ActivityHeadBinding;
import com.norbedex.english.event.HeadEvent;
import com.norbedex.english.event.MineEvent;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.ui.view.HeadView;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.viewmodel.head.HeadChangeModel;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressWarnings("ALL")
public class HeadActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks {
    ActivityHeadBinding binding;
    View contentView;
    PopupWindow popupWindow;

    /**
     * Camera output Uri on API 24 and above, read back in onActivityResult; mUri below plays the
     * same role on older versions.
     */
    Uri mProviderUri;
    private static final int WRITE_EXTERNAL_STORAGE = 124;

    Uri mUri;

    @Override
    protected int initLayout() {
        return R.layout.activity_head;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(ViewDataBinding binding) {
        // Casts the base class's binding to this screen's generated type so its views can be
        // reached by name.
        this.binding = (ActivityHeadBinding) binding;

    }

    @Override
    protected void init() {
        String icon = getIntent().getStringExtra("pic");
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvChange.setOnClickListener(v -> {
            showPopup();
        });
        String userId = Objects.requireNonNull(SPUtils.getParam("userId", "")).toString();
        Glide.with(MApplication.getContext()).load(icon).error(HeadView.getHead(userId)).into(binding.ivHead);


    }


    private void showPopup() {
        // Without the write permission the popup is not shown. The permission is requested
        // instead, and onPermissionsGranted calls this method again.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            contentView = LayoutInflater.from(this).inflate(R.layout.pyq_show_layout, null, false);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setClippingEnabled(false);
            popupWindow.setTouchable(true);
            // Full-screen popup drawn at the bottom of the root view; each choice dismisses it
            // after starting its picker.
            popupWindow.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);

            TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
            LinearLayout ll_dic = contentView.findViewById(R.id.tv_dic);
            LinearLayout ll_make_photo = contentView.findViewById(R.id.tv_pai_zhao);
            tv_cancel.setOnClickListener(v -> popupWindow.dismiss());

            //相册获取
            ll_dic.setOnClickListener(v -> {
                getPicFromAlbm();
                popupWindow.dismiss();
            });
            //拍照获取
            ll_make_photo.setOnClickListener(v -> {
                getPicFromCamera();
                popupWindow.dismiss();
            });
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic),
                    WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Request codes of the camera and the album picker.
     */
    private static final int ALBUM_REQUEST_CODE = 2;
    private static final int CAMERA_REQUEST_CODE = 1;

    private static final int CROP_REQUEST_CODE = 3;// 裁切图片请求码

    private static final int RESULT_CODE_1 = 1;
    private static final int RESULT_CODE_2 = 2;

    Uri uri;

    //打开相机

    private void getPicFromCamera() {
        //调用相机
        File outputImage = new File("/storage/emulated/0/download/", System.currentTimeMillis() + ".jpg");
        // Creates the target directory if it is missing so the camera app has somewhere to write
        // the file.
        if (!outputImage.getParentFile().exists()) {
            outputImage.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProviderUri = FileProvider.getUriForFile(this,
                    "com.qqxue.english.fileProvider", outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 7.0以下使用原方式处理文件
            mUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);

    }

    // 打开相册
    private void getPicFromAlbm() {
        //direct to ablum
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType limits the picker to image content.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted as sticky so a MineEvent subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new MineEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //裁剪失败时结果为96
        if (resultCode == UCrop.RESULT_ERROR) {
            return;
        }
        // Only RESULT_OK results go on; a cancelled pick or capture is ignored. The camera case
        // crops the Uri created by the matching API branch in getPicFromCamera, the album case
        // crops the picked Uri, and the crop case uploads UCrop's output Uri.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:// 相机
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cropRawPhoto(mProviderUri);
                    } else {
                        cropRawPhoto(mUri);
                    }
                    break;
                case ALBUM_REQUEST_CODE:
                    //获取到用户所选图片的Uri
                    Uri uri = data.getData();
                    cropRawPhoto(uri);
                    break;
                case UCrop.REQUEST_CROP:
                    uri = UCrop.getOutput(data);
                    upLoad(uri);
                    break;
            }
        }
    }

    //裁剪图片方法实现
    public void cropRawPhoto(Uri uri) {
        // The crop screen uses a black toolbar, a transparent frame, a circular dimmed overlay and
        // no grid or bottom controls. The output is a PNG at a 1:1 ratio, scaled to at most
        // 500x500 and written to a timestamped file, and UCrop reports back with REQUEST_CROP.
        UCrop.Options options = new UCrop.Options();

        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropFrameColor(Color.parseColor("#00000000"));
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setHideBottomControls(true);

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setFreeStyleCropEnabled(true);//自由选择
        options.setCompressionQuality(80);
        options.setCircleDimmedLayer(true);//设置圆形样式
        options.setShowCropGrid(false);

        UCrop.of(uri, Uri.fromFile(new File("/storage/emulated/0/download/", System.currentTimeMillis() + ".png")))
                .withAspectRatio(1, 1)
                .withMaxResultSize(500, 500)
                .withOptions(options)
                .start(this);
    }

    /**
     * Removes earlier observers before observing again, and remembers the previous value so that
     * the stored old result LiveData replays on observe is ignored. Only a different object,
     * compared by identity, updates the avatar from the local cropped Uri and posts a sticky
     * HeadEvent.
     */
    private void upLoad(Uri uri) {
        HeadChangeModel changeModel = ViewModelProviders.of(this).get(HeadChangeModel.class);
        changeModel.data.removeObservers(this);
        final Object previous = changeModel.data.getValue();
        changeModel.upLoad(uri);
        changeModel.data.observe(this, headBean -> {
            if (previous != null && headBean == previous) {
                return;
            }
            changeModel.data.getValue();
            binding.ivHead.setImageURI(uri);
            EventBus.getDefault().postSticky(new HeadEvent(uri));
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        showPopup();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
