/*
 * Wires up the profile screen's buttons. Share calls HomeActivity.share, so this fragment must sit
 * in a HomeActivity for the cast to succeed. Each link button reads its URL from SharedHelper
 * under its key at tap time, not when the view is built, and starts an ACTION_VIEW intent with it.
 */
package live.takbeer.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import live.takbeer.R
import live.takbeer.activity.HomeActivity
import live.takbeer.helper.SharedHelper

/**
 * The Profile tab: shares the app, and opens the stored Facebook, Twitter and web links in the
 * browser.
 */
class ProfileFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        view.findViewById<Button>(R.id.share_app).setOnClickListener {
            (activity as HomeActivity).share(requireContext())
        }
        openLink(view.findViewById(R.id.facebook), "FBLink")
        openLink(view.findViewById(R.id.twitter), "Twitter")
        openLink(view.findViewById(R.id.website), "Weburl")
        return view
    }

    /**
     * For example, the facebook button reads the value stored under FBLink, so a link saved after
     * the view was built is still the one that opens.
     */
    private fun openLink(button: Button, key: String) {
        button.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SharedHelper.getKey(requireContext(), key))))
        }
    }
}
