/*
 * One theory document's metadata; its nested deserializer returns the response body unchanged as a
 * String, so callers parse it themselves.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable

/**
 * Only intro_white, intro_site and intro_black may be null; contents is typed Any, and it and
 * version are var.
 */
data class TheoryDocument(val coordinates: Boolean, val intro_white: String?, val difficulty: Int, val free: Boolean, val name: String, val intro_text: String, val chapter_id: Int,
                          val intro_site: String?, val preview_page_count: Int, val author: String, val ordering: Int, val id: Int, val intro_black: String?, val localized: Boolean,
                          var contents: Any, var version: String) {

    /**
     * Produces a String, not a TheoryDocument.
     */
    class Deserializer : ResponseDeserializable<String> {
        override fun deserialize(content: String): String? = content
    }
}
