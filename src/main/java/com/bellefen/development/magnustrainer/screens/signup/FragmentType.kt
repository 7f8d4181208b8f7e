package com.bellefen.development.magnustrainer.screens.signup

/**
 * Why the privacy agreement is shown: on the way into a new account (SignUp), after a sign-in that
 * found it not agreed (SignIn), or over the app for a logged-in user who has not agreed (PopUp).
 * Travels in the fragment's arguments.
 */
enum class FragmentType {
    SignUp,
    SignIn,
    PopUp
}
