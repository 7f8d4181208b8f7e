/*
 * Builds the gradient and layered drawables that show games and their categories. A game's
 * category supplies a Triple of color resource ids, which the injected context turns into a
 * three-stop gradient. Card and background drawables stack that gradient under an image resource
 * of the game. Images that fail to load fall back to a default drawable and are reported to the
 * tracker.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.models.BackgroundGradient
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games

import javax.inject.Inject
import javax.inject.Named

class CategoryManager {
    @Inject @field:Named("context") lateinit var context: Context
    @Inject @field:Named("tracker") lateinit var tracker: Tracker
    @Inject @field:Named("games") lateinit var games: Games

    /**
     * The app graph fills the fields here, so context and tracker are set before any method can
     * use them.
     */
    init { TrainerApp.graph.inject(this) }

    /**
     * This defaults to an oval, unlike the category gradients, which default to rectangles.
     */
    fun getLockedGradient(cornerRadius : Float = 0f, shape : Int = GradientDrawable.OVAL): GradientDrawable =
            getGradientDrawable(BackgroundGradient.LockedGradient.triple, cornerRadius, shape)

    fun getBackgroundGradient(gameId: GameIdentifier, cornerRadius : Float = 0f, shape : Int = GradientDrawable.RECTANGLE): GradientDrawable =
            getBackgroundGradient(gameId.gameCategoryIdentifier, cornerRadius, shape)

    fun getBackgroundGradient(categoryId: GameCategoryIdentifier, cornerRadius : Float = 0f, shape : Int = GradientDrawable.RECTANGLE): GradientDrawable =
            getGradientDrawable(categoryId.gameCategoryResources.backgroundGradient.triple, cornerRadius, shape)

    fun getBackgroundDrawable(gameIdentifier: GameIdentifier, ctx: Context, cornerRadius : Float = 0f): LayerDrawable =
            gameIdentifier.getDrawable(gameIdentifier.resourceIds.backgroundImageResource, ctx, cornerRadius)

    fun getCardDrawable(gameIdentifier: GameIdentifier, ctx: Context, cornerRadius : Float = 0f): LayerDrawable =
            gameIdentifier.getDrawable(gameIdentifier.resourceIds.cardImageResource, ctx, cornerRadius)

    private fun GameIdentifier.getDrawable(
            imageResource : Int, ctx: Context, cornerRadius : Float = 0f
    ): LayerDrawable {
        // ctx loads the image, while the gradient colors resolve through the injected context.
        val bgDrawable = tryToGetDrawable(ctx, imageResource, this, R.drawable.game_cabinfever_bg)
        // cornerRadius shapes only the gradient layer, and the image layer is not clipped to it.
        val bgGradient = getBackgroundGradient(this, cornerRadius)
        // LayerDrawable draws in array order, so the gradient sits below the image.
        return LayerDrawable(arrayOf(bgGradient, bgDrawable))
    }

    /**
     * Any exception while loading is logged and answered with defaultResource, and a failure there
     * is not caught.
     */
    private fun tryToGetDrawable(ctx: Context, imageResource: Int, gameIdentifier: GameIdentifier, defaultResource : Int): Drawable? = try {
        ContextCompat.getDrawable(ctx, imageResource)
    } catch (e: Exception) {
        tracker.logException("Failed to get drawable: $gameIdentifier", false, e)
        ContextCompat.getDrawable(ctx, defaultResource)
    }

    private fun getGradientDrawable(
            colors : Triple<Int,Int,Int>,
            cornerRadius : Float = 0f,
            shape : Int = GradientDrawable.RECTANGLE,
            orientation : GradientDrawable.Orientation = GradientDrawable.Orientation.TL_BR
    ) : GradientDrawable = GradientDrawable().apply {
        this.orientation = orientation
        // By default the colors run start, center and end along the top-left to bottom-right
        // diagonal.
        this.colors = intArrayOf(
                ContextCompat.getColor(context, colors.first),
                ContextCompat.getColor(context, colors.second),
                ContextCompat.getColor(context, colors.third)
        )
        this.cornerRadius = cornerRadius
        this.shape = shape
    }
}
