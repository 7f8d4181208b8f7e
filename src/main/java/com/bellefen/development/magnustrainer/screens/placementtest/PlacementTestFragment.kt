/*
 * Runs the placement quiz as an Elm app inside a WebView and turns its result into a curriculum
 * difficulty. onCreateView builds the layout, and onStart finds the WebView in it, exposes this
 * fragment to JavaScript as nativeMethods, and loads a page generated from html() and questions().
 * The page calls outro with a level, which is logged, stored as onboarded, and followed by
 * navigation to the outro screen. It may also call showExitScreen, which confirms and then runs
 * exit() in the page through the WebView kept in wView.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.TrainerApp.Companion.getStringById
import com.bellefen.development.magnustrainer.extensions.updateLocalizationIfAndroid7
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

class PlacementTestFragment : BaseFragment() {
    /**
     * Set in onStart so the exit dialog can reach the page later; while it is null, the safe calls
     * in showExitScreen do nothing.
     */
    var wView : WebView? = null

    init {
        // Injection runs at construction, before any lifecycle callback, so tracker and
        // simpleStorage are ready by onStart.
        TrainerApp.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // onStart looks up R.id.theoryWebView in this view, so the UI built here must contain a
        // WebView with that id.
        return PlacementTestUI().createView(AnkoContext.create(requireActivity(), this))
    }

    /**
     * Each node has an id, localized text, an optional FEN board and answers; a followup either
     * names the next question id or ends the quiz with a level from 0 to 3 that reaches outro.
     * Example: Yes at 0, Yes at 1, Check at 2, Checkmate at 3 and 4, No at 5, Official at 7, then
     * 800-1200 at 8 gives level 2. The text is pasted into a script as a JavaScript literal and is
     * not parsed as JSON, so JavaScript syntax is what applies.
     */
    fun questions() = """[{"id": 0,
  "text": "${getStringById(R.string.PlacementTestBasicsText1)}",
  "answers": [{"text": "${getStringById(R.string.PlacementTestButtonYes)}",
               "followup": {"nextQuestion": 1}},
              {"text": "${getStringById(R.string.PlacementTestButtonSome)}",
               "followup": {"level": 0}},
              {"text": "${getStringById(R.string.PlacementTestButtonNo)}",
               "followup": {"level": 0}}
             ]
 },

 {"id": 1,
  "text": "${getStringById(R.string.PlacementTestBasicsText2)}",
  "answers": [{"text": "${getStringById(R.string.PlacementTestButtonYes)}",
               "followup": {"nextQuestion": 2}},
              {"text": "${getStringById(R.string.PlacementTestButtonSome)}",
               "followup": {"level": 1}},
              {"text": "${getStringById(R.string.PlacementTestButtonNo)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 2,
  "text": "${getStringById(R.string.PlacementTestPositionText1)}",
  "fen": "k5R1/pp6/8/3K4/8/8/7b/8 b - - 0 1",
  "answers": [{"text": "${getStringById(R.string.PlacementTestButtonCheckmate)}",
               "followup": {"level": 1}},
              {"text": "${getStringById(R.string.PlacementTestButtonCheck)}",
               "followup": {"nextQuestion": 3}},
              {"text": "${getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 3,
  "text": "${getStringById(R.string.PlacementTestPositionText1)}",
  "fen": "R5q1/4pkpR/5p2/2N4B/8/7P/5PP1/6K1 b - - 0 1" ,
  "answers": [{"text": "${getStringById(R.string.PlacementTestButtonCheckmate)}",
               "followup": {"nextQuestion": 4}},
              {"text": "${getStringById(R.string.PlacementTestButtonCheck)}",
               "followup": {"level": 1}},
              {"text": "${getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 4,
  "text": "${getStringById(R.string.PlacementTestPositionText1)}",
  "fen": "2kr2r1/1p6/1N6/3nB3/5P2/3q4/5KPP/2R5 b - - 0 1",
  "answers": [{"text": "${getStringById(R.string.PlacementTestButtonCheckmate)}",
               "followup": {"nextQuestion": 5}},
              {"text": "${getStringById(R.string.PlacementTestButtonCheck)}",
               "followup": {"level": 1}},
              {"text": "${getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 5,
  "text": "${getStringById(R.string.PlacementTestBelleFenText1)}",
  "answers": [{"text": "${getStringById(R.string.PlacementTestButtonYes)}",
               "followup": {"nextQuestion": 6}},
              {"text": "${getStringById(R.string.PlacementTestButtonNo)}",
               "followup": {"nextQuestion": 7}},
             ]
 },

 {"id": 6,
  "text": "${getStringById(R.string.PlacementTestBelleFenText2)}",
  "answers": [{"text": "${getStringById(R.string.PlacementTestBelleFenButtonHard)}",
               "followup": {"level": 3}},
              {"text": "${getStringById(R.string.PlacementTestBelleFenButtonMedium)}",
               "followup": {"level": 2}},
              {"text": "${getStringById(R.string.PlacementTestBelleFenButtonEasy)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 7,
  "text": "${getStringById(R.string.PlacementTestRatingText1)}",
  "answers": [{"text": "${getStringById(R.string.PlacementTestRatingButtonOfficial)}",
               "followup": {"nextQuestion": 8}},
              {"text": "${getStringById(R.string.PlacementTestRatingButtonOnline)}",
               "followup": {"nextQuestion": 9}},
              {"text": "${getStringById(R.string.PlacementTestRatingButtonNo)}",
               "followup": {"level": 1}},
              {"text": "${getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 8,
  "text": "${getStringById(R.string.PlacementTestRatingText2)}",
  "answers": [{"text": "${getStringById(R.string.PlacementTestRatingButtonAbove).format("1200")}",
               "followup": {"level": 3}},
              {"text": "800-1200",
               "followup": {"level": 2}},
              {"text": "${getStringById(R.string.PlacementTestRatingButtonBelow).format("800")}",
               "followup": {"level": 1}},
              {"text": "${getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 9,
  "text": "${getStringById(R.string.PlacementTestRatingText3)}",
  "answers": [{"text": "${getStringById(R.string.PlacementTestRatingButtonAbove).format("1500")}",
               "followup": {"level": 3}},
              {"text": "1000-1500",
               "followup": {"level": 2}},
              {"text": "${getStringById(R.string.PlacementTestRatingButtonBelow).format("1000")}",
               "followup": {"level": 1}},
              {"text": "${getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 1000,
  "text": "${getStringById(R.string.PlacementTestSelfSelectTitle)}",
  "answers": [{"text": "${getStringById(R.string.OnboardingChooseLevelNewToChess)}",
               "followup": {"level": 0}},
              {"text": "${getStringById(R.string.OnboardingChooseLevelBeginner)}",
               "followup": {"level": 1}},
              {"text": "${getStringById(R.string.OnboardingChooseLevelIntermediate)}",
               "followup": {"level": 2}}
             ]
 }
]"""

    /**
     * app.js and main.css resolve against the base URL passed in onStart. The Elm app starts at
     * question 0, and JSON.stringify turns the questions literal into a string for its flags.
     * ports.js loads after the script that assigns app.
     */
    fun html() = """
        <!DOCTYPE html>
        <html lang="en">
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1, user-scalable=no">
                <script src="app.js"></script>
                <link href="main.css" rel="stylesheet">
            </head>
            <body>
                <script>
                    var app = Elm.Main.embed(document.body, { initialQuestionId: 0,
                                                              questions: JSON.stringify(${questions()}) });
                </script>
                <script src="ports.js"></script>
            </body>
        </html>
        """

    /**
     * This runs on every start, so the page reloads each time and the quiz starts over from
     * question 0.
     */
    override fun onStart() {
        super.onStart()
        (view?.findViewById<View>(R.id.theoryWebView) as WebView).apply {
            updateLocalizationIfAndroid7(simpleStorage)
            settings.javaScriptEnabled = true
            // Only methods marked @JavascriptInterface, here outro and showExitScreen, can be
            // called through window.nativeMethods. The interface must be added before the page
            // loads, or that page cannot see it.
            addJavascriptInterface(this@PlacementTestFragment, "nativeMethods")
            // Assets under android_asset/placementtest are served relative to this base, and the
            // HTML comes from html() on each call.
            loadDataWithBaseURL("file:///android_asset/placementtest/", html(), "text/html", "utf8", null)
            wView = this
        }
    }

    /**
     * JavaScript calls this on a WebView background thread, not the main thread, with the level
     * from a final followup.
     */
    @JavascriptInterface
    fun outro(level: Int) {
        // Example: level 2 maps to Medium. Any level outside 0 to 3 falls back to Basics, just as
        // 0 does.
        val difficulty = when (level) {
            0 -> CurriculumDifficulty.Basics
            1 -> CurriculumDifficulty.Easy
            2 -> CurriculumDifficulty.Medium
            3 -> CurriculumDifficulty.Hard
            else -> CurriculumDifficulty.Basics // Should never happen
        }
        val bundle = Bundle()
        // The difficulty is logged by its toString() name under the difficulty parameter.
        bundle.putString(Tracking.Param.difficulty, difficulty.toString())
        tracker.logEvent(Tracking.EventKey.placementTestResult, bundle)
        // true is saved together with sessionTracker.isOnboarded before leaving the quiz.
        simpleStorage.save(true, sessionTracker.isOnboarded)
        // The outro screen gets the chosen difficulty and the same tracker.
        navigate(PlacementTestOutroFragment.newInstance(difficulty, tracker))
    }

    /**
     * JavaScript calls this off the main thread, so the dialog is built inside runOnUiThread.
     */
    @JavascriptInterface
    fun showExitScreen() {
        requireActivity().runOnUiThread {
            requireActivity().alert("Are you sure you want to quit the placement test?", null) {
                positiveButton("YES") {
                    // evaluateJavascript is queued with post so it runs on the WebView's thread.
                    // exit() is a function expected in the page's global scope.
                    wView?.post { wView?.evaluateJavascript("exit();", null) }
                }
                // NO only closes the dialog and leaves the quiz where it was.
                negativeButton("NO") { }
            }.show()
        }
    }

}
