/*
 * Base for session recycler cards: it sizes itself from integer resources, builds its inner layout
 * during construction through the setup and setupLayout hooks, then records the position, game and
 * level each bindView call assigns; updatePulsating points the model's pulsating binder at the
 * card whose position matches.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.relativeLayout

import unnamed.setClip

abstract class SessionCardView(ctx: Context, val sessionModel: SessionModel, val viewType: SessionViewType) : RelativeLayout(ctx) {
    open val cardWidth: Int = wdip(resources.getInteger(R.integer.session_card_width))
    val cardHeight: Int = hdip(resources.getInteger(R.integer.session_card_height))
    open val sideMargin: Int = wdip(resources.getInteger(R.integer.session_left_offset)) / 2
    var gameId: GameIdentifier? = null
    var level: Int? = null
    /**
     * -1 until a bindView call assigns a recycler position.
     */
    var position:Int = -1
    /**
     * Card width plus both side margins; since sideMargin halves the scaled offset with integer
     * division, a 200 card with a 31 offset gives 200 + 2 * 15 = 230.
     */
    open val fullWidth: Int
        get() = cardWidth + 2 * sideMargin
    val pathColor: Int?
        get() = gameId?.let { gameId ->
            ContextCompat.getColor(context, sessionModel.getPathColor(gameId))
        }
    lateinit var cardView: RelativeLayout

    open fun setup() {}

    /**
     * Runs inside the base constructor, before any subclass property initializer, so overrides of
     * setup, setupLayout and cardWidth can only rely on lateinit fields and computed getters.
     */
    init {
        setup()
        layoutParams = LayoutParams(fullWidth, cardHeight)
        setClip(false)
        cardView = relativeLayout {
            setClip(false)
            setupLayout()
        }
    }

    open fun _RelativeLayout.setupLayout() {}
    open fun bindView(
        position: Int,
        gameId: GameIdentifier,
        level: Int
    ) {
        this.position = position
        this.gameId = gameId
        this.level = level
    }
    open fun bindView(
        position: Int,
        gameId: GameIdentifier,
        level: Int,
        theoryId: Int
    ) {
        bindView(position, gameId, level)
    }
    open fun bindView(
        position: Int,
        completionData: List<SessionData>
    ) {
        this.position = position
    }

    open fun cleanUp(isExiting: Boolean) {}

    open fun stopPulsating() {}
    open fun pulsate() {}

    /**
     * Only a null pulse position clears the binder; a pulse at another position leaves it
     * unchanged.
     */
    fun updatePulsating() {
        sessionModel.pulsatePosition?.let { pulsePosition ->
            if( pulsePosition == this.position) {
                sessionModel.pulsatingBinder.set(this)
                pulsate()
            }
        } ?: sessionModel.pulsatingBinder.set(null)
    }
}
