/*
 * Describes one theory entry: its intro texts, difficulty, chapter and category ids, ordering and
 * publish state, plus three mutable flags for locked, new and completed status. Serializable lets
 * instances pass through Java serialization. The no-argument copy() builds a separate instance, so
 * callers can change its flags without touching the source.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import java.io.Serializable

data class TheoryModel (
        val coordinates: Boolean,
        val intro_white: String,
        val translated: Boolean,
        val difficulty: Int,
        val free: Boolean = false,
        val name: String,
        val intro_text: String,
        val chapter_id: Int,
        val category_id: Int,
        val intro_site: String,
        val preview_page_count: Int = 3,
        val ordering: Int,
        val id: Int,
        val intro_black: String,
        val timestamp: Double,
        val published: Boolean,
        val unlockable: Boolean,
        var locked: Boolean = true,
        var isNew: Boolean = false,
        var isCompleted: Boolean = false,
        val tags: List<String> = emptyList()
) : Serializable {
        /**
         * Rebuilds the object field by field, so setting locked, isNew or isCompleted on the
         * result leaves this instance unchanged; tags is passed as the same reference, so both
         * objects share one list.
         */
        fun copy(): TheoryModel {
                return TheoryModel(coordinates,
                        intro_white ?: "",
                        translated,
                        difficulty,
                        free,
                        name,
                        intro_text ?: "",
                        chapter_id,
                        category_id,
                        intro_site ?: "",
                        preview_page_count,
                        ordering,
                        id,
                        intro_black ?: "",
                        timestamp,
                        published,
                        unlockable,
                        locked,
                        isNew,
                        isCompleted,
                        tags)
        }

}
