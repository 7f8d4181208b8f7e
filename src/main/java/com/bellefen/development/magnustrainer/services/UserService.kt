/*
 * Makes the account calls to the server. Each is one synchronous Fuel request whose request,
 * response and result triple BaseService.createResponse turns into a ServiceResponse, so a server
 * failure comes back as a status and a FuelError. Most calls pass their body through
 * BaseBody.finals as request parameters and parse the answer with the response type's
 * Deserializer. imageUpload differs: it sends raw bytes and keeps the answer's bytes undecoded.
 * userSettings also differs: it posts a hand-built JSON array and returns Fuel's bare Response.
 */
package com.bellefen.development.magnustrainer.services

import android.content.Context
import android.net.Uri
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.google.gson.JsonArray
import com.bellefen.development.magnustrainer.services.datamodels.ActivateVerizonTrailResponse
import com.bellefen.development.magnustrainer.services.datamodels.ActivateVerizonTrialBody
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordBody
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordResponse
import com.bellefen.development.magnustrainer.services.datamodels.GetUserResponse
import com.bellefen.development.magnustrainer.services.datamodels.GetUserSettingsResponse
import com.bellefen.development.magnustrainer.services.datamodels.LoginBody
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

/**
 * The account calls. Each blocks until the server answers; the calls without a user id in their
 * body act on the user whose token BaseConfig.setAuthentication set.
 */
class UserService : BaseService(), IUserService {

    companion object {
        const val TAG = "UserService"
    }

    /**
     * The AuthUser this returns holds the authToken that BaseConfig.setAuthentication needs for
     * later calls. This call itself goes out with whatever base headers are already set.
     */
    override fun login(email: String, password: String): ServiceResponse<AuthUser> =
        BaseConfig.KingCnutUrl.login
            .httpPost(BaseBody.finals(LoginBody(email, password)))
            .responseObject(AuthUser.Deserializer())
            .createResponse()

    /**
     * Sends the image's bytes as the body, typed as the content resolver reports them.
     */
    override fun imageUpload(context: Context, uri: Uri): ServiceResponse<ByteArray> {
        // The whole image is read into memory before the request is built.
        val resolver = context.contentResolver
        // The !! throws when the resolver cannot open the uri, and the request is never sent. use
        // closes the stream even when reading fails.
        val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
        // When the resolver reports no type, the body is labelled image/jpeg. response() leaves
        // the answer's body as raw bytes in content.
        return BaseConfig.KingCnutUrl.imageUpload
            .httpPost()
            .header("content-type" to (resolver.getType(uri) ?: "image/jpeg"))
            .body(bytes)
            .response()
            .createResponse()
    }

    override fun forgotPassword(b: ForgotPasswordBody): ServiceResponse<ForgotPasswordResponse> =
        BaseConfig.KingCnutUrl.forgotPassword
            .httpPost(BaseBody.finals(b))
            .responseObject(ForgotPasswordResponse.Deserializer())
            .createResponse()

    override fun register(b: RegisterBody): ServiceResponse<RegistrationResponse> =
        BaseConfig.KingCnutUrl.register
            .httpPost(BaseBody.finals(b))
            .responseObject(RegistrationResponse.Deserializer())
            .createResponse()

    override fun validateEmail(b: ValidateEmailBody): ServiceResponse<ValidationResponse> =
        BaseConfig.KingCnutUrl.validateEmail
            .httpPost(BaseBody.finals(b))
            .responseObject(ValidationResponse.Deserializer())
            .createResponse()

    override fun validateName(b: ValidateNameBody): ServiceResponse<ValidationResponse> =
        BaseConfig.KingCnutUrl.validateName
            .httpPost(BaseBody.finals(b))
            .responseObject(ValidationResponse.Deserializer())
            .createResponse()

    override fun getUser(): ServiceResponse<GetUserResponse> =
        BaseConfig.KingCnutUrl.getUser
            .httpGet()
            .responseObject(GetUserResponse.Deserializer())
            .createResponse()

    override fun updateProfile(b: UpdateProfileBody): ServiceResponse<UpdateProfileResponse> =
        BaseConfig.KingCnutUrl.updateProfile
            .httpPost(BaseBody.finals(b))
            .responseObject(UpdateProfileResponse.Deserializer())
            .createResponse()

    /**
     * Only the status matters here. EmptyResponse's Deserializer falls back to a new empty object
     * when the body parses to null, as an empty body does with Gson.
     */
    override fun subscriptionInformation(b: SubscriptionInformationBody): ServiceResponse<EmptyResponse> =
        BaseConfig.KingCnutUrl.subscriptionInformation
            .httpPost(BaseBody.finals(b))
            .responseObject(EmptyResponse.Deserializer())
            .createResponse()

    /**
     * This uses the same URL as userSettings below: this GET reads the settings, and that POST
     * writes them.
     */
    override fun getuserSettings(): ServiceResponse<GetUserSettingsResponse> =
        BaseConfig.KingCnutUrl.userSettings
            .httpGet()
            .responseObject(GetUserSettingsResponse.Deserializer())
            .createResponse()

    /**
     * Sends the settings as a JSON array of {setting, isActive}.
     */
    override fun userSettings(settingList: List<UserSetting>): Response {
        // The JSON is built by hand instead of through BaseBody.finals, so the server receives a
        // JSON array, not form parameters. Each element comes from UserSetting.toJsonObject.
        val json = JsonArray().apply { settingList.forEach { add(it.toJsonObject()) } }
        // Only the Response is kept. The Result, and with it any FuelError, is thrown away, so the
        // caller must judge success from statusCode alone.
        val (_, response, _) = Fuel.post(BaseConfig.KingCnutUrl.userSettings)
            .header("content-type" to "application/json")
            .body(json.toString())
            .response()
        return response
    }

    /**
     * MemberStatusRequest in datamodels calls this directly.
     */
    override fun getMembershipStatus(): ServiceResponse<MemberStatusResponse> =
        BaseConfig.KingCnutUrl.getMembershipStatus
            .httpGet()
            .responseObject(MemberStatusResponse.Deserializer())
            .createResponse()

    /**
     * The answer is parsed by ActivateVerizonTrailResponse's Deserializer, whose !! throws on a
     * body that parses to null.
     */
    override fun activateVerizonTrial(b: ActivateVerizonTrialBody): ServiceResponse<ActivateVerizonTrailResponse> =
        BaseConfig.KingCnutUrl.activateVerizonTrial
            .httpPost(BaseBody.finals(b))
            .responseObject(ActivateVerizonTrailResponse.Deserializer())
            .createResponse()
}
