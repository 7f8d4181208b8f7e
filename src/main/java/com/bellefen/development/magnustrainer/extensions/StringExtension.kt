package com.bellefen.development.magnustrainer.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

/**
 * Placeholders like %1$s are matched in order of appearance, not by their digit. args and
 * argsColors need at least one entry per placeholder. The text around the placeholders gets color
 * and is uppercased when isBodyCaps.
 */
fun String.formatWithColors(color: Int, argsColors: Array<Int>, args: Array<String>, isBodyCaps: Boolean = false): SpannableStringBuilder {
    val varargRegex = "%\\d+\\\$s".toRegex()
    var textStartIndex = 0

    val formattedText = SpannableStringBuilder()
    fun appendBodyText(text: String) {
        val bodyText = SpannableString(if (isBodyCaps) text.toUpperCase() else text)
        bodyText.setSpan(ForegroundColorSpan(color), 0, bodyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        formattedText.append(bodyText)
    }

    varargRegex.findAll(this).forEachIndexed { i, matchResult ->
        val argColor = argsColors[i]
        val textArg = args[i]

        appendBodyText(this.substring(textStartIndex, matchResult.range.first))

        val secondText = SpannableString(textArg)
        secondText.setSpan(ForegroundColorSpan(argColor), 0, secondText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        formattedText.append(secondText)

        // The next slice starts right after the placeholder. For example, "%1$s" at 4..7 moves the
        // start to 8.
        textStartIndex = matchResult.range.last + 1
    }

    appendBodyText(this.substring(textStartIndex))

    return formattedText
}
