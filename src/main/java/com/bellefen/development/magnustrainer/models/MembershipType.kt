/*
 * Lists membership kinds, each with a numeric id, member status, one-time-purchase flag and
 * optional price formatter. latest asks ProductIdentifier for the current product of a kind.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.infrastructure.PriceFormatter
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier

enum class MembershipType(val id: Int, val isMember: Boolean = true, val isOneTimePurchase: Boolean = false, val priceFormatter: PriceFormatter? = null) {
  /**
   * NONE is the only kind with isMember false. The ids do not follow declaration order.
   */
  NONE        (3, isMember = false),
  MONTHLY     (0, priceFormatter = PriceFormatter.Monthly),
  YEARLY      (1, priceFormatter = PriceFormatter.Yearly),
  LIFETIME    (2, isOneTimePurchase =  true, priceFormatter = PriceFormatter.Lifetime),
  MEMBERSHIP_MONTHLY_VERIZON(4, priceFormatter = PriceFormatter.Monthly),
  SCHOOL_PROGRAM(5, priceFormatter = PriceFormatter.Monthly),
  MEMBERSHIP_MONTHLY_PROMO(6, priceFormatter = PriceFormatter.Monthly),
  /**
   * MEMBER has no price formatter, so priceFormatter is null.
   */
  MEMBER      (100);

  val latest: ProductIdentifier get() = ProductIdentifier.getLatest(this)
}
