/*
 * setVideo opens the named asset, prepares the MediaPlayer synchronously and starts it, while
 * surfaceCreated and surfaceDestroyed hand the player the surface as it appears and goes. A clip
 * that runs out and a direct call both end through stop.
 */
package com.vallaria.BookStore

import android.content.Context
import android.media.MediaPlayer
import android.view.SurfaceHolder
import android.view.SurfaceView

/** Plays an asset video on its surface; the listener hears when it ends or stops. */
class VideoView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    interface OnFinishListener {
        fun onVideoFinish()
    }

    private var listener: OnFinishListener? = null
    private var player: MediaPlayer? = null

    init {
        holder.addCallback(this)
    }

    fun setOnFinishListener(listener: OnFinishListener) {
        this.listener = listener
    }

    fun setVideo(name: String) {
        player = MediaPlayer().apply {
            // use closes the asset's file descriptor once setDataSource has read it.
            context.assets.openFd(name).use { setDataSource(it) }
            setOnCompletionListener { this@VideoView.stop() }
            prepare()
            start()
        }
    }

    fun stop() {
        player?.release()
        player = null
        // Runs even when no player is left, so every stop call notifies again.
        listener?.onVideoFinish()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setDisplay(null)
    }
}
