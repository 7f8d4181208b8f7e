/*
 * Draws the closing card of a session list: a ring split into one arc per session, with the first
 * completedCards arcs tinted in each game's path colour and the rest white, the completed
 * percentage in its centre, and a continue button that calls exitHandler. bindView stores the
 * session list and the model's completed count, binds the percentage text and invalidates the
 * ring. Drawing then pushes the percentage through percentageBinder into that text. cleanUp drops
 * the button listener and that binding, so each recycle pairs one cleanUp with one bindView.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dimen
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import unnamed.setClip

class SessionCompletionView(
    ctx: Context,
    sessionModel: SessionModel,
    viewType: SessionViewType,
    private var exitHandler: (()->Unit)?
    ) : SessionCardView(ctx, sessionModel, viewType) {

    /**
     * A getter rather than a stored value, because the base class reads cardWidth while
     * constructing, before this class's fields are initialised.
     */
    override val cardWidth: Int get() = wdip(resources.getInteger(R.integer.session_completion_card_width))
    /**
     * Degrees left empty between adjacent arcs.
     */
    private var gapLength: Float = 10.8F
    private var completionData: List<SessionData>? = null
    private var completedCards = 0
    private var completionView: View? = null
    private lateinit var percentageBinder: Binder<Long?>
    private lateinit var percentageText: TextView
    private lateinit var completeButton: RoundedButton

    override fun setup() {
        percentageBinder = Binder(null, false)
    }

    private val strokeWidth get() = resources.getInteger(R.integer.session_completion_stroke_width).toFloat()
    private val graphDiameter get() = 2f * wdip(resources.getInteger(R.integer.session_completion_circle_radius))

    /**
     * strokeColor defaults to white, which is used for sessions not yet completed.
     */
    fun drawCompletionBit(canvas: Canvas, startAngle: Float, drawingAngle: Float, strokeColor: Int = Color.WHITE) {
        val completionPath = Path()
        val rectF = RectF(0f,0f, graphDiameter, graphDiameter)
        // Each arc starts half a gap late and ends a full gap short: with 4 sessions the slice is
        // 90°, so the first arc starts at -84.6° and sweeps 79.2°.
        completionPath.addArc(rectF, startAngle + gapLength / 2f, drawingAngle - gapLength)
        val pathPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            strokeWidth = this@SessionCompletionView.strokeWidth
            color = strokeColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        canvas.drawPath(completionPath, pathPaint)
    }

    private val margin: Float get() = context.dimen(R.dimen.session_completion_circle_offset).toFloat()

    override fun _RelativeLayout.setupLayout() { val parent = this
        with(parent) {
            layoutParams = LayoutParams(wrapContent, wrapContent).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            relativeLayout {
                setClip(false)
                // Circular graph with one arc per session, coloured once completed
                completionView = object : View(context) {
                    override fun onDraw(canvas: Canvas) {
                        super.onDraw(canvas)
                        // Nothing is drawn until bindView supplies data, and an empty list returns
                        // before the percentage would divide by zero.
                        val sessions = completionData ?: return
                        if (sessions.isEmpty()) return
                        val sliceAngle = 360f / sessions.size
                        sessions.forEachIndexed { index, session ->
                            val startAngle = -90f + index * sliceAngle
                            if (index < completedCards) {
                                drawCompletionBit(canvas, startAngle, sliceAngle,
                                    ContextCompat.getColor(context, sessionModel.getPathColor(session.gameId)))
                            } else {
                                drawCompletionBit(canvas, startAngle, sliceAngle)
                            }
                        }
                        // Integer division rounds down: 2 of 3 completed gives 66, and the bound
                        // callback then writes "66%".
                        percentageBinder.set(completedCards * 100L / sessions.size)
                    }
                }.apply {
                    id = R.id.session_cc_graph
                    layoutParams = LayoutParams(wrapContent, wrapContent).apply {
                        width = matchParent
                        // Copies matchParent into height, so the ring fills its square container
                        // in both directions.
                        height = width
                    }
                }
                addView(completionView)
                verticalLayout {
                    percentageText = themedTextView(R.style.XlText) {
                        text = ""
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    themedTextView(R.style.FormStepsMutedCentered) {
                        text = context.getString(R.string.DailyGoalLabel).toUpperCase()
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }.lparams(wrapContent, wrapContent) {
                // The container is a graphDiameter square; the bottom margin of half the stroke
                // width leaves room for the stroke, which is centred on the edge of the arc's
                // rectangle.
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                topMargin = margin.toInt()
                bottomMargin = strokeWidth.toInt()/2
                width = graphDiameter.toInt()
                height = width
            }
            completeButton = RoundedButton(R.string.ButtonContinue).lparams {
                bottomMargin = margin.toInt()
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
        }
    }

    override fun cleanUp(isExiting: Boolean) {
        completeButton.apply {
            setOnClickListener(null)
        }
        // Unbinds by the position stored at bind time, matching the key bindView used.
        percentageBinder.unBind(position)
    }

    override fun bindView(
        position: Int,
        completionData: List<SessionData>
    ) {
        super.bindView(position, completionData)
        completeButton.onClick {
            exitHandler?.invoke()
        }
        // Bound before the invalidate below, so the percentage set by the next onDraw reaches this
        // text.
        percentageBinder.bind(position) { newPercentage ->
            percentageText.text = "$newPercentage%"
        }
        this.completionData = completionData
        // The completed count is a snapshot taken from the model at bind time; the ring only
        // changes on the next bind.
        completedCards = sessionModel.completedCards
        completionView?.invalidate()
    }
}
