package com.bellefen.development.magnustrainer.screens.main

/**
 * A tab that shows something depending on membership; MainActivity tells it when the status
 * changes.
 */
interface FragmentUsingMembershipStatus {
    fun notifyMembershipStatusChanged(isMember: Boolean)
}
