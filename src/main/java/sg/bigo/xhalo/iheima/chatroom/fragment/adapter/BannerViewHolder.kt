/*
 * Holds the list's advert carousel and supplies the parts a banner widget needs: an image loader
 * that builds rounded image views and shows each advert's picture, a click callback that opens the
 * tapped advert and reports the click to two stats services, and a page listener with an empty
 * body. The loader casts each page item to AdvertData and each view to HelloImageView, so the
 * banner must be fed AdvertData and must use views made by createImageView. Every view it creates
 * gets a listener that makes the banner's bottom background visible when an image finishes
 * loading.
 */
package sg.bigo.xhalo.iheima.chatroom.fragment.adapter

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.imagepipeline.image.ImageInfo
import com.yy.hiidostatis.defs.obj.Property
import sg.bigo.common.AppContext
import sg.bigo.common.DensityUtil
import sg.bigo.common.StringFormatter
import sg.bigo.sdk.blivestat.BLiveStatisSDK
import sg.bigo.xhalo.R
import sg.bigo.talriria.iheima.advert.AdvertManager
import sg.bigo.talriria.iheima.advert.AdvertManager.AdvertData
import sg.bigo.talriria.iheima.hiido.HiidoController
import sg.bigo.xhalo.iheima.hiido.StatConstants
import sg.bigo.xhalo.iheima.widget.banner.Banner
import sg.bigo.xhalo.iheima.widget.banner.listener.BannerClickCallback
import sg.bigo.xhalo.iheima.widget.banner.loader.ImageLoader
import sg.bigo.xhalolib.iheima.image.HelloImageView

/**
 * Holds the advert banner carousel of the list.
 **/
class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val banner: Banner = itemView.findViewById(R.id.banner)
    private val emptyView: ImageView = itemView.findViewById(R.id.empty)

    inner class BannerImageLoader : ImageLoader() {
        // Both casts are unchecked: path must be an AdvertData and the view must come from
        // createImageView, or a ClassCastException is thrown.
        override fun displayImage(path: Any, imageView: ImageView) {
            (imageView as HelloImageView).setImageUrl((path as AdvertData).picUrl)
        }

        override fun createImageView(context: Context?): ImageView {
            val helloImageView = HelloImageView(context)
            // A 16 dp radius is turned into pixels and applied to all four corners of every page
            // image.
            val roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dpToPx(16F).toFloat())
            val hierarchy = GenericDraweeHierarchyBuilder(StringFormatter.getResources())
                .setRoundingParams(roundingParams)
                .build()
            helloImageView.hierarchy = hierarchy
            // The listener is attached to each view the banner creates, so the bottom background
            // shows as soon as any page's image has loaded.
            helloImageView.setOuterControllerListener(BannerImageListener())
            return helloImageView
        }

        // Shows the banner's bottom background once an image has been loaded
        inner class BannerImageListener : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Reaches the holder's banner through both outer-class references, which is why
                // the loader and this listener are inner classes.
                banner.setBottomBgVisible(View.VISIBLE);
            }
        }
    }

    // Opens the clicked advert and reports the click
    internal class BannerClickListener(private val advertDataList: List<AdvertData>) : BannerClickCallback {

        override fun onClicked(position: Int) {
            // position indexes advertDataList directly, so the list given at construction must
            // match the banner's pages; an out-of-range position throws.
            AdvertManager.getInstance(AppContext.getContext()).showAdvert(advertDataList[position])
            val property = Property()
            property.putString("id", advertDataList[position].id.toString())
            property.putString("name", advertDataList[position].text)
            // The advert's id and text go along as event properties.
            HiidoController.reportTimesEventWithProperty(
                StatConstants.EVENT_SOURCE, "BannerClicked", null, property
            )

            val map = HashMap<String, String>()
            // The search entry sends the same general event id with action "6"; the action value
            // tells the two clicks apart.
            map["action"] = "5"
            map["banner_url"] = advertDataList[position].linkUrl
            BLiveStatisSDK.getInstance()
                .reportGeneralEvent("01010002", map)
        }
    }

    class BannerPageSelectedListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
        }
    }

}
