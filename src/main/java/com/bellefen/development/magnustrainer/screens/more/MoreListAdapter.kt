/*
 * Supplies the rows for the "more" list and its sub-screens (main menu, settings, about and a
 * non-production hack menu), keeping them in one mutable content list. Each set…Content method
 * first calls cleanUpContent and then refills the list, so only one screen's rows exist at a time.
 * getView builds a fresh row hierarchy with Anko on every call. Login and membership state come
 * from two Binders that are read when rows are built or checked. Rows for profile editing and
 * email notifications are greyed out by getView and disabled by isEnabled while the user is logged
 * out.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.graphics.Color
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import com.bellefen.development.magnustrainer.screens.more.moretab.RegularItem
import com.bellefen.development.magnustrainer.screens.more.moretab.SelectableItem

import java.lang.ref.WeakReference

import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * isLoggedIn is read in both getView and isEnabled, so the two always agree on which rows are
 * inactive. isMember is read only when setMoreMenuContent runs.
 */
class MoreListAdapter(mainActivity: MainActivity, private val isLoggedIn: Binder<Boolean>, private val isMember: Binder<Boolean>) : BaseAdapter() {

    /**
     * Typed as Any, so getView, getActionItem and isEnabled each check the item type before using
     * it.
     */
    private val content = mutableListOf<Any>()
    private val active_ic = R.drawable.icon_settings_membership_active
    private val inactive_ic = R.drawable.icon_settings_membership_inactive
    private val active_string = R.string.ProfileSettingsMembershipActive
    private val inactive_string = R.string.ProfileSettingsMembership

    /**
     * The adapter holds the activity only weakly. If the activity has been collected, getView
     * still builds the row but skips font replacement.
     */
    private val weakMainActivity: WeakReference<MainActivity> = WeakReference(mainActivity)

    /**
     * convertView is never reused, so every call inflates a new row. Because of this, the Binder
     * listeners added here pile up until cleanUpContent removes them.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val context = parent.context
        val factory = Editable.Factory.getInstance()
        // isSelectable decides whether a subtitle line is added and whether the row is 72 or 56 dp
        // tall.
        val isSelectable = item is SelectableItem
        return with(parent.context) {
            relativeLayout {
                relativeLayout {
                    // An item that is not a MoreListItem leaves the inner layout empty, but the
                    // row keeps its full height.
                    if (item !is MoreListItem) return@relativeLayout

                    // The icon needs an id because the text column anchors to it with rightOf.
                    // Without an icon, the column sits at the parent's left edge instead.
                    val leftImage = if (item.leftIconResource != null) imageView {
                        id = R.id.more_list_left_icon
                        imageResource = item.leftIconResource
                        backgroundDrawable = null
                    }.lparams {
                        leftMargin = dip(16)
                        centerVertically()
                        alignParentLeft()
                    }
                    else null

                    verticalLayout {
                        textView {
                            textSize = 17f
                            textColor = Color.WHITE
                            // The Editable is assigned only when its string differs from the
                            // current text, which avoids a redundant setText.
                            factory.newEditable(item.name).apply {
                                if (text.toString() != this.toString()) {
                                    text = this
                                }
                            }
                            // This uses the same two actions as isEnabled. A logged-out user sees
                            // these rows deactivated in medium grey, and the list does not accept
                            // clicks on them.
                            if (listOf(MoreListAction.EDIT_PROFILE, MoreListAction.EMAIL_NOTIFICATIONS).contains(item.moreListAction)) {
                                val loggedIn = isLoggedIn.get()
                                isActivated = loggedIn
                                textColor = if (loggedIn) Color.WHITE else ContextCompat.getColor(context, R.color.medium_grey)
                            }
                        }.lparams {
                            leftMargin = dip(16)
                        }

                        if (isSelectable) {
                            textView {
                                textSize = 15f
                                textColor = ContextCompat.getColor(context, R.color.medium_dark_grey)
                                (item as SelectableItem).selectedItemName.bind {
                                    factory.newEditable(it).apply {
                                        if (this.toString() != text.toString()) {
                                            text = this
                                        }
                                    }
                                }
                            }.lparams {
                                leftMargin = dip(16)
                            }
                        }
                    }.lparams {
                        centerVertically()
                        if (leftImage != null) {
                            rightOf(leftImage)
                        }
                    }
                    if (item.rightIconResource != null) {
                        imageView {
                            imageResource = item.rightIconResource
                            backgroundDrawable = null
                        }.lparams {
                            rightMargin = dip(16)
                            centerVertically()
                            alignParentRight()
                        }
                    }

                    // This runs after every child has been added, so the fonts are replaced across
                    // the whole inner layout. Children added after this call would keep their
                    // default font.
                    weakMainActivity.get()?.fontChangeCrawler?.replaceFonts(this)
                }.lparams {
                    // A selectable row gets 72 dp instead of 56 dp to fit the second text line.
                    height = if (isSelectable) dip(72) else dip(56)
                    width = matchParent
                }
            }
        }
    }

    /**
     * Scans in list order and returns the first SelectableItem or RegularItem whose action
     * matches. It returns null if the current screen has no such action, for example asking for
     * LANGUAGE while the about screen is shown.
     */
    fun getActionItem(type: MoreListAction): Any? {
        content.forEach {
            if ((it is SelectableItem && type == it.moreListAction) || (it is RegularItem && type == it.moreListAction)) {
                return it
            }
        }
        return null
    }

