// Stands in for Anko (org.jetbrains.anko), which no registry serves: alert dialogs, item selectors and toasts
// built on Android's AlertDialog and Toast.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewManager
import android.widget.Toast

/** Collects what an [AlertDialog] shows; [show] builds and shows it. */
class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    var title: CharSequence
        @Deprecated("write-only property", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
        set(value) {
            builder.setTitle(value)
        }

    var titleResource: Int
        @Deprecated("write-only property", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
        set(value) {
            builder.setTitle(value)
        }

    var message: CharSequence
        @Deprecated("write-only property", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
        set(value) {
            builder.setMessage(value)
        }

    var messageResource: Int
        @Deprecated("write-only property", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
        set(value) {
            builder.setMessage(value)
        }

    @JvmName("applyTitleResource")
    fun setTitleResource(title: Int) {
        titleResource = title
    }

    @JvmName("applyMessageResource")
    fun setMessageResource(message: Int) {
        messageResource = message
    }

    internal fun setCustomView(view: android.view.View) {
        builder.setView(view)
    }

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun neutralPressed(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun onCancelled(handler: (dialog: DialogInterface) -> Unit) {
        builder.setOnCancelListener(handler)
    }

    fun show(): AlertDialog = builder.show()
}

/** Makes the views that [dsl] builds the dialog's content. */
fun AlertBuilder.customView(dsl: ViewManager.() -> Unit) {
    val ui = AnkoContextImpl(ctx, ctx, false)
    ui.dsl()
    setCustomView(ui.view)
}

/**
 * The builder here is a plain class over android.app.AlertDialog.Builder, whereas Anko's alert
 * returns the generic AlertBuilder<DialogInterface>, so code that names that type argument does
 * not compile against this stub.
 */
fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: AlertBuilder.() -> Unit = {}): AlertBuilder =
    AlertBuilder(this).apply {
        if (title != null) this.title = title
        this.message = message
        init()
    }

fun Context.alert(message: Int, title: Int? = null, init: AlertBuilder.() -> Unit = {}): AlertBuilder =
    AlertBuilder(this).apply {
        if (title != null) titleResource = title
        messageResource = message
        init()
    }

fun AnkoContext<*>.alert(message: CharSequence, title: CharSequence? = null, init: AlertBuilder.() -> Unit = {}) =
    ctx.alert(message, title, init)

/** Shows a list of [items] under [title]; [onClick] gets the index of the one tapped. */
fun Context.selector(title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
        .show()
}

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
fun AnkoContext<*>.toast(message: CharSequence): Toast = ctx.toast(message)
fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
