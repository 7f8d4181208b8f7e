package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

/**
 * What LessonsTabUI calls on its owner: the pager reports each selected category page.
 */
interface ILessonTabUI {
    fun pageAt(p: Int)
}
