/*
 * Shows one page of the tab pager. newInstance stores the page index in the fragment's arguments
 * bundle, and onCreateView copies it into position. onCreateView then builds the view with
 * YouSectionTabUI, which reads position back through IYouSectionTabContext. Position must be set
 * before the UI is created, or the page would show the old value.
 */
package com.bellefen.development.magnustrainer.screens.topbar.yousection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoContext

class YouSectionTabFragment : BaseFragment(), IYouSectionTabContext {

    companion object {
        private var POSITION_KEY = "position"

        fun newInstance(posititon: Int): YouSectionTabFragment {
            return YouSectionTabFragment().apply {
                var args = Bundle()
                args.putInt(POSITION_KEY, posititon)
                arguments = args
            }
        }
    }

    /**
     * This is the number YouSectionTabUI displays, taken from the arguments newInstance made.
     */
    override var position: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When arguments is null, position keeps its current value, 0 unless set earlier.
        position = arguments?.getInt(POSITION_KEY) ?: position

        // The fragment itself is the AnkoContext owner, which is how the UI reaches its position.
        val ui = YouSectionTabUI<YouSectionTabFragment>()
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (arguments == null) {
            arguments?.putInt(POSITION_KEY, position)
        }
    }
}
