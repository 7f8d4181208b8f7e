/*
 * Builds and fills the recycler card for one lesson of a session. The base card calls setupLayout
 * while it is being built, to create the diamond and the title once. bindView then fills them from
 * SessionModel each time the card is shown at a position, and cleanUp undoes what bindView
 * attached. Pulsing is shared through sessionModel.pulsatingBinder, keyed by position: a card
 * stops pulsing when the binder reports a different card.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.diamond
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.TheoryDiamond
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Card for one lesson of a session: a diamond in the lesson's category colours, its checkmark once
 * the lesson is completed, and the lesson's name. A click passes the lesson to theoryHandler, which
 * may be null. The diamond sits where SessionDividerItemDecoration draws the paths between cards.
 */
class SessionTheoryView(
    ctx: Context,
    sessionModel: SessionModel,
    viewType: SessionViewType,
    private var theoryHandler: ((TheoryModel) -> Unit)?
) : SessionCardView(ctx, sessionModel, viewType)
{
    // Assigned in setupLayout, which the base init calls before this class's initializers run,
    // so neither may have an initializer.
    private lateinit var theoryDiamond: TheoryDiamond
    private lateinit var titleLayout: TextView

    override fun _RelativeLayout.setupLayout()
    {
        // The card takes the fixed cardWidth with sideMargin on both sides; matchParent replaces
        // the WRAP_CONTENT height.
        layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            width = cardWidth
            height = matchParent
            leftMargin = sideMargin
            rightMargin = sideMargin
        }

        val diameter = wdip(resources.getInteger(R.integer.session_diamond_diameter))
        theoryDiamond = diamond(context, null, diameter, diameter / 2, needsBlackOutline = true)
        // addView gives the diamond RelativeLayout params when it has none, so the cast below only
        // works after this call.
        addView(theoryDiamond.layout)
        (theoryDiamond.layout.layoutParams as RelativeLayout.LayoutParams).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = hdip(resources.getInteger(R.integer.session_theory_top_margin))
        }

        titleLayout = TextView(ContextThemeWrapper(context, R.style.InputLabelNormalText)).apply {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        addView(titleLayout)
        titleLayout.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            // The title is anchored under the view whose id is diamond_shape, so it depends on the
            // diamond's layout carrying that id.
            addRule(RelativeLayout.BELOW, R.id.diamond_shape)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = hdip(resources.getInteger(R.integer.session_card_title_top_margin))
            width = wdip(resources.getInteger(R.integer.session_card_title_width))
        }
    }

    override fun bindView(position: Int, gameId: GameIdentifier, level: Int, theoryId: Int)
    {
        super.bindView(position, gameId, level, theoryId)

        val theoryModel = sessionModel.getTheoryModel(theoryId)
        // A lesson found in the model uses its own category; a missing one falls back to the
        // game's category, so the image and gradient still have one.
        val categoryId = theoryModel?.let { GameCategoryIdentifier.from(it.category_id) } ?: gameId.gameCategoryIdentifier

        // A missing lesson shows an empty title rather than the previous card's text.
        titleLayout.text = theoryModel?.name ?: ""

        // A lesson that is missing or locked keeps the locked look; an open one takes its
        // category's gradient and icon.
        if (theoryModel == null || sessionModel.isTheoryLocked(theoryModel)) {
            theoryDiamond.setErrorState()
        } else {
            theoryDiamond.setOKState()
            theoryDiamond.applyGradient(sessionModel.getGradientByCategoryId(categoryId))
        }
        // The image is applied in both the locked and the open state.
        theoryDiamond.applyImage(sessionModel.getTheoryImage(gameId, level, categoryId))
        // Set on every bind because cards are reused; INVISIBLE keeps the checkmark's space in the
        // layout.
        theoryDiamond.checkmark.visibility = if (sessionModel.theoryIsCompleted(theoryId)) View.VISIBLE else View.INVISIBLE

        // Registers this card under its position; when the binder names another card, this one
        // stops pulsing.
        sessionModel.pulsatingBinder.bind(position, { if (it != this) stopPulsating() })
        // Applies the current pulsing state at once instead of waiting for the binder's next
        // change.
        updatePulsating()

        // The click hands over the lesson found at bind time, and theoryHandler is read only when
        // the click happens.
        theoryModel?.let { model -> cardView.onClick { theoryHandler?.invoke(model) } }
    }

    override fun cleanUp(isExiting: Boolean)
    {
        // Removes bindView's registration and click listener, so a reused card neither pulses nor
        // clicks for its old position.
        sessionModel.pulsatingBinder.unBind(position)
        stopPulsating()
        cardView.setOnClickListener(null)
    }

    override fun pulsate()
    {
        theoryDiamond.pulsate()
    }

    override fun stopPulsating()
    {
        theoryDiamond.stopPulsating()
    }
}
