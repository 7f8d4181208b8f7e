/*
 * Picks the course collection and artwork for one difficulty, leaving all data and drawables to
 * the injected CourseManager. Injection runs in init, so courseManager is set before any method
 * can be called. getCourseData maps the difficulty to one binder, and cleanUp unbinds that same
 * binder.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.graphics.drawable.GradientDrawable

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCollectionModel

import javax.inject.Inject
import javax.inject.Named

class CourseModel(val course: CurriculumDifficulty) {
    init {
        TrainerApp.graph.inject(this)
    }

    @Inject
    @Named("courseManager")
    lateinit var courseManager: CourseManager

    /**
     * Start values -1 and Int.MAX_VALUE lie outside any valid list position.
     */
    var lastIndex = -1
    var currentIndex = Int.MAX_VALUE

    fun getNumBasicCollections(): Int = courseManager.courseSize(CurriculumDifficulty.Basics)



    fun getCourseData(): Binder<List<GameCollectionModel>> {
        return when (course) {
            CurriculumDifficulty.Basics -> courseManager.basicCollection
            CurriculumDifficulty.Easy -> courseManager.easyCollection
            CurriculumDifficulty.Medium -> courseManager.mediumCollection
            CurriculumDifficulty.Hard -> courseManager.hardCollection
        }
    }

    fun nextPage() {
        // Moves the pager forward one page and does nothing while coursePager is null.
        courseManager.coursePager?.let { it.setCurrentItem(it.currentItem + 1) }
    }

    /**
     * A collection with no levels gets the foundation image. A non-numeric title such as "Rook"
     * maps to a fixed piece drawable, with unknown names falling back to foundation. A numeric
     * title such as "3" instead asks courseManager for the category image of the first level's id.
     */
    fun getCircleImage(element: GameCollectionModel): Int {
            element.gameLevels.firstOrNull()?.let {
                return when(element.title.toIntOrNull() == null){
                    true ->         when(element.title){
                                        "Pawn" -> R.drawable.ic_session_pawn
                                        "Knight" -> R.drawable.ic_session_knight
                                        "Bishop" -> R.drawable.ic_session_bishop
                                        "Rook" -> R.drawable.ic_session_rook
                                        "Queen" -> R.drawable.ic_session_queen
                                        "King" -> R.drawable.ic_session_king
                                        "Capture" -> R.drawable.ic_session_foundation
                                        "Checkmate" -> R.drawable.ic_session_tactics
                                        else -> R.drawable.ic_session_foundation
                                    }
                    false -> courseManager.getCategoryImage(it.id)
                }
            }
            return R.drawable.ic_session_foundation
    }



    fun getGradient(gcm: GameCollectionModel): GradientDrawable {
        return courseManager.getCircleGradientByCollection(gcm)
    }

    fun getLockedGradient(): GradientDrawable = courseManager.getLockedGradient()




    fun cleanUp() {
        // Acts on the binder chosen by this model's difficulty, the same one getCourseData hands
        // to the UI.
        this.getCourseData().unBindAll()
    }
}
