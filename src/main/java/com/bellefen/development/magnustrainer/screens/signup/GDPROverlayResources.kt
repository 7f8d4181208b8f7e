package com.bellefen.development.magnustrainer.screens.signup

/**
 * Keeps only pairs for screen t, in their original order; empty input gives an empty list.
 */
fun List<Pair<UserSettingType, Boolean>>.filterByGdprScreenType(t: GDPRScreenType) = filter { it.first.gdprScreenType == t }
