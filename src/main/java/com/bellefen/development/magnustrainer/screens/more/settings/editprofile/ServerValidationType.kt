package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

/**
 * Which server check a text field goes through: the e-mail or the nickname one.
 */
enum class ServerValidationType {
    Email,
    Nickname
}
