// Stands in for Google Analytics for Android (play-services-analytics), which the registry doesn't serve:
// hits go to Android's log.
package com.google.android.gms.analytics

class HitBuilders {

    /** Collects a hit's fields; build() gives them to Tracker.send. */
    open class HitBuilder<T : HitBuilder<T>>(type: String) {
        private val params = LinkedHashMap<String, String>().apply { put("type", type) }

        @Suppress("UNCHECKED_CAST")
        protected fun set(name: String, value: String?): T {
            if (value != null) params[name] = value
            return this as T
        }

        fun build(): Map<String, String> = LinkedHashMap(params)
    }

    class EventBuilder : HitBuilder<EventBuilder>("event") {
        fun setCategory(category: String?) = set("category", category)
        fun setAction(action: String?) = set("action", action)
        fun setLabel(label: String?) = set("label", label)
        fun setValue(value: Long) = set("value", value.toString())
    }

    class ExceptionBuilder : HitBuilder<ExceptionBuilder>("exception") {
        fun setDescription(description: String?) = set("description", description)
        fun setFatal(fatal: Boolean) = set("fatal", fatal.toString())
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>("screenview")
}
