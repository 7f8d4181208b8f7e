/*
 * Registers a fresh account, then goes from the sign-in screen to the forgot-password screen with
 * the e-mail filled in. Each step that waits on the backend polls with `Account.until` until a
 * button enables or the confirmation text appears.
 */
package com.bellefen.development.magnustrainer.screens.forgotpassword

import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    /** The sign-in screen → Forgot password? → Send: the user is told the link is on its way. */
    @Test
    fun askForANewPassword() {
        val main = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("forgot")
        // The name takes the e-mail's hash masked to 16 bits, a number from 0 to 65535; a hash of
        // 0x12345, for example, gives 0x2345, which is 9029.
        Account.register(email, "Forgetful${email.hashCode() and 0xffff}", "lostpassword")
        Account.more(main)
        AppStart.click(main, main.getString(R.string.SignupOrLogin))
        AppStart.click(main, main.getString(R.string.LoginEmailPlaceHolder))
        Account.type(main, R.string.LoginEmailPlaceHolder, email)
        // The login button stays disabled until the typed e-mail has been checked, so the test
        // waits for it before tapping.
        Account.until("the e-mail checked") { Account.button(main, R.string.LoginTitle).isEnabled }
        AppStart.click(main, main.getString(R.string.LoginTitle))
        AppStart.click(main, main.getString(R.string.LoginLinkForgot))

        // The e-mail comes along and is checked to have an account before Send opens.
        Account.until("the e-mail checked") { Account.button(main, R.string.ForgotpasswordButtonSend).isEnabled }
        AppStart.click(main, main.getString(R.string.ForgotpasswordButtonSend))
        // Success is shown by the confirmation helper text, which the test polls for until it
        // appears.
        Account.until("the request confirmed") { AppStart.find(main, main.getString(R.string.ForgotpasswordEmailHelperConfirmation)) != null }
    }
}
