/*
 * Links each user setting to the key the server uses for it and to the GDPR screen type it belongs
 * to.
 */
package com.bellefen.development.magnustrainer.screens.signup

enum class UserSettingType(val nameServerSide: String, val gdprScreenType: GDPRScreenType) {
	EMAILLIST("email-opt-in", GDPRScreenType.EMAIL_LIST),
	RECOMENDATIONS("recommendations", GDPRScreenType.EMAIL_SETTINGS),
	MONTHLY_NEWSLETTER("monthly-newsletter", GDPRScreenType.EMAIL_SETTINGS),
	PRIVACYANDTERMS("privacy-and-terms", GDPRScreenType.PRIVACY_AND_TERMS);

	companion object {
		/**
		 * Checks the values in declaration order and returns the first exact key match, or null
		 * for an unknown key.
		 */
		fun fromNameServerSide(key: String): UserSettingType? {
			values().forEach {
				if (it.nameServerSide == key) return it
			}
			return null
		}
	}
}
