/*
 * Glide-based image loading shortcuts for ImageView: animated GIFs whose playback follows a
 * lifecycle, plain images, rounded-corner images and circular avatars. Every request is bound to
 * the view through Glide.with. Each static-image variant shows a placeholder while it loads and a
 * fallback drawable on error.
 */
package com.norbedex.english.utils.spreadfun

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.norbedex.english.AppConstants
import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.ui.view.HeadView
import com.norbedex.english.utils.DisplayUtil

/**
 * 显示Gif，并与生命周期绑定
 * @receiver 要显示gif的图片空间
 * @param resource gif的资源ID
 * @param lifecycle 生命周期源（Activity/Fragment）
 */
fun ImageView.loadGif(@DrawableRes resource: Int, lifecycle: Lifecycle) {
    Glide
        .with(this)
        .asGif()
        .load(resource)
        .listener(object : RequestListener<GifDrawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<GifDrawable>?,
                isFirstResource: Boolean,
            ): Boolean {
                // Returning false lets Glide go on with its default failure handling for the
                // target.
                return false
            }

            override fun onResourceReady(
                resource: GifDrawable?,
                model: Any?,
                target: Target<GifDrawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean,
            ): Boolean {
                // The observer is registered only once the GIF is decoded, so the drawable exists.
                // On registration the lifecycle replays events up to its current state, so a
                // screen that is already resumed starts playback at once.
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        // Events are matched by the state they lead to. ON_RESUME reaches RESUMED
                        // and starts the animation, while ON_PAUSE, ON_STOP and ON_DESTROY lead to
                        // other states and stop it.
                        when (event.targetState) {
                            Lifecycle.State.RESUMED -> resource?.start()

                            else -> resource?.stop()
                        }
                    }
                })

                // Returning false keeps Glide's normal behaviour of setting the GIF into this
                // view.
                return false
            }

        })
        .into(this)
}

/**
 * 加载图片
 * @receiver 要显示图片的图片空间
 * @param url 图片路径（可以是本地或网络）
 */
fun ImageView.loadUrl(url: String) {
    Glide.with(this)
        .load(url)
        .placeholder(R.mipmap.zhanweitu)
        .error(R.mipmap.zhanweitu)
        .into(this)
}

/**
 * 加载圆角图片
 * @receiver 要显示图片的图片空间
 * @param url 图片路径（可以是本地或网络）
 * @param corners 圆角弧度）
 */
fun ImageView.loadUrlCorners(url: String, corners: Int = 0) {
    // A corners value of 0 or less applies empty options, so the image is drawn without rounding.
    // A positive value is treated as dp and converted to pixels before RoundedCorners uses it.
    Glide.with(this)
        .load(url)
        .placeholder(R.mipmap.zhanweitu)
        .apply(if (corners > 0) RequestOptions.bitmapTransform(RoundedCorners(DisplayUtil.dp2px(MApplication.getContext(), corners))) else RequestOptions())
        .error(R.mipmap.zhanweitu)
        .into(this)
}

/**
 * 加载用户头像
 * @receiver ImageView
 * @param pic 头像图片路径
 */
fun ImageView.loadIconUrl(pic: String) {
    // The circle crop applies only to the loaded picture. On failure the view shows whatever
    // HeadView.getHead returns for AppConstants.USER_ID.
    Glide.with(this)
        .load(pic)
        .placeholder(R.color.gray_999999)
        .apply(RequestOptions.bitmapTransform(CircleCrop()))
        .error(HeadView.getHead(AppConstants.USER_ID))
        .into(this)
}

/** loadIconUrl(view, pic) written as a plain call: the same as view.loadIconUrl(pic). */
@JvmName("loadIconUrlOf")
fun loadIconUrl(view: ImageView, pic: String) = view.loadIconUrl(pic)

/** loadUrl(from = url): the same as loadUrl(url); a null address loads "" (the error image). */
@JvmName("loadUrlFrom")
fun ImageView.loadUrl(from: String?) = loadUrl(from ?: "")
