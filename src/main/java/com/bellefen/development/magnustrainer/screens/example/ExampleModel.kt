package com.bellefen.development.magnustrainer.screens.example

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The example screen's view model: the value it was made with, which its button shows.
 */
class ExampleModel(myValue: Int) : ViewModel() {
    val myLiveData: LiveData<Int> = MutableLiveData<Int>().apply { value = myValue }
}
