/*
 * Fragment for the development screen; it builds its view from DevelopmentUI and passes itself as
 * owner so the buttons can call navigate on it.
 */
package com.bellefen.development.magnustrainer.screens.development

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoContext

class DevelopmentFragment : BaseFragment(), DevelopmentContext {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // The owner is this fragment, which the UI casts to DevelopmentContext; false leaves the view
    // unattached to a parent.
    return development.createView(AnkoContext.create(requireActivity(), this, false))
  }

  private val model by lazy { DevelopmentModel() }
  private val development by lazy { DevelopmentUI<Fragment>(model) }
}