    override fun getCount(): Int = content.size

    override fun getItem(position: Int) = content[position]

    /**
     * Row ids are just positions, so they are not stable across content changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    fun cleanUpContent() {
        // Listeners are released before clearing, because once the items are gone their Binders
        // would still reference old row views.
        content.filterIsInstance<SelectableItem>().forEach { it.selectedItemName.unBind(-1) }
        content.clear()
    }

    // main
    fun setMoreMenuContent() {
        cleanUpContent()
        content.add(RegularItem(getStringById(R.string.ProfileSettingsListitemSettings), MoreListAction.SETTINGS))
        content.add(RegularItem(getStringById(R.string.ProfileSettingsListitemAbout), MoreListAction.ABOUT))
        content.add(RegularItem(getStringById(R.string.ProfileSettingsListitemFeedback), MoreListAction.FEEDBACK_SUPPORT, rightIconResource = R.drawable.ic_external_link))
        content.add(RegularItem(getStringById(R.string.ProfileSettingsListitemGetFree), MoreListAction.PLAY_MAGNUS, rightIconResource = R.drawable.ic_external_link))

        // Membership is sampled once here. An active member gets the active icon and label. A
        // later change in membership status appears only after this method runs again.
        val (ic, id) = if (isMember.get()) Pair(active_ic, active_string) else Pair(inactive_ic, inactive_string)

        // ic is passed as the third constructor argument; the other items pass it as
        // rightIconResource by name.
        content.add(RegularItem(getStringById(id), MoreListAction.MEMBERSHIP, ic))

        // The hack menu entry is added only outside production, with a fixed version label.
        if (!EnvSetup.isProd()) {
            content.add(RegularItem("Hacks - App version: " + "246, A1.7.46", MoreListAction.HACK_MENU, R.drawable.ic_hacks_black_24dp))
        }
    }

    // settings
    fun setSettingsContent() {
        cleanUpContent()
        content.add(regularItem(R.string.ProfileSettingsListitemProfile, MoreListAction.EDIT_PROFILE))
        // The language row is the only selectable item in the adapter. Its Binder starts at
        // "English" and is created afresh each time settings content is built.
        content.add(SelectableItem(getStringById(R.string.ProfileSettingsListitemLanguage), Binder("English"), MoreListAction.LANGUAGE))
        content.add(regularItem(R.string.SettingsNotificationsPushTitle, MoreListAction.PUSH_NOTIFICATIONS))
        content.add(regularItem(R.string.SettingsNotificationsEmailTitle, MoreListAction.EMAIL_NOTIFICATIONS))
        content.add(regularItem(R.string.ProfileSettingsListitemReminders, MoreListAction.REMINDERS))
        content.add(regularItem(R.string.ProfileSettingsListitemRestorePurchases, MoreListAction.RESTORE_PURCHASES))
        content.add(regularItem(R.string.SchoolLicenseActivationTitle, MoreListAction.SCHOOL_LICENSE_ACTIVATION))
        content.add(regularItem(R.string.VerizonCodeActivationTitle, MoreListAction.ACTIVATE_VERIZON_TRIAL))
    }

    /**
     * This is a shorthand for rows that need only a string resource and an action, with no icons.
     */
    private fun regularItem(stringResource: Int, action: MoreListAction) = RegularItem(getStringById(stringResource), action)

