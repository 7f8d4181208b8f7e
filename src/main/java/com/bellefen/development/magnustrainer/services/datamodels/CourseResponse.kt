/*
 * Maps a versioned JSON payload of courses, which Fuel reads through the nested Gson Deserializer.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * tabs is nullable, so callers must handle a payload with no tabs key.
 */
data class CourseResponse(var version: String,
                          var tabs: Array<Course>?) {
    class Deserializer : ResponseDeserializable<CourseResponse> {
        override fun deserialize(content: String): CourseResponse = Gson().fromJson(content, CourseResponse::class.java)!!
    }

}
