package com.norbedex.english.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.bumptech.glide.Glide;
import com.norbedex.english.R;
import com.norbedex.english.event.ErrorPdfEvent;
import com.norbedex.english.ui.mine.VipActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's dialogs. All are AlertDialogs in the MyDialog theme. The forms that take a Lifecycle
 * dismiss their dialog when that lifecycle is destroyed, so no window outlives its screen.
 */
public class DialogUtils {

    /** The membership screen. */
    private static final Class<?> VIP_ACTIVITY = VipActivity.class;

    /**
     * Two-button dialogs: confirm is the positive button, cancel the negative one. The dialog is
     * dismissed before either is called.
     */
    public interface IDialogButtonClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /** The three choices offered when a video task or a practice is finished. */
    public interface IDialogVideoButtonClickListener {
        void onContinueStudyClick();

        void onBackListClick();

        void onTryAgainClick();
    }

    private static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context, R.style.MyDialog);
    }

    private static boolean canShow(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    private static AlertDialog show(Context context, AlertDialog dialog) {
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }

    /** Dismisses the dialog when the lifecycle reaches ON_DESTROY. */
    private static void bind(Lifecycle lifecycle, final AlertDialog dialog) {
        if (lifecycle == null) {
            return;
        }
        final LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing()) {
                dialog.dismiss();
            }
        };
        lifecycle.addObserver(observer);
        dialog.setOnDismissListener(d -> lifecycle.removeObserver(observer));
    }

    private static AlertDialog twoButtons(Context context, String title, String message, String cancel,
                                          String confirm, final IDialogButtonClickListener listener) {
        AlertDialog.Builder b = builder(context);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        return b.setMessage(message)
                .setNegativeButton(cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                })
                .setPositiveButton(confirm, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                })
                .create();
    }

    private static void startVip(Context context, String sourceVip) {
        Intent intent = new Intent();
        intent.setClass(context, VIP_ACTIVITY);
        intent.putExtra("sourceVip", sourceVip);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.dialog_vip_default, Toast.LENGTH_SHORT).show();
        }
    }

    private static void openMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.dialog_no_market, Toast.LENGTH_SHORT).show();
        }
    }

    private static AlertDialog vipHint(Context context, String message, final String sourceVip) {
        String text = TextUtils.isEmpty(message) ? context.getString(R.string.dialog_vip_default) : message;
        return builder(context)
                .setTitle(R.string.dialog_hint_title)
                .setMessage(text)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_open_vip, (d, which) -> startVip(context, sourceVip))
                .create();
    }

    /**
     * Shows the membership hint: the message (a default one when empty), "取消" and "开通VIP", which
     * opens the membership screen with the extra "sourceVip" = sourceVip (the feature that asked).
     * type is "1" where the hint answers a server 407 refusal; the dialog is the same either way.
     */
    public static AlertDialog showHintDialog(Context context, String message, String type, String sourceVip) {
        return show(context, vipHint(context, message, sourceVip));
    }

    /** The membership hint of the walkman screen; returned unshown, the caller shows it. */
    public static AlertDialog showHintDialogSST(Context context, String message, String type) {
        return vipHint(context, message, "随身听");
    }

    /** Shows the membership the user has just been given (the server's message). */
    public static AlertDialog showHintDialogVip(Context context, String message) {
        return show(context, builder(context)
                .setTitle(R.string.dialog_vip_gain_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_know, null)
                .create());
    }

    /** Shows a word of encouragement, closed with "知道了". */
    public static AlertDialog showJiLiDialog(Context context, String message) {
        return show(context, builder(context)
                .setTitle(R.string.dialog_encourage_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_know, null)
                .create());
    }

    /** Asks before leaving a smart review; "退出" finishes the activity. */
    public static void showDialog(final Context context) {
        show(context, builder(context)
                .setMessage(R.string.dialog_quit_review)
                .setNegativeButton(R.string.dialog_go_on_review, null)
                .setPositiveButton(R.string.dialog_quit, (d, which) -> {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .create());
    }

    /**
     * Error-book export: the user ticks 题目 and/or 解析 (both ticked at first); "导出" posts
     * ErrorPdfEvent(topic, answer). Nothing ticked only shows a hint.
     */
    public static void showErrorDialog(final Context context) {
        final boolean[] checked = {true, true};
        String[] items = {context.getString(R.string.dialog_error_pdf_topic), context.getString(R.string.dialog_error_pdf_answer)};
        show(context, builder(context)
                .setTitle(R.string.dialog_error_pdf_title)
                .setMultiChoiceItems(items, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_export, (d, which) -> {
                    if (!checked[0] && !checked[1]) {
                        Toast.makeText(context, R.string.dialog_choose_one, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    EventBus.getDefault().post(new ErrorPdfEvent(checked[0], checked[1]));
                })
                .create());
    }

    /**
     * Shows how to reach the staff ("person") or the study group ("group"), with the contact QR
     * picture saved under "customerQR".
     */
    public static AlertDialog showGroupDialog(Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_group, null, false);
        TextView tvTitle = view.findViewById(R.id.tv_group_title);
        TextView tvMsg = view.findViewById(R.id.tv_group_msg);
        ImageView ivCode = view.findViewById(R.id.iv_group_code);
        TextView tvClose = view.findViewById(R.id.tv_group_close);
        boolean group = "group".equals(type);
        tvTitle.setText(group ? R.string.dialog_group_title : R.string.dialog_person_title);
        tvMsg.setText(group ? R.string.dialog_group_msg : R.string.dialog_person_msg);
        String code = String.valueOf(SPUtils.getParam(context, "customerQR", ""));
        if (!TextUtils.isEmpty(code) && canShow(context)) {
            Glide.with(context).load(code).into(ivCode);
        }
        final AlertDialog dialog = builder(context).setView(view).create();
        tvClose.setOnClickListener(v -> dialog.dismiss());
        return show(context, dialog);
    }

    /** Asks for a rating after new stars; "去好评" opens the app market. */
    public static void showDialogAcclaim(final Context context, String source) {
        if (context == null) {
            return;
        }
        show(context, builder(context)
                .setTitle(R.string.dialog_acclaim_title)
                .setMessage(R.string.dialog_acclaim_msg)
                .setNegativeButton(R.string.dialog_later, null)
                .setPositiveButton(R.string.dialog_acclaim_go, (d, which) -> openMarket(context))
                .create());
    }

    /** Rating request: "我要吐槽" is cancel, "去好评" confirm. */
    public static void favorableComment(Context context, Lifecycle lifecycle, IDialogButtonClickListener listener) {
        AlertDialog dialog = twoButtons(context, context.getString(R.string.dialog_acclaim_title),
                context.getString(R.string.dialog_comment_msg), context.getString(R.string.dialog_comment_complain),
                context.getString(R.string.dialog_acclaim_go), listener);
        bind(lifecycle, dialog);
        show(context, dialog);
    }

    /** A two-button dialog with the caller's texts; returned unshown, the caller shows it. */
    public static AlertDialog dialog(Context context, String message, String cancel, String confirm,
                                     IDialogButtonClickListener listener) {
        return twoButtons(context, null, message, cancel, confirm, listener);
    }

    /** Shows a titled two-button dialog with the caller's texts. */
    public static AlertDialog nativeDialog(Context context, Lifecycle lifecycle, String title, String message,
                                           String cancel, String confirm, IDialogButtonClickListener listener) {
        AlertDialog dialog = twoButtons(context, title, message, cancel, confirm, listener);
        bind(lifecycle, dialog);
        return show(context, dialog);
    }

    /** Shows "title / subTitle" with "取消" and "确定". */
    public static void showSureForwardDialog(Context context, Lifecycle lifecycle, String title, String subTitle,
                                             IDialogButtonClickListener listener) {
        AlertDialog dialog = twoButtons(context, title, subTitle, context.getString(R.string.dialog_cancel),
                context.getString(R.string.dialog_confirm), listener);
        dialog.setCancelable(false);
        bind(lifecycle, dialog);
        show(context, dialog);
    }

    /** Tells that the course must be bought before its videos can be downloaded. */
    public static void needBuyDialog(Context context, Lifecycle lifecycle) {
        AlertDialog dialog = builder(context)
                .setTitle(R.string.dialog_hint_title)
                .setMessage(R.string.dialog_need_buy)
                .setPositiveButton(R.string.dialog_know, null)
                .create();
        bind(lifecycle, dialog);
        show(context, dialog);
    }

    /** The same while a video plays: "取消" is cancel, "去购买" confirm. */
    public static void needBuyDialog2(Context context, Lifecycle lifecycle, IDialogButtonClickListener listener) {
        AlertDialog dialog = twoButtons(context, context.getString(R.string.dialog_hint_title),
                context.getString(R.string.dialog_need_buy2), context.getString(R.string.dialog_cancel),
                context.getString(R.string.dialog_go_buy), listener);
        dialog.setCancelable(false);
        bind(lifecycle, dialog);
        show(context, dialog);
    }

    /** Tells that fileSize bytes of free space are needed. */
    public static void storageDialog(Context context, long fileSize, Lifecycle lifecycle) {
        AlertDialog dialog = builder(context)
                .setTitle(R.string.dialog_hint_title)
                .setMessage(context.getString(R.string.dialog_storage, Formatter.formatFileSize(context, fileSize)))
                .setPositiveButton(R.string.dialog_know, null)
                .create();
        bind(lifecycle, dialog);
        show(context, dialog);
    }

    /** A running download at percent %: "取消下载" is cancel, "继续下载" confirm. */
    public static void cancelDownloadDialog(Context context, int percent, Lifecycle lifecycle,
                                            IDialogButtonClickListener listener) {
        AlertDialog dialog = twoButtons(context, context.getString(R.string.dialog_hint_title),
                context.getString(R.string.dialog_cancel_download, percent),
                context.getString(R.string.dialog_stop_download), context.getString(R.string.dialog_keep_download),
                listener);
        bind(lifecycle, dialog);
        show(context, dialog);
    }

    /** The first-download tip: "取消" is cancel, "知道了" confirm. */
    public static void downloadTipDialog(Context context, Lifecycle lifecycle, IDialogButtonClickListener listener) {
        AlertDialog dialog = twoButtons(context, context.getString(R.string.dialog_hint_title),
                context.getString(R.string.dialog_download_tip), context.getString(R.string.dialog_cancel),
                context.getString(R.string.dialog_know), listener);
        bind(lifecycle, dialog);
        show(context, dialog);
    }

    /**
     * A practice is finished: index is the last question's index. The continue button reads
     * "查看学习报告" when the next task is the study report.
     */
    public static void showSuccessDialog(Context context, int index, String lessonTitle, boolean needStudyReport,
                                         Lifecycle lifecycle, IDialogVideoButtonClickListener listener) {
        String message = context.getString(R.string.dialog_success_msg, lessonTitle == null ? "" : lessonTitle, index + 1);
        AlertDialog dialog = builder(context)
                .setTitle(R.string.dialog_success_title)
                .setMessage(message)
                .setNegativeButton(R.string.dialog_back_list, (d, which) -> listener.onBackListClick())
                .setPositiveButton(needStudyReport ? R.string.dialog_study_report : R.string.dialog_continue_study,
                        (d, which) -> listener.onContinueStudyClick())
                .setCancelable(false)
                .create();
        bind(lifecycle, dialog);
        show(context, dialog);
    }

    /** A video task is finished: continue, back to the list, or watch it again. */
    public static void showSuccessVideoDialog(Context context, String taskName, Lifecycle lifecycle,
                                              IDialogVideoButtonClickListener listener) {
        AlertDialog dialog = builder(context)
                .setTitle(R.string.dialog_success_title)
                .setMessage(context.getString(R.string.dialog_success_video_msg, taskName))
                .setNegativeButton(R.string.dialog_back_list, (d, which) -> listener.onBackListClick())
                .setNeutralButton(R.string.dialog_try_again, (d, which) -> listener.onTryAgainClick())
                .setPositiveButton(R.string.dialog_continue_study, (d, which) -> listener.onContinueStudyClick())
                .setCancelable(false)
                .create();
        bind(lifecycle, dialog);
        show(context, dialog);
    }
}
