/*
 * Shows the lesson-end screen, adds the time spent to the theory total and may prompt the user
 * about push notifications. onCreate reads the completion flag from arguments, gets the ViewModel
 * and starts a one-shot watch of the completed lesson count. onCreateView then builds the UI from
 * that model. The prompt can appear only for a lesson that was not already completed, and only
 * when the first observed count is 3 or 6.
 */
package com.bellefen.development.magnustrainer.screens.theoryoutro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.navigateToPushNotificationSettings
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity

import java.util.Date

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

class TheoryOutroFragment : BaseFragment() {

    /**
     * This is lazy because model is lateinit and is set in onCreate, which runs before
     * onCreateView first reads this property.
     */
    private val theoryOutroUI: TheoryOutroUI by lazy { TheoryOutroUI(model) }

    private lateinit var model: TheoryOutroModel
    private var wasAlreadyCompleted: Boolean = false

    override val fragmentStateName: String get() {
        return Trans.Theory.id
    }

    companion object {
        private var WAS_ALREADY_COMPLETED_KEY = "wasAlreadyCompleted"

        fun newInstance(wasAlreadyCompleted: Boolean): Fragment {
            return TheoryOutroFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(WAS_ALREADY_COMPLETED_KEY, wasAlreadyCompleted)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment must be created through newInstance; without arguments the !! throws.
        wasAlreadyCompleted = arguments!!.getBoolean(WAS_ALREADY_COMPLETED_KEY)
        model = ViewModelProviders.of(this).get(TheoryOutroModel::class.java)
        mayAskForRemotePushConsent()
    }

    private fun mayAskForRemotePushConsent() {
        // observeOnce removes the observer after the first value, so the check runs once each time
        // the fragment is created.
        theoryManager.completedLessonCount.observeOnce(this, Observer { it ->
            if (!wasAlreadyCompleted && listOf(3, 6).contains(it)) {
                val pushNotificationSettings = (activity as BaseActivity).pushNotificationSettingsWrapper.getChannelSettings().productUpdates
                val notificationsEnabled = notificationsEnabled()
                // For example, product updates on but notifications off still prompts, while both
                // on skips the dialog.
                if (!pushNotificationSettings || !notificationsEnabled) {
                    startDialogue(notificationsEnabled)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return theoryOutroUI.createView(AnkoContext.create(requireActivity(), this))
    }

    private fun startDialogue(notificationsEnabled: Boolean) {
        requireActivity().alert {
            titleResource = R.string.NotificationPrePermissionLessonTitle
            // The extra message is only shown when notifications are not enabled
            if (!notificationsEnabled) {
                messageResource = R.string.NotificationPrePermissionText
            }
            // Declining only dismisses the dialog.
            negativeButton(R.string.SettingsReminderNotNow) {
            }
            // Accepting turns product updates on, and when notifications are off it also opens the
            // push notification settings.
            positiveButton(R.string.NotificationsPrepermissionButtonAccept) {
                (this@TheoryOutroFragment.activity as BaseActivity).pushNotificationSettingsWrapper.changeProductUpdatesPreference(true)
                if (!notificationsEnabled) {
                    this@TheoryOutroFragment.activity?.navigateToPushNotificationSettings()
                }
            }
        }.show()
    }

    fun backToLesson() {
        navigateBack()
    }

    fun endLesson() {
        (activity as MainActivity).apply {
            // Adds the time elapsed since startGameTheory. For example, a start 150000 ms ago adds
            // 150000; a null start adds about zero. The activity must be a MainActivity or the
            // cast throws.
            theoryTimeInMs = theoryTimeInMs + Date().time - (startGameTheory ?: Date()).time
        }
        popCurrentGroup()
    }
}
