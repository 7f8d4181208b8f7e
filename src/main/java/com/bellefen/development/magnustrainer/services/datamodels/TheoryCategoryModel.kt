/*
 * Serializable category holding its chapters; the no-argument copy() builds a new chapter list so
 * the copy's list is separate from the original's.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import java.io.Serializable

data class TheoryCategoryModel(val id: Int, val name: String, val ordering: Int, val chapters: MutableList<TheoryChaptersModel> = mutableListOf()) : Serializable {

    fun copy(): TheoryCategoryModel {

        val chpList = mutableListOf<TheoryChaptersModel>()
        // Each chapter is copied through its own copy(), which also rebuilds its document list.
        chapters.forEach { chpList.add(it.copy()) }

        return TheoryCategoryModel(id, name, ordering, chpList)
    }
}
