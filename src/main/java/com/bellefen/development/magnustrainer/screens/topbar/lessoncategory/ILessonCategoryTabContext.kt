package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.app.Activity
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

/**
 * The owner of a lesson category page, as its UI and list adapter use it. The managers are the
 * ones BaseFragment has injected.
 */
interface ILessonCategoryTabContext {
    val theoryManager: TheoryManager
    val categoryManager: CategoryManager
    val fontChangeCrawler: FontChangeCrawler
    var lessonListAdapter: LessonCategoryListAdapter<ILessonCategoryTabContext>?
    var chaptersData: TheoryCategoryModel?
    var position: Int
    fun activity(): Activity
    fun openTheoryIntroduction(lesson: TheoryModel)
}
