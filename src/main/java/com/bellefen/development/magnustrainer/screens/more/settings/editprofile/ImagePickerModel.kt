/*
 * Holds image-picker state: a bindable rounded drawable that starts out null, plus the URI of the
 * picked image.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.net.Uri

import androidx.core.graphics.drawable.RoundedBitmapDrawable

import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * Only imageUri is a var, so it can change in place; removal stays allowed unless canRemoveImage
 * is passed as false.
 */
data class ImagePickerModel(
    val roundedImageDrawable: Binder<RoundedBitmapDrawable?> = Binder(null),

    var imageUri: Uri? = null,
    val canRemoveImage: Boolean = true
)
