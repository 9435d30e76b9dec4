/*
 * Exports a WebView's content to a PDF file in the external Download folder, then offers the file
 * through the system share chooser. webViewToPdf drives the WebView's PrintDocumentAdapter by
 * hand: it calls onStart, then onLayout, and after onLayoutFinished it calls onLayoutSuccess,
 * which runs onWrite into the open file descriptor. The callbacks are runtime proxies, so each
 * result arrives as a method name in an InvocationHandler. shareFile runs only after
 * onWriteFinished.
 */
package com.norbedex.english.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.dx.stock.ProxyBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PdfUtils {

    public static void webViewToPdf(Context context,String fileName , WebView webView){
        // Any existing file with this name is deleted and recreated empty, so a new export
        // overwrites the previous one.
        String pdfFilePath =  Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/" + fileName;
        try{
            File file = new File(pdfFilePath);
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
            // 页面大小
            PageRange[] ranges ;
            int resolution = 500;
            PrintDocumentAdapter printAdapter;
            PrintAttributes.MediaSize mediaSize = null;
            PrintAttributes attributes;
            mediaSize = PrintAttributes.MediaSize.ISO_A4;
            attributes = new PrintAttributes.Builder().setMediaSize(mediaSize)
                    .setResolution(new PrintAttributes.Resolution("id","print", resolution, resolution)) // 分辨率500dpi
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build(); // 去除白边
            // Turns the content height into the last page index of the range. ISO A4 is 11690 mils
            // high, so a content height of 2000 gives 2000 * 500 / 11690 = 85 by integer division,
            // and pages 0 to 85 are requested.
            int height = webView.getContentHeight() * resolution / mediaSize.getHeightMils();
            ranges = new PageRange[]{new PageRange(0, height)};
            printAdapter = webView.createPrintDocumentAdapter();

            // The adapter expects onStart before onLayout, and onLayout before onWrite.
            printAdapter.onStart();
            printAdapter.onLayout(attributes, attributes, new CancellationSignal(),
                    getLayoutResultCallback(new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // 布局未成功完成则会走到此处
                            if (!method.getName().equals("onLayoutFinished")) {
                                closeQuietly(descriptor);
                                Toast.makeText(context, "导出失败,请重试", Toast.LENGTH_SHORT).show();
                                return null;
                            }
                            // 布局完成后走到此处
                            onLayoutSuccess(pdfFilePath,fileName,printAdapter,context,descriptor,ranges);
                            return null;
                        }
                    }), new Bundle());
        }catch (IOException e){
            // Reached when creating or opening the file, or building the layout callback proxy,
            // throws IOException.
            Toast.makeText(context, "导出失败,请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private static void closeQuietly(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException ignored) {
        }
    }

    // 布局完成后回调 写入文件
    private static void onLayoutSuccess(String pdfFilePath,String fileName,PrintDocumentAdapter printAdapter, Context context,
                                        ParcelFileDescriptor fileDescriptor, PageRange[] ranges) throws IOException {
        // 写入文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Writing happens only on KitKat and later; on older versions nothing is written or
            // shared.
            printAdapter.onWrite(ranges, fileDescriptor, new CancellationSignal(),
                    getWriteResultCallback(new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // Any onWrite result, whether finished, failed or cancelled, closes
                            // the descriptor; only onWriteFinished goes on to share the file.
                            if (method.getName().startsWith("onWrite")) {
                                closeQuietly(fileDescriptor);
                            }
                            // 写入成功后会走到这里
                            // 接下来的代码将创建的文件，分享出去调用系统软件打开
                            if (method.getName().equals("onWriteFinished")) {
                                shareFile(context,pdfFilePath);
                            }
                            return null;
                        }
                    }));
        }
    }


    /**
     * The result callback classes cannot be subclassed from app code, so ProxyBuilder generates a
     * subclass at runtime that routes each method to the handler. Building it may throw
     * IOException.
     */
    public static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler handler) throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class)
                .handler(handler)
                .build();
    }
    public static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler handler) throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class)
                .handler(handler)
                .build();
    }

    public static void shareFile(Context context,String path) {
        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(context, "com.qqxue.english.fileProvider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            intent.setType("*/*");
            // setFlags replaces every flag set so far, including the read grant added above, which
            // is why the grant is added again on the next line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FLAG_ACTIVITY_NEW_TASK on the chooser lets this start from a context that is not an
            // Activity.
            context.startActivity(Intent.createChooser(intent, "分享文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Toast.makeText(context,"分享文件不存在",Toast.LENGTH_SHORT).show();
        }
    }
}
