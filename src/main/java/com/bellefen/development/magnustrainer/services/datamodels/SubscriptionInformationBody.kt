/*
 * Carries a subscription type code; unless given, platformId comes from BaseConfig and deviceId is
 * the Android ID, read on each construction through FacebookSdk's application context.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import android.provider.Settings

import com.facebook.FacebookSdk
import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig

data class SubscriptionInformationBody(val subscriptionType: Int,
                                       val platformId: Int = BaseConfig.platformId,
                                       val deviceId: String = Settings.Secure.getString(FacebookSdk.getApplicationContext().contentResolver, Settings.Secure.ANDROID_ID)) : BaseBody()
