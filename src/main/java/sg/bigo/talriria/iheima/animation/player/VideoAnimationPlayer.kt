/*
 * Plays a downloaded MP4 gift animation in a VideoGiftView, with an optional text banner shown
 * while it runs. playAnimation chains the steps through callbacks: make sure the zip is present,
 * downloading it if needed, read its config, resize the view from the expected size and the config
 * ratio, then play. Listener events come from download failure, from the start of playback and
 * from the video view's end and error callbacks. setExpectedSize, setLooping and
 * setAnimationCallback should be called before playAnimation to affect that play.
 */
package sg.bigo.talriria.iheima.animation.player

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.yy.sdk.download.busy.IDLAndUnzipListener
import java.io.File
import sg.bigo.animation.base.AnimationPlayer
import sg.bigo.animation.video.VideoGiftView
import sg.bigo.animation.video.VideoPlayCallback
import sg.bigo.animation.video.download.DLAndUnzipVideoInfo
import sg.bigo.animation.video.download.VideoDownloadHelper
import sg.bigo.talriria.R

private const val TAG = "VideoAnimationPlayer"

class VideoAnimationPlayer(private val mVideoView: VideoGiftView, private val mBannerTextView: TextView?) : AnimationPlayer {

    /**
     * A value of -1 means unset. setExpectedSize fills these, and adjustVideoSize derives the
     * missing one from the config ratio without storing it.
     */
    private var mExpectVideoWidth = -1
    private var mExpectVideoHeight = -1
    /**
     * Null until setAnimationCallback is called; until then every event is only logged.
     */
    private var mAnimationCallback: AnimationPlayer.PullDoneListener? = null

    fun playAnimation(animUrl: String) {
        playAnimation(animUrl, "")
    }

    fun playAnimation(animUrl: String, bannerText: String) {
        val dlAndUnzipVideoInfo = DLAndUnzipVideoInfo(false, animUrl)
        // The nested lambdas run only on success, so a failed download never reaches parsing or
        // playback.
        downloadVideoZip(dlAndUnzipVideoInfo) {
            parseVideoInfo(dlAndUnzipVideoInfo) { configParams ->
                val videoFile = VideoDownloadHelper.getVideoFile(dlAndUnzipVideoInfo)
                val bannerFile = VideoDownloadHelper.getBannerFile(dlAndUnzipVideoInfo, configParams.banner_name)
                adjustVideoSize(configParams)
                playVideoAnimation(videoFile, bannerFile, bannerText)
            }
        }
    }

    private fun downloadVideoZip(dlAndUnzipVideoInfo: DLAndUnzipVideoInfo, success: (DLAndUnzipVideoInfo) -> Unit) {
        // A resource that is already valid is used straight away with no download.
        if (VideoDownloadHelper.isResValid(dlAndUnzipVideoInfo)) {
            success(dlAndUnzipVideoInfo)
        } else {
            VideoDownloadHelper.download(dlAndUnzipVideoInfo, object : IDLAndUnzipListener<DLAndUnzipVideoInfo> {
                override fun progress(dlAndUnzipResourceInfo: DLAndUnzipVideoInfo?, percent: Float) {

                }

                override fun onSuccess(dlAndUnzipResourceInfo: DLAndUnzipVideoInfo?) {
                    Log.i(TAG, "mp4 zid download success")
                    // A null result ends the chain quietly, with no listener event.
                    if (dlAndUnzipResourceInfo != null) {
                        success(dlAndUnzipResourceInfo)
                    }
                }

                override fun onFail(dlAndUnzipResourceInfo: DLAndUnzipVideoInfo?) {
                    Log.e(TAG, "mp4 zip download fail")
                    val `$this$let` = mAnimationCallback
                    if (`$this$let` != null) {
                        `$this$let`.onAnimationError()
                    }
                }
            })
        }
    }

    private fun parseVideoInfo(dlAndUnzipVideoInfo: DLAndUnzipVideoInfo, success: (VideoAnimParams) -> Unit) {
        val configFile = VideoDownloadHelper.getConfigFile(dlAndUnzipVideoInfo)
        // The config is parsed synchronously on whatever thread delivered the download result.
        val configParams = VideoAnimParams.parse(configFile)
        success(configParams)
    }

