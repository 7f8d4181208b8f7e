// Stands in for Anko (org.jetbrains.anko), which no registry serves: the view builders of the layout DSL.
// Each makes the Android view in the parent's context, runs its init block and adds it to the parent.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout =
    ankoView({ ctx -> _RelativeLayout(ctx) }, 0, init)

inline fun Context.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout =
    ankoView({ ctx -> _RelativeLayout(ctx) }, 0, init)

inline fun ViewManager.linearLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ ctx -> _LinearLayout(ctx) }, theme, init)

inline fun Context.linearLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ ctx -> _LinearLayout(ctx) }, theme, init)

/** A LinearLayout that lays its children out top to bottom. */
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ ctx -> _LinearLayout(ctx) }, 0) {
        orientation = LinearLayout.VERTICAL
        init()
    }

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
    ankoView({ ctx -> _FrameLayout(ctx) }, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView =
    ankoView({ ctx -> _ScrollView(ctx) }, 0, init)

inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}): HorizontalScrollView =
    ankoView({ ctx -> _HorizontalScrollView(ctx) }, 0, init)

inline fun ViewManager.radioGroup(init: _RadioGroup.() -> Unit = {}): RadioGroup =
    ankoView({ ctx -> _RadioGroup(ctx) }, 0, init)

inline fun ViewManager.gridLayout(init: _GridLayout.() -> Unit = {}): GridLayout =
    ankoView({ ctx -> _GridLayout(ctx) }, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView =
    ankoView({ ctx -> TextView(ctx) }, 0, init)

inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    ankoView({ ctx -> TextView(ctx) }, 0) {
        setText(text)
        init()
    }

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView =
    ankoView({ ctx -> TextView(ctx) }, 0) {
        setText(text)
        init()
    }

/** A TextView made in a context that carries the style [theme]. */
inline fun ViewManager.themedTextView(theme: Int, init: TextView.() -> Unit = {}): TextView =
    ankoView({ ctx -> TextView(ctx) }, theme, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ctx -> ImageView(ctx) }, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ctx -> ImageView(ctx) }, 0) {
        setImageResource(imageResource)
        init()
    }

inline fun ViewManager.button(init: Button.() -> Unit = {}): Button =
    ankoView({ ctx -> Button(ctx) }, 0, init)

inline fun ViewManager.imageButton(init: ImageButton.() -> Unit = {}): ImageButton =
    ankoView({ ctx -> ImageButton(ctx) }, 0, init)

inline fun ViewManager.listView(init: ListView.() -> Unit = {}): ListView =
    ankoView({ ctx -> ListView(ctx) }, 0, init)

inline fun ViewManager.webView(init: WebView.() -> Unit = {}): WebView =
    ankoView({ ctx -> WebView(ctx) }, 0, init)

inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar =
    ankoView({ ctx -> ProgressBar(ctx) }, 0, init)

inline fun ViewManager.space(init: Space.() -> Unit = {}): Space =
    ankoView({ ctx -> Space(ctx) }, 0, init)

inline fun ViewManager.view(init: View.() -> Unit = {}): View =
    ankoView({ ctx -> View(ctx) }, 0, init)
