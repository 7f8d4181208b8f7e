/*
 * Pairs a saved reminder state with the currently visible one.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

data class OldStateNewState(val savedState: CreateTrainingRemindersState, val visibleState: CreateTrainingRemindersState)
