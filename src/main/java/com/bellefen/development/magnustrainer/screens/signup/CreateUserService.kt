/*
 * Returns a new UserService on each call; callers share no instance.
 */
package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.services.UserService

fun createUserService() = UserService()
