/*
 * Login credentials body; clientApp defaults to "trainer" unless given.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class LoginBody (
    val username: String,
    val password: String,
    val clientApp: String = "trainer"

) : BaseBody()
