/*
 * Fragment that shows a single web page. The caller stores a `WebViewLink` in the fragment's
 * arguments under `linkKey`, and `PlainWebViewFragmentUI` builds the view that loads it.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoContext

class PlainWebViewFragment : BaseFragment() {

    companion object {
        const val linkKey = "linkKey"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the argument is missing, the cast of null to `WebViewLink` throws instead of
        // returning null.
        val link = arguments?.getSerializable(linkKey) as WebViewLink
        // Passing `false` leaves the view unattached, since the fragment manager attaches the
        // returned view itself.
        return PlainWebViewFragmentUI(link).createView(AnkoContext.create(requireActivity(), this, false))
    }
}
