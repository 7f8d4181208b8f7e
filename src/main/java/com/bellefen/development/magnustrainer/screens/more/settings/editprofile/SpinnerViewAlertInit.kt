package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView

/**
 * Fills a spinner's dialog: the selector view that [selectorView] makes, with the choice at
 * [selectedId] marked when the selector is (or holds) a list, and an OK button that closes it.
 * The selector itself hands on each choice.
 */
class SpinnerViewAlertInit(
        private val selectorView: () -> View,
        private val selectedId: Int?
) : (AlertBuilder) -> Unit {

    override fun invoke(builder: AlertBuilder) {
        val view = selectorView()
        if (selectedId != null) {
            listIn(view)?.let {
                it.setItemChecked(selectedId, true)
                it.setSelection(selectedId)
            }
        }
        builder.customView { addView(view, null) }
        builder.positiveButton(R.string.ModalDialogAlertOK) { }
    }

    private fun listIn(view: View): ListView? = view as? ListView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).map(group::getChildAt).filterIsInstance<ListView>().firstOrNull() }
}
