/*
 * Login and membership flags for the More tab, both starting false until seeded.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

import com.bellefen.development.magnustrainer.infrastructure.Binder

class MoreTabModel(
    val isLoggedIn: Binder<Boolean> = Binder(false),
    val isMember: Binder<Boolean> = Binder(false)
)
