/*
 * Wraps one game collection for a course circle and unlocks the next collection when this one is
 * both completed and open, passing on the protocol of the change that triggered it. A school
 * license counts as both completed and open.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.GameCollectionModel

internal class CircleViewModel(val gameCollectionModel: GameCollectionModel,
                               private val nextGameCollection: GameCollectionModel?,
                               val position: CirclePosition,
                               val hasSchoolLicense: Boolean) {


    init {
        gameCollectionModel.isOpen().bind {
            updateUpwards(it.second)
        }
    }


    fun onCompletion(binding: (Boolean, CompletedProtocol) -> Unit) {
        gameCollectionModel.isCompleted().bind { (isCompleted, protocol) ->
            binding(isCompleted, protocol)
            updateUpwards(protocol)
        }
    }

    fun onOpen(binding: (Boolean, CompletedProtocol) -> Unit) {
        gameCollectionModel.isOpen().bind { (isOpen, protocol) ->

            binding(isOpen, if (gameCollectionModel.completed) CompletedProtocol.Traverse else protocol)
        }
    }

    var preCircleModel: CircleViewModel? = null
    fun isCompleted(): Boolean = gameCollectionModel.isCompleted().get().first || hasSchoolLicense
    fun isOpen(): Boolean = gameCollectionModel.isOpen().get().first || hasSchoolLicense
    private fun updateUpwards(protocol: CompletedProtocol) {
        // E.g. completed and open with protocol Played sets the next collection's open state to
        // (true, Played); a null next collection is skipped.
        if (isCompleted()) {
            if (isOpen()) nextGameCollection?.isOpen()?.set(true to protocol)
        }

    }

    fun cleanUp() {
        gameCollectionModel.cleanUp()
    }

}
