/*
 * Keeps the in-memory state for theory lessons: the category, chapter and document structure
 * loaded from the server or bundled assets, the per-lesson progress records kept in SQLite, and
 * the active list filters. Progress changes go through saveLesson. It updates storedLessons and
 * lessonsHashMap, pushes the per-document completion Binders and the storedLessonsLiveData feed,
 * writes the record, and rebuilds the For You category. Loading a structure calls
 * updateLessonStructure, which rebuilds the tag index and bumps lessonsUpdated. applyFilters
 * reshapes category lists according to currentFilters.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameCollectionData
import com.bellefen.development.magnustrainer.services.TheoryService
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersBody
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContent
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import javax.inject.Inject
import javax.inject.Named

/**
 * Storage key for the structure version string read by loadLessonStructureHash and written by
 * saveLessonStructureHash.
 */
var theoryVersionKey = "LessonStorage-ChaptersVersion"

@Suppress("UNUSED")
class TheoryManager {

    /**
     * Kotlin runs init blocks and property initializers in source order, so injection happens
     * before every initializer below. The second init block near the end adds the default filters.
     */
    init {
        TrainerApp.Companion.graph.inject(this)
    }

    private val tag = "TheoryManager"

    private val filename = "theorystructure.json"

    /**
     * Lesson ids that isLessonLocked always treats as unlocked, whatever their other flags.
     */
    private val rulesOfChess = listOf(54,17,19,21,22,23,24)

    /**
     * Index from lesson id to its progress record in storedLessons. Every path that adds records
     * also writes them here.
     */
    val lessonsHashMap = HashMap<Int,TheoryResult>()

    val completion = HashMap<Int,Binder<Pair<Boolean,CompletedProtocol>>>()
    /**
     * Returns the existing Binder for the id, or creates one seeded with the record's completed
     * flag (false when there is no record) and the Init protocol. Later calls return the same
     * instance, so observers stay attached across updates.
     */
    fun getCompletion(documentId:Int) :Binder<Pair<Boolean,CompletedProtocol>>{
        val b = completion[documentId] ?: run {
            val isCompleted = this.lessonsHashMap[documentId]?.completed ?: false
            val binder = Binder<Pair<Boolean,CompletedProtocol>>(Pair(isCompleted, CompletedProtocol.Init))
            completion[documentId] = binder
            binder
        }


        return b
    }
    fun TheoryResult.getCompletion():Binder<Pair<Boolean,CompletedProtocol>>{
        return getCompletion(id)
    }

    /**
     * Pushes the record's current completed flag with the given protocol to its Binder, then posts
     * the whole list. That re-runs the completedLessons and completedLessonCount mappings.
     */
    fun TheoryResult.setCompletion(protocol: CompletedProtocol){
        getCompletion().set(Pair(completed,protocol))
        storedLessonsLiveData.postValue(storedLessons)
    }

    /**
     * Only assignment goes through this setter. saveLesson and addLesson call add() on the list,
     * so they update lessonsHashMap themselves. Each assignment posts once per record, because
     * every record gets an Init completion.
     */
    private var storedLessons = mutableListOf<TheoryResult>()
        set(value) {
            lessonsHashMap.clear()
            field = value
            value.forEach {
                this.lessonsHashMap[it.id] = it
                // field already holds value here, so setCompletion posts the new list.
                it.setCompletion(CompletedProtocol.Init)
            }
        }
    private val storedLessonsLiveData = MutableLiveData<List<TheoryResult>>(storedLessons)
    /**
     * Recomputed on each post, keeping only completed records.
     */
    val completedLessons: LiveData<List<TheoryResult>> = Transformations.map(storedLessonsLiveData) { lessons ->
        lessons.filter { it.completed }
    }
    val completedLessonCount:LiveData<Int> = Transformations.map(completedLessons) {it.count()}

    /**
     * Replaced whenever a structure is loaded. hasData, getTheoryModel, newTheory and the tag
     * index all read from it.
     */
    private var lessonCategories : List<TheoryCategoryModel> = emptyList()
    /**
     * Holds the full sorted list of new documents computed by the latest newTheory call.
     */
    private var lessons = emptyList<TheoryModel>()

