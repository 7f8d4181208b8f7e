package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

/**
 * What a notification permission prompt offers; each kind keeps the time it was last shown under
 * its own key and waits dayBetweenEachPrompt days before asking again.
 */
enum class ReminderType(val storageKey: String, val dayBetweenEachPrompt: Int) {
    ProductUpdates("LastPromptProductUpdates", 7),
    DailyTrainingReminder("LastPromptDailyTrainingReminder", 7),
    EventReminder("LastPromptEventReminder", 7)
}
