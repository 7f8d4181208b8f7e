/*
 * Holds one LiveData pairing saved and shown reminder state, both starting as the stored settings.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CreateTrainingRemindersModel(val savedState: CreateTrainingRemindersState) : ViewModel() {
    val liveData = MutableLiveData<OldStateNewState>(OldStateNewState(savedState, savedState))
}
