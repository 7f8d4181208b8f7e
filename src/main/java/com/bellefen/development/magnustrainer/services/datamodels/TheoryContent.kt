/*
 * Root of theory content: a version and its categories, parsed from a JSON response body by the
 * nested Fuel deserializer using Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class TheoryContent(val version: String, var categories: MutableList<TheoryCategoryModel> = mutableListOf()) {

    class Deserializer : ResponseDeserializable<TheoryContent> {
        /**
         * Gson returns null for an empty body, so !! throws a NullPointerException there.
         */
        override fun deserialize(content: String): TheoryContent = Gson().fromJson(content, TheoryContent::class.java)!!
    }
}
