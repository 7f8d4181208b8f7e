package com.bellefen.development.magnustrainer.infrastructure

/**
 * What JanHelge reports to its callers. A waiting code is followed by another once the store
 * answers. Errors are logged; displayErrorMessageToUser is false for the ones JanHelge already
 * shows an alert for (no internet, billing unavailable, purchase failure).
 */
enum class JanHelgeResponseCode(
        val logMessage: String,
        private val error: Boolean = false,
        private val waiting: Boolean = false,
        val displayErrorMessageToUser: Boolean = false) {

    HELPER_SETUP_SUCCESSFULLY("The billing helper is set up.\n"),
    HELPER_IS_NULL("The billing helper was disposed before it answered.\n", true, false, true),
    ERROR_SETTING_UP_IAB_HELPER("Error setting up the billing helper.\n", true, false, true),
    BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE("Billing is unavailable on this device.\n", true),
    NO_INTERNET("No internet connection.\n", true),
    IAB_ASYNC_IN_PROGRESS_EXCEPTION("Another billing operation is in progress.\n", true, false, true),

    INVENTORY_AWAITING("Waiting for the inventory.\n", waiting = true),
    INVENTORY_SUCCESS("Inventory queried.\n"),
    INVENTORY_FAILURE("Failed to query the inventory.\n", true, false, true),
    PRODUCTS_SUCCESS("Products queried.\n"),

    PURCHASE_AWAITING("Waiting for the purchase.\n", waiting = true),
    PURCHASE_SUCCESS("Purchase successful.\n"),
    PURCHASE_FAILURE("Purchase failed.\n", true),
    PURCHASE_LAUNCH_ERROR("Could not start the purchase.\n", true, false, true),
    USER_CANCELED_PURCHASE("The user cancelled the purchase.\n"),

    CONSUMPTION_AWAITING("Waiting for the consumption.\n", waiting = true),
    CONSUMPTION_SUCCESS("Consumption successful.\n"),
    CONSUMPTION_FAILURE("Consumption failed.\n", true, false, true);

    fun isError(): Boolean = error

    fun isWaiting(): Boolean = waiting
}
