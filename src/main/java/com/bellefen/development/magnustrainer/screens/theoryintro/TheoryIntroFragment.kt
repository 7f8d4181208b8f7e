/*
 * Shows the intro screen for one theory lesson and hands off to the lesson reader. onCreateView
 * fills TheoryIntroModel and the speech-bubble model from theoryDocumentModel and lessonProgress,
 * tracks the screen, then builds the view with TheoryIntroUI. startLesson loads the document JSON
 * in the background, packs it with progress into a TheoryDocumentFragmentParcel and navigates to a
 * TheoryDocumentFragment. isNextOnStack later compares the stored progress with startingPage to
 * pick a TheoryReadingType and logs a WHTheoryData entry. The preventNavigation flag links
 * onSaveInstanceState to startLesson so a late document load does not navigate.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.snackbar.Snackbar
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.TheoryReadingType
import com.bellefen.development.magnustrainer.infrastructure.TheoryResult
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WHTheoryData
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import com.bellefen.development.magnustrainer.screens.theoryoutro.TheoryOutroFragment
import com.bellefen.development.magnustrainer.services.BaseConfig
import com.bellefen.development.magnustrainer.services.TheoryService
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import com.bellefen.development.magnustrainer.ParcelableClasses.TheoryDocumentFragmentParcel

import java.lang.ref.WeakReference
import java.util.Date

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync

class TheoryIntroFragment(): BaseFragment(), ITheoryIntroContext {

    /**
     * Injection runs in init, so theoryService is set as soon as construction ends, before any
     * lifecycle callback.
     */
    init {
        TrainerApp.graph.inject(this)
    }
    
    /**
     * Read in onCreateView, onResume and notifyDataChanged; while null, the intro model keeps its
     * defaults.
     */
    var theoryDocumentModel: TheoryModel? = null
    var origins: TheoryOrigin = TheoryOrigin.StudyTab
    var documentId: Int = 0

    /**
     * Progress captured before reading; isNextOnStack compares it with a fresh read to tell a
     * re-read from a newly finished lesson.
     */
    var lessonProgress: TheoryResult? = null

    @Inject
    @field:Named("theoryService")
    lateinit var theoryService: TheoryService

    override val useDefaultTransitionAnimation: Boolean = false

    override val fragmentStateName: String
        get() = Trans.Theory.id

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Once state is saved, the UI callback in startLesson skips navigation; startLesson clears
        // the flag again before loading.
        preventNavigation = true
    }

    // Screen tracking is done explicitly in onCreateView through super.trackScreen
    override fun trackScreen(params: Bundle?,
                             fromFragment: String,
                             trackFromFragment: Boolean,
                             refactoredName: String) {

    }

    /**
     * Re-reads progress by the model id and refreshes the resume and unlocked flags. When progress
     * has no page, the resume flag keeps its old value. A member also unlocks the open document
     * fragment if it still exists.
     */
    fun notifyDataChanged() {
        theoryDocumentModel?.id?.let {
            lessonProgress = theoryManager.getLesson(it)
            lessonProgress?.page?.let { setIsResume(it) }
        }

        theoryDocumentModel?.let { setIsUnlocked(it) }

        if (sessionTracker.isMember) {
            theoryDocumentFragment.get()?.let {
                it.unlock();
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // The model is filled before the tracking parameters and the bubble text are built from
        // it.
        theoryDocumentModel?.let {
            model.categoryId.set(it.category_id)
            model.titleWhite = it.intro_white ?: ""
            model.titleBlack = it.intro_black ?: ""
            model.titleSite = it.intro_site ?: ""

            model.description = it.intro_text ?: ""
            setIsUnlocked(it)
            setIsResume(lessonProgress?.page)
        }

        val params = Bundle()
        params.putString(Tracking.Param.theoryLesson, theoryDocumentModel?.name ?: "Not Found")
        // With no stored progress the tracked page is "1".
        params.putString(Tracking.Param.currentPage, "${lessonProgress?.page ?: 1}")
        super.trackScreen(params, "", false, "")

        val white = model.titleWhite
        val black = model.titleBlack
        val site = model.titleSite

        // The opening line is shown only when all three fields are non-empty, e.g. "A", "B", "C"
        // gives the origin label, then "A vs B", then "C"; otherwise the title is empty.
        val theaTxt = if(white.isNotEmpty() && black.isNotEmpty() && site.isNotEmpty())
            "${resources.getText(R.string.TheoryOpenOrigin)}\n$white vs $black\n$site"
        else ""

        bubbleModel.title.set(theaTxt)
        bubbleModel.description.set(model.description)

        super.onCreateView(inflater, container, savedInstanceState)
        return theoryIntroUI.createView(AnkoContext.create(requireActivity(), this))
    }

    private fun setIsResume(progress: Int?) {
        // Null or page 1 means not resuming; page 2 or higher turns on resume.
        model.isResume.set(progress != null && progress > 1)
    }

    private fun setIsUnlocked(theoryDocumentModel: TheoryModel) {
        // Locked lessons stay open to members.
        model.isUnlocked.set(!theoryDocumentModel.locked || sessionTracker.isMember)
    }

    /* on start theory */
    override fun startLesson() {
        // Replaced by the downloaded document in the background block before the parcel is built.
        var documentJson = "{}"

        preventNavigation = false

        var lang: String = simpleStorage.load<String>("DefaultLanguage") ?: ""

        // An empty or missing stored language falls back to "en".
        if(lang.isEmpty()) {
            lang = "en"
        }

        // The request runs off the main thread; the progress bar and all fragment work go through
        // runOnUiThread.
        doAsync {
            requireActivity().runOnUiThread { setProgressBarVisibility(true) }

            documentJson = theoryManager.requestTheoryDocument(documentId, lang)

            requireActivity().runOnUiThread(java.lang.Runnable {
                setProgressBarVisibility(false)

                // 0 when there is no progress; isNextOnStack treats 0 as a read from the start.
                startingPage = lessonProgress?.page ?: 0

                //create the actual TheoryDocumentFragment here
                val theoryFragment = TheoryDocumentFragment()
                theoryFragment.arguments = Bundle()
                theoryFragment.arguments?.let { bundle ->
                    bundle.putSerializableAndLogAnyError(TheoryDocumentFragmentParcel.key, TheoryDocumentFragmentParcel(documentId,
                            documentJson,
                            model.categoryId.get(),
                            lang,
                            startingPage,
                            lessonProgress?.totalPages ?: 0,
                            BaseConfig.theaUrl,
                            "THEA_API_KEY",
                            if (model.isUnlocked.get()) 0 else 3,
                            origins,
                            lessonProgress?.completed ?: false),
                            theoryFragment.tracker)
                }

                // Stored before the preventNavigation check, so notifyDataChanged can still reach
                // the fragment when navigation is skipped.
                weakRef.get()?.theoryDocumentFragment = WeakReference(theoryFragment)

                // Returns from the Runnable only, leaving the fragment built but not shown.
                if (preventNavigation) return@Runnable

                // isNextOnStack subtracts this from the current time to get the reading duration.
                whaleHunter.startReadingTheory = Date()
                whaleHunter.theoryHitsPreview = false
                navigate(theoryFragment, true, false, false)
            })
        }
    }

    /**
     * Weak, so this screen does not keep the reader alive; get() returns null after it is
     * collected.
     */
    private var theoryDocumentFragment = WeakReference<TheoryDocumentFragment>(null)
    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)
        theoryIntroUI.resetButtons()

        //prev. theory time feature
        val a = activity as MainActivity
        // Adds milliseconds since startGameTheory; a null start adds about zero.
        a.theoryTimeInMs += Date().time - (a.startGameTheory ?: Date()).time

        val theoryType: TheoryReadingType
        // Fresh state after reading; lessonProgress still holds the state from before.
        val lesson = theoryManager.getLesson(documentId)
        if (lesson != null) {
            // Example: completed false before and true now with startingPage 0 gives
            // FirstReadAndComplete; with startingPage 4 it gives ResumesAndFinishesReading.
            theoryType = if (lessonProgress?.completed == true) {
                // The lesson was already finished in a previous visit.
                TheoryReadingType.ReRead
            } else if (lesson.completed) {
                // Finished the lesson in this visit, from the start or resumed.
                if (startingPage == 0) {
                    TheoryReadingType.FirstReadAndComplete
                } else {
                    TheoryReadingType.ResumesAndFinishesReading
                }
            } else {
                // Haven't finished the lesson yet.
                if (startingPage == 0) {
                    TheoryReadingType.FirstRead
                } else {
                    TheoryReadingType.ResumeReading
                }
            }
        } else {
            // No stored lesson at all counts as a first read.
            theoryType = TheoryReadingType.FirstRead
        }

        // A null start time gives about zero; integer division then truncates, so 2500 ms logs as
        // 2 seconds.
        val time = Date().time - (whaleHunter.startReadingTheory ?: Date()).time
        // The end page falls back to startingPage when no lesson is stored.
        whaleHunter.currentSession.theory.add(WHTheoryData(documentId, origins, startingPage,
                lesson?.page ?: startingPage,
                theoryType,
                whaleHunter.theoryHitsPreview, (time / 1000).toInt()
        ))
    }

    override fun purchaseMembership() {
        // The funnel moment is recorded before the membership screen is opened.
        funnelManager.tryToCompleteMoment(
            FunnelId.FunnelMembershipLessonLocked,
            MomentId.MomentMembershipLessonLockedOverlay)

        ExploreMembershipFragment.navigateToExploreMembershipIfOnline(
            activity as MainActivity,
            MembershipScreenOrigin.TheoryIntro
        )
    }

    private val model: TheoryIntroModel by lazy { TheoryIntroModel() }
            private val bubbleModel : MagnusDialogBubbleModel by lazy { MagnusDialogBubbleModel() }
            private val theoryIntroUI: TheoryIntroUI by lazy { TheoryIntroUI(model, bubbleModel) }

    val theoryOutro: () -> Unit = { navigate(TheoryOutroFragment()) }


    /**
     * Set in startLesson and read in isNextOnStack to tell a read from the start (0) from a
     * resumed one.
     */
    private var startingPage: Int = 0

    override fun onResume() {
        super.onResume()

        val isMember = sessionTracker.isMember
        // A null model counts as not locked, so the intro shows as unlocked.
        val itemIsLocked = theoryDocumentModel?.locked ?: false
        model.isUnlocked.set(!itemIsLocked || isMember)

        // The unlock hint is only for unlockable lessons that are still locked here.
        if (theoryDocumentModel?.unlockable != true) return
        if (model.isUnlocked.item) return

        
        // Picks the highest-level related lesson whose theoryId matches; a null model id is
        // compared as 0.
        val unlockingSession = courseManager
                .relatedLessons
                .filter { it.theoryId == (theoryDocumentModel?.id ?: 0) }
                .sortedByDescending { it.level }
                .firstOrNull()

        // Copied into a local val so the null check also covers the Snackbar call.
        val view = view;

        if (unlockingSession != null && view != null) {
            val msgFormat = TrainerApp.getStringById(R.string.TheoryIntroUnlockAt)
            // The format string gets the title of the session that unlocks this lesson.
            val msg = msgFormat.format(unlockingSession.sessionTitle);
            val dismiss = TrainerApp.getStringById(R.string.ModalDialogAlertOK);

            // The empty action only gives the user a dismiss button.
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)
                    .setAction(dismiss){ }
                    .show()
        }
    }

    /**
     * Starts false; only onSaveInstanceState sets it and only startLesson clears it.
     */
    private var preventNavigation = false
}
