package com.bellefen.development.magnustrainer.models

import com.google.gson.annotations.SerializedName

/**
 * Each game has a numeric id, a category, a level cap, a games-screen position, resource ids and a
 * visibility flag; of these constants, only WeeklyChallenge is hidden, and it has a cap of 1.
 */
enum class GameIdentifier(var id: Int, val gameCategoryIdentifier: GameCategoryIdentifier, val gameLevelCap: Int, val gameScreenOrder: Int, val resourceIds: ResourceId, val visibleInGameScreen: Boolean = true) {
    @SerializedName("1")
    JuicedUp(1, GameCategoryIdentifier.Tactics, 26, 1, ResourceId.JuicedUp),
    @SerializedName("8")
    MindMirage(8, GameCategoryIdentifier.Calculations, 15, 2, ResourceId.MindMirage),
    @SerializedName("11")
    FlightControl(11, GameCategoryIdentifier.Universal, 18, 3, ResourceId.FlightControl),
    @SerializedName("15")
    CabinFever(15, GameCategoryIdentifier.Universal, 32,4, ResourceId.CabinFever),
    @SerializedName("20")
    RajasRiddleMates(20, GameCategoryIdentifier.Tactics, 49, 5, ResourceId.RajasRiddleMates),
    @SerializedName("21")
    RajasRiddleMotifs(21, GameCategoryIdentifier.Tactics, 57, 6, ResourceId.RajasRiddleMotifs),
    @SerializedName("23")
    WeeklyChallenge(23, GameCategoryIdentifier.Tactics, 1, 7, ResourceId.WeeklyChallenge, false),
    @SerializedName("24")
    TrailBlazer(24, GameCategoryIdentifier.Tactics, 15, 8, ResourceId.TrailBlazer);

    companion object {
        fun getAllOfType(gameCategoryIdentifier: GameCategoryIdentifier): List<GameIdentifier> {
            // Returns the matches in declaration order, and an empty list when no game is in the
            // category.
            return GameIdentifier.values().asList().filter { it.gameCategoryIdentifier == gameCategoryIdentifier }
        }
    }

}
