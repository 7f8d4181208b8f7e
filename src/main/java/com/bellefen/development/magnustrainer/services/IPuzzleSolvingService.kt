/*
 * The calls that report puzzle attempts and batches, whose answers carry only a status
 * (EmptyResponse), and fetch the next puzzle batch as a NextBatchResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchResponse
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleSolvingBody

interface IPuzzleSolvingService {
    fun registerPuzzleSolvingAttempt(b: PuzzleSolvingBody): ServiceResponse<EmptyResponse>
    fun registerPuzzleBatch(b: PuzzleBatchBody): ServiceResponse<EmptyResponse>
    fun getNextPuzzleBatch(b: NextBatchBody): ServiceResponse<NextBatchResponse>
}
