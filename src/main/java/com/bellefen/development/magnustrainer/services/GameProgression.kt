/*
 * Request body for the progression lookup: a user id plus the platform id.
 */
package com.bellefen.development.magnustrainer.services

data class GameProgression (val userId: String): BaseBody() {
    /**
     * Because this property is declared in the body rather than the constructor, the data class's
     * equals, hashCode, toString and copy ignore it.
     */
    val platformId = BaseConfig.platformId
}
