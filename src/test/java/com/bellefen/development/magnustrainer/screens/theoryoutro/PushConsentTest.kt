package com.bellefen.development.magnustrainer.screens.theoryoutro

import android.app.AlertDialog
import android.app.NotificationManager
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.StudyTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The outro of the third completed lesson asks a user whose notifications are off to turn them
 * on; the outro of a lesson read again does not.
 */
@RunWith(RobolectricTestRunner::class)
class PushConsentTest {
    @Test
    fun theThirdCompletedLessonsOutroAsksForNotificationsButNotAReread() {
        // The app's notifications turned off in the device's settings; "The rook" and "The knight
        // fork" completed on an earlier start, "The bishop" opened.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = StudyTab.open {
            TheoryManager().apply { saveLesson(17, 1, 0, 3, true); saveLesson(101, 2, 0, 3, true); saveLesson(19, 1, 1, 3) }
        }

        StudyTab.openLesson(main, "Foundation", "The bishop", "Start").outro(3)
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Want to hear about new lessons?", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppStart.click(main, "Continue")
        ShadowAlertDialog.reset()

        // Reading "The rook" again: the count stays at three, and a reread asks nothing.
        StudyTab.openLesson(main, "Foundation", "The rook", "Start").outro(3)
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
