package com.zentetec.saving.na;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Teclado {

    /**
     * Focuses editText and opens the soft keyboard on it after delayMs, which gives a dialog just
     * shown time to take the window focus first.
     */
    public static void mostrar(Context context, EditText editText, int delayMs) {
        editText.requestFocus();
        editText.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }, delayMs);
    }
}
