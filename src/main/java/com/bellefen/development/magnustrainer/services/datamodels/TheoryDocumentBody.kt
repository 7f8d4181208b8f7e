/*
 * Holds a document id with language, markdown and version settings; language defaults to "en" and
 * markdown to true.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class TheoryDocumentBody(
        val id: String,
        val language_id: String = "en",
        val markdown: Boolean = true,
        val version: String = ""
) : BaseBody ()
