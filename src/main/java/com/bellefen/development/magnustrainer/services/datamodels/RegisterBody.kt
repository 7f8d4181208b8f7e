/*
 * Holds account registration fields plus a list of user settings built from one email-list choice.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.BaseBody

import java.util.Date

/**
 * wantsToBeOnEmailList is not stored as a property; only settingsList uses it.
 */
class RegisterBody(val username: String,
                   val email: String,
                   val password: String,
                   val name: String,
                   val countryCode: String?,
                   val birthDate: Date?,
                   val genderCode: String?,
                   wantsToBeOnEmailList: Boolean,
                   val imageUrl: String? = null,
                   val facebookId: String? = null,
                   val clientApp: String = "trainer") : BaseBody() {

    /**
     * The email-list, newsletter and recommendation settings copy that flag, and privacy-and-terms
     * is always true. Passing false gives three false settings and one true.
     */
    val settingsList = listOf(
            UserSetting(UserSettingType.EMAILLIST.nameServerSide, wantsToBeOnEmailList),
            UserSetting(UserSettingType.MONTHLY_NEWSLETTER.nameServerSide, wantsToBeOnEmailList),
            UserSetting(UserSettingType.RECOMENDATIONS.nameServerSide, wantsToBeOnEmailList),
            UserSetting(UserSettingType.PRIVACYANDTERMS.nameServerSide, true)
    )
}
