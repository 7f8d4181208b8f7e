package com.bellefen.development.magnustrainer.infrastructure

import androidx.room.PrimaryKey

class WhaleHuntingSessionData(
    @PrimaryKey var timeStamp: String = "",
    var session: String = ""
)
