/*
 * Handles the reply to a live category list request for PlayerActivity. A successful reply fills
 * the activity's channel and programme fields, rebuilds its tabs, loads an optional description
 * page, and shows or hides the ad panel. The callback writes straight into the activity's views.
 * It relies on Retrofit delivering enqueued callbacks on the Android main thread. Failures only
 * log.
 */
package live.takbeer.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import live.takbeer.R
import live.takbeer.helper.ImageHelper
import live.takbeer.helper.SharedHelper
import live.takbeer.response.LiveCategoryListplayer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps a strong reference to the activity it updates, so a pending request keeps that activity
 * reachable until the callback runs.
 */
internal class ChannelListCallback(
    private val playerActivity: PlayerActivity,
) : Callback<LiveCategoryListplayer> {
    /**
     * A network or parsing failure only logs an error. Lists, texts and the ad panel stay as they
     * were.
     */
    override fun onFailure(call: Call<LiveCategoryListplayer?>, t: Throwable) {
        Log.e("LiveCategoryList", "Error")
    }

    override fun onResponse(call: Call<LiveCategoryListplayer?>, response: Response<LiveCategoryListplayer?>) {
        // A non-2xx reply skips everything, so the screen keeps whatever an earlier reply set,
        // including the ad panel's visibility.
        if (response.isSuccessful) {
            // All four fields are assigned before GenTabList is called, so that call sees this
            // reply's values rather than older ones.
            playerActivity.listDetails = response.body()!!.categoryDetails
            playerActivity.Channelname = response.body()!!.programHead
            playerActivity.channeldesp = response.body()!!.programDetail
            playerActivity.channeltime = response.body()!!.programDate
            playerActivity.GenTabList()
            // A missing description link leaves the web view on its current page. A null
            // AdDescWebView also skips the load.
            val adDescUrl = response.body()?.descriptionLink
            if (adDescUrl != null) {
                playerActivity.AdDescWebView?.loadUrl(adDescUrl)
            }

            // The match ignores case, so "yes" or "Yes" shows the ad. A null or any other value,
            // such as "NO", takes the else branch and hides the panel.
            if (response.body()?.isAd.equals("YES", ignoreCase = true)) {
                val imageUrl = response.body()?.adLogo
                // Glide ties this load to the activity's lifecycle and delivers the bitmap
                // asynchronously, possibly after the texts below are already set.
                Glide.with(playerActivity.thisActivity as Activity)
                    .asBitmap()
                    .load(imageUrl)
                    .into(
                        object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?,
                            ) {
                                // Passes the loaded bitmap and 20 to
                                // ImageHelper.getRoundedCornerBitmap, then shows the result in
                                // adImage.
                                playerActivity.adImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(resource, 20))
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                // this is called when imageView is cleared on lifecycle call or for
                                // some other reason.
                                // if you are referencing the bitmap somewhere else too other than this imageView
                                // clear it here as you can no longer have the bitmap
                            }
                        },
                    )

                playerActivity.ADTitletxt.text = response.body()!!.adHeader
                playerActivity.adDescTxt.text = response.body()!!.adDescription
                playerActivity.adBtnTxt.text = response.body()!!.adBtnName
                val btnAdColor = SharedHelper.getKey(playerActivity.thisActivity as Context, "AdBagColor")
                val colorcodes = SharedHelper.getKey(playerActivity.thisActivity as Context, "AdBtnBagColor")
                if (colorcodes != null) {
                    Log.e("colorcode", colorcodes)
                }
                // The ad button gets a yellow fill with an 8-pixel corner radius. The panel
                // background is set to grey_60.
                val button = playerActivity.findViewById<View>(R.id.ad_btn) as RelativeLayout
                val shape = GradientDrawable()
                shape.setColor(ContextCompat.getColor(playerActivity, R.color.yellow))
                shape.cornerRadius = 8f
                button.background = shape
                playerActivity.adBacg.setBackgroundColor(ContextCompat.getColor(playerActivity, R.color.grey_60))
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The URL is read from the captured reply at click time, so a click opens
                        // the link from the reply that installed this listener. A later ad reply
                        // installs a new listener.
                        val ad_url = response.body()!!.adBtnUrl
                        val adclickuri = Uri.parse(ad_url)
                        val openadClick = Intent(Intent.ACTION_VIEW, adclickuri)
                        playerActivity.startActivity(openadClick)
                    }
                })

                // The panel becomes visible only after its texts, button and image request are set
                // up.
                playerActivity.adBacg.visibility = View.VISIBLE
            } else {
                playerActivity.adBacg.visibility = View.GONE
            }
        }
    }
}
