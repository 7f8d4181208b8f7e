/*
 * Pairs a url string with an is_silhouette flag in a BaseBody data class.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookImage(val is_silhouette: Boolean,
                         val url: String
) : BaseBody()
