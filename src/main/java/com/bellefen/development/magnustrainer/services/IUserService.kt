/*
 * Declares the account operations the app runs against the server: login, registration with email
 * and name checks, password reset, profile and image upload, user settings, membership status and
 * trial activation. Most calls take a request body type and return its result in a
 * ServiceResponse, so callers can handle success and failure the same way across services. A few
 * calls break that pattern, so callers must treat their results differently.
 */
package com.bellefen.development.magnustrainer.services

import android.content.Context
import android.net.Uri
import com.github.kittinunf.fuel.core.Response
import com.bellefen.development.magnustrainer.services.datamodels.ActivateVerizonTrailResponse
import com.bellefen.development.magnustrainer.services.datamodels.ActivateVerizonTrialBody
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordBody
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordResponse
import com.bellefen.development.magnustrainer.services.datamodels.GetUserResponse
import com.bellefen.development.magnustrainer.services.datamodels.GetUserSettingsResponse
import com.bellefen.development.magnustrainer.services.datamodels.MemberStatusResponse
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import com.bellefen.development.magnustrainer.services.datamodels.RegistrationResponse
import com.bellefen.development.magnustrainer.services.datamodels.SubscriptionInformationBody
import com.bellefen.development.magnustrainer.services.datamodels.UpdateProfileBody
import com.bellefen.development.magnustrainer.services.datamodels.UpdateProfileResponse
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import com.bellefen.development.magnustrainer.services.datamodels.ValidateEmailBody
import com.bellefen.development.magnustrainer.services.datamodels.ValidateNameBody
import com.bellefen.development.magnustrainer.services.datamodels.ValidationResponse

interface IUserService {
    /**
     * Takes credentials as two plain strings rather than a body object.
     */
    fun login(email: String, password: String) : ServiceResponse<AuthUser>
    /**
     * This is the only call that needs an Android Context alongside the image Uri. It returns raw
     * bytes rather than a decoded model.
     */
    fun imageUpload(context: Context, uri: Uri) : ServiceResponse<ByteArray>
    fun forgotPassword(b: ForgotPasswordBody) : ServiceResponse<ForgotPasswordResponse>
    fun register(b: RegisterBody): ServiceResponse<RegistrationResponse>
    fun validateEmail(b: ValidateEmailBody): ServiceResponse<ValidationResponse>
    fun validateName(b: ValidateNameBody): ServiceResponse<ValidationResponse>
    fun getUser(): ServiceResponse<GetUserResponse>
    fun updateProfile(b: UpdateProfileBody) : ServiceResponse<UpdateProfileResponse>
    /**
     * The typed result is EmptyResponse, so only the success or failure carried by the
     * ServiceResponse tells the caller anything.
     */
    fun subscriptionInformation(b: SubscriptionInformationBody): ServiceResponse<EmptyResponse>
    /**
     * This is the read side of user settings. userSettings below writes a list of UserSetting
     * entries.
     */
    fun getuserSettings() : ServiceResponse<GetUserSettingsResponse>
    /**
     * Returns a bare Fuel Response instead of a ServiceResponse, so callers must check the status
     * and body themselves.
     */
    fun userSettings(settingList: List<UserSetting>) : Response
    fun getMembershipStatus() : ServiceResponse<MemberStatusResponse>
    fun activateVerizonTrial(b: ActivateVerizonTrialBody) : ServiceResponse<ActivateVerizonTrailResponse>
}
