package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * State of the Study tab's filter button: whether filters other than the defaults are on, and
 * whether the "For you" page (where filters don't apply) is showing.
 */
class LessonTabModel(filtersAreActivated: Boolean, isForYouTab: Boolean) {
    val filtersAreActivatedBinder: Binder<Boolean> = Binder(filtersAreActivated)
    val isForYouTab: Binder<Boolean> = Binder(isForYouTab)
}
