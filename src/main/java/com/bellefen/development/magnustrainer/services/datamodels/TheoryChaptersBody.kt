/*
 * Request body naming a content version; language_id defaults to en and published_only to false.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class TheoryChaptersBody(val version: String, val language_id: String = "en", val published_only: Boolean = false) : BaseBody() {
}
