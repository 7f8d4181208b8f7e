/*
 * Describes a purchasable product by SKU and billing type, with a log message, a membership type
 * and a consume flag fixed at false.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.models.MembershipType

open class AdHocProductIdentifier(
        val sku: String,
        val type: String = "subs",
        val logMessage: String = logMsg("a $sku monthly membership"),
        val membershipType: MembershipType = MembershipType.LIFETIME
) {
    val consume = false
}
