package com.bellefen.development.magnustrainer.screens.main

/**
 * The tabs of the bottom bar, as MainActivity.currentTabType reports the shown one.
 */
enum class NavTab {
    Curriculum,
    Lessons,
    Games,
    You,
    More
}
