package com.bellefen.development.magnustrainer.screens

import androidx.annotation.StringRes
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp

/**
 * Navigation groups. A screen is added under its group's id, which is both its fragment tag and
 * the name of its back stack entry, so a whole group can be popped at once (popToGroup, popGroup).
 * Nav is the group of the bottom bar's tabs.
 */
sealed class Trans(val id: String) {
    object Nav : Trans("nav")
    object Other : Trans("other")
    object Login : Trans("login")
    object Game : Trans("game")
    object Theory : Trans("theory")
    object Filters : Trans("filters")
    object Lives : Trans("lives")

    /**
     * The membership screens, with the texts of the membership settings screen.
     */
    object Membership : Trans("membership") {
        val linkLogIn = Text(R.string.MembershipSettingsLinkLogIn)
        val subtitle = Text(R.string.MembershipSettingsSubtitle)
        val linkUseMembership = Text(R.string.MembershipSettingsLinkUseMembership)
        val linkManageMembership = Text(R.string.MembershipSettingsLinkManageMembership)
        val linkMemberHelp = Text(R.string.MembershipSettingsLinkMemberHelp)
    }

    /**
     * A text read when it is shown, so it follows the language chosen at that time.
     */
    class Text(@StringRes val id: Int) {
        fun get(): String = TrainerApp.getStringById(id)
    }
}
