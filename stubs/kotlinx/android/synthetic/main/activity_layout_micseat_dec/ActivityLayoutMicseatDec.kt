/* Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view accessors
 * it generates for the layout activity_layout_micseat_dec, each one a findViewById on the activity. */
package kotlinx.android.synthetic.main.activity_layout_micseat_dec

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import sg.bigo.talriria.R
import sg.bigo.talriria.iheima.image.avatar.YYAvatar
import sg.bigo.xhalo.iheima.chatroom.micseatdec.view.MicSeatDecTopBar

/**
 * Each access runs findViewById again; the plugin's generated accessors instead cache found views
 * per activity, so repeated reads in this stub do a fresh lookup every time.
 */
val Activity.topbar_micseatdec: MicSeatDecTopBar get() = findViewById(R.id.topbar_micseatdec)
val Activity.iv_micseat_dec_avatar: YYAvatar get() = findViewById(R.id.iv_micseat_dec_avatar)
val Activity.iv_micseat_dec_using_static: YYAvatar get() = findViewById(R.id.iv_micseat_dec_using_static)
val Activity.svga_micseat_dec_using_dynamic: SVGAImageView get() = findViewById(R.id.svga_micseat_dec_using_dynamic)
val Activity.tv_micseat_dec_using_name: TextView get() = findViewById(R.id.tv_micseat_dec_using_name)
val Activity.tv_micseat_dec_using_title: TextView get() = findViewById(R.id.tv_micseat_dec_using_title)
val Activity.tv_micseat_dec_using_desc: TextView get() = findViewById(R.id.tv_micseat_dec_using_desc)
val Activity.tv_micseat_dec_using_previewing: TextView get() = findViewById(R.id.tv_micseat_dec_using_previewing)
val Activity.btn_micseat_dec_save: Button get() = findViewById(R.id.btn_micseat_dec_save)
val Activity.ll_micseat_dec_acquire_empty: View get() = findViewById(R.id.ll_micseat_dec_acquire_empty)
val Activity.rv_micseat_dec_acquire: RecyclerView get() = findViewById(R.id.rv_micseat_dec_acquire)
val Activity.ll_micseat_dec_total_empty: View get() = findViewById(R.id.ll_micseat_dec_total_empty)
val Activity.rv_micseat_dec_total: RecyclerView get() = findViewById(R.id.rv_micseat_dec_total)
