package com.weldano.networkexplorer.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.weldano.networkexplorer.R
import java.util.Calendar

class AboutFragment : Fragment() {
    companion object Factory : FragmentFactory<AboutFragment> {
        override fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // This is the fallback shown when the package info lookup returns null or throws. Any
        // exception is swallowed so that the screen still inflates.
        var version = "1.0"
        try {
            val pm = activity?.packageManager
            // A fragment without an activity has a null package manager, so pi stays null and the
            // fallback version remains.
            val pi = pm?.getPackageInfo(activity?.packageName, 0)
            if (null != pi) {
                version = pi.versionName
            }
        } catch (e: Exception) {
        }

        val view = inflater.inflate(R.layout.fragment_about, container, false)

        val versionView: TextView = view.findViewById(R.id.version)
        versionView.text = version

        val copyright: TextView = view.findViewById(R.id.textView3)
        copyright.text = loadCopyright()

        view.findViewById<Button>(R.id.licenses).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, LicensesActivity::class.java)
                activity?.startActivity(intent)
            }
        })

        view.findViewById<Button>(R.id.terms).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, TermsActivity::class.java)
                activity?.startActivity(intent)
            }
        })

        // The host activity's title is reset every time the view is created.
        activity?.setTitle(getString(R.string.about))

        return view
    }

    private fun loadCopyright(): String {
        var copyright: String? = context?.getString(R.string.copyright2)
        val today = Calendar.getInstance()
        val yearString: String = today.get(Calendar.YEAR).toString()
        return copyright?.replace("YYYY", yearString) ?: ""
    }
}
