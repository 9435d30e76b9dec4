/*
 * A lifecycle service that runs Aliyun media downloads from intent commands and mirrors their
 * progress in the local database. onStartCommand hands each intent to decided, which switches on
 * the "state" extra. DOWNLOAD builds a new downloader from a Catalog. STOP and START act on the
 * downloader held in mapDownload under the task id, and START rebuilds a Catalog from the stored
 * DownloadEntity row when none is held. Each downloader prepares, selects its first track, inserts
 * a row and starts, and its listeners write progress, the completion path or failure back by task
 * id, with every database write on a new thread.
 */
package com.norbedex.english.service

import android.content.ContextWrapper
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LifecycleService

import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.source.VidAuth
import com.norbedex.english.MApplication
import com.norbedex.english.bean.Catalog
import com.norbedex.english.utils.db.DBManager
import com.norbedex.english.utils.db.entity.DownloadEntity
import com.norbedex.english.utils.spreadfun.printJson

import org.apache.commons.lang3.ObjectUtils

/**
 * 文件名：DownloadService<br></br>
 * 描述：下载服务<br></br>
 * 下载状态：下载，失败，暂停，完成<br></br>
 */
class DownloadService : LifecycleService() {

    companion object {
        const val STATE_DOWNLOAD = "DOWNLOAD"
        const val STATE_RETRY = "RETRY"
        const val STATE_STOP = "STOP"
        const val STATE_START = "START"

        /**
         * Computed once, when the companion is first touched, so MApplication.getContext() must
         * already return a context by then.
         */
        val DOWN_VIDEO_PATH = ContextWrapper(MApplication.getContext()).filesDir.path + "/aliplayer"
    }

    /**
     * Keyed by catalogInfo as a string. Entries are added here, released when their download
     * completes or at destroy, and a repeat key releases and replaces the earlier downloader.
     */
    private val mapDownload = mutableMapOf<String, AliMediaDownloader>()
    /**
     * Overwritten by every intent in decided, and null when the extra is absent. addDownload reads
     * it only after prepare succeeds, so an intent that arrives in between changes the course name
     * stored for the earlier task.
     */
    private var courseName: String? = null

    override fun onCreate() {
        super.onCreate()
        Log.e("DownloadService", ">>>onCreate")
    }

    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    /**
     * A null intent leaves every extra null, so no branch in decided matches and only courseName
     * is cleared.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e("DownloadService", ">>>onStartCommand")
        decided(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun decided(intent: Intent?) {
        val state = intent?.getStringExtra("state")
        val catalog = intent?.getParcelableExtra<Catalog>("catalog")
        courseName = intent?.getStringExtra("courseName")
        // A missing taskId becomes the string "null" through toString, and STOP and START then
        // look up that key.
        val taskId = intent?.getStringExtra("taskId")
        when (state) {
            STATE_DOWNLOAD -> downloadVideo(catalog)
            STATE_RETRY -> retry(taskId.toString())
            STATE_STOP -> stop(taskId.toString())
            STATE_START -> start(taskId.toString())
        }
    }

    private fun retry(taskId: String) {
        //TODO需要重新下载怎么办
    }

    private fun start(taskId: String) {
        // isNotEmpty is false for a null entry. A held downloader resumes in place; otherwise the
        // task is rebuilt from its database row.
        if (ObjectUtils.isNotEmpty(mapDownload[taskId])) {
            mapDownload[taskId]?.start()
            //数据库操作,下载状态修改，下载中
            updateDownloadState(1, taskId)
        } else {
            //走重新下载的逻辑
            Log.e("start", ">>>")
            getDownInfo(taskId)
        }
    }

    //开启子线程获取信息
    private fun getDownInfo(taskId: String) {
        // The query runs off the main thread, then downloadVideo is posted to the main looper, so
        // mapDownload is changed only on the main thread here.
        Thread {
            val catalog = DBManager.db.downloadDao().queryDownloadByTaskId(taskId)
            Log.e("it", ">>>" + catalog)
            courseName=catalog?.courseName
            Handler(Looper.getMainLooper()).post {
                downloadVideo(downloadEntityConvertCatalog(catalog))
            }
        }.start()
    }

    //开始下载并注册监听
    private fun downloadVideo(catalog: Catalog?) {
        //Json打印
        Log.e("catalog", printJson(catalog).toString())
        //下载时每个任务都有个唯一标识码
        val taskId = catalog?.catalogInfo.toString()
        // 创建具体的下载器, 该下载器用来下载资源
        val downloader = AliDownloaderFactory.create(applicationContext)
        // put returns the downloader it replaces, which is released so a repeated DOWNLOAD for the
        // same catalogInfo keeps one live downloader.
        mapDownload.put(catalog?.catalogInfo.toString(), downloader)?.release()
        downloader?.setSaveDir(DOWN_VIDEO_PATH)

        //Prepare
        val vidAuth = VidAuth()
        vidAuth.vid = catalog?.videoId
        vidAuth.playAuth = catalog?.playAuth
        downloader?.prepare(vidAuth)

        //监听Prepare
        downloader?.setOnPreparedListener {
            // The row is inserted only after a successful prepare; a failed prepare inserts
            // nothing, though the error listener still writes state 4 for the task id.
            Log.e("it", ">>>" + printJson(it))
            //当vidsts 或vidauth 以及accessKeyId, accessKeySecret 和 SecurityToken  方式的资源，需要在prepare成功后手动 选择视频源进行下载 。
            downloader.selectItem(it.trackInfos[0].index)
            //添加任务
            addDownload(catalog)
            //开始下载
            downloader.start()
        }

        //监听DowningProgress和ProcessingProgress
        var flag = true
        // flag lets one write through and then blocks writes for 1000 ms. Callbacks at 10, 11 and
        // 12 percent within a second store only 10.
        downloader?.setOnProgressListener(object : AliMediaDownloader.OnProgressListener {
            override fun onDownloadingProgress(percent: Int) {
                if (flag) {
                    flag = false
                    //更新数据库下载进度
                    updateDownloadFilePercent(percent, taskId)
                    Handler(Looper.getMainLooper()).postDelayed({
                        flag = true
                    }, 1000)
                }
            }

            // Processing progress is not recorded.
            override fun onProcessingProgress(percent: Int) {
            }
        })

        //onCompletion后获取保存路径并更新数据库下载状态
        downloader?.setOnCompletionListener {
            // Removing the entry means a later START for this task goes through getDownInfo and
            // builds a fresh downloader.
            val path = downloader.filePath
            //监听下载完成后，修改数据库的状态
            updateDownloadStateAndPath(3, path, taskId)
            mapDownload.remove(taskId)?.release()
        }

        //监听下载错误，并更新数据库下载状态
        downloader?.setOnErrorListener {
            // The failed downloader stays in mapDownload, so a later START calls start on it again
            // instead of rebuilding it.
            Log.e("mediaInfo", ">>>" + it.msg)
            //下载失败，下看列表状态修改，下载失败
            updateDownloadState(4, taskId)
        }

    }



    /**
     * Acts only on a held downloader. After completion the entry is gone, so stop leaves the
     * completed row unchanged.
     */
    private fun stop(taskId: String) {
        //Map 如果没有该元素,时返回null
        if (mapDownload[taskId] == null) {
            Log.e("stop", ">>>null")
        }
        if (mapDownload[taskId] != null) {
            Log.e("stop", ">>>")
            mapDownload[taskId]?.stop()
            //下载暂停，下看列表状态修改，下载暂停
            updateDownloadState(2, taskId)
        }
    }