    /**
     * Built once at construction. setForYouCategory replaces its contents, and resetForYouBinder
     * replaces the Binder itself.
     */
    var forYou: Binder<TheoryCategoryModel> = getForYouBinder()
    private fun getForYouBinder() : Binder<TheoryCategoryModel> {
        return Binder(getForYouCategory(), false)
    }
    /**
     * Detaches all observers from the old Binder before swapping in a new one, so observers must
     * bind again to the new instance.
     */
    fun resetForYouBinder() {
        forYou.unBindAll()
        forYou = getForYouBinder()

    }

    /**
     * These are set by graph.inject in init. Reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    @Named("sessionTracker")
    lateinit var sessionTracker : SessionTracker

    @Inject
    @Named("theoryService")
    lateinit var theoryService: TheoryService

    @Inject
    @Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    @Inject
    @Named("sqliteTheoryManager")
    lateinit var sqliteTheoryManager: TheoryDocumentDatabase

    @Inject
    @Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    @Inject
    @Named("courseManager")
    lateinit var courseManager: CourseManager

    @Inject
    @Named("tracker")
    lateinit var tracker: Tracker

    /**
     * True once a loaded structure has at least one category.
     */
    val hasData:Boolean
        get() = lessonCategories.isNotEmpty()

    fun getLessonCategories() : List<TheoryCategoryModel> = lessonCategories

    /**
     * Newest timestamp first.
     */
    private fun getRecentTheory(): List<TheoryResult> {
       return this.storedLessons.sortedByDescending { it.timestamp }
    }

    /**
     * Checks the index first and falls back to scanning the list. Returns false when the id has no
     * record.
     */
    fun getCompletionStatus(id:Int):Boolean{
        val mapEntry = this.lessonsHashMap[id]
        if(mapEntry != null) return mapEntry.completed
        return this.storedLessons.any{it.id == id && it.completed}
    }

    /**
     * Any progress record counts as opened, whether completed or not.
     */
    private fun getReadingStatus(id:Int):Boolean{
        return if(this.lessonsHashMap[id] != null) true else this.storedLessons.any{it.id == id}
    }

    /**
     * Gathers documents from all categories whose timestamp is within updateInterval (42 days) of
     * now, that have no progress record, and that are translated. They are sorted newest first.
     * distinctBy then keeps the newest copy of an id that appears in several chapters. The full
     * list is stored in lessons and at most the first 3 are returned.
     */
    private fun newTheory(): List<TheoryModel> {

        val unordered = lessonCategories.flatMap { it.chapters }
                .flatMap { it.documents }
                .filter{ it.timestamp > java.util.Date().time - updateInterval}
                .filterNot { getRecentTheory().map{it.id}.contains(it.id)}
                .filter { it.translated }

        this.lessons = unordered.sortedByDescending { it.timestamp }.distinctBy { it.id }
        return this.lessons.subList(0, Math.min(3, this.lessons.size)).toList()

    }
    /**
     * Takes the up to 10 most recently viewed records, newest first. Ids with no matching document
     * map to null, and getForYouCategory drops those, so the chapter may show fewer than 10.
     */
    private fun getRecentTheoryModels(): List<TheoryModel?> {
        return getRecentTheory().map { getTheoryModel(it.id) }
                .subList(0, Math.min(10, this.storedLessons.size)).toList()
    }

    /**
     * Scans categories and chapters in order and returns the first document with the id, or null
     * before a structure is loaded.
     */
    fun getTheoryModel(id: Int): TheoryModel? {

        return this.lessonCategories.flatMap { it.chapters }
                .flatMap { it.documents }
                .firstOrNull { it.id == id }

    }


    /**
     * Computed once on first use from courseManager. Later changes to its collections are not
     * picked up.
     */
    private val allGameLevelsWithTheory: List<GameCollectionData> by lazy{
        courseManager.gameCollections.flatMap { it.gameLevels.toList() }.filter { it.theory.isNotEmpty() }
    }

    /**
     * Milliseconds per day, so updateInterval is 3,628,800,000 ms.
     */
    private val oneDay = 24 * 60 * 60 * 1000.0
    private val updateInterval = oneDay * 42.0

    /**
     * Holds a counter and the current hasData value. notifyLessonsUpdated increments the counter.
     */
    val lessonsUpdated: Binder<Pair<Int, Boolean>> = Binder(Pair(0, false))

