/*
 * Shows a splash screen that checks the app version with a server before opening the home screen.
 * On create it asks Firebase for the device's instance token and stores it in SharedHelper. Each
 * resume posts a delayed CheckVersion, which sends that stored token and the platform to
 * GetVersion. A successful reply saves the server's settings to SharedHelper, then either shows a
 * blocking update dialog or opens HomeActivity and finishes. Any failure swaps in a retry layout.
 */
package live.takbeer.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.iid.FirebaseInstanceId
import live.takbeer.BuildConfig
import live.takbeer.R
import live.takbeer.api.ApiClient
import live.takbeer.api.ApiInterface
import live.takbeer.helper.SharedHelper
import live.takbeer.response.AppUpdateResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {
    /**
     * These hold the latest reply's version fields and are assigned in onResponse before the
     * dialog reads them.
     */
    private lateinit var versions: String
    private lateinit var force: String
    private lateinit var updatedescriptions: String
    private lateinit var versionurl: String
    private lateinit var Devicetoken: String
    /**
     * The Retrofit service is built once, when the activity object is constructed.
     */
    internal var apiInterface: ApiInterface = ApiClient.getRetrofit().create(ApiInterface::class.java)
    private lateinit var thisActivity: Activity
    private lateinit var button: Button
    /**
     * A Handler made with no arguments binds to the looper of the thread that creates the
     * activity, so the delayed check runs on the main thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thisActivity = this
        setContentView(R.layout.activity_splash)

        // The token arrives asynchronously. The listener is tied to this activity, so it stops
        // receiving once the activity stops.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(this) { instanceIdResult ->
                val newToken = instanceIdResult.token
                Log.d("WelcomeActivity", "Refreshed token: $newToken")
                // CheckVersion reads this key 3000 ms after resume, so it sends whatever value is
                // stored at that moment.
                SharedHelper.putKey(applicationContext, "device_token", "" + instanceIdResult.token)
            }
        SharedHelper.getKey(thisActivity, "FBLink")
        thisActivity = this

    }

    override fun onResume() {
        super.onResume()
        thisActivity = this
        // This runs on every resume, so coming back from the browser after UPDATE sends a fresh
        // version request after 3000 ms; onPause drops a request not yet sent.
        handler.postDelayed(object : Runnable {
            override fun run() {
                CheckVersion()
            }
        }, 3000)

    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message on this handler, including the
        // scheduled CheckVersion.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Builds the request map from the stored token and a fixed "ANDROID" platform, then hands it
     * to GetVersions.
     */
    fun CheckVersion() {
        val jsonParams = HashMap<String, String>()
        Devicetoken =
            SharedHelper.getKey(thisActivity, "device_token").toString()
        jsonParams.put("devicetoken", Devicetoken)
        jsonParams.put("platform", "ANDROID")
        GetVersions(jsonParams)
    }

    /**
     * Retrofit on Android delivers enqueue callbacks on the main thread, which the layout and
     * dialog changes below rely on.
     */
    fun GetVersions(params: HashMap<String, String>) {
        val call = apiInterface.GetVersion(params)
        call.enqueue(object : Callback<AppUpdateResponse> {
            override fun onFailure(call: Call<AppUpdateResponse>, t: Throwable) {
                // Network failure swaps in the no-internet layout, and its retry button repeats the
                // request.
                setContentView(R.layout.activity_splash_nointernet)
                // The retry view is looked up in the newly set layout, so this must follow
                // setContentView.
                button = findViewById(R.id.retry)
                button.visibility = View.VISIBLE
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        CheckVersion()
                    }
                })
            }

            override fun onResponse(
                call: Call<AppUpdateResponse>,
                response: Response<AppUpdateResponse>
            ) {
                // A non-2xx response shows the retry screen, as a network failure does.
                if (response.isSuccessful()) {
                    // A successful response with an empty body throws here.
                    response.body()!!.let {
                        versions = it.latestVersion.toString()
                        force = it.forceUpdate.toString()
                        updatedescriptions = it.description.toString()
                        versionurl = it.url.toString()
                        SharedHelper.putKey(thisActivity, "FBLink", it.facebook)
                        SharedHelper.putKey(thisActivity, "privacyPolicy", it.privacyPolicy)
                        SharedHelper.putKey(thisActivity, "Twitter", it.twitter)
                        SharedHelper.putKey(thisActivity, "Weburl", it.weburl)
                        SharedHelper.putKey(thisActivity, "msg_notify", it.msgNotify.toString())
                        SharedHelper.putKey(thisActivity, "Message", it.message)
                        SharedHelper.putKey(thisActivity, "Version", it.latestVersion.toString())
                        // Forceupdate is stored as returned, while the local force copy is
                        // converted to a string for the check below.
                        SharedHelper.putKey(thisActivity, "Forceupdate", it.forceUpdate)
                        SharedHelper.putKey(thisActivity, "Appbg", it.appBg)
                        SharedHelper.putKey(thisActivity, "navbarColor", it.navbarColor)
                        SharedHelper.putKey(
                            thisActivity,
                            "Pushnotification",
                            it.pushNotificationStatus.toString()
                        )
                        // The match ignores case, so "enable" and "ENABLE" both take the update
                        // path. Any other value goes straight to HomeActivity.
                        if (force.equals("Enable", true)) {

                            // Compared against the installed app version
                            val code = versions.compareTo(BuildConfig.VERSION_NAME)
                            // String compareTo compares character by character. For example, "2.0"
                            // against "1.9" differs at the first character ('2' > '1') and gives a
                            // positive result, so only a server version sorting after the
                            // installed one shows the dialog.
                            if (code > 0) {
                                val alertDialogBuilder = AlertDialog.Builder(thisActivity)
                                alertDialogBuilder.setTitle("New Update Available !")
                                // With no cancel and no other button, the user can only leave this
                                // dialog through UPDATE.
                                alertDialogBuilder.setCancelable(false)
                                alertDialogBuilder.setMessage(
                                    "Version " + versions + " is available to download" + "\n" + "*" + updatedescriptions
                                )
                                alertDialogBuilder.setPositiveButton("UPDATE",
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, id: Int) {
                                            val intent =
                                                Intent(Intent.ACTION_VIEW, Uri.parse(versionurl))
                                            startActivity(intent)

                                        }
                                    })
                                val alertDialog = alertDialogBuilder.create()
                                alertDialog.show()
                            } else {
                                // An equal or earlier server version under forced update proceeds
                                // like the non-forced case.
                                val i = Intent(thisActivity, HomeActivity::class.java)
                                startActivity(i)
                                // Finishing removes the splash from the back stack, so Back from
                                // HomeActivity does not return here.
                                finish()
                            }
                        } else {
                            val i = Intent(thisActivity, HomeActivity::class.java)
                            startActivity(i)
                            finish()
                        }
                    }
                } else onFailure(call, Throwable(response.message()))

            }
        })
    }

}
