// Stands in for Google Play's in-app billing, which can't be had here, and answers unpaid.
package com.bellefen.development.magnustrainer.inappbilling

/**
 * The outcome of a billing call: a response code (see IabHelper's constants) and a message.
 */
class IabResult(val response: Int, val message: String) {
    val isSuccess: Boolean get() = response == IabHelper.BILLING_RESPONSE_RESULT_OK
    val isFailure: Boolean get() = !isSuccess

    override fun toString() = "IabResult: $message (response $response)"
}