    /**
     * For each level that links the lesson, the first two components are read as game id and
     * level. The lesson unlocks when the game's highest completed level is at least max(1, level -
     * 1), and an unknown game counts as 1. For example, level 5 needs 4 or more, while level 1 or
     * 2 needs only 1, so those unlock even when the game is not found.
     */
    private fun isLessonUnlockedByPlayingGame(lessonId: Int): Boolean {

        val hasUnlockedLesson = allGameLevelsWithTheory.filter {level ->
            lessonId in level.theory }
                .any {(gameId, gameLevel) ->
                    val game = this.courseManager.games.games.firstOrNull { it.id == gameId }
                    val completed = game?.highestCompleted() ?: 1

                    val unlockedIfCompleted = Math.max(1, gameLevel - 1)

                    val ifSo = completed >= unlockedIfCompleted

                    if (ifSo) Ln.e("LESSON UNLOCKED", "Lesson: $lessonId, linked to: $gameId, level $gameLevel")
                    return@any ifSo
                }

        return if(hasUnlockedLesson) true else false
    }

    /**
     * Checks run in this order: free, member, the fixed rule ids, then (only for unlockable
     * lessons) a link from a level in a collection whose isOpen() holds true first, and then
     * progress in a linked game. Anything else is locked.
     */
    fun isLessonLocked(model: TheoryModel): Boolean {
        if(model.free) return false
        if(this.sessionTracker.isMember) return false
        if(rulesOfChess.contains(model.id)) return false
        if(model.unlockable){
            val openCollectionLevelsWithTheory = courseManager.gameCollections
                .filter{ collection -> collection.isOpen().item.first }.flatMap {openCollection -> openCollection.gameLevels.toList() }.filter { level -> level.theory.isNotEmpty()}

            val hasAccess = openCollectionLevelsWithTheory.any{ model.id in it.theory }

            if(hasAccess) return false
            if(this.isLessonUnlockedByPlayingGame(model.id)) return false
        }

        return true
    }

    /**
     * Recomputes newTheory on each call, which also overwrites lessons.
     */
    fun isLessonNew(id:Int):Boolean{
        return newTheory().any{it.id == id }
    }

    /**
     * Builds the ForYou category from two chapters: recently added documents from newTheory, and
     * recently viewed ones from getRecentTheoryModels with unresolved ids removed.
     */
    private fun getForYouCategory() : TheoryCategoryModel {

        val newTheoryChapter = TheoryChaptersModel(0, 0, TrainerApp.getStringById(R.string.TheoryRecentlyAdded), 1, newTheory())

        val recentTheoryChapter = TheoryChaptersModel(1, 0, TrainerApp.getStringById(R.string.TheoryRecentlyViewed), 2, getRecentTheoryModels().filterNotNull())

        val category = TheoryCategoryModel(0, GameCategoryIdentifier.ForYou.name, 1, mutableListOf(newTheoryChapter, recentTheoryChapter))

        return category

    }
    /**
     * Pushes a freshly built For You category to forYou observers and returns it.
     */
    fun setForYouCategory(): TheoryCategoryModel {

        val contentForYouChapters = getForYouCategory()

        forYou.set(contentForYouChapters)

        return contentForYouChapters
    }
    /**
     * @param id - document id
     * @param currentPage - current page if partially completed
     * @param totalPages - total number of pages inside of a chapter
     * @param completed - is this chapter completed?
     * */
    fun saveLesson(id: Int, categoryId:Int, currentPage: Int, totalPages: Int, completed: Boolean = false, protocol: CompletedProtocol? = null) {

        // Despite its name, this marks a lesson that was not completed before this call, whether
        // new or existing. For example, completing an existing unfinished record logs the event
        // once, and later calls on the now-completed record do not.
        var isNewLesson = false
        var lessonObject = getLesson(id)

        if (lessonObject == null) {
            isNewLesson = true
            lessonObject = TheoryResult(id, currentPage, totalPages, categoryId, completed)
            this.storedLessons.add(lessonObject)
            this.lessonsHashMap[lessonObject.id] = lessonObject
            if (lessonObject.completed) lessonObject.setCompletion(protocol ?: CompletedProtocol.Update)
        } else {

            lessonObject.categoryId = categoryId
            lessonObject.page = currentPage
            lessonObject.totalPages = totalPages
            if(!lessonObject.completed) isNewLesson = true

            // Completion never reverts. Calling with completed = false leaves an already completed
            // record completed.
            lessonObject.completed = lessonObject.completed || completed
            if (lessonObject.completed) lessonObject.setCompletion(protocol ?: CompletedProtocol.Update)
        }

        if (completed && isNewLesson) {

            val bundle = Bundle()
            bundle.putString(Tracking.Param.theoryLesson, "ID: $id, ${Tracking.parameterName(getTheoryModel(id)?.name?.toLowerCase() ?: "Not Found")}")
            tracker.logEvent(Tracking.EventKey.lessonCompleted, bundle)
        }
        // The record is written on every call, and For You is rebuilt afterwards because both of
        // its chapters depend on storedLessons.
        sqliteManager.insertOrReplace(listOf(lessonObject))

        this.setForYouCategory()

    }

