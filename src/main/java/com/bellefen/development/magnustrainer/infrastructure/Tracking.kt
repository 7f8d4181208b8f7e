/*
 * Holds the fixed strings used as analytics event names, event parameter keys and exception
 * messages, grouped into three nested objects, plus three small helpers that turn class names and
 * free text into key-friendly strings. The helpers are pure functions that share no state with the
 * constants or with each other, so they can be called in any order and from any thread. Nothing
 * here sends or logs anything; the strings are only defined.
 */
package com.bellefen.development.magnustrainer.infrastructure

object Tracking {

    object EventKey {

        /**
         * Built by concatenation when EventKey is first initialised, giving "skip_level_Android".
         * The private setter means only code inside EventKey could reassign it and loadCleared,
         * and none does, so from outside both behave as read-only values.
         */
        var skipLevel = "skip_level_" + "Android"
            private set
        var loadCleared = "glide_load_cleared"
            private set

        /**
         * const val makes these compile-time constants that can be used in annotations and when
         * branches, while the plain val entries below are ordinary properties read through a
         * getter.
         */
        const val videoAdFrameworkNotAvailable = "video_ad_frame_work_not_available"
        const val videoAdFrameworkError = "videoad_frame_work_error"
        const val videoAdUserAborted = "video_ad_user_aborted"
        const val videoAdUserRequestWatch = "video_ad_user_request_watch"
        const val videoAdUserEngaged = "video_ad_user_engaged"
        const val videoAdUserUnknownResult = "video_ad_user_unknown_result"

        val startGame = "start_game"
        val restartGame = "restart_game"
        val restartGameClick = "click_restart_game"
        val exitGame = "exit_game"
        val exitGameClick = "click_exit_game"
        val lessonCompleted = "lesson_completed"
        val medalAwarded = "medal_awarded"
        val lostAllLives = "lost_all_lives"
        val completedLevel = "completed_level"
        val crashlyticsGame = "game"
        val crashlyticsLevel = "game_level"
        val game = "game_"
        val pauseGame = "paused_game"
        val resumeGame = "resume_game"
        val addLife = "add_life"
        val lostLife = "lost_life"
        val moment = "moment_"
        val screen = "screen_"
        /**
         * Unlike the other prefixes here, this value is upper case; analytics keys are usually
         * compared case-sensitively, so changing its case would produce a different key.
         */
        val funnel = "FUNNEL_"
        val navigation = "navigation_"
        val setGameState = "set_game_state"
        val gameStatus = "game_status"
        const val fromLevels = "from_levels"
        const val fromSession = "from_session"
        val setBoard = "set_board"
        val navigateToPM = "open_play_magnus"

        // Analytics events
        val testEvent = "testEvent"
        val user_chose_difficulty = "user_chose_difficulty"
        val sessionOpened = "course_session_start"
        val sessionCompleted = "course_session_completed"
        val sessionClosed = "course_session_closed"
        val userRegistered = "user_registered"
        val completedChallenge = "completed_challenge"
        val difficultyIntro = "difficulty_intro"
        val difficultyEasy = "difficulty_easy"
        val difficultyMedium = "difficulty_medium"
        val difficultyHard = "difficulty_hard"
        val fistSessionCompleted = "first_session_completed"
        val enjoysApp = "enjoy_App"
        val dislikesApp = "dislike_App"
        val givesFeedback = "gives_Feedback"
        val noFeedback = "no_Feedback"
        val isLoggedIn = "logged_in"
        val login = "login"
        val signUp = "sign_up"
        val logOut = "logout"
        val belleFenButtonPressed = "play_magnus_button_pressed"
        val purchaseMembershipCompleted = "purchase_membership_completed"
        val isMember = "member"
        val placementTestResult = "placement_test_result"
        /**
         * These values start with an underscore and carry no name in front, so on their own they
         * are suffixes rather than complete keys.
         */
        val lastEvents = "_last_events"
        val lastBoard = "_last_board"
        val lastScreens = "_last_screens"
        val charonInfo = "UniKot_communication_time_stats"
        val loadingTabs = "loading_main_tabs"
        val loadingTabsDone = "loaded_main_tabs"
        val leaderboardFacebookConnectButtonPressed = "leaderboard_fb_connect_button_pressed"
        val signUpOrLoginFacebookConnectButtonPressed = "sl_fb_connect_button_pressed"
        val signUpOrLoginSignUpPressed = "sl_sign_up_pressed"
        val moreLoginButtonPressed = "more_login_button_pressed"
        val moreLogoutButtonPressed = "more_logout_button_pressed"
        val membershipButtonPressed = "membership_button_pressed"
        val purchaseLivesButtonPressed = "purchase_lives_button_pressed"
        val purchaseLivesCompleted = "purchase_lives_completed"
        val unlimitedLivesButtonPressed = "unlimited_lives_button_pressed"
        val userSlidesOnboarding = "switch_onboarding_slides"
        val userPressedNextOnboarding = "pressed_next_onboarding"
        val userLogsInOnboarding = "user_onboarding_log_in"
        val userQuitOnboarding = "application_lost_focus_onboarding"
        val userQuitDifficulty = "application_lost_focus_choose_difficulty"
        val loginType = "login_type"
    }

