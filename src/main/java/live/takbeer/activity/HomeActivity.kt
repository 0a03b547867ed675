/*
 * Hosts the app's main screen, where a bottom navigation bar drives a view pager of three
 * fragments (explore, EPG, profile), themed from values saved through SharedHelper. onCreate
 * initializes Firebase, reads the nav bar color and builds the fragment instances, then initUI
 * wires the pager, its adapter and the bottom bar, and loads a background image. The adapter
 * returns the prebuilt fragments, so they must exist before initUI runs. Back presses go through
 * an exit confirmation dialog, and share sends text built from share_body and the application ID
 * through the system chooser.
 */
package live.takbeer.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import live.takbeer.BuildConfig
import live.takbeer.R
import live.takbeer.fragment.AzanFragment
import live.takbeer.fragment.EPGFragment
import live.takbeer.fragment.ExploreFragment
import live.takbeer.fragment.LibraryFragment
import live.takbeer.fragment.ProfileFragment
import live.takbeer.helper.SharedHelper

class HomeActivity : AppCompatActivity() {
    private var toolbar: Toolbar?=null

    lateinit var viewPager: AHBottomNavigationViewPager
    lateinit var bottomNavigation: AHBottomNavigation
    private var azanFragment: AzanFragment? = null
    private  var libraryFragment: LibraryFragment? = null
    private lateinit var exploreFragment: ExploreFragment
    private lateinit var epgFrament: EPGFragment
    private lateinit var profileFragment: ProfileFragment
    private  var tabColors: IntArray? = null
    private  var tabColorsblack: IntArray? = null
    private lateinit var viewPagerAdapter: MyAdapter
    private var fb: ImageView? = null
    private var twitter: ImageView? =null
    private var homeacitivymain: RelativeLayout? =null
    private lateinit var imagemain: ImageView
    private var TbTitle: ImageView? =null
    private var powerbutton: ImageView? =null
    private var navigationView: NavigationView? = null
    private var result: Drawer? = null
    private var headerResult: AccountHeader? = null
    private  var profile: IProfile<*>? = null
    private lateinit var thisActivity: Activity
    private lateinit var navigationAdapter: AHBottomNavigationAdapter
    private lateinit var nav: String
    internal var isLoggedIn = false
    internal  var account: GoogleSignInAccount? = null
    private  var mGoogleSignInClient: GoogleSignInClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        thisActivity = this
        FirebaseApp.initializeApp(thisActivity)
        // The stored value must be a color string that Color.parseColor accepts, such as
        // "#1A1A1A", because initUI parses it for the bar background and parseColor throws
        // IllegalArgumentException otherwise. toString() turns a null into the text "null", which
        // also fails to parse.
        nav = SharedHelper.getKey(thisActivity, "navbarColor").toString()
        imagemain = findViewById(R.id.imagemain)
        // These instances are created before initUI because MyAdapter.getItem returns them
        // directly instead of building new fragments.
        exploreFragment = ExploreFragment()
        libraryFragment = LibraryFragment()
        epgFrament = EPGFragment()
        azanFragment = AzanFragment()
        profileFragment = ProfileFragment()

        initUI()
    }
    fun initUI()
    {


        // init widgets
        bottomNavigation = findViewById(R.id.bottom_navigation)
        homeacitivymain = findViewById(R.id.homeacitivymain)
        viewPager = findViewById(R.id.view_pager)
        viewPagerAdapter = MyAdapter(supportFragmentManager)
        tabColors = applicationContext.resources.getIntArray(R.array.tab_colors)
        tabColorsblack = getApplicationContext().getResources().getIntArray(R.array.tab_colors_black)
        navigationAdapter = AHBottomNavigationAdapter(thisActivity, R.menu.bottom_navigation_menu_3)
        // Titles are hidden. With isColored false, the bar keeps the nav color as its background,
        // while the active icon uses the white accent and inactive icons use the grey.
        bottomNavigation.titleState = AHBottomNavigation.TitleState.ALWAYS_HIDE
        bottomNavigation.isSelectedBackgroundVisible = true
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor(nav))
        bottomNavigation.isColored = false
        bottomNavigation.accentColor = Color.parseColor("#ffffff")
        bottomNavigation.inactiveColor = Color.parseColor("#747474")
        bottomNavigation.isTranslucentNavigationEnabled = true
        bottomNavigation.setOnTabSelectedListener(object : AHBottomNavigation.OnTabSelectedListener {
            // Tab positions map one to one onto pager pages, so the menu order must match
            // MyAdapter: 0 explore, 1 EPG, 2 profile. wasSelected doubles as the smooth-scroll
            // flag. Switching from tab 0 to tab 2 jumps without animation, while reselecting the
            // current tab smooth-scrolls to the page it is already on. Returning true accepts the
            // selection.
            override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
                viewPager.setCurrentItem(position, wasSelected)
                return true
            }
        })
        // Keeps one page on each side of the current one alive. With the adapter's
        // resume-only-current behavior, those neighbors stay started but not resumed.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = viewPagerAdapter
        val backgroundImage: String? = SharedHelper.getKey(thisActivity, "Appbg")
        // The source comes from the "Appbg" key. Glide loads it as a bitmap and hands it to the
        // custom target, which sets it on imagemain once it is ready.
        Glide.with(thisActivity).asBitmap().load(backgroundImage).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                imagemain.setImageBitmap(resource)
            }
            // Nothing is done when Glide clears the request, so the image view keeps whatever
            // bitmap it last received.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        if (SharedHelper.getKey(thisActivity, "THEME")  == "true") {
            navigationAdapter.setupWithBottomNavigation(bottomNavigation)
        } else {
            navigationAdapter.setupWithBottomNavigation(bottomNavigation)
        }


    }

    fun share(context: Context) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        // The body is the share_body string with the application ID appended directly; no
        // separator is added here.
        val shareBody: String = context.getString(R.string.share_body) + BuildConfig.APPLICATION_ID
        share.putExtra(Intent.EXTRA_SUBJECT, "Share app")
        share.putExtra(Intent.EXTRA_TEXT, shareBody)
        context.startActivity(
            Intent.createChooser(
                share,
                "Share using"
            )
        )
    }

    /**
     * super.onBackPressed is not called, so back never closes the screen by itself. The activity
     * ends only through YES, while Cancel or dismissing the dialog leaves it open.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage("Do you want to exit ?")
            .setPositiveButton("YES", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    finish()
                }
            })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { di, i -> di.cancel() })
            .create()
            .show()
    }




    // view pager adapter
    inner class MyAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Always returns the fields created in onCreate, so the pager reuses the same instances.
         * Any position past 2 falls back to the explore fragment.
         */
        override fun getItem( position: Int): Fragment {
            return when (position) {
                0 -> exploreFragment
                1 -> epgFrament
                2 -> profileFragment
                else -> exploreFragment
            }
        }
        /**
         * The pager shows exactly three pages, matching the three explicit cases in getItem.
         */
        override fun getCount(): Int {
            return 3
        }
    }
}
