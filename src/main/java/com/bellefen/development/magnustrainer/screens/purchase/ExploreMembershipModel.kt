/*
 * Holds the bindable state of a membership purchase screen: price texts for monthly, yearly and
 * lifetime options, whether the buttons react, and whether a purchase completed. Sub-labels are
 * read from string resources through TrainerApp when the model is built.
 */
package com.bellefen.development.magnustrainer.screens.purchase

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * Default values are evaluated per construction, so each model gets its own Binder objects.
 */
class ExploreMembershipModel(
    val monthlyButtonText: Binder<String> = Binder(""),
    val monthlySubButtonText: Binder<String> = Binder(TrainerApp.getStringById(R.string.MembershipLabelPerMonth)),

    val yearlyButtonText: Binder<String> = Binder(""),
    val yearlyButtonMonthlyValueText: Binder<String> = Binder(""),

    val lifetimeButtonText: Binder<String> = Binder(""),
    val lifetimeSubButtonText: Binder<String> = Binder(TrainerApp.getStringById(R.string.MembershipLabelOnePayment)),

    val yearlyButtonYearlyValueText: Binder<String> = Binder(TrainerApp.getStringById(R.string.MembershipLabelPerMonth)),

    val buttonsEnabled: Binder<Boolean> = Binder(false),

    val didPurchase: Binder<Boolean> = Binder(false)
)