    fun completeLesson(theoryId: Int) {

        // Does nothing when no loaded document has this id. Otherwise it saves page 0 of 100 as
        // completed under the document's category.
        getTheoryModel(theoryId)?.let {
            this.complete(theoryId, 100, it.category_id)

        }
    }

    private fun complete(id: Int, totalPages: Int, categoryId: Int) {

        this.saveLesson(id, categoryId, 0, totalPages, true)

    }


    /**
     * Looks in the index, then the list, then the database. A hit in the database is also added to
     * memory by loadLesson.
     */
    fun getLesson(id: Int): TheoryResult? {
        val mapEntry = this.lessonsHashMap[id]
        if(mapEntry == null){
            return this.storedLessons.firstOrNull{it.id == id} ?: this.loadLesson(id)
        }
        return mapEntry
    }

    /**
     * Reads from the database only while the in-memory list is empty. Assignment goes through the
     * setter, which rebuilds the index and posts completions. A null query leaves the list empty,
     * and a non-empty list is never reloaded.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadAllLessons(): List<TheoryResult> {

        if(this.storedLessons.isEmpty()){
            val query = sqliteManager.select<TheoryResult>()
            query?.let { this.storedLessons = it.toMutableList() }

        }

        return this.storedLessons

    }


    /**
     * Ignores null and any record whose id is already in the list.
     */
    private fun addLesson(l: TheoryResult?) {

        l?.let {
            val existing = this.storedLessons.firstOrNull { stored -> stored.id == l.id }

            if (existing == null) {

                this.storedLessons.add(l)
                this.lessonsHashMap[l.id] = l
            }

        }

    }


    private fun loadLesson(id: Int): TheoryResult? {
        // The clause names the placeholder {id} and pairs it with the requested id.
        val selection = Pair("id = {id}", arrayOf(Pair("id", id)))
        val query = sqliteManager.select<TheoryResult>(null, null, selection)

        val result = query?.firstOrNull()
        this.addLesson(result)
        return result

    }

    fun saveAllLessons() {

        // Writes each record in its own insertOrReplace call.
        for (x in this.storedLessons) {
            sqliteManager.insertOrReplace(listOf(x))

        }
    }

    /**
     * Sends the stored structure version and a language code to the service. The structure is
     * applied only when the response has categories and a non-blank version that differs from the
     * stored one, or when forceUpdate is set. Returns null when the content has no categories.
     * Otherwise it returns the content, even when nothing was applied.
     */
    fun getServerContent(ctx: Context): TheoryContent? {

        val DEFAULT_LANGUAGE = "DefaultLanguage"
        val lang = simpleStorage.load<String>(DEFAULT_LANGUAGE) ?: ""
        val slowNorwegian = "nb"
        val quickNorwegian = "no"

        // No stored language gives "en", "nb" becomes "no", and any other value is sent unchanged.
        val languageCode = if (lang.isEmpty()) "en" else if (lang == slowNorwegian) quickNorwegian else lang

        val theoryVersion = this.loadLessonStructureHash()
        val response = theoryService.getTheoryStructure(TheoryChaptersBody(theoryVersion, languageCode, EnvSetup.isProd()))

        val result = response.content

        result?.let { tuple ->

            if (tuple.categories != null) {

                // For example, with stored version "A", a response with "B" applies the update,
                // while "A" or a blank version skips it.
                if ((tuple.version?.isNotBlank() == true && tuple.version != theoryVersion) || this.forceUpdate) {

                    this.forceUpdate = false
                    Ln.i(tag, "This version is different (hopefully more recent) than the one on device, update internal file!")

                    this.updateLessonStructure(tuple)
                    this.saveLessonStructureHash(tuple.version!!)
                    this.loadAllLessons()


                    // A failure writing the temp copy is reported but does not stop the main
                    // write. The outer catch covers serialization and that write.
                    try {
                        val jsonTheory = Gson().toJson(response.content, TheoryContent::class.java)


                        // write a copy to the app's private storage
                        try {

                            // Written to filename with "temp" appended, in private mode, replacing
                            // any previous copy.
                            ctx.openFileOutput(filename + "temp" ,Context.MODE_PRIVATE).use { fileOutputStream ->
                                fileOutputStream.write(jsonTheory.toByteArray())
                            }

                        }catch (e:Exception){
                            e.printStackTrace()
                            this.tracker.logException(Tracking.ExceptionKey.jsonError, false, e)
                        }

                        Utils.writeAndReturnJsonFile(ctx, filename, jsonTheory)

                    } catch (e: Exception) {
                        tracker.logException("Theory Manager, $tuple failed serialization ${Tracking.ExceptionKey.jsonError}", false, e)
                    }

                }

                // Logged whenever categories are present, including when the version was unchanged
                // and nothing was applied.
                Ln.i(tag, "New theory content downloaded")

            }else{
                return null
            }

        }

        return result

    }

