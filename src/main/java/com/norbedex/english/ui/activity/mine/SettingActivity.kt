/*
 * Settings screen whose rows and switches either open dialogs or send SettingUiAction values to
 * SettingViewModel, and whose UI is refreshed by observers on the view model's settingUiState
 * fields. init must run before any handler fires, because every handler goes through
 * settingViewModel. The study reminder flow chains two dialogs: an on/off dialog and then a time
 * picker that saves the chosen hour and minute and schedules a daily alarm broadcast. Logout is
 * confirmed in a dialog, sent to the view model, and handled when loginOut emits true: the login
 * screen opens, a sticky ShutEvent is posted, and this screen finishes.
 */
package com.norbedex.english.ui.activity.mine

import android.Manifest
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders

import com.norbedex.english.R
import com.norbedex.english.event.ShutEvent
import com.norbedex.english.ui.activity.LogOutActivity
import com.norbedex.english.ui.activity.OneKeyLoginActivity
import com.norbedex.english.ui.base.data.BaseActivity
import com.norbedex.english.utils.APKVersionCodeUtils
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.DownloadUtils
import com.norbedex.english.utils.NetUtils
import com.norbedex.english.utils.SwitchButton
import com.norbedex.english.utils.SwitchButton.OnSwitchListener
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.viewmodel.mine.SettingUiAction
import com.norbedex.english.viewmodel.mine.SettingViewModel
import com.tencent.smtt.sdk.QbSdk

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_setting.*

import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

class SettingActivity : BaseActivity(), View.OnClickListener, OnSwitchListener {
    /**
     * Assigned in init; calling any click, switch or dialog callback before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingViewModel: SettingViewModel
    /**
     * Request code passed to EasyPermissions with the storage write request made in onClick.
     */
    private val WRITE_EXTERNAL_STORAGE_CODE = 0x007C
    /**
     * The activity is the single click listener for every row, and onClick tells them apart by
     * view id; sb_sound instead reports through openButton and closeButton.
     */
    override fun initView(viewDataBinding: ViewDataBinding?) {
        tv_title.text = resources.getString(R.string.setting)
        iv_back.setOnClickListener(this) //返回
        rl_study_remind.setOnClickListener(this) //学习提醒
        sb_sound.setOnSwitchListener(this)//答题音效
        rl_version_update.setOnClickListener(this) //版本更新
        rl_clear_cache.setOnClickListener(this) //清除缓存
        rl_about_we.setOnClickListener(this) //关于我们
        rl_cancel_account.setOnClickListener(this) //注销账号
        tv_quit.setOnClickListener(this) //退出登录

    }

    override fun init() {
        settingViewModel = ViewModelProviders.of(this).get(SettingViewModel::class.java)
        // The version name gets a "v" prefix, so a version name of "2.3.1" is shown as "v2.3.1".
        tv_version.text = "v" + APKVersionCodeUtils.getVerName(this)

        // Each observer uses this activity as its lifecycle owner, so values arrive only while the
        // screen is started, and the observers are removed when it is destroyed.
        settingViewModel.settingUiState.apply {
            answerSound.observe(this@SettingActivity) {
                sb_sound.setIsClick(this@SettingActivity, it)
            }
            studyRemind.observe(this@SettingActivity) {
                tv_study_remind.text = it
            }
            checkVersion.observe(this@SettingActivity) {
                // ObjectUtils.isEmpty is also true for null, so a missing result is dropped here
                // instead of failing at updateFlag.
                if (ObjectUtils.isEmpty(it)) return@observe
                // Only updateFlag 1 offers the update; any other value is reported as already
                // being the newest version.
                if (it.updateFlag == 1) {
                    updateDialog(it.newstVersion, it.downUrl)
                } else ToastUtils.showToast(getString(R.string.is_new_version))
            }
            loginOut.observe(this@SettingActivity) {
                // A false value is ignored. The login screen is started before this one finishes,
                // and because ShutEvent is posted as sticky, subscribers that register later still
                // receive it.
                if (it) {
                    startActivity(Intent(this@SettingActivity, OneKeyLoginActivity::class.java))
                    EventBus.getDefault().postSticky(ShutEvent())
                    finish()
                }
            }
        }
    }

