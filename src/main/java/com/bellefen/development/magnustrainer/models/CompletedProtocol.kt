/*
 * Declares four fixed protocol values, compared by identity and ordered as declared.
 */
package com.bellefen.development.magnustrainer.models

enum class CompletedProtocol {
    Init,
    Update,
		Played,
		Traverse
}
