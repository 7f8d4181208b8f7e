package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpGet
import com.bellefen.development.magnustrainer.services.datamodels.CourseResponse

class CourseService : BaseService() {
    /**
     * version is the course version the app holds; the app applies the answer only when it is newer.
     */
    fun getCourse(version: String): ServiceResponse<CourseResponse> =
        BaseConfig.KingCnutUrl.course
            .httpGet(listOf("version" to version))
            .responseObject(CourseResponse.Deserializer())
            .createResponse()
}
