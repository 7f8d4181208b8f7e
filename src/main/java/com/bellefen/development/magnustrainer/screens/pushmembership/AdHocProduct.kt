/*
 * One product offered to the user, keyed by id and type.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

data class AdHocProduct(val productId: String, val productType: String, val isMembership: Boolean)
