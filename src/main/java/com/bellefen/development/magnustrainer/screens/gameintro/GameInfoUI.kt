/*
 * Builds the game info screen for a GameInfoFragment from a GameInfoModel: a clickable vertical
 * root with a category gradient background and a nav bar titled through TrainerApp, then a scroll
 * view holding the game description and up to two skill sections. Each section's rows come from
 * owner.getSkillsItem as triples and are drawn with dividerText and infoItemView. After the whole
 * tree is built, a final recursive pass turns every TextView white.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.BaseFragment

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class GameInfoUI(val model: GameInfoModel) : AnkoComponent<GameInfoFragment> {

    override fun createView(ui: AnkoContext<GameInfoFragment>): LinearLayout {
        return with(ui) {
            verticalLayout() {
                gravity = Gravity.TOP
                // A clickable root consumes touch events, so taps on empty areas of this screen do
                // not fall through to views underneath.
                isClickable = true
                // The owner is cast to BaseFragment to reach categoryManager, and the gradient is
                // chosen by the game's identifier.
                backgroundDrawable = (owner as BaseFragment).categoryManager.getBackgroundGradient(model.gameResources.gameIdentifier)

                //set up navigation bar
                ui.owner.attachNavBar(this, TrainerApp.getStringByKey("Game${model.gameResources.gameIdentifier.id}Title"))

                //draw game info details
                space() {
                    backgroundColor = Color.GREEN
                }.lparams {
                    // These sizes are raw pixels, unlike the hdip and wdip sizes used elsewhere on
                    // this screen.
                    height = 100
                    width = 100
                }

                scrollView {
                    verticalLayout() {
                        val gameDescription = model.gameResources.descriptionString

                        textView(gameDescription) {
                            textSize = 15f
                            setLineSpacing(9f, 1f)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            rightMargin = hdip(16)
                            // Copies the right margin so the description is inset equally on both
                            // sides.
                            leftMargin = rightMargin
                            topMargin = hdip(18)
                        }

                        // Each triple supplies the icon resource, title and content passed to
                        // infoItemView.
                        val chessSkills = owner.getSkillsItem(SkillType.CHESS_SKILL)

                        // The section header is added only when there is at least one skill, so an
                        // empty list leaves no orphan heading.
                        if (chessSkills.size > 0) {
                            addView(dividerText(ui.ctx, R.string.GameDescriptionChessSkill).lparams(width = wrapContent, height = wrapContent) {
                                bottomMargin = hdip(3)
                                topMargin = hdip(45)
                            })
                            chessSkills.forEach {
                                addView(infoItemView(ui.ctx, it.first, it.second, it.third))
                            }
                        }

                        val cognitiveSkills = owner.getSkillsItem(SkillType.COGNITIVE_BENEFITS)

                        if (!cognitiveSkills.isEmpty()) {
                            addView(dividerText(ui.ctx, R.string.GameDescriptionCognitiveBenefits).lparams(width = wrapContent, height = wrapContent) {
                                bottomMargin = hdip(3)
                                topMargin = hdip(49)
                            })
                            cognitiveSkills.forEach {
                                addView(infoItemView(ui.ctx, it.first, it.second, it.third))
                            }
                        }

                        space().lparams(height = hdip(50))
                    }.lparams(width = wrapContent, height = wrapContent) {
                        leftMargin = wdip(16)
                        width = wdip(328)
                    }
                }.lparams {
                    width = matchParent
                    height = matchParent
                }

            }.applyRecursively {
                // This pass runs after all children exist, so it also reaches the TextViews
                // created by dividerText and infoItemView.
                if (it is TextView) it.textColor = Color.WHITE
            }
        }
    }
}
