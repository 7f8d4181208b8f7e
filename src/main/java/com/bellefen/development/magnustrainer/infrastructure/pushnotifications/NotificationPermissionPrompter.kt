package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong
import org.joda.time.DateTime

class NotificationPermissionPrompter(val reminderType: ReminderType) {
    // Never prompted before: default to the epoch so a reminder is allowed
    private val lastPrompt = SimpleStorageLong(reminderType.storageKey, { 0L })

    /**
     * Stores the current time, blocking further prompts for the configured interval.
     */
    fun wasReminded() {
        lastPrompt.set(DateTime.now().millis)
    }

    fun canRemind(): Boolean {
        // Allowed only once strictly more than dayBetweenEachPrompt days have passed, e.g. with 3,
        // a prompt 3 days ago still blocks.
        return lastPrompt.get() < DateTime.now().minusDays(reminderType.dayBetweenEachPrompt).millis
    }
}
