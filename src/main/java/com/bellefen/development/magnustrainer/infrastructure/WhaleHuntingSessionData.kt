/*
 * Holds one session string, keyed by the annotated timeStamp field.
 */
package com.bellefen.development.magnustrainer.infrastructure


class WhaleHuntingSessionData(
    @PrimaryKey var timeStamp: String = "",
    var session: String = ""
)
