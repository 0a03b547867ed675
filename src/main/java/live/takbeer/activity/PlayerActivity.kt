package live.takbeer.activity

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.youtube.player.YouTubePlayer
import live.takbeer.response.CategoryDetail

class PlayerActivity : AppCompatActivity() {
    var listDetails: ArrayList<CategoryDetail>? = null
    var Channelname: String? = null
    var channeldesp: String? = null
    var channeltime: String? = null
    var AdDescWebView: WebView? = null
    var thisActivity: Activity? = null
    lateinit var adImage: ImageView
    lateinit var ADTitletxt: TextView
    lateinit var adDescTxt: TextView
    lateinit var adBtnTxt: TextView
    lateinit var adBacg: View
    lateinit var mYoutubePlayer: YouTubePlayer
    lateinit var mExoPlayerView: PlayerView

    fun GenTabList() {}
}