    override fun initData() {
    }

    override fun initLayout(): Int {
        return R.layout.activity_setting
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.rl_study_remind -> {
                studyRemindDialog()
            }
            R.id.rl_version_update -> {
                // The version check is only sent while storage write permission is held; otherwise
                // the permission is requested instead and no check is made on this tap.
                if (EasyPermissions.hasPermissions(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    settingViewModel.handleAction(SettingUiAction.CheckVersion(APKVersionCodeUtils.getVerName(this)))
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.rationale_pic),
                        WRITE_EXTERNAL_STORAGE_CODE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
            R.id.rl_clear_cache -> {
                // clearCache(true) also deletes disk files; together with WebStorage and QbSdk
                // this clears the cache of both the system WebView and the QbSdk web view.
                WebView(this).clearCache(true)
                WebStorage.getInstance().deleteAllData();
                QbSdk.clearAllWebViewCache(this, true)
                ToastUtils.showToast("清除浏览器缓存成功")
            }
            R.id.rl_about_we -> {
                startActivity(Intent(this, ShowAboutActivity::class.java))
            }
            R.id.rl_cancel_account -> {
                startActivity(Intent(this, LogOutActivity::class.java))
            }
            R.id.tv_quit -> {
                loginOutDialog()
            }
        }
    }

    /**
     * Both switch callbacks persist the answer-sound setting through the view model, true when
     * switched on and false when off.
     */
    override fun openButton() {
        settingViewModel.handleAction(SettingUiAction.SaveAnswerSound(true))

    }

    override fun closeButton() {
        settingViewModel.handleAction(SettingUiAction.SaveAnswerSound(false))

    }


    /**
     * When the reminder summary reads the go_on string, the reminder counts as off: the switch
     * starts off and the time row is hidden. Switching on saves ("1", "1") and switching off saves
     * empty strings.
     */
    private fun studyRemindDialog() {
        val layoutDialog = LayoutInflater.from(this).inflate(R.layout.study_dialog, null, false)
        val iv_x = layoutDialog.findViewById<ImageView>(R.id.iv_x)
        val sb_button = layoutDialog.findViewById<SwitchButton>(R.id.switchButton)
        val rl_tip = layoutDialog.findViewById<RelativeLayout>(R.id.rl_time)
        val tv_time = layoutDialog.findViewById<TextView>(R.id.tv_time)
        val dialog = AlertDialog.Builder(
            this@SettingActivity,
            R.style.MyDialog
        ).setView(layoutDialog)
        dialog.setCancelable(false)
        dialog?.create()?.apply {
            show()
            if (tv_study_remind.text == getString(R.string.go_on)) {
                sb_button.setIsClick(this@SettingActivity, false)
                rl_tip.visibility = View.GONE
            }
            // Shows the reminder text currently held by the view model, which may differ from the
            // row text if studyRemind has not emitted yet.
            tv_time.text = settingViewModel.settingUiState.studyRemind.value
            sb_button.setOnSwitchListener(object : OnSwitchListener {
                override fun openButton() {
                    rl_tip.visibility = View.VISIBLE
                    settingViewModel.handleAction(SettingUiAction.SaveStudyRemind("1", "1"))
                }

                override fun closeButton() {
                    rl_tip.visibility = View.GONE
                    settingViewModel.handleAction(SettingUiAction.SaveStudyRemind("", ""))
                }


            })
            // Tapping the time row closes this dialog and opens the time picker in its place.
            rl_tip.setOnClickListener {
                dismiss()
                timeDialog()
            }
            iv_x.setOnClickListener {
                dismiss()
            }


        }
    }

    private fun timeDialog() {
        val layoutDialog =
            LayoutInflater.from(this).inflate(R.layout.study_time_dialog, null, false)
        val dialog = AlertDialog.Builder(
            this@SettingActivity,
            R.style.MyDialog
        ).setView(layoutDialog).create()
        val tv_cancel = layoutDialog.findViewById<TextView>(R.id.tv_cancel)
        val tv_yes = layoutDialog.findViewById<TextView>(R.id.tv_yes)
        val timePicker = layoutDialog.findViewById<TimePicker>(R.id.timepicker)
        // The picker shows a 12-hour clock, but getHour still returns 0 to 23, which is what the
        // alarm code below needs.
        timePicker.setIs24HourView(false)
        // Keeps focus away from the picker's child views, so its number fields do not take
        // keyboard focus.
        timePicker.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS
        dialog.setCancelable(false)
        tv_yes.setOnClickListener {
            NetUtils.setUmeng(this, "local_notification_open_app")
            val timeH = timePicker.getHour()
            val timeM = timePicker.getMinute()
            // Hour and minute are saved as unpadded strings, so 7:05 is saved as "7" and "5".
            settingViewModel.handleAction(SettingUiAction.SaveStudyRemind("" + timeH, "" + timeM))
            val alarm = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The date is today, or tomorrow if that time has passed; seconds become 0 while
            // milliseconds keep their current value.
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, timeH)
            cal.set(Calendar.MINUTE, timeM)
            cal.set(Calendar.SECOND, 0)
            // Example: choosing 8:30 at 21:00 gives today's 08:30, which is already past, so the
            // first alarm becomes tomorrow at 08:30. The <= test also moves a time equal to now to
            // the next day.
            if (cal.timeInMillis <= System.currentTimeMillis()) cal.add(Calendar.DAY_OF_MONTH, 1)
            val intent = Intent("intent_alarm_log")
            // The same action, request code 0 and flags give an equal PendingIntent on every save,
            // so setRepeating replaces the alarm set earlier and does not add a second one.
            val sender = PendingIntent.getBroadcast(this, 0, intent, 0)
            // RTC_WAKEUP fires at wall-clock time and wakes the device, then repeats every
            // INTERVAL_DAY.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.timeInMillis, AlarmManager.INTERVAL_DAY, sender)

            dialog.dismiss()
        }
        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog?.show()
    }

