/*
 * Lists the billing products the app sells, each with its sku, Play Billing type, optional
 * membership type and an addedVersion number. The companion turns this table into sku lists, split
 * by billing type. For a membership type it picks the constant with the highest addedVersion, and
 * special-offer strings are mapped to a type before the same pick. Adding a constant with a higher
 * addedVersion therefore changes which product getLatest returns for that type.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.android.billingclient.api.BillingClient
import com.bellefen.development.magnustrainer.models.MembershipType

/**
 * type decides which of the SUBS and INAPP sku lists a product joins, addedVersion ranks products
 * of the same membershipType for getLatest, and consume is true only for LIVES.
 */
enum class ProductIdentifier(
        val sku: String,
        val logMessage: String,
        /**
         * If a product doesn't represent a membership, ie the LIVES product, this value
         * is null.
         */
        val membershipType: MembershipType? = null,
        val type: String = BillingClient.SkuType.SUBS,
        val addedVersion: Int = 0,
        val consume: Boolean = false) {

    /**
     * LIVES is the only consumable product and the only constant with no membershipType.
     */
    LIVES(
            "lives",
            logMsg("lives"),
            null,
            BillingClient.SkuType.INAPP,
            0,
            true),

    MEMBERSHIP_LIFETIME(
            "membership_lifetime",
            logMsg("a lifetime membership!"),
            MembershipType.LIFETIME,
            BillingClient.SkuType.INAPP,
            0,
            false),
    MEMBERSHIP_MONTHLY(
            "membership_monthly",
            logMsg("a monthly membership"),
            MembershipType.MONTHLY,
            BillingClient.SkuType.SUBS,
            0,
            false),
    MEMBERSHIP_MONTHLY_1(
            "membership_monthly_1",
            logMsg("a monthly membership"),
            MembershipType.MONTHLY,
            BillingClient.SkuType.SUBS,
            1,
            false),
    MEMBERSHIP_MONTHLY_2(
            "membership_monthly_2",
            logMsg("a monthly membership"),
            MembershipType.MONTHLY,
            BillingClient.SkuType.SUBS,
            2,
            false),

    MEMBERSHIP_YEARLY(
            "membership_yearly",
            logMsg("a yearly membership!"),
            MembershipType.YEARLY,
            BillingClient.SkuType.SUBS,
            0,
            false),

    MEMBERSHIP_YEARLY_1(
            "membership_yearly_1",
            logMsg("a yearly membership!"),
            MembershipType.YEARLY,
            BillingClient.SkuType.SUBS,
            1,
            false),

    MEMBERSHIP_YEARLY_3(
            "membership_yearly_3",
            logMsg("a yearly membership!"),
            MembershipType.YEARLY,
            BillingClient.SkuType.SUBS,
            3,
            false),

    MEMBERSHIP_YEARLY_4(
            "membership_yearly_4",
            logMsg("a yearly membership!"),
            MembershipType.YEARLY,
            BillingClient.SkuType.SUBS,
            4,
            false),

    // Special Offers
    MEMBERSHIP_MONTHLY_VERIZON(
            "membership_monthly_verizon",
            logMsg("a monthly trial membership."),
            MembershipType.MEMBERSHIP_MONTHLY_VERIZON,
            BillingClient.SkuType.SUBS,
            0,
            false),

    MEMBERSHIP_MONTHLY_PROMO_1(
            "membership_monthly_promo_1",
            logMsg("a monthly promo trial membership."),
            MembershipType.MEMBERSHIP_MONTHLY_PROMO,
            BillingClient.SkuType.SUBS,
            0,
            false),

    /**
     * This constant repeats the sku and membership type of MEMBERSHIP_MONTHLY_VERIZON.
     * getSubscriptionIds and getSkus therefore list that sku twice, and getLatest keeps the
     * earlier constant when the versions tie.
     */
    MEMBERSHIP_SCHOOL(
            "membership_monthly_verizon",
            logMsg("a monthly trial membership."),
            MembershipType.MEMBERSHIP_MONTHLY_VERIZON,
            BillingClient.SkuType.SUBS,
            0,
            false);

    companion object {

        /**
         * maxBy keeps the first constant when versions tie. For YEARLY the versions 0, 1, 3 and 4
         * give MEMBERSHIP_YEARLY_4, and for MONTHLY the result is MEMBERSHIP_MONTHLY_2. If no
         * constant has the type, maxBy returns null and the fallback first also finds nothing, so
         * the call throws NoSuchElementException.
         */
        fun getLatest(type: MembershipType): ProductIdentifier {
            return values().filter { it.membershipType == type }.maxBy { it.addedVersion } ?:
                values().first { it.membershipType == type && it.addedVersion == 0 }
        }

        /**
         * "verizon" resolves to MEMBERSHIP_MONTHLY_VERIZON and "promocode" to
         * MEMBERSHIP_MONTHLY_PROMO_1. Any other string, null included, throws a plain Throwable,
         * which a catch of Exception does not stop.
         */
        fun getLatestFromSpecialOfferType(string: String?) : ProductIdentifier {
            val type = when (string) {
                "verizon" -> MembershipType.MEMBERSHIP_MONTHLY_VERIZON
                "promocode" -> MembershipType.MEMBERSHIP_MONTHLY_PROMO

                else -> null
            } ?: throw Throwable("No special offer type corresponding to: $string")

            return getLatest(type)
        }

        fun getTrainerMemberProductIdentifiers() =
                values().filter {
                    // Of the constants above, this filter drops only LIVES, because no constant
                    // has MembershipType.NONE.
                    it.membershipType != null &&
                    it.membershipType != MembershipType.NONE
                }

        fun getSubscriptionIds() = values().filter { it.type == BillingClient.SkuType.SUBS }.map { it.sku }

        /**
         * Only INAPP products appear here, namely lives and membership_lifetime.
         */
        fun getProductIDs() = values().filter { it.type == BillingClient.SkuType.INAPP }.map { it.sku }

        /**
         * Every sku is listed, in declaration order, duplicates included.
         */
        fun getSkus() = values().map { it.sku }
    }
}
