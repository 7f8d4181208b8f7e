/*
 * Shows a theory lesson inside a WebView and connects the page's script to the app. onCreate
 * copies the parcel into fields and saves starting progress. onStart loads an HTML shell from
 * android_asset/theory and registers this fragment as "nativeMethods". The script reads its
 * settings through the @JavascriptInterface getters and asks for the lesson with
 * giveMeTheDocumentJsonPlease, which is pushed back through evaluateJavascript. It reports pages
 * through setPageNumber and ends with outro. Interface calls arrive on a WebView background
 * thread, so view and activity work is posted to the WebView or run with runOnUiThread.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.ParcelableClasses.TheoryDocumentFragmentParcel
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.completionProtocol
import com.bellefen.development.magnustrainer.extensions.updateLocalizationIfAndroid7
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.TheoryReadingType
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WHTheoryData
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.theoryoutro.TheoryOutroFragment

import java.util.Date

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

@Suppress("DEPRECATION")
class TheoryDocumentFragment : BaseFragment() {
    /**
     * Injects this instance through the app graph at construction, so injected members are set
     * before any lifecycle callback runs.
     */
    init {
        TrainerApp.graph.inject(this)

    }

    private var origins: TheoryOrigin = TheoryOrigin.StudyTab
    /**
     * True if the lesson was finished before this opening; it selects ReRead in outro and is
     * passed to the outro screen.
     */
    private var wasCompleted: Boolean = false
    private var documentId: Int = 0
    private var documentJson: String = ""
    private var categoryId: Int = 1
    /**
     * Page the reading started from, which the script reads through getStartPage; onStart resets
     * it to currentPage.
     */
    private var pageNumber: Int = 0
    private var previewPages: Int = 0
    /**
     * Last page the script reported through setPageNumber, written from the JavaScript thread.
     */
    private var currentPage: Int = 0
    /**
     * elapsedRealtime in ms of the last membership alert that was accepted, used for the
     * one-second debounce.
     */
    private var lastTimeOpened: Long = 0
    private var webView: WebView? = null
    /**
     * Lets outro add a session entry only once, even if the script calls outro again.
     */
    private var trackOnce = true
    /**
     * Defaults, used when the parcel leaves the matching value null.
     */
    private var languageId = "en"
    private var theaUrl = "http://api.example:3002/api/"
    private var theme = "retrocommunist"
    private var css = "retrocommunist.css"

    override val fragmentStateName: String
        get() = Trans.Theory.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on remote WebView debugging outside prod when the app is debuggable; the setting
        // is static and applies to the whole process.
        if (!EnvSetup.isProd() && (activity?.applicationInfo?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
            @Suppress("DEPRECATION")
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // The arguments must hold the parcel; a missing bundle or entry throws here.
        val parcel = arguments!!.getSerializable(TheoryDocumentFragmentParcel.key) as TheoryDocumentFragmentParcel
        val bundle = Bundle()
        bundle.putString(Tracking.Param.theoryLesson, theoryManager.getTheoryModel(parcel.documentId)?.name ?: "Not Found")
        // Calls the base implementation directly, because this class overrides trackScreen with an
        // empty body.
        super.trackScreen(bundle, "", false, "")
        origins = parcel.origins
        wasCompleted = parcel.wasCompleted
        documentId = parcel.documentId
        documentJson = parcel.documentJson
        categoryId = parcel.categoryId
        languageId = parcel.languageId ?: languageId
        theaUrl = parcel.theaUrl ?: theaUrl
        theme = parcel.theme ?: theme
        css = theme + ".css";
        // The stylesheet depends only on the platform version: KitKat gets one file and every
        // other version gets the other.
        css = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) "bronzeagebilly.css" else "stoneagebilly.css"
        pageNumber = parcel.page
        previewPages = parcel.previewPages
        // Reading resumes from the parcel page, and progress is saved at once with a pageCount of
        // 100 and not completed.
        currentPage = pageNumber
        saveLessonProgress(currentPage, 100, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TheoryDocumentUI().createView(AnkoContext.create(requireActivity(), this, false))
    }

    /**
     * Extra CSS for the page. Only the hipsterbilly theme gets any; every other theme returns "".
     * Categories 2 to 7 choose their own gradient, and any other id keeps the default. For
     * example, categoryId 9 with hipsterbilly gives the first gradient.
     */
    fun style():String {
        var background = "linear-gradient(to bottom right, #30cdd0, #31ae9c, #0193b8)";
        when (categoryId) {
            2 -> background = "linear-gradient(to bottom right, #1bcedf, #485999, #30257a)";
            3 -> background = "linear-gradient(to bottom right, #ffcf6e, #f29b44, #c44c2d)";
            4 -> background = "linear-gradient(to bottom right, #c4416d, #8c4683, #825b8c)";
            5 -> background = "linear-gradient(to bottom right, #f2a761, #e67575, #e64949)";
            6 -> background = "linear-gradient(to bottom right, #63e697, #49af7e, #37537d)";
            7 -> background = "linear-gradient(to bottom right, #e8be6b, #b89656, #8a7142)";
        }
        return if(theme == "hipsterbilly")"html { background: $background no-repeat center center fixed; background-size: cover; }" else ""

    }

    /**
     * The base URL given in onStart makes app.js, ports.js and the stylesheet resolve inside the
     * theory asset folder. ports.js sits in the body, so it runs after the body exists.
     */
    fun html():String {
        return """
        <!DOCTYPE html>
        <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1, user-scalable=no">
                <script src="app.js"></script>
                <link href="$css" rel="stylesheet">
                <style>${style()}</style>
            </head>
            <body>
                <script src="ports.js"></script>
            </body>
        </html>
    """
    }

    override fun onStart() {
        super.onStart()
        // After a stop and restart, getStartPage returns the last page the script reported instead
        // of the original start page.
        this.pageNumber = currentPage
        val view = requireView().findViewById<WebView>(R.id.theoryWebView)
        view.updateLocalizationIfAndroid7(simpleStorage)
        // The interface is registered before loading, so the page's scripts can call nativeMethods
        // as soon as they run.
        view.addJavascriptInterface(this, "nativeMethods")
        view.loadDataWithBaseURL("file:///android_asset/theory/", html(), "text/html", "utf8", null)
        webView = view
    }

    /**
     * Runs the page's unlock() on the UI thread; it does nothing while webView is still null.
     */
    fun unlock() {
        webView?.post {
            webView?.evaluateJavascript("unlock();", null);
        }
    }

    /**
     * Like the getters below, this is called by the page script on a WebView background thread and
     * returns the current field value.
     */
    @JavascriptInterface
    fun getDocumentId(): Int {
        return documentId
    }

    @JavascriptInterface
    fun getCategoryId(): Int {
        return categoryId
    }

    @JavascriptInterface
    fun getLanguageId(): String {
        return languageId;
    }

    @JavascriptInterface
    fun getTheaUrl(): String {
        return theaUrl;
    }

    @JavascriptInterface
    fun getTheme(): String {
        return theme;
    }


    @JavascriptInterface
    fun getStartPage(): Int {
        return pageNumber
    }

    @JavascriptInterface
    fun getPreviewPages(): Int {
        return previewPages
    }

    /**
     * Gives the page its text in the app's language.
     */
    @JavascriptInterface
    fun makeYourMoveMsg(): String {
        return TrainerApp.getStringById(R.string.TheoryMakeMove);
    }

    @JavascriptInterface
    fun correctMsg(): String {
        return TrainerApp.getStringById(R.string.TheoryCorrect);
    }

    @JavascriptInterface
    fun nopeMsg(): String {
        return TrainerApp.getStringById(R.string.TheoryNope);
    }

    @JavascriptInterface
    fun letMeShowYouMsg(): String {
        return TrainerApp.getStringById(R.string.TheoryLetMeShowYou);
    }

    /**
     * Saves the lesson as completed at page 1 of pageCount. The reading type is FirstRead when no
     * stored lesson exists. Otherwise it is ReRead if the lesson was completed before,
     * FirstReadAndComplete if reading began at page 0, and ResumesAndFinishesReading if not. The
     * duration is in whole seconds since startReadingTheory: 95 000 ms gives 95, and a null start
     * gives 0.
     */
    @JavascriptInterface
    fun outro(pageCount: Int) {
        saveLessonProgress(1, pageCount, true)
        if (trackOnce) {
            trackOnce = false
            var readingType =
                    TheoryReadingType.FirstRead
            if (theoryManager.getLesson(documentId) != null) {
                readingType = if (wasCompleted)
                    TheoryReadingType.ReRead
                else if (pageNumber == 0)
                    TheoryReadingType.FirstReadAndComplete
                else
                    TheoryReadingType.ResumesAndFinishesReading
            }
            whaleHunter.currentSession.theory.add(WHTheoryData(
                    documentId,
                    origins,
                    pageNumber,
                    currentPage,
                    readingType,
                    whaleHunter.theoryHitsPreview,
                    ((Date().time - (whaleHunter.startReadingTheory ?: Date()).time) / 1000).toInt()
            ))
        }
        // Navigation happens on every call and is not limited by trackOnce.
        navigate(TheoryOutroFragment.newInstance(wasCompleted))
    }

    @JavascriptInterface
    fun exploreMembership() {
        // Ignores calls within 1000 ms of the last accepted one. A call 400 ms later is dropped;
        // one 1200 ms later shows the alert again.
        if (SystemClock.elapsedRealtime() - lastTimeOpened > 1000L) {
            whaleHunter.theoryHitsPreview = true
            lastTimeOpened = SystemClock.elapsedRealtime()
            requireActivity().runOnUiThread {
                requireActivity().alert(
                        R.string.MembershipOverlayLessonLockedText,
                        R.string.TheoryIntroUnlockLessons) {
                    neutralPressed(R.string.MembershipOverlayGoBackButton) { }
                    // Requires the host activity to be MainActivity, because of the cast.
                    positiveButton(R.string.ProfileSettingsMembership) { ExploreMembershipFragment.navigateToExploreMembershipIfOnline(activity as MainActivity, MembershipScreenOrigin.PreviewTheory) }
                }.show()
            }
        }
    }

    @JavascriptInterface
    fun setPageNumber(page: Int, pageCount: Int) {
        // Marks the lesson completed once page reaches pageCount, for example page 12 of 12.
        currentPage = page
        activity!!.runOnUiThread {
            saveLessonProgress(page, pageCount, page >= pageCount)
        }
    }

    @JavascriptInterface
    fun giveMeTheDocumentJsonPlease() {
        webView?.post {
            // documentJson is inserted verbatim as JavaScript source, so it must be a valid
            // JavaScript expression.
            webView?.evaluateJavascript("var json = $documentJson; loadDocument(json);", null);
        }
    }

    @JavascriptInterface
    fun loadingError() {
        Ln.i("TheoryDocumentFragment", "Error loading document!")
        // Puts every state field into the exception message for diagnosis.
        tracker.logException(Tracking.ExceptionKey.theoryLoadingError, false, Throwable("The lesson could not be loaded. Theory data: currentPage (${currentPage}); documentId (${documentId}); documentJson (${documentJson}); categoryId (${categoryId}); pageNumber (${pageNumber}); previewPages (${previewPages}); languageId (${languageId}); theaUrl (${theaUrl}); theme (${theme}); css (${css})."));
        theoryManager.completeLesson(documentId); //Mark the lesson as completed
    }

    /**
     * Empty on purpose here; onCreate reaches the base version through super.
     */
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {

    }

    /**
     * Always saves on the UI thread. requireActivity throws if the fragment is detached, and
     * completionProtocol is null when activity is null.
     */
    private fun saveLessonProgress(page: Int, pageCount: Int, completed: Boolean) {
        requireActivity().runOnUiThread {
            theoryManager.saveLesson(documentId, categoryId, page, pageCount, completed, activity?.completionProtocol)
        }
    }
}
