package com.mibeto.dailyreport.utils

import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher

/**
 * Clears the error that a screen set on textInputLayout as soon as editText, its field, is typed
 * into.
 */
class GenericTextWatcher(private val textInputLayout: TextInputLayout, editText: TextInputEditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        textInputLayout.error = null
    }
}
