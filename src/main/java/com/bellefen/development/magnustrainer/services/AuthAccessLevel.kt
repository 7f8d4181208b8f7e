package com.bellefen.development.magnustrainer.services

/**
 * Basic: no user is logged in and calls carry no token. User: calls carry the user's token.
 */
enum class AuthAccessLevel {
    Basic,
    User
}
