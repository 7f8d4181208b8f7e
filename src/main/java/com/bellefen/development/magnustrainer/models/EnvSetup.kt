package com.bellefen.development.magnustrainer.models

object EnvSetup {
	var isProd = false

	var theaIsAlive = false

	/**
	 * Runs on first access to the object, so isProd reads true from then on.
	 */
	init {
		setEnvironment()
	}

	private fun setEnvironment() {
			isProd = true
	}
}
