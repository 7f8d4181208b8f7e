/*
 * Tracks completion for a collection of game levels. At construction it injects its managers,
 * takes a completion binder from games for each level and listens to each one. Any level change
 * recomputes whether all levels are done and publishes that, with the level's protocol, through
 * isCompleted. cleanUp drops listeners on the model's own binders.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import javax.inject.Inject
import javax.inject.Named

class GameCollectionModel (val title:String, val course:CurriculumDifficulty, val gameLevels:Array<GameCollectionData>, val isStarterCollection:Boolean = false)
{
    private val _isCompleted = Binder( false to CompletedProtocol.Init )

    fun isCompleted() : Binder<Pair<Boolean, CompletedProtocol>> { return _isCompleted }
    @Inject @Named("theoryManager") lateinit var theoryManager: TheoryManager
    @Inject @Named("courseManager") lateinit var courseManager: CourseManager
    @Inject @Named("games") lateinit var games: Games
    @Inject @Named("sessionTracker") lateinit var sessionTracker: SessionTracker
    private val _isOpen = Binder( false to CompletedProtocol.Init )
    fun isOpen() : Binder<Pair<Boolean, CompletedProtocol>> { return _isOpen }

    init {
        // This must run before the later init block, which reads games, because Kotlin runs
        // initializers top to bottom.
        TrainerApp.graph.inject(this)
    }

    var completedLevels: MutableList<Binder<Pair<Boolean, CompletedProtocol>>> = arrayListOf()

    val completed:Boolean get() = gamesCompleted

    // True when every level of the collection is completed
    private val gamesCompleted:Boolean get()
    {
        var t = true
        // With no levels the loop never runs, so a collection of zero levels counts as completed.
        for(b in completedLevels){ t = t && b.item.first }
        return t
    }

    init
    {
        for (gameLevelDatum in gameLevels)
        {
            val b = games.gameCompletion(gameLevelDatum.id, gameLevelDatum.lvl)
            completedLevels.add(b)

            // The changed level's protocol is forwarded, but the flag is recomputed over all
            // levels, e.g. two of three done gives false.
            b.bind { pair -> updateCompletion(pair.second)}
        }
    }

    private fun updateCompletion(protocol: CompletedProtocol) {
        _isCompleted.set(completed to protocol)
    }

    val sessionTitle : String get()
    {
        // Basics titles are resource keys, while other courses insert the raw title into a format
        // string.
        return if(course == CurriculumDifficulty.Basics)
            TrainerApp.getStringByKey(title)
        else
            String.format(TrainerApp.getStringById(R.string.GameCollectionTitleAt), title)
    }

    fun gameStars( gameId: GameIdentifier, level: Int ) : Binder<Int>
    {
        return games.gameStars(gameId, level)
    }

    fun cleanUp()
    {
        // This clears only the two binders this model created; the per-level binders in
        // completedLevels are left as they are.
        _isOpen.unBindAll()
        _isCompleted.unBindAll()
    }
}
