/*
 * Base fragment that lets a subclass collect an image from the camera or the gallery and show it
 * in a round, tappable view. Tapping the view built by imagePickerView opens a selector whose
 * index goes to selectorAction, which starts the camera or gallery or clears the image.
 * onActivityResult hands the resulting URI to updateImage, which stores it on the subclass's
 * ImagePickerModel, publishes a rounded drawable, and calls evaluateValidState. The camera path
 * depends on createImageFile having recorded the photo location in currentPhotoUri.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import com.facebook.FacebookSdk
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ImagePickerModel
import com.bellefen.development.magnustrainer.screens.shared.getBitmapFrom
import com.bellefen.development.magnustrainer.screens.shared.round
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.infrastructure.bind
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

abstract class ImagePickerFragment: BaseFragment() {
    /**
     * File URI of the pending camera photo; it is saved and restored with instance state, so it
     * survives the fragment being recreated while the camera app is open.
     */
    private var currentPhotoUri: Uri? = null

    abstract val imagePickerModel: ImagePickerModel
    abstract fun evaluateValidState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            currentPhotoUri = savedInstanceState.getParcelable("currentPhotoUri")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("currentPhotoUri", currentPhotoUri)
    }

    companion object {
        /**
         * The request codes tell the two result paths apart; RESULT_OK mirrors Activity.RESULT_OK,
         * which is -1.
         */
        private var REQUEST_PICK_IMAGE = 200
        private var REQUEST_IMAGE_CAPTURE = 1
        private var RESULT_OK = -1
    }

    private fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val packageManager = activity?.packageManager
        // If no app can handle image capture, nothing happens and no feedback is given.
        if (packageManager != null && takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                val photoFile = createImageFile()

                // Up to KITKAT a raw file URI is handed to the camera; later releases get a
                // content URI from the FileProvider registered under the app package plus
                // .fileprovider, pointing at the same file.
                val imageUri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    Uri.fromFile(photoFile)

                } else {
                    FileProvider.getUriForFile(
                        requireActivity(),
                        "${FacebookSdk.getApplicationContext().packageName}.fileprovider",
                        photoFile
                    )
                }

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)

            } catch (e: IOException) {
                // If the file cannot be created, a toast is shown, the exception is logged, and
                // the camera is not started.
                Toast.makeText(requireActivity(), "There was an error taking a photo.", Toast.LENGTH_SHORT).show()
                tracker.logException("There was an error taking a photo.", false, e)
            }
        }
    }

    private fun pickImage() {
        val photoPickerIntent = Intent()
        photoPickerIntent.action = Intent.ACTION_GET_CONTENT
        photoPickerIntent.type = "image/*"

        val chooserIntent = Intent.createChooser(photoPickerIntent, resources.getString(R.string.ProfilePicSelectImage))
        startActivityForResult(chooserIntent, REQUEST_PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val imageUri = when {
            // A capture is read from the location saved by createImageFile rather than from data;
            // a gallery pick carries its URI in data.
            requestCode == REQUEST_IMAGE_CAPTURE -> currentPhotoUri
            requestCode == REQUEST_PICK_IMAGE && data != null -> data.data
            else -> null
        }

        // Cancelled results are ignored and leave the current image in place.
        if (resultCode == RESULT_OK && imageUri != null) {
            updateImage(imageUri)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Names take the form JPEG_yyyyMMdd_HHmmss_, then a unique suffix from createTempFile,
        // then .jpg; with no activity the directory is null and the default temp directory is
        // used.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)

        // takePhoto and onActivityResult rely on this side effect.
        currentPhotoUri = Uri.fromFile(image)
        return image
    }

    private fun updateImage(imageUri: Uri?) {
        // The URI is stored before decoding, so it stays set even when no drawable can be made.
        imagePickerModel.imageUri = imageUri

        val drawable = try {
            val bitmap = requireActivity().getBitmapFrom(imageUri)
            // A null bitmap yields a null drawable, and any Error thrown while loading or rounding
            // also ends in null, which empties the preview.
            bitmap?.let { it.round(resources) }

        } catch (e: Error) {
            null
        }

        imagePickerModel.roundedImageDrawable.set(drawable)
        evaluateValidState()
    }

    // Selector positions: 0 takes a photo, 1 picks from the gallery, 3 removes the image
    fun selectorAction(action: Int) {
        when (action) {
            0 -> takePhoto()
            1 -> pickImage()
            3 -> {
                currentPhotoUri = null
                updateImage(null)
            }
        }
    }
}

/**
 * Builds an outlined oval picker with a camera icon and hint centred at the top, and the rounded
 * image drawn over the whole area once one is set.
 */
fun AnkoContext<ImagePickerFragment>.imagePickerView(imagePickerModel: ImagePickerModel): RelativeLayout = ctx.relativeLayout {
    id = View.generateViewId()

    val strokeColor = getColor(R.color.dark_grey)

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
        // Remove is offered only when an image is present and canRemoveImage is set, so index 3
        // exists only then; Cancel at index 2 matches no branch in selectorAction.
        val hasImage = imagePickerModel.roundedImageDrawable.get() != null
        val options = mutableListOf(
                resources.getString(R.string.ProfilePicFromCamera),
                resources.getString(R.string.ProfilePicFromGallery),
                resources.getString(R.string.Cancel))
        if (hasImage && imagePickerModel.canRemoveImage) {
            // Appended as the last option, after "Cancel"
            options.add(3, resources.getString(R.string.ProfilePicRemoveImage))
        }
        ctx.selector(resources.getString(R.string.ProfilePicSelectImage), options) { _, i ->
            owner.selectorAction(i)
        }
    }
}
