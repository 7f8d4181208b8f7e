package com.bellefen.development.magnustrainer.extensions

import android.content.Intent
import android.net.Uri
import android.os.Build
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

abstract class ImagePickerFragment: BaseFragment() {
    private var currentPhotoUri: Uri? = null

    abstract val imagePickerModel: ImagePickerModel
    abstract fun evaluateValidState()

    companion object {
        // Request codes tell the two startActivityForResult calls apart in onActivityResult. -1
        // matches Activity.RESULT_OK.
        private var REQUEST_PICK_IMAGE = 200
        private var REQUEST_IMAGE_CAPTURE = 1
        private var RESULT_OK = -1
    }

    private fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val packageManager = activity?.packageManager
        // Does nothing when the fragment is detached or no camera app can handle the intent.
        if (packageManager != null && takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                val photoFile = createImageFile()

                // API 19 and below take the raw file URI. Newer versions need a content URI whose
                // authority matches a FileProvider declared as "<package>.fileprovider".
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
            // The camera result carries no usable data URI, so the URI recorded before launch is
            // used.
            requestCode == REQUEST_IMAGE_CAPTURE -> currentPhotoUri
            requestCode == REQUEST_PICK_IMAGE && data != null -> data.data
            else -> null
        }

        // Cancelled or failed results leave the current image unchanged.
        if (resultCode == RESULT_OK && imageUri != null) {
            updateImage(imageUri)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile appends random digits, so names stay unique within one second. A null
        // storageDir falls back to the system temp directory.
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)

        currentPhotoUri = Uri.fromFile(image)
        return image
    }

    private fun updateImage(imageUri: Uri?) {
        // The URI is stored even if decoding fails. Errors such as OutOfMemoryError leave the
        // drawable null, and validity is still re-evaluated.
        imagePickerModel.imageUri = imageUri

        val drawable = try {
            val bitmap = getBitmapFrom(requireActivity(), imageUri)
            bitmap?.let { round(it, resources) }

        } catch (e: Error) {
            null
        }

        imagePickerModel.roundedImageDrawable.set(drawable)
        evaluateValidState()
    }

    // Selector positions: 0 takes a photo, 1 picks from the gallery, 3 removes the image
    fun selectorAction(action: Int) {
        // Action 2 and any other value do nothing.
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
