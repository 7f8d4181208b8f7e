/*
 * A recycler card for one game of a session, showing a rounded background image, three rating
 * stars, a title of up to two lines and an upper-cased level label. setupLayout builds the views
 * once, and bindView fills them for a position, game and level. bindView also subscribes to star
 * and pulsation updates through SessionModel binders and sends card clicks to gameHandler. cleanUp
 * unbinds those same subscriptions, so it needs the gameId and level stored by an earlier
 * bindView. pulsate and stopPulsating share the pulsatingView field, and updatePulsating runs each
 * time a background image finishes loading.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.PulsatingView
import com.bellefen.development.magnustrainer.screens.shared.ElevatedImageView
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dimen
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class SessionGameView(
    ctx: Context,
    sessionModel: SessionModel,
    viewType: SessionViewType,
    private var gameHandler: ((ElevatedImageView, GameIdentifier, Int) -> Unit)?
) : SessionCardView(ctx, sessionModel, viewType)
{
    lateinit var background: ElevatedImageView
    /**
     * Order is left small star, big star, right small star, matching rating thresholds 1, 2 and 3.
     */
    private lateinit var stars: Array<ImageView>
    private lateinit var titleLayout: TextView
    private lateinit var levelLayout: TextView

    /**
     * Non-null only while a pulse effect is attached to the card.
     */
    private var pulsatingView: PulsatingView? = null

    /**
     * Sits beside the view with alignToId, bottoms aligned, with the offset margin on the side
     * facing away from that view.
     */
    private fun _RelativeLayout.smallStar(alignToId: Int, left: Boolean = false) : ImageView
    {
        return imageView {
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                width = wdip(resources.getInteger(R.integer.session_star_diameter_small))
                height = width

                addRule(RelativeLayout.ALIGN_BOTTOM, alignToId)

                if(left)
                {
                    leftMargin = wdip(resources.getInteger(R.integer.session_star_offset))
                    addRule(RelativeLayout.LEFT_OF, alignToId)
                }
                else
                {
                    rightMargin = wdip(resources.getInteger(R.integer.session_star_offset))
                    addRule(RelativeLayout.RIGHT_OF, alignToId)
                }
            }
        }
    }

    /**
     * Centred horizontally and given the id that the small stars anchor to; width and height are
     * both the big diameter.
     */
    private fun _RelativeLayout.bigStar(id: Int) : ImageView
    {
        return imageView {
            this@imageView.id = id
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                width = wdip(resources.getInteger(R.integer.session_star_diameter_big))
                height = width
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
    }

    // Creates a view of type T themed with the given style and adds it to this group
    private inline fun <reified T : View> ViewGroup.styledView(styleId: Int, init: T.() -> Unit = {}) : T
    {
        // Throws if T has no constructor taking a Context; styleId reaches the view only as the
        // theme of the wrapping context.
        val view = T::class.java.getDeclaredConstructor(Context::class.java)
            .newInstance(ContextThemeWrapper(context, styleId))
        view.init()
        addView(view)
        return view
    }

    private fun getStarDrawable(filled: Boolean) : Drawable
    {
        // The !! throws if the drawable cannot be resolved.
        return ContextCompat.getDrawable(context, if(filled) R.drawable.shape_star_filled else R.drawable.shape_star_empty)!!
    }

    override fun _RelativeLayout.setupLayout()
    {
        // The card is cardWidth wide with sideMargin on both sides.
        layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            width = cardWidth
            leftMargin = sideMargin
            rightMargin = sideMargin
        }

        // Fills the card and is stretched by FIT_XY; its id is the anchor for the level text's
        // ALIGN_BOTTOM rule.
        this@SessionGameView.background = ElevatedImageView(context).apply {
            id = R.id.session_gc_image
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
                width = matchParent
                height = matchParent
            }
        }

        // Added before the other children so they draw on top of it when elevations are equal.
        addView(this@SessionGameView.background)

        val starLayout = relativeLayout {
            // The big star is created first so the small stars can align to it
            val big = bigStar(1)
            stars = arrayOf(smallStar(1, true), big, smallStar(1))

            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = hdip(resources.getInteger(R.integer.session_star_top_margin))

                width = matchParent
                // The row is exactly one big star high, so the small stars, bottom-aligned to it,
                // sit at its lower edge.
                height = wdip(resources.getInteger(R.integer.session_star_diameter_big))
            }
        }

        titleLayout = styledView<TextView>(R.style.InputLabelNormalText) {
            text = ""

            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }.apply {
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                topMargin = hdip(resources.getInteger(R.integer.session_card_title_top_margin))

                width = wdip(resources.getInteger(R.integer.session_card_title_width))
            }
        }

        levelLayout = styledView<TextView>(R.style.FormStepsMutedCentered) {
            text = ""
        }.apply {
            id = R.id.session_gc_level_text

            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_BOTTOM, R.id.session_gc_image)
                width = matchParent

                bottomMargin = hdip(resources.getInteger(R.integer.session_level_text_offset))
            }
        }

        // Every child gets the card's elevation, so at equal elevation the order in which they
        // were added decides which one overlaps.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = context.dimen(R.dimen.high_elevation).toFloat()
            this@SessionGameView.background.elevation = elevation
            starLayout.elevation = elevation
            titleLayout.elevation = elevation
            levelLayout.elevation = elevation
        }
    }

    override fun cleanUp(isExiting: Boolean)
    {
        // Relies on gameId and level from the last bindView; the !! throws if the card was never
        // bound.
        sessionModel.gameCollection.gameStars(gameId!!, level!!).unBind(position)
        sessionModel.pulsatingBinder.unBind(position)
        stopPulsating()
        cardView.setOnClickListener(null)
    }

    override fun bindView(position: Int, gameId: GameIdentifier, level: Int)
    {
        super.bindView(position, gameId, level)

        // On success the bitmap gets rounded corners and updatePulsating runs; on failure the old
        // image is cleared so it cannot stay visible.
        sessionModel.getBackgroundImage(context, gameId, cardWidth, cardHeight,
            {
                bm  ->
                RoundedBitmapDrawableFactory.create(resources, bm).apply {
                    cornerRadius = resources.getDimension(R.dimen.session_radius)
                }.let { background.setImageDrawable(it) }

                updatePulsating()
            },
            { background.setImageDrawable(null) })

        titleLayout.text = sessionModel.getTitleResource(gameId)

        // The level is formatted into the string resource, and then the whole text is upper-cased
        // in the default locale.
        resources.getString(R.string.GameCollectionCardLevelAt).format(level).let {
            levelLayout.text = it.toUpperCase()
        }

        sessionModel.gameCollection.gameStars(gameId, level).bind(position, { count ->
            stars.first().setImageDrawable(getStarDrawable(count >= 1))
            stars[1].setImageDrawable(getStarDrawable(count >= 2))
            stars.last().setImageDrawable(getStarDrawable(count == 3))
        })

        // Each bound card gets the value the binder emits, and any card that is not that value
        // stops its own pulse.
        sessionModel.pulsatingBinder.bind(position, { if(it != this) stopPulsating() })

        // gameHandler is read when the click happens, so a handler changed after binding is still
        // used.
        cardView.onClick { gameHandler?.invoke(background, gameId, level) }
    }

    override fun pulsate()
    {
        // Removes any earlier pulse first so that effects do not stack up.
        stopPulsating()
        pulsatingView = background.pulsatingView(smallScale = 1.07f, scale = 1.15f)

        pulsatingView?.let {
            // Inserted at index 0 so the pulse draws behind the card's other children.
            cardView.addView(it.viewGroup, 0)
        }
    }

    override fun stopPulsating()
    {
        // Clearing the field makes a second call a no-op.
        pulsatingView?.remove()
        pulsatingView = null
    }
}
