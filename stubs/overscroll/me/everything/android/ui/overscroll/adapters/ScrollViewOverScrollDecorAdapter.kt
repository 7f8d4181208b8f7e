// Stands in for me.everything overscroll decor, which can't be had here: the bounce effect is left out, so
// it has no effect.
package me.everything.android.ui.overscroll.adapters

import android.widget.ScrollView

class ScrollViewOverScrollDecorAdapter(val view: ScrollView?)
