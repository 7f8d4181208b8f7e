package com.bellefen.development.magnustrainer.infrastructure

/**
 * A level's scoring spec, as read from the game's "-scoring" asset: t is 0 when the level has no
 * target number (and 1 when its tasks come in random order), s1 to s3 are the scores its three
 * stars need, and a nonzero type picks the level's variant of the goal texts.
 */
data class GameScoring(
        val level: Int,
        val t: Int,
        val s1: Int,
        val s2: Int,
        val s3: Int,
        val type: Int = 0)
