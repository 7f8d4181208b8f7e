/*
 * Walks the e-mail sign-in path for an account registered on the backend beforehand, checking the
 * screen's state at each step: an emptied e-mail field, a known e-mail, a wrong password and then
 * the right one. Account helpers type into fields, find buttons by their string resource and poll
 * with until for answers that arrive asynchronously; AppStart clicks by visible text. The calls
 * must keep their order, since each screen can only be reached from the one before it.
 */
package com.bellefen.development.magnustrainer.screens.signin

import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /** More → Sign up or log in → E-mail → an e-mail that has an account → Log in. */
    @Test
    fun signInWithEmail() {
        val main = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("signin")
        // The nickname suffix is the e-mail's hash masked to its low 16 bits, a value from 0 to
        // 65535; for example, a hash of 0x12345678 gives Signer22136.
        Account.register(email, "Signer${email.hashCode() and 0xffff}", "rightpassword")
        Account.more(main)
        AppStart.click(main, main.getString(R.string.SignupOrLogin))
        AppStart.click(main, main.getString(R.string.LoginEmailPlaceHolder))

        // The e-mail field told empty: the hint to enter one, and neither way on is open.
        Account.type(main, R.string.LoginEmailPlaceHolder, "x")
        Account.type(main, R.string.LoginEmailPlaceHolder, "")
        assertNotNull(AppStart.find(main, main.getString(R.string.SignupCreateAccountEmailHint)))
        assertFalse(Account.button(main, R.string.LoginTitle).isEnabled)

        // A known e-mail opens the way to log in, not to create an account.
        Account.type(main, R.string.LoginEmailPlaceHolder, email)
        // The e-mail lookup answers asynchronously, so the test polls until Log in turns on
        // instead of checking straight away.
        Account.until("the e-mail checked") { Account.button(main, R.string.LoginTitle).isEnabled }
        // A known e-mail leaves Create account disabled, so only the log-in way is open.
        assertFalse(Account.button(main, R.string.SignupCreateAccountButtonCreate).isEnabled)
        AppStart.click(main, main.getString(R.string.LoginTitle))

        Account.type(main, R.string.LoginPasswordPlaceHolder, "wrongpassword")
        AppStart.click(main, main.getString(R.string.LoginButtonFinish))
        // The refusal of the wrong password is shown in an alert dialog, and the session stays
        // logged out.
        Account.until("the refusal told") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertFalse(main.sessionTracker.isLoggedIn)

        // Closes the refusal dialog before retrying with the registered password.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        Account.type(main, R.string.LoginPasswordPlaceHolder, "rightpassword")
        AppStart.click(main, main.getString(R.string.LoginButtonFinish))
        // The session tracker is read once and then polled until it is logged in; its user must
        // carry the registered e-mail.
        val session = main.sessionTracker
        Account.until("signed in") { session.isLoggedIn }
        assertEquals(email, session.user?.email)
    }
}
