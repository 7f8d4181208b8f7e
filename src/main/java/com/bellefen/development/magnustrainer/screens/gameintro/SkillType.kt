package com.bellefen.development.magnustrainer.screens.gameintro

/**
 * The two kinds of skill a game's info lists; str is part of their string keys, as in
 * "Game1DescriptionChessSkillHeading1".
 */
enum class SkillType(val str: String) {
    CHESS_SKILL("ChessSkill"),
    COGNITIVE_BENEFITS("CognitiveBenefits")
}
