/*
 * Holds one lesson category's data in a Binder beside a membership Binder, and turns the category
 * name into a GameCategoryIdentifier. The constructor injects theoryManager from the app graph, so
 * that field is ready once construction ends; cleanUp unbinds every listener from the data binder.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel

import javax.inject.Inject
import javax.inject.Named

class LessonCategoryModel constructor(data: TheoryCategoryModel?, val isMember: Binder<Boolean>) {

    @Inject @field:Named("theoryManager") lateinit var theoryManager: TheoryManager

    var data: Binder<TheoryCategoryModel?> = Binder(data)

    init {
        TrainerApp.graph.inject(this)
    }

    fun getCategory(): GameCategoryIdentifier {
        // A null category or a null name falls back to the highlights string; if valueOf gives
        // null, the result is Universal.
        val name = data.get()?.name ?: TrainerApp.getStringById(R.string.CategoryTitleHighlights)
        return GameCategoryIdentifier.valueOf(name) ?: GameCategoryIdentifier.Universal
    }

    fun cleanUp() {
        data.unBindAll()
    }
}
