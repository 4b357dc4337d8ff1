package sg.bigo.talriria.iheima.animation.player

import java.io.File
import org.json.JSONObject

/**
 * The config (.json) of a video gift package: the video's width-to-height ratio and the file name
 * of its banner image. A missing or unreadable config gives ratio 1 and no banner.
 */
class VideoAnimParams(val ratio: Float, val banner_name: String?) {
    companion object {
        @JvmStatic
        fun parse(configFile: File?): VideoAnimParams {
            if (configFile == null || !configFile.isFile) {
                return VideoAnimParams(1f, null)
            }
            return try {
                val json = JSONObject(configFile.readText())
                VideoAnimParams(json.optDouble("ratio", 1.0).toFloat(), json.optString("banner_name", null))
            } catch (e: Exception) {
                VideoAnimParams(1f, null)
            }
        }
    }
}
