/*
 * Serializable chapter holding its documents; the no-argument copy() builds a new document list
 * instead of sharing the original's.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import java.io.Serializable

data class TheoryChaptersModel(val id: Int, val category_id: Int, val name: String, val ordering: Int, var documents: List<TheoryModel> = emptyList()) : Serializable {

    fun copy(): TheoryChaptersModel {

        val docList = mutableListOf<TheoryModel>()
        // Each document is passed through TheoryModel's copy() before it goes into the new list.
        documents.forEach { docList.add(it.copy()) }

        return TheoryChaptersModel(id, category_id, name, ordering, docList)
    }
}