    /**
     * newVersion and downUrl are used only if the user confirms; cancelling does nothing.
     */
    private fun updateDialog(newVersion: String, downUrl: String) {
        DialogUtils.dialog(
            this@SettingActivity,
            getString(R.string.check_new_version),
            getString(R.string.cancel),
            getString(R.string.update),
            object : DialogUtils.IDialogButtonClickListener {
                override fun onConfirmClick() {
                    downloadApk(newVersion, downUrl)
                }

                override fun onCancelClick() {

                }
            }).show()
    }

    private fun downloadApk(newVersion: String, downUrl: String) {
        try {
            // Example: with a version of "2.0" the file name is the my_app_name string followed by
            // "V2.0.apk".
            val fileName: String =
                getString(R.string.my_app_name) + "V" + newVersion + ".apk"
            val downloadUtils = DownloadUtils(this, downUrl, fileName);
        } catch (e: Exception) {
            ToastUtils.showToast(getString(R.string.download_err));
        }
    }

    /**
     * Confirming sends LoginOut to the view model; the outcome comes back through the loginOut
     * observer set up in init.
     */
    private fun loginOutDialog() {
        DialogUtils.dialog(
            this,
            getString(R.string.sure_login_out),
            getString(R.string.cancel),
            getString(R.string.exit),
            object : DialogUtils.IDialogButtonClickListener {
                override fun onConfirmClick() {
                    settingViewModel.handleAction(SettingUiAction.LoginOut)
                }

                override fun onCancelClick() {

                }
            }).show()
    }
}
