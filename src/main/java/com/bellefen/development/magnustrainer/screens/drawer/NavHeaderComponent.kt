/*
 * Builds the navigation drawer's header in code with Anko. It is a dark-themed vertical
 * LinearLayout holding an icon above two lines of text, all held against the bottom edge. Padding
 * and spacing come from dimension resources, so the header's size follows those values.
 */
package com.bellefen.development.magnustrainer.screens.drawer

import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.google.android.material.navigation.NavigationView
import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalPadding

class NavHeaderComponent : AnkoComponent<NavigationView> {
    override fun createView(ui: AnkoContext<NavigationView>): View {
        with(ui) {
            // The theme overlay applies to this layout and its children, so default text colors
            // suit the dark side_nav_bar background.
            return linearLayout(R.style.ThemeOverlay_AppCompat_Dark) {
                orientation = LinearLayout.VERTICAL
                // BOTTOM gravity stacks the three children against the lower edge of the header
                // instead of the top.
                gravity = Gravity.BOTTOM
                verticalPadding = dimen(R.dimen.activity_vertical_margin)
                horizontalPadding = dimen(R.dimen.activity_horizontal_margin)
                backgroundResource = R.drawable.side_nav_bar

                imageView(android.R.drawable.sym_def_app_icon) {
                    topPadding = dimen(R.dimen.nav_header_vertical_spacing)
                }.lparams {
                    gravity = Gravity.START
                }

                textView("Android Studio") {
                    topPadding = dimen(R.dimen.nav_header_vertical_spacing)
                    // setTextAppearance(int) exists only from API 23; older devices need the
                    // overload that also takes a Context.
                    if (Build.VERSION.SDK_INT >= 23) {
                        setTextAppearance(R.style.TextAppearance_AppCompat_Body1)
                    } else {
                        setTextAppearance(context, R.style.TextAppearance_AppCompat_Body1)
                    }
                }

                textView("android.studio@android.com")
            }
        }
    }
}
