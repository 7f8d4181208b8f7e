package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.BuildConfig

object EnvSetup {
	private var prod = false
	fun isProd() = prod

	var theaIsAlive = false

	/**
	 * Runs on first access to the object: a release build (BuildConfig.DEBUG false) is production.
	 */
	init {
		setEnvironment()
	}

	private fun setEnvironment() {
			prod = !BuildConfig.DEBUG
	}
}
