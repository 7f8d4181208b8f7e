/*
 * Turns a session's game and theory cards into RecyclerView items, with a null entry standing for
 * the final completion card. The completion state read from SessionModel decides how much of the
 * list is shown. Outside onboarding, every card plus the completion item appears. During
 * onboarding, only the cards up to the first unfinished one appear, and nextCardIndex appends more
 * as cards are finished. getFirstUncompletedIndex and getNewScrollPosition keep
 * SessionModel.completedCards and firstOpenIndex current, and nextCardIndex compares against their
 * earlier values to decide what to refresh and which indices to return.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.shared.ElevatedImageView
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import unnamed.setClip

class SessionRecyclerAdapter(private val data: List<SessionData>,
                             private val sessionModel: SessionModel,
                             private val fontChangeCrawler: FontChangeCrawler,
                             private val isOnboarding: Boolean,
                             isLoggedIn: Boolean,
                             private var gameHandler: ((ElevatedImageView, GameIdentifier, Int) -> Unit)?,
                             private var theoryHandler: ((model: TheoryModel) -> Unit)?,
                             private var exitHandler: (() -> Unit)?,
                             private var loginEmailHandler: (() -> Unit)?,
                             private var loginFacebookHandler: (() -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var isLoggedIn: Boolean = isLoggedIn

    /**
     * Holds one entry per displayed item, where a null entry is the completion card;
     * getItemViewType and onBindViewHolder both rely on that.
     */
    private val adapterData: MutableList<SessionData?>

    /**
     * Scans every card once. A card with a theoryId is open only when neither its theory nor its
     * game is completed, but it counts as completed only through its theory; a plain game card
     * uses its game alone. Returns the first open index (-1 when none is open) and the completed
     * count, which is also written to sessionModel. Example: a finished theory at 0 and unfinished
     * games at 1 and 2 give (1, 1).
     */
    private fun getFirstUncompletedIndex() : Pair<Int, Int> {
        var firstUncompleted = -1
        var completedCards = 0
        data.forEachIndexed {i, sessionData ->

            val gameId = sessionData.gameId
            val level = sessionData.level
            val theoryId = sessionData.theoryId
            val gameCompleted = sessionModel.gameIsCompleted(gameId, level)

            theoryId?.let {
                val theoryCompleted = sessionModel.theoryIsCompleted(it)

                if(!theoryCompleted && !gameCompleted && firstUncompleted == -1) {
                    firstUncompleted = i
                }

                if(theoryCompleted) {
                    completedCards++
                }
            } ?: run {
                if(!gameCompleted && firstUncompleted == -1) {
                    firstUncompleted = i
                }

                if(gameCompleted) {
                    completedCards++
                }
            }
        }

        sessionModel.completedCards = completedCards

        return Pair(firstUncompleted, completedCards)
    }

    /**
     * Reports the first open index only when it differs from sessionModel.firstOpenIndex, storing
     * the new value; an unchanged index gives null. It also refreshes completedCards as a side
     * effect.
     */
    private fun getNewScrollPosition() : Pair<Int?, Int> {
        val (firstUncompleted, completedCards) = getFirstUncompletedIndex()

        if(firstUncompleted != sessionModel.firstOpenIndex) {
            sessionModel.firstOpenIndex = firstUncompleted
            return Pair(sessionModel.firstOpenIndex, completedCards)
        }

        return Pair(null, completedCards)
    }

    init {
        // Only the first component is used; this call also seeds firstOpenIndex and completedCards
        // for later comparisons in nextCardIndex.
        val (lastIndex) = getNewScrollPosition()

        if(isOnboarding) {
            // Null means the open index matched the stored one, so all cards are kept. Example:
            // first open index 2 keeps data[0..2], which is three cards; index 0 keeps only the
            // first card, or a single null completion entry when data is empty.
            val safeLastIndex = lastIndex ?: (data.size - 1)

            adapterData = if(safeLastIndex == 0) {
                mutableListOf(data.firstOrNull())
            } else {
                data.subList(0, safeLastIndex + 1).toMutableList()
            }
        } else {
            adapterData = data.toMutableList()
            // The trailing null is shown as the completion card.
            adapterData.add(null)
        }
    }

    /**
     * Reads the previous firstOpenIndex and completedCards before recomputing them, then returns
     * the previous index paired with the new target.
     */
    fun nextCardIndex() : Pair<Int, Int?> {
        val currentCompletedCards = sessionModel.completedCards
        val index = sessionModel.firstOpenIndex

        val (firstUncompleted, completedCards) = getNewScrollPosition()

        var safeFirstUncompleted = firstUncompleted

        if(!isOnboarding) {
            if(currentCompletedCards != completedCards) {
                notifyDataSetChanged()
            }

            // Outside onboarding every card is already listed, so only a changed completed count
            // triggers a redraw; when nothing is open, the target is the last item, the completion
            // card.
            return Pair(index, if(safeFirstUncompleted == -1) (adapterData.size -1) else safeFirstUncompleted)
        }

        // With every card done, data.size is used, so the loop appends getOrNull(data.size), a
        // null that becomes the completion card.
        if(safeFirstUncompleted == -1) {
            safeFirstUncompleted = data.size
        }

        // Null here means the open index did not change, so nothing is appended.
        if (safeFirstUncompleted == null || index >= safeFirstUncompleted) {
            return Pair(index, null)
        }

        // Only indices past the current end are appended. Example: index 1, two items shown and
        // new open index 3 skip 1, then add data[2] and data[3].
        for (i in index..safeFirstUncompleted) {
            if(i < adapterData.size) {
                continue
            }

            adapterData.add(data.getOrNull(i))
        }

        notifyDataSetChanged()

        return Pair(index, safeFirstUncompleted)
    }

    /**
     * Pulsates the view and records it in pulsatingBinder only when its position equals
     * sessionModel.pulsatePosition; when no position is set the binder is cleared, and any other
     * position leaves the binder as it is.
     */
    private fun updatePulsating(position: Int, sessionView: SessionCardView) {

        sessionModel.pulsatePosition?.let {
            if(it == position) {
                sessionModel.pulsatingBinder.set(sessionView)
                sessionView.pulsate()
            }
        } ?: run {
            sessionModel.pulsatingBinder.set(null)
        }
    }

    fun cleanUp() {
        // The size is read first because itemCount follows adapterData and drops to zero after
        // clear.
        val size = itemCount

        adapterData.clear()
        notifyItemRangeRemoved(0, size)
    }

    override fun getItemCount(): Int {
        return adapterData.size
    }

    /**
     * A theory card directly after another theory card is ITEM_THEORY_MIDDLE, and a game card
     * directly after a theory card is ITEM_GAME_THEORY; position 0 has no previous entry, so it
     * never gets either of those.
     */
    override fun getItemViewType(position: Int): Int {
        val itemData = adapterData[position]

        itemData?.let {
            val prevData = adapterData.getOrNull(position - 1)

            it.theoryId?.let {
                prevData?.theoryId?.let {
                    return SessionViewType.ITEM_THEORY_MIDDLE.id
                }

                return SessionViewType.ITEM_THEORY.id
            }

            prevData?.theoryId?.let {
                return SessionViewType.ITEM_GAME_THEORY.id
            }

            return SessionViewType.ITEM_GAME.id
        }

        return SessionViewType.ITEM_COMPLETION.id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.let { viewHolder ->
            val itemData = adapterData[position]

            itemData?.let {
                it.theoryId?.let { id ->
                    viewHolder.bindTheory(position, itemData.gameId, itemData.level, id)

                } ?: run {
                    viewHolder.bindGame(position, itemData.gameId, itemData.level)
                }

            } ?: run {
                viewHolder.bindCompletion(position, data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The non-null assertion throws for an id that SessionViewType.getType does not recognise.
        val type = SessionViewType.getType(viewType)!!
        parent.setClip(false)

        val view : SessionCardView = when(type) {

            SessionViewType.ITEM_GAME_THEORY, SessionViewType.ITEM_GAME -> SessionGameView(parent.context, sessionModel, type, gameHandler)

            SessionViewType.ITEM_THEORY, SessionViewType.ITEM_THEORY_MIDDLE -> SessionTheoryView(parent.context, sessionModel, type, theoryHandler)

            // isLoggedIn is read when the view is created, so changing it affects only completion
            // views built afterwards.
            SessionViewType.ITEM_COMPLETION -> if(!isLoggedIn) SessionOnboardingView(parent.context, sessionModel, type, loginEmailHandler, loginFacebookHandler) else SessionCompletionView(parent.context, sessionModel, type, exitHandler)
        }

        fontChangeCrawler.replaceFonts(view)

        return ViewHolder(view)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder.itemView as? SessionCardView)?.also {
            // Passes true after cleanUp has emptied the list, so the card can tell that case apart
            // from ordinary recycling.
            it.cleanUp(adapterData.isEmpty())
        }
    }

    class ViewHolder(val view: SessionCardView): RecyclerView.ViewHolder(view) {

        fun bindTheory(position: Int, gameId: GameIdentifier, level: Int, theoryId: Int) {
            view.bindView(position, gameId, level, theoryId)
        }

        fun bindGame(position: Int, gameId: GameIdentifier, level: Int) {
            view.bindView(position, gameId, level)
        }

        fun bindCompletion(position: Int, gameData: List<SessionData>) {
            view.bindView(position, gameData)
        }
    }
}
