/*
 * Returns a TextWatcher that, on each edit, strips the text to its digits and rebuilds it through
 * the mask. It then puts the result back into the same EditText with the cursor at the end.
 */
package br.com.braleria.principal.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Lays the digits typed in an EditText into a mask, one digit a '#': with "##/##/####",
 * 25121990 becomes 25/12/1990.
 */
public class MaskEditUtil {

    public static TextWatcher mask(final EditText ediTxt, final String mask) {
        return new TextWatcher() {
            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The setText below calls this again; that call is skipped.
                if (isUpdating) {
                    return;
                }
                // Digits beyond the mask's count of '#' are dropped, because the loop ends with
                // the mask.
                String digitos = s.toString().replaceAll("[^0-9]", "");
                StringBuilder texto = new StringBuilder();
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // Stopping as soon as the digits run out keeps literals from trailing. With
                    // "##/##/####", 25 stays 25 rather than 25/, and 251 becomes 25/1.
                    if (i == digitos.length()) {
                        break;
                    }
                    texto.append(m == '#' ? digitos.charAt(i++) : m);
                }
                isUpdating = true;
                ediTxt.setText(texto);
                ediTxt.setSelection(texto.length());
                isUpdating = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
