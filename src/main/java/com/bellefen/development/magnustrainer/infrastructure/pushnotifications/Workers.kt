package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

/**
 * The WorkManager tags of the app's background work.
 */
enum class Workers(val tag: String) {
    LivesRefilled("lives_refilled")
}
