/*
 * Opens an alert titled from a string resource, with content built by SpinnerViewAlertInit from
 * selectorViewFunction and the binder's current value. The trigger button is disabled for a
 * second, and the dialog's positive button is enabled only while the binder holds a non-null
 * value.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.view.View
import android.widget.Button
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.alert

suspend fun <T> spinnerViewAlert(view: View, button : Button, t: Ref.ObjectRef<T>, context: Context, hintColor : Int, binder : Binder<Int?>, nameOfInputDataResource : Int, selectorViewFunction : () -> View, onChange: (T)->Unit, lineColor: Int) {
    button.isEnabled = false
    // Re-enables the button after 1000 ms, so repeated taps within that second cannot open extra
    // dialogs.
    Handler().postDelayed({ button.isEnabled = true }, 1000)
    val curId1 = binder.get()
    button.id = View.generateViewId()
    val string = button.resources.getString(nameOfInputDataResource)
    val dialog : AlertDialog =
    (context.alert(string, null, SpinnerViewAlertInit(selectorViewFunction, curId1)).show() as AlertDialog)
    // getButton may return null, so the safe call skips the update instead of throwing.
    bind(button, binder) { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = (binder.get() != null ) }
}
