/*
 * Holds the signed-in user's profile and a map of boolean settings keyed by `UserSettingType`. One
 * constructor builds the user from an `AuthUser` plus email and password. The other takes Facebook
 * identifiers and a token, and leaves the password and image null. Both constructors set the
 * global authentication to user level with the given token, then run dependency injection.
 * `updateSettings` merges new values into the map and records whether the server sync succeeded.
 */
package com.bellefen.development.magnustrainer.models

import android.graphics.Bitmap

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.AuthAccessLevel
import com.bellefen.development.magnustrainer.services.BaseConfig
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting

import java.util.ArrayList
import java.util.Date

/**
 * A signed-in user together with their settings
 */
class User {

    /**
     * Gender comes from the server string through `toGender`, so an unknown code becomes null. The
     * Facebook identifiers stay null here.
     */
    constructor(authUser : AuthUser, email : String, password : String) {
        this.id = authUser.gameCenterUserId
        this.name = authUser.name
        this.countryCode = authUser.countryCode
        this.gender = authUser.gender?.toGender()
        this.birthDate = authUser.birthdate
        this.imageUrl = authUser.imageUrl
        this.image = authUser.image
        this.settingsMap = authUser.settingsList.toSettingMap()

        this.email = email
        this.password = password

        // Constructing a User has a global side effect: it switches `BaseConfig` to user-level
        // authentication with this token.
        BaseConfig.setAuthentication(AuthAccessLevel.User, authUser.authToken)
        fbAuthId = null
        facebookId = null
        TrainerApp.graph.inject(this)
    }

    constructor(settingsList : ArrayList<UserSetting>, token: String, facebookId : String,
                fbAuthId : String, id: String, name : String, email: String, imageUrl: String?,
                countryCode: String?,
                birthDate: Date?,
                gender: Gender?)
    {
        this.id = id
        this.name = name
        this.fbAuthId = fbAuthId
        this.facebookId = facebookId
        this.countryCode = countryCode
        this.birthDate = birthDate
        this.imageUrl = imageUrl
        this.email = email
        this.gender = gender
        this.settingsMap = settingsList.toSettingMap()
        BaseConfig.setAuthentication(AuthAccessLevel.User, token)
        password = null
        image = null

        TrainerApp.graph.inject(this)
    }

    val id : String
    var name: String
    var fbAuthId : String? = null
    var facebookId : String? = null
    val countryCode : String?
    val gender: Gender?
    val birthDate : Date?
    var imageUrl: String?
    @Transient
    var image : Bitmap?
    var settingsMap : MutableMap<UserSettingType, Boolean>? = null
        /**
         * A null backing map is replaced with an empty one, so reads never return null, even after
         * the property was set to null.
         */
        get () {
            field = field ?: mutableMapOf()
            return field!!
        }
    val password : String?
    var email: String

    /**
     * Starts true and changes only through `updateSettings`.
     */
    var settingsWereSyncedSuccessfullyServerSide: Boolean? = true

    /**
     * True only when the privacy-and-terms key is present and its value is true.
     */
    fun hasAgreedToPrivacyPolicy() = settingsMap?.containsKey(UserSettingType.PRIVACYANDTERMS) ?: false && settingsMap?.get(UserSettingType.PRIVACYANDTERMS)?: false

    /**
     * Every pair overwrites the entry for its key, with later pairs winning on duplicates, and
     * keys not in the list keep their old values.
     */
    fun updateSettings(settingsList: List<Pair<UserSettingType, Boolean>>, settingsWereSyncedSuccessfullyServerSide: Boolean) {

        settingsList.map {
            settingsMap?.set(it.first, it.second)
        }

        this.settingsWereSyncedSuccessfullyServerSide = settingsWereSyncedSuccessfullyServerSide
    }
}
