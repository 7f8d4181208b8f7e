/*
 * Process-wide flags; the first access to the object runs init, setting prod true.
 */
package com.bellefen.development.magnustrainer.models

object EnvSetup {
	private var prod = false
	fun isProd() = prod

	var theaIsAlive = false

	init {
		setEnvironment()
	}

	private fun setEnvironment() {
			prod = true
	}
}
