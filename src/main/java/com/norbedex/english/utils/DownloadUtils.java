package com.norbedex.english.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.norbedex.english.R;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads a file (the new version's APK) into the app's files dir, folder "download", as soon
 * as it is constructed, and tells the user when it starts, ends or fails.
 */
public class DownloadUtils {
    private final Context mContext;

    public DownloadUtils(Context context, String url, String fileName) {
        mContext = context.getApplicationContext();
        String dir = new File(mContext.getFilesDir(), "download").getPath();
        OkGo.<File>get(url).tag(this).execute(new FileCallback(dir, fileName) {
            @Override
            public void onBefore(BaseRequest request) {
                Toast.makeText(mContext, R.string.apk_download_start, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                Toast.makeText(mContext, mContext.getString(R.string.apk_download_done, file.getPath()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(mContext, R.string.download_err, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Whether the app with this package name is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens appPkg's page in the market app marketPkg (any market when it is empty). */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (marketPkg != null && !marketPkg.isEmpty()) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.dialog_no_market, Toast.LENGTH_SHORT).show();
        }
    }
}