    private fun adjustVideoSize(configParams: VideoAnimParams) {
        var videoWidth = mExpectVideoWidth
        var videoHeight = mExpectVideoHeight
        // Width takes priority: if both sizes are set, the height is recomputed from the width and
        // the given height is ignored. Example: width 720 with ratio 0.5 gives height 1440.
        if (videoWidth != -1) {
            videoHeight = (videoWidth / configParams.ratio).toInt()
        } else if (videoHeight != -1) {
            // Example: height 1280 with ratio 0.5 gives width 640.
            videoWidth = (videoHeight * configParams.ratio).toInt()
        }
        // When neither size was set both stay -1, and the view keeps its existing layout size.
        if (videoWidth > 0 && videoHeight > 0) {
            val lp = mVideoView.layoutParams
            lp.width = videoWidth
            lp.height = videoHeight
            mVideoView.layoutParams = lp
        }
    }

    private fun playVideoAnimation(videoFile: File, bannerFile: File?, bannerText: String) {
        Log.d(TAG, "mp4 onAnimationPrepared")
        // Prepared is reported before the play callback is set and playback begins, not when the
        // first frame shows.
        val `$this$let` = mAnimationCallback
        if (`$this$let` != null) {
            `$this$let`.onAnimationPrepared()
        }
        mVideoView.setPlayCallback(object : VideoPlayCallback {
            override fun onEnd() {
                // The banner is hidden on both end and error so it never outlives the video.
                hideBanner()
                Log.d(TAG, "mp4 onAnimationFinished")
                val `$this$let` = mAnimationCallback
                if (`$this$let` != null) {
                    `$this$let`.onAnimationFinished()
                }
            }

            override fun onError(errMsg: String?) {
                hideBanner()
                Log.d(TAG, "mp4 onAnimationError")
                val `$this$let` = mAnimationCallback
                if (`$this$let` != null) {
                    `$this$let`.onAnimationError()
                }
            }

            override fun onStart() {
                // The banner appears only once playback actually starts, not when the files are
                // ready.
                showBanner(bannerFile, bannerText)
            }

        }).play(videoFile)
    }

    /**
     * No banner is shown when there is no banner view or the text is empty; a missing banner image
     * falls back to the default background resource.
     */
    private fun showBanner(bannerFile: File?, text: String) {
        if (mBannerTextView == null) {
            return
        }
        if (!TextUtils.isEmpty(text)) {
            Log.d(TAG, "mp4 showBanner")
            mBannerTextView.visibility = View.VISIBLE
            mBannerTextView.text = text
            if (bannerFile == null) {
                mBannerTextView.setBackgroundResource(R.drawable.animation_default_banner)
            } else {
                // Decodes the banner image from disk on the thread that delivers the start
                // callback.
                val bitmap = BitmapFactory.decodeFile(bannerFile.absolutePath)
                val bitmapDrawable = BitmapDrawable(mBannerTextView.resources, bitmap)
                mBannerTextView.background = bitmapDrawable
            }
            val bannerInAnim = AnimationUtils.loadAnimation(mBannerTextView.context, R.anim.banner_slide_in)
            mBannerTextView.startAnimation(bannerInAnim)
        }
    }

    private fun hideBanner() {
        Log.d(TAG, "mp4 hideBanner")
        mBannerTextView?.clearAnimation()
        mBannerTextView?.visibility = View.GONE
    }

    /**
     * Forwarded straight to the video view, so it has no effect on the banner.
     */
    fun setLooping(looping: Boolean) {
        this.mVideoView.setLooping(looping)
    }

    /**
     * Pass -1 for a dimension to leave it unset and have it derived from the other through the
     * config ratio.
     */
    fun setExpectedSize(expectVideoWidth: Int, expectVideoHeight: Int) {
        mExpectVideoWidth = expectVideoWidth
        mExpectVideoHeight = expectVideoHeight
    }

    fun setAnimationCallback(animationCallback: AnimationPlayer.PullDoneListener) {
        mAnimationCallback = animationCallback
    }

}
