/*
 * Builds the About screen in code with Anko. The root is a black RelativeLayout holding a vertical
 * column and a WebView. The column has the nav bar, the list of more-tab entries, a 1dp separator
 * and a version label. Before any views are made, the owner's adapter is fetched and switched to
 * About content. List clicks go to an AboutItemClickListener that receives this component, so it
 * can reach webView and moreListView. webView is assigned last and read by the fragment after
 * createView returns.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.webView

class AboutUI : AnkoComponent<AboutFragment> {
    internal var lastTimeOpened: Long = 0
    /**
     * Assigned at the end of createView; reading it before then throws.
     */
    lateinit var webView: WebView
    /**
     * Stays null until createView has built the list.
     */
    var moreListView: ListView? = null
    private lateinit var ankoContext: AnkoContext<out IAboutContext>

    override fun createView(ui: AnkoContext<AboutFragment>): RelativeLayout {
        ankoContext = ui
        // On AboutFragment this first call creates the lazy adapter.
        val moreTabAdapter = ankoContext.owner.getMoreTabAdapter()
        // Switched to About content before the list is given the adapter, so the first layout
        // already shows these entries.
        moreTabAdapter.setAboutContent()

        return with(ui) {
            // The same grey is used for the list divider and passed to the click listener.
            val color = ContextCompat.getColor(ui.ctx, R.color.dark_grey)

            relativeLayout {
                backgroundColor = Color.BLACK

                verticalLayout {
                    gravity = Gravity.TOP
                    isClickable = true

                    ui.owner.attachNavBar(this, resources.getString(R.string.ProfileSettingsListitemAbout))

                    moreListView = listView {
                        id = R.id.settings_list
                        divider = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(color, color))
                        dividerHeight = dip(1)
                        adapter = moreTabAdapter
                        // The AnkoContext is passed twice, along with the adapter, the divider
                        // color and this component.
                        onItemClickListener = AboutItemClickListener(ui, color, moreTabAdapter, this@AboutUI, ui)
                    }.lparams {
                        width = matchParent
                        topMargin = dip(48)
                    }

                    view {
                        val dl = ContextCompat.getColor(ui.ctx, R.color.dark_grey)
                        backgroundColor = dl
                    }.lparams {
                        height = dip(1)
                        width = matchParent
                    }

                    // Styled text view built through a themed context
                    val versionView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                            .newInstance(ContextThemeWrapper(context, R.style.FormStepsTextInactive))
                    // The version text is a fixed literal and is not read from the package at
                    // runtime.
                    versionView.text = "Version " + "A1.7.46, build 246"
                    addView(versionView)
                    versionView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    // The label is made by reflection outside the DSL, so its layout params are
                    // set by hand after addView.
                    versionView.lparams {
                        topMargin = dip(13)
                        leftMargin = dip(16)
                        width = matchParent
                    }
                }.lparams {
                    width = matchParent
                    height = matchParent
                }

                // Added after the column, so the RelativeLayout draws it on top of the column,
                // starting hdip(44) from the top.
                webView = webView {
                    id = R.id.about_webview
                    backgroundColor = Color.BLACK
                }.lparams {
                    width = matchParent
                    topMargin = hdip(44)
                }
            }
        }
    }
}
