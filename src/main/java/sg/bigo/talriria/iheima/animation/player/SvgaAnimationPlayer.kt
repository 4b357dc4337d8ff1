/*
 * Plays SVGA animations from a URL in a given SVGAImageView and reports prepared, finished and
 * error events to an optional PullDoneListener. The constructor installs the view callback and
 * sets one-shot playback. setDynamicTextConfig may be called beforehand to supply the paint and
 * key for banner text. playAnimation parses the URL, builds a drawable with or without dynamic
 * text, scales it to the screen width and starts it.
 */
package sg.bigo.talriria.iheima.animation.player

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorlator.mobile.util.Logger
import sg.bigo.common.DensityUtil
import sg.bigo.animation.base.AnimationPlayer
import java.net.MalformedURLException
import java.net.URL

private const val TAG = "SvgAnimationPlayer"

class SvgAnimationPlayer(mContext: Context, private val mSVGAImageView: SVGAImageView) : AnimationPlayer {

    private val mContext: Context
    private var mTextPaint: TextPaint? = null
    private var mForKey: String? = null
    private var mAnimationCallback: AnimationPlayer.PullDoneListener? = null

    init {
        this.mContext = mContext
        // Only onFinished is forwarded to the listener; repeat and step events are ignored.
        mSVGAImageView.callback = object : SVGACallback {
            fun onPause() {

            }

            override fun onFinished() {
                Logger.i(TAG, "svg onAnimationFinished")
                val `$this$let` = mAnimationCallback
                if (`$this$let` != null) {
                    `$this$let`.onAnimationFinished()
                }
            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }
        }
        // Tells the view to clear its content once playback stops, so the last frame does not stay
        // on screen.
        mSVGAImageView.clearsAfterStop = true
        // Defaults to a single play; callers must call setLooping(true) afterwards to repeat.
        setLooping(false)
    }

    /**
     * Returns this so the config can be chained before playAnimation; the stored values apply to
     * every later play until replaced.
     */
    fun setDynamicTextConfig(textPaint: TextPaint, forKey: String): SvgAnimationPlayer {
        mTextPaint = textPaint
        mForKey = forKey
        return this
    }

    @Throws(MalformedURLException::class)
    fun playAnimation(animUrl: String, bannerText: String) {
        val dynamicEntity: SVGADynamicEntity?
        dynamicEntity = if (TextUtils.isEmpty(bannerText) || TextUtils.isEmpty(mForKey) || mTextPaint == null) {
            null
        } else {
            SVGADynamicEntity().also {
                    it.setDynamicText(bannerText, mTextPaint!!, mForKey!!)
                }
        }
        // URL(animUrl) throws MalformedURLException here before any parsing starts, and no
        // listener callback fires in that case.
        SVGAParser(mContext).parse(URL(animUrl), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // onAnimationPrepared is sent before the drawable is built and playback starts.
                Logger.i(TAG, "svg onAnimationPrepared")
                val `$this$let` = mAnimationCallback
                if (`$this$let` != null) {
                    `$this$let`.onAnimationPrepared()
                }
                val drawable: Drawable = if (dynamicEntity != null) SVGADrawable(videoItem, dynamicEntity) else SVGADrawable(videoItem)
                val intrinsicWidth = drawable.intrinsicWidth
                // Guards the division below; with a zero or unknown width the view keeps its
                // current matrix. Example: screen width 1080 and intrinsic width 540 give a scale
                // of 2.0 on both axes.
                if (intrinsicWidth > 0) {
                    val matrix = Matrix()
                    // scale the animation to fit the screen width
                    val scale = DensityUtil.getScreenWidth().toFloat() / intrinsicWidth
                    matrix.setScale(scale, scale)
                    mSVGAImageView.imageMatrix = matrix
                }
                mSVGAImageView.setImageDrawable(drawable)
                mSVGAImageView.startAnimation()
            }

            override fun onError() {
                Logger.e(TAG, "svg onAnimationError")
                val `$this$let` = mAnimationCallback
                if (`$this$let` != null) {
                    `$this$let`.onAnimationError()
                }
            }
        })
    }

    @Throws(MalformedURLException::class)
    fun playAnimation(animUrl: String) {
        playAnimation(animUrl, "")
    }

    fun setLooping(looping: Boolean) {
        // A loop count of 0 repeats without end, while 1 plays the animation once.
        mSVGAImageView.loops = if (looping) 0 else 1
    }

    /**
     * Passing null stops further events from reaching any listener.
     */
    fun setAnimationCallback(mAnimationCallback: AnimationPlayer.PullDoneListener?) {
        this.mAnimationCallback = mAnimationCallback
    }

}
