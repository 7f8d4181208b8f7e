package com.bellefen.development.magnustrainer.screens.gameintro

import com.bellefen.development.magnustrainer.services.ServiceResponse
import com.bellefen.development.magnustrainer.services.datamodels.ChallengeTicketResponse

/**
 * Shows the tickets the backend counted for this week on the challenge intro; a response without
 * content leaves the loading state (-1) in place.
 */
class ChallengeTicketsRunnable(
        private val fragment: ChallengeIntroFragment,
        private val response: ServiceResponse<ChallengeTicketResponse>
) : Runnable {
    override fun run() {
        response.content?.let { fragment.model.ticketsThisWeek.set(it.tickets) }
    }
}
