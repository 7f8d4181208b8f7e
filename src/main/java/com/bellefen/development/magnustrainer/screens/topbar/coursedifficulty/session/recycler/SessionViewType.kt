package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

/**
 * The kinds of session card, by the view type id the recycler adapter hands around: a game, a
 * game right after a lesson, a lesson, a lesson right after a lesson, and the closing card.
 */
enum class SessionViewType(val id: Int) {
    ITEM_GAME(0),
    ITEM_GAME_THEORY(1),
    ITEM_THEORY(2),
    ITEM_THEORY_MIDDLE(3),
    ITEM_COMPLETION(4);

    companion object {
        /**
         * The type with this id, or null for an unknown id.
         */
        fun getType(id: Int): SessionViewType? = values().firstOrNull { it.id == id }
    }
}
