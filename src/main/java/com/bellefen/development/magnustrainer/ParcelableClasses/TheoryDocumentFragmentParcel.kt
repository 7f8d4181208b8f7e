/*
 * Serializable data class holding a theory document's JSON and its display state: page position,
 * language, theme, preview page count, origin and completion flag.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import java.io.Serializable

/**
 * Defaulted parameters come before required ones, so a caller passing documentJson, languageId,
 * theaUrl and theme must use named arguments or supply every earlier value. Serialization fails at
 * runtime if the TheoryOrigin value is not Serializable.
 */
data class TheoryDocumentFragmentParcel(val documentId: Int = 0,
                                        val documentJson: String,
                                        val categoryId: Int = 1,
                                        val languageId: String?,
                                        val page: Int = 0,
                                        val totalPages: Int = 0,
                                        val theaUrl: String?,
                                        val theme: String?,
                                        val previewPages: Int = 0,
                                        val origins: TheoryOrigin = TheoryOrigin.StudyTab,
                                        val wasCompleted: Boolean = false) : Serializable {
    companion object {
        val key = "theoryDocumentFragmentData"
    }
}
