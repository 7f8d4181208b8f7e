/*
 * Builds the description-intro string key by appending a suffix to a game name.
 */
package com.bellefen.development.magnustrainer.models

class GameDescription(gameName: String) {

    val intro = gameName + "DescriptionIntro"

}
