package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * A single-line text field on the black screens. It starts with the binder's text and follows it,
 * keeps its own text in the binder, hands every change of its text to [textWatcher] and calls [onDone] on the keyboard's done key.
 * [inputType] is a variation of plain text (e-mail, password).
 */
fun ViewManager.customEditText(
        textWatcher: (String) -> Unit,
        text: Binder<String>,
        hint: Int,
        requestFocus: Boolean,
        inputType: Int,
        onDone: () -> Unit = {}
): EditText = ankoView({ EditText(it) }, 0) {
    setHint(hint)
    setSingleLine()
    this.inputType = InputType.TYPE_CLASS_TEXT or inputType
    imeOptions = EditorInfo.IME_ACTION_DONE
    background = null
    setPadding(0, 0, 0, 0)
    textSize = 15f
    textColor = Color.WHITE
    setHintTextColor(ContextCompat.getColor(context, R.color.medium_grey))

    // Set before the watcher is added, so only later changes are handed on.
    setText(text.get())
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // The binder holds what the field shows (a password has no other way to the screen)
            text.set(s.toString())
            textWatcher(s.toString())
        }
    })
    // A text the screen sets on the binder (a loaded profile) is shown; the field's own changes come
    // back equal and are left alone.
    bind(text) { if (it != this.text.toString()) setText(it) }
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) onDone()
        false
    }
    if (requestFocus) requestFocus()
}

/**
 * The one-pixel line drawn under a text field.
 */
fun ViewManager.darkGrayLine(): View = view {
    backgroundColor = ContextCompat.getColor(context, R.color.dark_grey)
}

/**
 * A text field with the line under it and a message below, both coloured after the field's
 * validation state: [viewColors] colour the line, [colorsText] the message, whose text
 * [validationDescriptions] gives.
 */
fun ViewManager.customEditTextLayout(
        onEdittextChange: (String) -> Unit,
        currentText: Binder<String>,
        validity: Binder<TextValidationResult>,
        validationDescriptions: TextValidationMessages,
        hintText: Int,
        viewColors: TextValidationColors = TextValidationColors(),
        colorsText: TextValidationColors = TextValidationColors(),
        style: Int = InputType.TYPE_CLASS_TEXT,
        textChangedForceNavigation: () -> Unit = {}
): LinearLayout = verticalLayout {
    customEditText(onEdittextChange, currentText, hintText, false, style, textChangedForceNavigation).lparams(matchParent, wrapContent)

    val line = darkGrayLine().lparams(matchParent, dip(1)) {
        topMargin = hdip(resources.getInteger(R.integer.line_under_edit_text_top_margin))
    }

    val message: TextView = textView {
        textSize = 12f
        setLineSpacing(8f, 1f)
    }.lparams(matchParent, wrapContent) {
        topMargin = hdip(resources.getInteger(R.integer.message_below_edit_text_top_margin))
    }

    bind(validity) {
        line.backgroundColor = ContextCompat.getColor(context, viewColors.getColor(it))
        message.text = validationDescriptions.getMessage(resources, it)
        message.textColor = ContextCompat.getColor(context, colorsText.getColor(it))
    }
}
