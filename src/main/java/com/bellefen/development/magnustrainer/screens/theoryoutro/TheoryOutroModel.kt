/*
 * Chooses a title, a subtitle and an image resource for the lesson-end screen when the ViewModel
 * is created. Each value is stored in a Binder that starts at 0.
 */
package com.bellefen.development.magnustrainer.screens.theoryoutro

import androidx.lifecycle.ViewModel

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Binder

class TheoryOutroModel: ViewModel() {

    var titleMessage = Binder(0)
    var subTitleMessage = Binder(0)
    var magnusImage = Binder(0)

    init{

        // Randomly pick one of the variations
        when (Utils.rand(1, 3)){
            1 -> titleMessage.set(R.string.TheoryOverSummaryFeedbackTitle1)
            2 -> titleMessage.set(R.string.TheoryOverSummaryFeedbackTitle2)
        }

        when (Utils.rand(1, 3)){
            1 -> subTitleMessage.set(R.string.TheoryOverSummaryFeedbackSubtitle1)
            2 -> subTitleMessage.set(R.string.TheoryOverSummaryFeedbackSubtitle2)
        }

        when (Utils.rand(1, 3)){
            1 -> magnusImage.set(R.drawable.magnusreaction_threestars1)
            2 -> magnusImage.set(R.drawable.magnusreaction_threestars2)
        }
    }
}
