/*
 * Holds a user profile as mutable strings, with userId under @PrimaryKey and email and nickname
 * under @UniqueKey.
 */
package com.bellefen.development.magnustrainer.infrastructure

class Profile(
        @PrimaryKey
        var userId: String = "",
        @UniqueKey
        var email: String = "",
        @UniqueKey
        var nickname: String = "",
        var countryCode: String = "",
        var gender: String = "",
        var authId: String = "",
        var imageUrl: String = "",
        var facebookId: String = ""
)
