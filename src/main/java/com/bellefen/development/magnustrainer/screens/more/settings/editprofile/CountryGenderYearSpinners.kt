package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.models.Gender
import com.bellefen.development.magnustrainer.screens.signup.Country

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.jvm.internal.Ref

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The country, gender and birth-year choices of a profile, one row each. A row shows the model's
 * choice (or its hint) and opens a dialog with the options; picking one hands it to the fragment.
 * The country dialog also has a search field that narrows the list.
 */
fun ViewManager.countryGenderYearSpinners(fragment: ICountryGenderYearFragment, model: CountryGenderYearModel): LinearLayout = verticalLayout {
    val genders = Gender.values().map { GenderToString.newInstance(it, resources) }
    val lastYear = maxBirthYear(context)
    val years: List<Int?> = (lastYear downTo lastYear - 100).toList()

    spinnerRow(R.string.SignupCountryLabel, model.country, { model.currentCountries.get() }, fragment::selectCountry) { index ->
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            customEditText(fragment::onCountryEditTextChanged, Binder(""), R.string.SignupCountrySearch, false, 0)
                    .layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply { leftMargin = dip(16); rightMargin = dip(16) }
            // The list follows the search: the fragment narrows model.currentCountries.
            val list = ListView(context).apply { choiceMode = ListView.CHOICE_MODE_SINGLE }
            bind(model.currentCountries) { countries ->
                list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, countries)
                list.setOnItemClickListener { _, _, position, _ ->
                    index.set(position)
                    fragment.selectCountry(countries[position])
                }
            }
            addView(list, LinearLayout.LayoutParams(matchParent, dip(320)))
        }
    }
    spinnerRow(R.string.SignupGenderLabel, model.gender, { genders }, fragment::selectGender) { index ->
        optionList(context, genders, index) { fragment.selectGender(it) }
    }
    spinnerRow(R.string.SignupBirthYearLabel, model.birthYear, { years }, fragment::selectBirthYear) { index ->
        optionList(context, years, index) { fragment.selectBirthYear(it) }
    }
}

/**
 * A list of [options] that marks the one tapped in [index] and hands it to [onChange].
 */
private fun <T> optionList(context: Context, options: List<T>, index: Binder<Int?>, onChange: (T) -> Unit) = ListView(context).apply {
    choiceMode = ListView.CHOICE_MODE_SINGLE
    adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, options)
    setOnItemClickListener { _, _, position, _ ->
        index.set(position)
        onChange(options[position])
    }
}

/**
 * One row: a button showing [selection] (or [hint]) over a line. [selectorView] makes the dialog's
 * selector, given the binder of the chosen option's position in [options].
 */
private fun <T> _LinearLayout.spinnerRow(
        hint: Int,
        selection: Binder<T?>,
        options: () -> List<T?>,
        onChange: (T?) -> Unit,
        selectorView: (Binder<Int?>) -> View
) {
    val index = Binder<Int?>(null)
    val hintColor = ContextCompat.getColor(context, R.color.medium_grey)
    val lineColor = ContextCompat.getColor(context, R.color.dark_grey)
    val row = verticalLayout {
        val choice = button {
            isAllCaps = false
            background = null
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(0, 0, 0, 0)
            textSize = 15f
            textColor = Color.WHITE
            setHint(hint)
            setHintTextColor(hintColor)
            bind(selection) {
                text = it?.toString() ?: ""
                index.set(options().indexOf(it).takeIf { position -> position >= 0 })
            }
        }.lparams(matchParent, wrapContent)
        darkGrayLine().lparams(matchParent, dip(1))

        choice.onClick {
            val ref = Ref.ObjectRef<T?>()
            ref.element = selection.get()
            // spinnerViewAlert never suspends, so it runs through here at once.
            suspend {
                spinnerViewAlert(this, choice, ref, context, hintColor, index, hint, { selectorView(index) }, onChange, lineColor)
            }.startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
        }
    }
    row.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply { topMargin = hdip(16) }
}
