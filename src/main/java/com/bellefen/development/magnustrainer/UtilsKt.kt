/*
 * Maps an empty string to null and returns any other string unchanged.
 */
package com.bellefen.development.magnustrainer

fun String.nullIfEmpty() = if (this.isEmpty()) null else this
