/*
 * Base for one banner animation: loadVideo supplies the parsed SVGA video through two callbacks,
 * and buildDynamicEntity fills its image and text slots. BannerAnimLoadCallback adapts the
 * parser's completion interface to those two lambdas.
 */
package sg.bigo.xhalo.iheima.chatroom.banner

import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

abstract class BannerAnimEntity {

    abstract fun loadVideo(successCallback: (SVGAVideoEntity) -> Unit, errorCallback: () -> Unit)

    abstract fun buildDynamicEntity(svgaView: SVGAImageView?): SVGADynamicEntity


    class BannerAnimLoadCallback(private val successCallback: (SVGAVideoEntity) -> Unit, private val errorCallback: () -> Unit) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            successCallback(videoItem)
        }

        override fun onError() {
            errorCallback()
        }

    }
}
