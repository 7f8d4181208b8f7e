package com.bellefen.development.magnustrainer.extensions

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ImagePickerModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.selector
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Builds a circular photo picker. Each view gets a generated id so that layout rules such as
 * below() can refer to it.
 */
fun AnkoContext<ImagePickerFragment>.imagePickerView(imagePickerModel: ImagePickerModel): RelativeLayout = ctx.relativeLayout {
    id = View.generateViewId()

    val strokeColor = getColor(R.color.dark_grey)

    // The fill is transparent, so only a 1dp dark grey oval outline shows until a photo covers it.
    backgroundDrawable = GradientDrawable().apply {
        setColors(intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT))
        setStroke(context.dip(1), strokeColor)
        shape = GradientDrawable.OVAL
    }

    val cameraImageView = imageView {
        id = View.generateViewId()
        imageResource = R.drawable.ic_camera
    }.lparams(wrapContent, wrapContent) {
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        topMargin = hdip(13)
        height = hdip(29)
        // Copying the height keeps the camera icon square at 29 hdip.
        width = height
    }

    textView(R.string.SignupBasicsPhotoHint) {
        gravity = Gravity.TOP
        textSize = 12f
        maxLines = 1
        setLineSpacing(8f, 1f)
        textColor = getColor(R.color.medium_grey)
    }.lparams(wrapContent, wrapContent) {
        below(cameraImageView)
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        topMargin = hdip(2)
    }

    imageView {
        bind(imagePickerModel.roundedImageDrawable) {
            setImageDrawable(it)
        }
        setImageDrawable(null)
    }.lparams(wrapContent, wrapContent) {
        width = matchParent
        height = matchParent
    }

    onClick {
        // Checked on every click, so the menu reflects the current image rather than the one
        // present when the view was built.
        val hasImage = imagePickerModel.roundedImageDrawable.get() != null
        val options = mutableListOf(
                resources.getString(R.string.ProfilePicFromCamera),
                resources.getString(R.string.ProfilePicFromGallery),
                resources.getString(R.string.Cancel))
        if (hasImage && imagePickerModel.canRemoveImage) {
            // Appended as the last option, after "Cancel"
            options.add(3, resources.getString(R.string.ProfilePicRemoveImage))
        }
        // The index i passed on follows the options list: 0 camera, 1 gallery, 2 cancel, and 3
        // remove only when that entry was added.
        ctx.selector(resources.getString(R.string.ProfilePicSelectImage), options) { _, i ->
            owner.selectorAction(i)
        }
    }
}
