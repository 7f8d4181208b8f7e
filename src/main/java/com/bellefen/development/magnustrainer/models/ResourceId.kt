/*
 * Links each game to its intro background drawable, its card drawable and its title string, in
 * that order.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * A game's art and title: the background behind its intro, the image of its card, and its title
 * string.
 */
enum class ResourceId(val backgroundImageResource: Int, val cardImageResource: Int, val titleResource: Int) {
    /**
     * Most games use their card image as the intro background too. CabinFever is the only one with
     * a separate background drawable.
     */
    JuicedUp(R.drawable.game_juicedup_card, R.drawable.game_juicedup_card, R.string.Game1Title),
    MindMirage(R.drawable.game_mindmirage_card, R.drawable.game_mindmirage_card, R.string.Game8Title),
    FlightControl(R.drawable.game_flightcontrol_card, R.drawable.game_flightcontrol_card, R.string.Game11Title),
    CabinFever(R.drawable.game_cabinfever_bg, R.drawable.game_cabinfever_card, R.string.Game15Title),
    RajasRiddleMates(R.drawable.game_rajasriddle_mates_card, R.drawable.game_rajasriddle_mates_card, R.string.Game20Title),
    RajasRiddleMotifs(R.drawable.game_rajasriddle_motifs_card, R.drawable.game_rajasriddle_motifs_card, R.string.Game21Title),
    /**
     * WeeklyChallenge uses its logo for both the background and the card, rather than a card
     * image.
     */
    WeeklyChallenge(R.drawable.game_weeklypuzzlechallenge_logo, R.drawable.game_weeklypuzzlechallenge_logo, R.string.Game23Title),
    TrailBlazer(R.drawable.game_trailblazer_card, R.drawable.game_trailblazer_card, R.string.Game24Title)
}