    /**
     * Loads the structure bundled in assets for the stored language, applies it and loads progress
     * records. The asset is named "<code>-" plus filename. A code not in availableLanguages, e.g.
     * "it", falls back to "en-theorystructure.json".
     */
    fun getLocalContent(ctx: Context): TheoryContent {
        val DEFAULT_LANGUAGE = "DefaultLanguage"
        val lang = simpleStorage.load<String>(DEFAULT_LANGUAGE) ?: ""

        val languageCode = if (lang.isEmpty()) "en" else lang

        val availableLanguages = listOf("en-", "es-","nb-","ru-", "da-","de-","pt-","fr-")

        var localeLanguage = "$languageCode-"


        if(!availableLanguages.contains(localeLanguage)){

            localeLanguage = "en-"

        }
        val theoryStructure = Utils.getJsonFileFromAssets(ctx, "${localeLanguage}$filename")
        val content = Gson().fromJson<TheoryContent>(theoryStructure, TheoryContent::class.java)
        updateLessonStructure(content)
        this.loadAllLessons()
        return content

    }


    fun requestTheoryDocument(id: Int, lang: String): String {

        val slowNorwegian = "nb"
        val quickNorwegian = "nn"
        val newNorwegian = "no"

        var locale = lang

        // "nb" and "nn" both map to "no", any other code outside the list maps to "en", and listed
        // codes such as "de" pass through.
        if(locale == slowNorwegian || locale == quickNorwegian){
            locale = newNorwegian
        }else if(!listOf("en","es","nb","ru", "da","de","pt","fr").contains(lang)){
            locale = "en"
        }

        return getOfflineDocument(id, locale)

    }


    /**
     * Returns an empty string when the document is not stored or has no version.
     */
    fun documentVersion(id:Int):String{

        this.sqliteTheoryManager.select(id)?.let {document->
            document.version?.let {
                return it
            }
        }
        return ""

    }

    /**
     * Localised document from the local database
     */
    private fun getOfflineDocument(theoryId: Int, lang: String = "en"): String {

        try {


            // A missing document, a null json and a stored "{}" all produce "{}" and a report.
            // Exceptions also end in "{}".
            val document = this.sqliteTheoryManager.select(theoryId, lang)

            val json = document?.json ?: "{}"

            if(json == "{}"){
                this.tracker.logException(Tracking.ExceptionKey.theoryFromSQL ,false, Throwable("Could not load theory lesson (${theoryId}) from db in $lang"))
            }
            return json

        }catch (e:Exception){

            this.tracker.logException(Tracking.ExceptionKey.theoryFromSQL ,false, Throwable("Caught crash when trying to load theory lesson (${theoryId}) from db in $lang"))
        }

        return "{}"

    }

    /**
     * Increments the counter so observers get a new value even when hasData is unchanged, e.g. (3,
     * true) becomes (4, true).
     */
    private fun notifyLessonsUpdated() {
        var versionCount = this.lessonsUpdated.get().first
        this.lessonsUpdated.set(Pair(++versionCount, this.hasData))
    }

    /**
     * Ignores null. The tag index is rebuilt before the notification, so observers reacting to
     * lessonsUpdated see the new tags.
     */
    fun updateLessonStructure(content: TheoryContent?){

        content?.let {

            this.lessonCategories = it.categories
            getTagsFromTheory()
            this.notifyLessonsUpdated()
        }

    }

