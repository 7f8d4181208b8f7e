/*
 * Converts server-side data into user model types: gender codes into `Gender`, and setting lists
 * into settings maps and back.
 */
@file:JvmName("UserKt")

package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting

import java.util.ArrayList

/**
 * Matching is exact and case-sensitive, so "M" or "" gives null.
 */
fun String.toGender() : Gender? {
    return when(this) {
        "m" -> Gender.m
        "f" -> Gender.f
        "o" -> Gender.o
        else -> null
    }
}

/**
 * A null map gives an empty list, and each key is sent under its `nameServerSide`.
 */
fun Map<UserSettingType, Boolean>?.toSettingList() = this?.map {settingTuple -> UserSetting(settingTuple.key.nameServerSide, settingTuple.value)} ?: listOf<UserSetting>()

fun ArrayList<UserSetting>.toSettingMap() : MutableMap<UserSettingType, Boolean> {
    // The `!!` throws when a setting name matches no `UserSettingType`. When a name is repeated,
    // `toMap` keeps its last value.
    return this.map { userSetting -> UserSettingType.fromNameServerSide(userSetting.setting)!! to userSetting.isActive}.toMap().toMutableMap()
}
