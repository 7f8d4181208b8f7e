package com.bellefen.development.magnustrainer.infrastructure

/**
 * The log line of a successful purchase of a product, named as a reader would say it: "lives",
 * "a lifetime membership!".
 */
fun logMsg(product: String) = "Purchase success, bought $product"
