/*
 * Describes one big-prize announcement banner for the shared SVGA player. It parses the
 * room_lottery_banner asset, fills the animation's "user" image slot with the winner's avatar and
 * fills its "text" slot with a congratulation line naming the winner and the award.
 * BannerAnimViewHolder calls loadVideo only when no parsed video for this class is cached. It then
 * calls buildDynamicEntity for every banner, so each banner gets its own avatar and text over a
 * shared video.
 */
package sg.bigo.xhalo.iheima.chatroom.banner

import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import sg.bigo.common.AppContext
import sg.bigo.talriria.util.BitmapFetcher
import sg.bigo.xhalolib.iheima.image.HelloImageUrls

/**
 *
 * 大奖广播
 *
 */
class AwardBannerEntity(
    private val avatar: String,
    private val name: String,
    private val award: String
) : BannerAnimEntity() {

    override fun loadVideo(successCallback: (SVGAVideoEntity) -> Unit, errorCallback: () -> Unit) {
        // Parsing reports back through BannerAnimLoadCallback, which hands either the video or the
        // failure to the caller's lambdas.
        SVGAParser(AppContext.get()).parse("svga/room_lottery_banner.svga", BannerAnimLoadCallback(successCallback, errorCallback))
    }

    override fun buildDynamicEntity(svgaView: SVGAImageView?): SVGADynamicEntity {
        val dynamicEntity = SVGADynamicEntity()
        //贴图
        if (avatar.isNotEmpty()) {
            // The bitmap arrives through a callback, so the avatar may be set on the entity after
            // it has been returned. An empty avatar leaves the slot unfilled.
            BitmapFetcher.loadBitmap(36F, HelloImageUrls.getSuitableImgUrl(avatar, 160)) { bitmap ->
                bitmap?.apply {
                    dynamicEntity.setDynamicImage(this, "user")
                }
            }
        }
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("恭喜 ")
        // Names longer than six characters are cut: "abcdefgh" shows as "abcdef...", which is nine
        // characters.
        val shownName = if(name.length  > 6)  "${name.substring(0,6)}..."  else name
        stringBuilder.append(shownName)
        // The span starts at 3 because "恭喜 " is three characters, so for "abcdef..." it covers 3
        // to 12. The color string is read as #AARRGGBB, which gives opaque yellow.
        stringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF00")), 3, 3 + shownName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(" 锦鲤附身抽中特大奖$award！太幸运了！")

        val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG )
        textPaint.color = Color.parseColor("#FFFFFF")
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = 22F
        // The layout width follows the view's width, or 0 when the view is null. This builder path
        // also caps the text at two lines with a middle ellipsis.
        val staticLayout = if (Build.VERSION.SDK_INT >= 23) {
            StaticLayout.Builder.obtain(stringBuilder, 0, stringBuilder.length, textPaint, svgaView?.width ?: 0)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setEllipsize(TextUtils.TruncateAt.MIDDLE)
                .setEllipsizedWidth(3)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .setMaxLines(2)
                .build()
        } else {
            // Older platforms use the constructor, which sets the middle ellipsis but no line cap.
            StaticLayout(
                stringBuilder,
                0,
                stringBuilder.length,
                textPaint,
                svgaView?.width ?: 0,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0f,
                false,
                TextUtils.TruncateAt.MIDDLE,
                3
            )

        }
        // dynamic text layout for the "text" slot of the animation
        dynamicEntity.setDynamicText(staticLayout, "text")
        return dynamicEntity
    }

    companion object {
        //真人
        var avatarKey = "avatar"
        //信息
        var nameKey = "name"
        //奖励
        var awardKey = "award"
    }
}