    companion object {
        /**
         * Fallback version sent when storage holds none. It lives in the companion, so all
         * instances share it.
         */
        var lessonsVersionHash: String = "30223d19-6a26-5e91-a229-5c0a893497eb"
    }

    /**
     * Replaces the shared value with the stored one when present, so later calls return it without
     * reading storage again.
     */
    fun loadLessonStructureHash() :String {
        val versionKey = theoryVersionKey
        lessonsVersionHash = simpleStorage.load<String>(versionKey) ?: lessonsVersionHash
        return lessonsVersionHash
    }

    /**
     * Updates the in-memory value first, then reports whether the storage save returned non-null.
     */
    fun saveLessonStructureHash(newVersion:String) :Boolean{
        lessonsVersionHash = newVersion

        return this.simpleStorage.save(lessonsVersionHash, theoryVersionKey) != null
    }

    /**
     * Flat list of every document in the current structure. A document listed in several chapters
     * appears once per chapter.
     */
    private var allLessons: MutableList<TheoryModel> = mutableListOf()

    fun getSearchTags(): List<String> {
        return allSearchTags
    }

    private var allSearchTags: List<String> = emptyList()

    /*
    Find lessons with a certain tag
     */
    fun getLessonsFromTag(tag: String): List<TheoryModel> {
        // Because allLessons can hold a document more than once, the result can too.
        return allLessons.filter { theoryModel ->
            theoryModel.tags.contains(tag)
        }
    }

    /**
     * Fill the allLessons list and map the tags from lessons to make Searchlist
     */
    private fun getTagsFromTheory() {
        allLessons.clear()
        lessonCategories.forEach { category ->
            category.chapters.forEach { chapter ->
                allLessons.addAll(chapter.documents)
            }
        }
        // Tags are deduplicated and sorted in ascending order.
        allSearchTags = allLessons.flatMap { it.tags }.toSet().toMutableList().sortedBy { it }
    }

    /**
     * While the filters equal the defaults, the input is returned unchanged (an empty list for
     * null). Otherwise each category is filtered using the id of its first chapter, so every
     * category must have at least one chapter.
     */
    fun applyFilters(unfiltered: List<TheoryCategoryModel>?): List<TheoryCategoryModel> {
        return if( filtersAreActivated()) {
            mutableListOf<TheoryCategoryModel>().let {
                unfiltered?.forEach { category ->
                    val filteredCategory = applyFilters(category, GameCategoryIdentifier.from(category.chapters.first().category_id))
                    it.add(filteredCategory)
                }
                it
            }
        } else {
            unfiltered ?: mutableListOf()
        }
    }

