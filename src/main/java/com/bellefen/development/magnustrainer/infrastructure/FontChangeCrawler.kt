/*
 * Holds one Typeface, either passed in or loaded from a font file in the app assets. It sets that
 * typeface on every TextView found beneath a view group. Children are walked depth first, and only
 * descendants are changed, never viewTree itself.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.res.AssetManager
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Use this object to recursively replace typeface inside a viewGroup
 */
class FontChangeCrawler {
    private var typeface: Typeface

    constructor(typeface: Typeface) {
        this.typeface = typeface
    }

    constructor(assets: AssetManager, assetsFontFileName: String) {
        // Typeface.createFromAsset throws when the asset cannot be read.
        typeface = Typeface.createFromAsset(assets, assetsFontFileName)
    }

    fun replaceFonts(viewTree: ViewGroup) {
        val childCount: Int = viewTree.childCount
        for (i in 0 until childCount) {
            val child: View = viewTree.getChildAt(i)
            // A child that is a ViewGroup is descended into instead of being checked as a
            // TextView.
            if (child is ViewGroup) {
                // recurse
                replaceFonts(child)
            } else if (child is TextView) {
                // replace font
                child.typeface = typeface
            }
        }
    }
}
