package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

/**
 * The state of a text field's validation. WAITING until the client check and, where there is one,
 * the server check have answered; OK and BadRequest are the server's "free" and "taken" answers.
 *
 * ForgotPasswordUI groups these by ordinal (0, 1, 4 / 2, 3 / 5, 6), so the order is part of the
 * contract.
 */
enum class TextValidationResult {
    WAITING,
    NotSent,
    IllegalFormat,
    OK,
    BadRequest,
    InternetError,
    ExoticError
}
