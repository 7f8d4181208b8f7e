/*
 * Runs the whole e-mail sign-up through the UI and then checks the account the backend returns.
 * The path goes through the e-mail check, the privacy agreement, a basics screen with nickname,
 * password and photo, a gender picker and the e-mail list question. Each step appears only after
 * the one before it, so the order of the calls cannot change. Backend answers are awaited with
 * Account.until, and AppStart.idle lets screen transitions finish. The photo is served from a
 * content URI registered on the resolver and returned as the result of the chooser that the app
 * starts.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.ListView
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.services.UserService
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    /**
     * More → Sign up or log in → E-mail → a new e-mail → Create account → I accept →
     * nickname, password and a photo from the gallery → gender → Yes, please: the account is made
     * on the backend, the user is signed in and back at the start.
     */
    @Test
    fun signUpWithEmail() {
        val main = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("signup")
        val nickname = "New${email.hashCode() and 0xffff}"
        Account.more(main)
        AppStart.click(main, main.getString(R.string.SignupOrLogin))
        AppStart.click(main, main.getString(R.string.LoginEmailPlaceHolder))
        Account.type(main, R.string.LoginEmailPlaceHolder, email)
        // The free-e-mail check is asynchronous, so the test waits for its helper text before
        // pressing Create account.
        Account.until("the e-mail found free") { AppStart.find(main, main.getString(R.string.SignupCreateAccountEmailHelperOk)) != null }
        Account.button(main, R.string.SignupCreateAccountButtonCreate).performClick()
        // Lets the agreement screen finish its transition before Accept is looked up by its text.
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        AppStart.click(main, main.getString(R.string.PrivacyOverlayAccept))

        Account.type(main, R.string.SignupBasicsNicknameLabel, nickname)
        val password = Account.type(main, R.string.SignupBasicsPasswordLabel, "secret-password")
        // The password field masks its input with a PasswordTransformationMethod.
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        // The photo: the gallery's answer is a picture the content resolver serves.
        val photo = Uri.parse("content://com.example.gallery/photos/7")
        // An 8×8 ARGB bitmap compressed to PNG at quality 100 gives real image bytes for the
        // resolver to return for the photo URI.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(main.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        AppStart.click(main, main.getString(R.string.SignupBasicsPhotoHint))
        // Item 1 of the photo dialog is the choice that starts the chooser, as the next assertion
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val gallery = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.action)
        // Returns the picked URI as an OK result for the same intent, which completes the photo
        // pick.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(photo))
        // Next turns on only after the nickname check answers, so it is polled; nextButton can be
        // null while no Next button is shown.
        Account.until("the nickname found free") { nextButton(main)?.isEnabled == true }
        nextButton(main)!!.performClick()
        AppStart.idle(AppStart.ANIMATION_MILLIS)

        // The gender button is matched by its hint among the buttons on screen.
        AppStart.views(main.window.decorView)
            .first { it is Button && it.isShown && it.hint == main.getString(R.string.SignupGenderLabel) }.performClick()
        AppStart.idle()
        val genders = ShadowAlertDialog.getLatestAlertDialog()
        val list = AppStart.views(genders.window!!.decorView).first { it is ListView } as ListView
        // Picking the first row and confirming sets the gender that the final check expects to be
        // m.
        list.performItemClick(list.getChildAt(0), 0, 0)
        genders.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
        AppStart.click(main, main.getString(R.string.SavePersonalDetails))
        AppStart.click(main, main.getString(R.string.EmailListOverlayAccept))

        val session = main.sessionTracker
        // The sign-up is over (account made, signed in, photo sent): its screens are gone.
        Account.until("the sign-up closed") { AppStart.find(main, main.getString(R.string.EmailListOverlayAccept)) == null }
        assertNull(AppStart.find(main, main.getString(R.string.PrivacyOverlayAccept)))
        assertTrue(session.isLoggedIn)
        assertEquals(email, session.user?.email)
        // Accepting the e-mail list stores true for EMAILLIST in the session's settings.
        assertEquals(true, session.userSettingsMap?.get(UserSettingType.EMAILLIST))
        val user = UserService().getUser().content!!
        assertEquals(nickname, user.nickName)
        assertEquals("m", user.gender)
        assertNotNull(user.imageUrl)
    }

    /**
     * Returns the navigation bar's Next button, or null if none is shown; isShown skips Next
     * buttons that are still in the view hierarchy but hidden.
     */
    private fun nextButton(main: Activity) =
        AppStart.views(main.window.decorView).firstOrNull { it.id == R.id.navBarNext_button && it.isShown }
}