    /**
     * The ForYou category is returned as copied, without filtering. For other categories, each
     * filter group narrows every chapter's documents in turn.
     */
    fun applyFilters(unfiltered: TheoryCategoryModel, category: GameCategoryIdentifier): TheoryCategoryModel {
        var theoryCategoryModel = unfiltered.copy()
        if (category != GameCategoryIdentifier.ForYou) {
            var theories: List<TheoryModel>
            // filter chapters
            theoryCategoryModel.chapters.forEach { chapter ->
                theories = chapter.documents
                // then filter lessons
                currentFilters.forEach { currentFilter ->
                    val list: MutableList<TheoryModel> = mutableListOf()
                    // Difficulty filters add to a union list, while completion and availability
                    // filters narrow theories one after another. Two completion filters in the
                    // same group therefore intersect: Unread followed by Opened leaves records
                    // that are started but not completed.
                    currentFilter.filters.forEach { filter ->
                        when (filter) {
                            Filter.DifficultyBasics -> {
                                list.addAll(theories.filter {
                                    it.difficulty == TheoryDifficulty.Basics.id
                                })
                            }
                            Filter.DifficultyEasy -> {

                                list.addAll(theories.filter {
                                    it.difficulty == TheoryDifficulty.Easy.id || it.difficulty == TheoryDifficulty.EasyPlus.id
                                })
                            }
                            Filter.DifficultyMedium -> {
                                list.addAll(theories.filter {
                                    it.difficulty == TheoryDifficulty.MediumMinus.id || it.difficulty == TheoryDifficulty.Medium.id || it.difficulty == TheoryDifficulty.MediumPlus.id
                                })
                            }
                            Filter.DifficultyHard -> {
                                list.addAll(theories.filter {
                                    it.difficulty == TheoryDifficulty.HardMinus.id || it.difficulty == TheoryDifficulty.Hard.id || it.difficulty == TheoryDifficulty.HardPlus.id
                                })
                            }
                            Filter.CompletionUnread -> {
                                theories = theories.filter { !getCompletionStatus(it.id) }
                            }
                            // theory is read if seen (started) or complete
                            Filter.CompletionOpened -> {
                                theories = theories.filter {
                                    it.isCompleted || getReadingStatus(it.id)
                                }
                            }
                            Filter.AvailabilityFreeUnlockable -> {

                                theories = theories.filter { it.free || it.unlockable }
                            }
                            Filter.AvailabilityMember -> {
                                theories = theories.filter { !it.free && !it.unlockable }
                            }
                            else -> {
                            }

                        }
                    }
                    // A difficulty group without DifficultyAll keeps only documents in the union.
                    // For example, Easy plus Hard keeps Easy, EasyPlus, HardMinus, Hard and
                    // HardPlus documents and drops Basics and Medium ones.
                    theories = if (currentFilter.type == FilterType.Difficulty && !currentFilter.filters.contains(Filter.DifficultyAll)) {
                        theories.filter {
                            list.contains(it)
                        }
                    } else {
                        theories
                    }
                }
                // Assigning the filtered list to chapter.documents changes the chapter objects
                // that theoryCategoryModel.chapters refers to.
                chapter.documents = theories
            }

            // rebuild the category from the filtered chapters
            if (currentFilters.contains(Filters(Filter.SortByAlphabet))) theoryCategoryModel = TheoryCategoryModel(category.ordinal, category.name, 0, mutableListOf(TheoryChaptersModel(0, category.ordinal, "Filters", 0, theoryCategoryModel.chapters.flatMap { it.documents }.sortedBy { it.name })))
            else {
                // Reached when no group equals Filters(SortByAlphabet). That case flattens all
                // documents into one name-sorted chapter. Here, empty chapters are dropped and the
                // rest follow an empty leading "Filters" chapter.
                val chapters = theoryCategoryModel.chapters.filter { i -> i.documents.size > 0 }

                theoryCategoryModel = TheoryCategoryModel(category.ordinal, category.name, 0, mutableListOf(TheoryChaptersModel(0, category.ordinal, "Filters", 0, mutableListOf<TheoryModel>())))
                chapters.forEach { chapterModel: TheoryChaptersModel ->
                    theoryCategoryModel.chapters.add(chapterModel)
                }
            }
        }
        return theoryCategoryModel
    }

    val allFilters = listOf(
            Filters(FilterType.Difficulty),
            Filters(FilterType.Completion),
            Filters(FilterType.Availability),
            Filters(FilterType.SortBy))

    /**
     * Active filter groups, compared against defaultFilters by filtersAreActivated.
     */
    val currentFilters = mutableListOf<Filters>()
    val defaultFilters = listOf(
            Filters(Filter.DifficultyAll),
        Filters(Filter.AvailabilityAll),
        Filters(Filter.CompletionAll),
        Filters(Filter.SortByDifficulty)
    )

    init {
        // currentFilters starts equal to defaultFilters, so filtersAreActivated is false until
        // activateFiltersFromFilterOptionsFragment changes the groups.
        defaultFilters.forEach { currentFilters.add(it.copy()) }
    }

    fun activateFiltersFromFilterOptionsFragment(filterSettings: Map<Filter, Boolean>) {
        currentFilters.clear()
        // Keeps only filters switched on and makes one group per type. For example,
        // {DifficultyEasy: true, DifficultyHard: true, SortByAlphabet: true, CompletionAll: false}
        // gives Difficulty[Easy, Hard] and SortBy[Alphabet]. A type with nothing switched on gets
        // no group, so applyFilters skips it.
        filterSettings.filterValues { it }.keys.groupBy { it.filterType }.forEach { (type, filter) ->
            currentFilters.add(Filters(type, filter))
        }
    }

    fun getListOfCurrentFilters() : List<Filter> {
        return currentFilters.flatMap { it.filters }
    }


    /**
     * When true, the next getServerContent applies the server structure even with an unchanged
     * version, then clears the flag.
     */
    private var forceUpdate = false

    fun updateDocument(newDoc: String, lang: String, version: String): Boolean {

        return true

    }

    fun filtersAreActivated(): Boolean {
        // Both lists are sorted by type before comparison, so the default groups in any order
        // still count as not activated.
        return !currentFilters.sortedBy { it.type }.equals(defaultFilters.sortedBy { it.type })
    }
}
