/*
 * Holds one session entry: its game, its level and an optional theory id.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import com.bellefen.development.magnustrainer.models.GameIdentifier

data class SessionData(val gameId: GameIdentifier, val level: Int, val theoryId: Int? = null)
