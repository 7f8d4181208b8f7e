/*
 * Formats a number with the device locale's NumberFormat, then replaces every comma and period
 * with a space, so 1234.5 in a US locale becomes "1 234 5".
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.text.NumberFormat

object NumberFormatter {

    private val formatter = NumberFormat.getInstance()

    fun format(myNumber: Number): String {
        var returnString = formatter.format(myNumber)
        returnString = returnString.replace(",", " ")
        returnString = returnString.replace(".", " ")
        return returnString
    }
}