    object Param {

        /**
         * This key uses a hyphen where the others use underscores; the private setter means it can
         * only change from inside Param.
         */
        var gameLevel = "game-level"
            private set

        val gameMode = "game_mode"
        val session = "session"
        val level = "level"
        val userId = "userId"
        val email = "email"
        val gameState = "game_state"
        val ticketsEarned = "tickets_earned"
        val timesCompleted = "times_completed"
        val completed = "completed"
        val completedAt = "completed_at"
        val testParam = "test_param"
        val theoryLesson = "theory_lesson"
        val currentPage = "current_page"
        val board = "board"
        val errorMessage = "error_message"
        val category = "category"
        val result = "result"
        val productId = "productId"
        val score = "score"
        val newBestScore = "newBestScore"
        val stars = "stars"
        val dataType = "UniKot_data"
        val communicationTime = "communication_time"
        val notInGame = "not_in_game"
        val preparing = "preparing"
        val playing = "playing"
        val fromFunnel = "from_funnel"
        val fromController = "from_controller"
        val difficulty = "difficulty"
        val medal = "medal"
        val lives = "lives"
        val challengePlayTime = "play_time"
        val facebook = "facebook"
        val onboardingPage = "onboarding_page"
        val game = "game"
        val puzzlesSolved = "puzzles_solved"
        val puzzlesPlayed = "puzzles_played"
        val membership = "membership"
        val closedSessionTime = "closed_session_at"
        val completedSessionTime = "completed_session_at"
        val openedSessionTime = "opened_session_at"
        val loggedOut = "logged_out"
        val isLocked = "is_locked"
    }

    object ExceptionKey {
        /**
         * Ends in ", id: " so the message is incomplete until an identifier is appended after it.
         */
        val theoryError = "Corrupted theory lesson, id: "
        val theoryFromSQL = "Loading lesson from db error"
        val theoryHttpLoadingError = "Http error while trying to access a lesson."
        val theoryLoadingError = "Error while trying to access a lesson."
        val theorySavingError = "Error while trying to save a lesson."
        val SQLiteError = "SQLite Error"
        val nsCodingError = "NS Coding not Implemented. Should not happen"
        val charonError = "Error while Unity and Kotlin are communicating"
        val boardError = "Board could not be instantiated"
        val janHelgeError = "Error in Ola Nordmann"
        val navError = "Could not navigate to controller"
        val unityError = "Error in Unity, see cause"
        val unityWarning = "Warning in Unity, see cause"
        val unityQuitError = "Error while quitting Unity"
        val unityQuitErrorTransaction = "Unity quit destroy overlay"
        val unityQuitErrorBack = "Unity quit navigate back"
        val scoringError = "Scoring Error"
        val funnelError = "Funnel Error: could not save"
        val purchaseError = "Purchase Error"
        /**
         * The only compile-time constant in ExceptionKey; the other messages are plain val
         * properties.
         */
        const val PUT_SERIALIZABLE_ERROR = "PutSerializableError"
        val attachFragment = "Issue with attaching fragment"
        val detachFragment = "Issue with detaching fragment"
        val jsonError = "JSON Error"
        val fatalError = "Fatal Error"
    }

    /**
     * Keeps the text after the last '.' and then removes one trailing "Fragment". For example,
     * "com.app.ui.SettingsFragment" becomes "SettingsFragment" and then "Settings". A name with no
     * dot is kept whole. An empty name skips the loop and returns "". A name ending in '.' yields
     * "". removeSuffix strips only one occurrence, so "FragmentFragment" becomes "Fragment" and
     * "Fragment" alone becomes "".
     */
    fun className(name: String): String {
        var result = name
        // Scanning from the end means the first dot found is the last dot in the name, and break
        // stops after it. The substring is taken while result still equals name, so index i + 1 is
        // always within bounds, at most equal to the length.
        for (i in name.lastIndex downTo 0) {
            val char = name[i]
            if (char == '.') {
                result = result.substring(i + 1)
                break
            }
        }

        return result.removeSuffix("Fragment")
    }

    /**
     * Spaces become underscores and '!', the apostrophe and '?' are deleted; every other
     * character, including other punctuation, passes through unchanged. For example, "Ready to
     * play?" becomes "Ready_to_play". The replacements never create each other's targets, so their
     * order does not affect the result.
     */
    fun parameterName(name: String): String {
        return name.replace(" ", "_")
                .replace("!", "")
                .replace("'", "")
                .replace("?", "")
    }

    /**
     * Deletes every backslash and every double quote and leaves all other characters as they are,
     * so the input a\"b" becomes ab. Newlines and single quotes are kept. An empty string returns
     * an empty string.
     */
    fun parameterData(data: String): String {
        return data.replace("\\", "")
                .replace("\"", "")
    }

}
