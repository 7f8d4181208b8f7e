package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * The curriculum's courses, named as course.json's tabs; id is the title's string resource and
 * position the course's tab.
 */
enum class CurriculumDifficulty(val id: Int, val position: Int) {
    Basics(R.string.CurriculumBasicsTitle, 0),
    Easy(R.string.CurriculumEasyTitle, 1),
    Medium(R.string.CurriculumMediumTitle, 2),
    Hard(R.string.CurriculumHardTitle, 3)
}
