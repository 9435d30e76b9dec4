/*
 * Plays a star animation on each item in turn, one star after another. A caller starts the chain
 * with update(), which flags the next position in map and rebinds the list. The flagged star plays
 * its GIF once, and when it ends its flag is cleared and loopUpdate() starts the next star. This
 * continues until pos reaches 5 or the list size. Unflagged stars show only a static first frame.
 */
package com.norbedex.english.ui.adapter

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norbedex.english.R

/**
 * 星星逐个播放动画
 */

class StarAdapter(
    val list: MutableList<Int> = mutableListOf(1,2,3,4,5),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        StarViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_star, parent, false)
        )

    /**
     * Keys are binding positions and true means the star plays its GIF on the next bind. A missing
     * or null key shows the static frame, and update() sets the key while the animation end clears
     * it.
     */
    val map = mutableMapOf<Int, Boolean?>()

    /**
     * Index of the next star to animate. It is raised once per posted update, so with five stars
     * it goes 0→5 over the whole chain.
     */
    var pos = 0
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Kept in a local because the animation callback below needs it later, to clear this same
        // position after the bind has returned.
        val adapterPosition = holder.bindingAdapterPosition
        if (map[adapterPosition] == null) {
            // asBitmap decodes only the first frame of the GIF, so stars that are not flagged stay
            // still.
            Glide.with(holder.itemView.context).asBitmap()
                .load(R.mipmap.anim_star_new).into(holder.itemView.findViewById<ImageView>(R.id.star))
        } else {
            Glide.with(holder.itemView).asGif().load(R.mipmap.anim_star_new)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // One loop makes onAnimationEnd fire after a single pass, and that end is
                        // what moves the chain forward.
                        resource?.setLoopCount(1)
                        resource?.registerAnimationCallback(object :
                            Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                // Clears the flag so the next rebind draws this star as a still
                                // frame instead of replaying it.
                                map[adapterPosition] = null
                                loopUpdate()
                            }
                        })
                        return false
                    }

                }).into(holder.itemView.findViewById<ImageView>(R.id.star))
        }
    }

    /**
     * Stops after five stars. With pos at 5 after the last star's update, its end callback does
     * nothing more.
     */
    internal fun loopUpdate() {
        if (pos < 5) update()
    }

    fun update() {
        // Posted to the main looper so the list change and the full rebind run after the current
        // call or callback has returned.
        Handler(Looper.getMainLooper()).post{
            // Guards against lists shorter than five, so list[pos] never goes out of range.
            if (pos >= list.size) return@post
            list[pos] = 1
            map[pos] = true
            notifyDataSetChanged()
            pos++
        }
    }
}
