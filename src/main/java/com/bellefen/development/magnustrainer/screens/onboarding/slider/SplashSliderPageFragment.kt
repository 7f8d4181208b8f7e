/*
 * Shows one onboarding slide and carries its page model as a Serializable argument. newInstance
 * stores the model in the arguments bundle, and onCreate turns it back into a
 * SplashSliderPageModel. onCreateView then draws the page with an Anko UI built from that model,
 * so onCreate must run before the view is made.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError

import org.jetbrains.anko.AnkoContext

class SplashSliderPageFragment: BaseFragment(), ISplashSliderPageContext {

    companion object {
        val MODEL_KEY = "MODEL"

        fun newInstance(modelSerializable: SplashSliderPageModelSerializable): SplashSliderPageFragment {
            val fragment = SplashSliderPageFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putSerializableAndLogAnyError(MODEL_KEY, modelSerializable, fragment.tracker)
            return fragment
        }
    }

    private lateinit var model: SplashSliderPageModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null cast throws if the arguments hold no value of that type under MODEL_KEY.
        model = (arguments?.getSerializable(MODEL_KEY) as SplashSliderPageModelSerializable).toSplashSliderPageModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializableAndLogAnyError(MODEL_KEY, model.toSplashSliderPageModelSerializable(), tracker)
    }

    /**
     * Lazy, so the UI is built on first use in onCreateView, after model has been set in onCreate.
     */
    private val pageUI by lazy { SplashSliderPageUI<Fragment>(model) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return pageUI.createView(AnkoContext.create(requireActivity(), this))
    }
}
