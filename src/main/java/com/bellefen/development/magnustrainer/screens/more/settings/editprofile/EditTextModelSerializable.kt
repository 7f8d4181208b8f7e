/*
 * Converts the edit-profile text fields to and from a plain Serializable snapshot that keeps only
 * the three strings, not their validity.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder
import java.io.Serializable

data class EditTextModelSerializable(val nickname: String, val password: String, val email: String) : Serializable {

    fun newEditTextModel() : EditTextModel {
        // Validity Binders fall back to their WAITING defaults, so a round trip through this class
        // resets validation.
        return EditTextModel(Binder(nickname), password = Binder(password), email = Binder(email))
    }

    companion object {

        fun newInstance(editTextModel: EditTextModel) : EditTextModelSerializable {
            // Each Binder is read once, so later edits to the model do not reach this snapshot.
            return EditTextModelSerializable(editTextModel.nickname.get(),
                    editTextModel.password.get(),
                    editTextModel.email.get())
        }
    }
}
