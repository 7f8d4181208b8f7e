/*
 * Hosts the example screen. newInstance stores an integer in the arguments, onCreate reads it back
 * to build an ExampleModel through a factory, and onCreateView passes the model-bound ExampleUI to
 * Anko to build the view.
 */
package com.bellefen.development.magnustrainer.screens.example

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans

import org.jetbrains.anko.AnkoContext

class ExampleFragment : BaseFragment() {

    private lateinit var model: ExampleModel
    /**
     * Built on first use, which must come after onCreate has set model, otherwise reading model
     * throws.
     */
    private val ui by lazy {
        ExampleUI(model)
    }

    override val fragmentStateName: String get() = Trans.Other.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the arguments Bundle that newInstance sets; with no arguments this line throws.
        model = makeViewModel(arguments!!.getInt(myValueKey))
    }

    private fun makeViewModel(myValue: Int): ExampleModel {
        val factory = ExampleModelFactory(myValue)
        // The provider keeps one ExampleModel per fragment across configuration changes, so the
        // factory and its value are used only when no model exists yet.
        val model = ViewModelProviders.of(this, factory).get(ExampleModel::class.java)
        return model
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The fragment is passed as owner because ExampleUI casts it back. False stops Anko from
        // setting the view as the activity's content, since the fragment returns it instead.
        return ui.createView(AnkoContext.create(requireActivity(), this, false))
    }

    fun save() {
        Toast.makeText(requireActivity(), "Not implemented", Toast.LENGTH_SHORT).show()
    }

    companion object {
        val myValueKey = "myValueKey"
        fun newInstance(myValue: Int): ExampleFragment {
            val fragment = ExampleFragment()
            fragment.arguments = Bundle().apply { this.putInt(myValueKey, myValue) }
            return fragment
        }
    }
}