    //添加正在下载任务
    private fun addDownload(catalog: Catalog?) {
        val taskId = catalog?.catalogInfo.toString()
        val courseName = courseName
        val catalogName = catalog?.catalogName
        val coverUrl = catalog?.coverURL
        // New rows begin at state 1 and percent 0 with no saved path.
        val downloadState = 1//默认1状态
        val downloadPercent = 0.toLong()
        val fileSize = catalog?.fileSize
        val duration = catalog?.duration?.toLong()
        val playUrl = catalog?.playUrl
        val vid = catalog?.videoId
        val playauth = catalog?.playAuth
        // A catalog without a timestamp gets the current time.
        val timeStamp = catalog?.timeStamp ?: System.currentTimeMillis()

        val downLoadEntity = DownloadEntity(
            0, taskId, courseName, catalogName,
            coverUrl, downloadState, downloadPercent, fileSize, duration,
            null, playUrl, vid, playauth, timeStamp
        )

        // Each write gets its own thread, so nothing orders this insert before later progress or
        // state updates for the same task id.
        val runnable = Runnable { DBManager.db.downloadDao().addDownload(downLoadEntity) }
        Thread(runnable).start()
    }

    //更新下载百分比
    internal fun updateDownloadFilePercent(percent: Int, taskId: String) {
        Thread {
            DBManager.db.downloadDao()
                .updateDownloadFilePercent(percent, taskId)
        }.start()
    }

    //更新下载状态
    private fun updateDownloadState(state: Int, taskId: String) {
        // States written here are 1 after start, 2 after stop and 4 after an error.
        Thread {
            DBManager.db.downloadDao().updateDownloadState(state, taskId)
        }.start()
    }

    //更新下载完成状态和路径
    private fun updateDownloadStateAndPath(state: Int, path: String, taskId: String) {
        // Completion writes state 3 together with the downloader's file path.
        Thread {
            DBManager.db.downloadDao().updateDownloadStateAndPath(
                state,
                path,
                taskId
            )
        }.start()
    }

    /**
     * Releasing all held downloaders ends any running downloads; their rows keep whatever state
     * was last written.
     */
    override fun onDestroy() {
        mapDownload.values.forEach { it.release() }
        mapDownload.clear()
        super.onDestroy()
    }

    /**
     * Only fields stored in the row are filled and the rest are null or false. A missing duration
     * becomes 0f, and a missing timestamp becomes the current time.
     */
    private fun downloadEntityConvertCatalog(entity: DownloadEntity?): Catalog {
        return Catalog(
            null,
            entity?.taskId,
            entity?.catalogName,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            null,
            (entity?.duration ?: 0L).toFloat(),
            entity?.fileSize,
            entity?.vid,
            entity?.playAuth,
            1,
            entity?.coverURL,
            entity?.playUrl,
            entity?.timeStamp ?: System.currentTimeMillis()
        )
    }
}
