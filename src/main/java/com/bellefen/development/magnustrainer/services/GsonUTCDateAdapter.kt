/*
 * Lets Gson write and read java.util.Date as text in one fixed pattern with millisecond precision
 * and a literal trailing Z, always in UTC. One SimpleDateFormat, built once per adapter, serves
 * both directions.
 */
package com.bellefen.development.magnustrainer.services

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GsonUTCDateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    private val dateFormat: DateFormat

    init {
        dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC") // Dates are written and read in UTC
    }

    /**
     * SimpleDateFormat keeps mutable parse state and is not thread-safe. Both methods therefore
     * lock on this adapter, which owns the shared formatter.
     */
    @Synchronized
    override fun serialize(date: Date, type: Type, jsonSerializationContext: JsonSerializationContext): JsonElement {
        return JsonPrimitive(dateFormat.format(date))
    }

    @Synchronized
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): Date {
        try {
            // The Z is matched as a literal, not read as an offset, so text without milliseconds
            // or with another zone marker fails. The ParseException is rethrown as a
            // JsonParseException so Gson reports it as bad JSON.
            return dateFormat.parse(jsonElement.asString)
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }

    }
}
