package com.bellefen.development.magnustrainer.screens.more

import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.AdapterView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor

/**
 * Rows of the About list: terms and privacy open their page in the About screen's web view, with
 * the page's name as title, and the tapped row is marked with selectedColor. As on the More tab,
 * a tap within 300 ms of the last one is ignored.
 */
class AboutItemClickListener(
    private val ui: AnkoContext<IAboutContext>,
    private val selectedColor: Int,
    private val adapter: MoreListAdapter,
    private val aboutUI: AboutUI,
    private val pages: AnkoContext<*>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (SystemClock.elapsedRealtime() - aboutUI.lastTimeOpened <= 300) return
        aboutUI.lastTimeOpened = SystemClock.elapsedRealtime()

        val item = adapter.getItem(position) as? MoreListItem ?: return
        val url = when (item.moreListAction) {
            MoreListAction.TERMS_CONDITIONS -> {
                ui.owner.termsConditions()
                pages.ctx.getString(R.string.AboutTermsUrl)
            }
            MoreListAction.PRIVACY -> {
                ui.owner.privacy()
                pages.ctx.getString(R.string.AboutPrivacyUrl)
            }
            else -> return
        }
        for (i in 0 until parent.childCount) parent.getChildAt(i).backgroundColor = Color.TRANSPARENT
        view.backgroundColor = selectedColor
        aboutUI.webView.loadUrl(url)
    }
}
