/*
 * Turns a body object's properties into name-value pairs. props reflects over the final member
 * properties of the reified type. Date values become UTC strings through the shared sdf, and
 * JsonObject values become their JSON text. finals and getParameters both pass the object as its
 * own instance.
 */
package com.bellefen.development.magnustrainer.services

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.reflect.full.memberProperties

open class BaseBody {
    // Name/value pairs of the instance's final properties; dates and JSON objects become strings
    inline fun <reified T : Any> props(instance: T) = T::class.memberProperties
        .filter { it.isFinal }
        .map {
            var propertyToValue: Pair<String, Any?>
            var value = it.get(instance)
            if (value is Date) value = sdf.format(value)
            else if (value is JsonObject) value = value.toString()
            propertyToValue = it.name to value
            propertyToValue
        }

    companion object {
        inline fun <reified T : BaseBody> finals(b: T) = b.props(b)

        /**
         * The Z is a quoted literal, so it matches the output only because the time zone is fixed
         * to UTC.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}

/**
 * Because T is reified, the properties come from the static type at the call site.
 */
inline fun <reified T : BaseBody> T.getParameters() = props(this)
