/*
 * Gives ViewModelProvider a factory that builds an ExampleModel holding myValue.
 */
package com.bellefen.development.magnustrainer.screens.example

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the ExampleModel for myValue.
 */
class ExampleModelFactory(private val myValue: Int) : ViewModelProvider.Factory {
    /**
     * Any requested class receives an ExampleModel; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ExampleModel(myValue) as T
}