    /**
     * Label lookups go through the app-level helper rather than the activity, so building content
     * needs no Context.
     */
    private fun getStringById(r: Int) = TrainerApp.getStringById(r)

    // about
    fun setAboutContent() {
        cleanUpContent()
        // These call TrainerApp directly, which is the same lookup that getStringById wraps.
        content.add(RegularItem(TrainerApp.getStringById(R.string.ProfileSettingsListitemTerms), MoreListAction.TERMS_CONDITIONS))
        content.add(RegularItem(TrainerApp.getStringById(R.string.ProfileSettingsListitemPrivacy), MoreListAction.PRIVACY))
    }

    // hacks
    fun setHackMenuContent() {
        // The first entry uses HACK_BACK, and its label reads as the way out of this menu. The
        // remaining labels are plain literals, not resources.
        cleanUpContent()
        content.add(RegularItem("I don't feel like hacking today…", MoreListAction.HACK_BACK))
        content.add(RegularItem("Surprise", MoreListAction.HACK_OPTION_ONE))
        content.add(RegularItem("Complete all levels", MoreListAction.HACK_OPEN_SESSIONS))
        content.add(RegularItem("lose life", MoreListAction.HACK_LOSE_LIFE))
        content.add(RegularItem("get life", MoreListAction.HACK_ADD_LIFE))
        content.add(RegularItem("Lose membership temp", MoreListAction.HACK_LOSE_MEMBERSHIP))
        content.add(RegularItem("Become member temp", MoreListAction.HACK_GET_MEMBERHSIP))
        content.add(RegularItem("Become school member temp", MoreListAction.HACK_GET_SCHOOL_MEMBERHSIP))
        content.add(RegularItem("Placement test", MoreListAction.HACK_PLACEMENT_TEST))
        content.add(RegularItem("Lost all lives test", MoreListAction.HACK_LOST_ALL_LIVES))
        content.add(RegularItem("Lose all lives", MoreListAction.HACK_LOSE_ALL_LIVES))
        content.add(RegularItem("Game outro", MoreListAction.HACK_GAME_OUTRO))
        content.add(RegularItem("Game outro win", MoreListAction.HACK_GAME_OUTRO_WIN))
        content.add(RegularItem("Push membership on-boarding completed", MoreListAction.HACK_PUSH_MEMBERSHIP_COMPLETED))
        content.add(RegularItem("Push membership get all lessons", MoreListAction.HACK_PUSH_MEMBERSHIP_LESSONS))
        content.add(RegularItem("Push membership skip level", MoreListAction.HACK_PUSH_MEMBERSHIP_SKIP))
        content.add(RegularItem("Push membership infinite lives", MoreListAction.HACK_PUSH_MEMBERSHIP_INFINITE_LIVES))
        content.add(RegularItem("Sync purchaseTokenManager", MoreListAction.SYNC_PURCHASE_TOKEN_MANAGER))
    }

    /**
     * Called by the list for click handling. Profile editing and email notifications follow the
     * current login state; every other row, including non-MoreListItem entries, is always enabled.
     */
    override fun isEnabled(position: Int): Boolean {
        val item = content[position]
        return if (item is MoreListItem && listOf(MoreListAction.EDIT_PROFILE, MoreListAction.EMAIL_NOTIFICATIONS).contains(item.moreListAction)) isLoggedIn.get() else true
    }
}
