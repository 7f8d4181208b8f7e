/*
 * Converts a map of setting types to flags into UserSetting entries named by each type's
 * nameServerSide, in the map's iteration order.
 */
@file:JvmName("EditGdprModelKt")

package com.bellefen.development.magnustrainer.screens.gdpr

import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting

fun Map<UserSettingType, Boolean>.userSettingsMapToUserSettingList() = this.toList().map { UserSetting(it.first.nameServerSide, it.second) }
