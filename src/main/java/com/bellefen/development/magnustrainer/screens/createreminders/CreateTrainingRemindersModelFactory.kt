package com.bellefen.development.magnustrainer.screens.createreminders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the model from the reminders state stored so far.
 */
class CreateTrainingRemindersModelFactory(private val savedState: CreateTrainingRemindersState) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CreateTrainingRemindersModel(savedState) as T
    }
}
