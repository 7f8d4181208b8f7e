package com.bellefen.development.magnustrainer.infrastructure

/**
 * The kinds of message that pass between the app and Unity, sent by name as the type of a
 * UniKotData. App to Unity: GameSetup, GameStart, GamePause, GamePauseForced, RestartGame,
 * SoundSetup, Limbo, Kill. Unity to app: GameReady, GameReallyReady, ScoreReport, PromptSummary,
 * ExitGame, SoundSetup, Vibrate, ShowQuitRestart, RequestTheory, ExitTheory, and ChallengeMetaData
 * inside a score report's metadata.
 */
enum class UniKot {
    GameSetup,
    GameStart,
    GamePause,
    GamePauseForced,
    RestartGame,
    SoundSetup,
    Limbo,
    Kill,
    GameReady,
    GameReallyReady,
    ScoreReport,
    PromptSummary,
    ExitGame,
    Vibrate,
    ShowQuitRestart,
    RequestTheory,
    ExitTheory,
    ChallengeMetaData
}
