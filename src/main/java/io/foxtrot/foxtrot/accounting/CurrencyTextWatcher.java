/*
 * Reformats an EditText after every edit as a currency amount in the default locale, reading the
 * typed digits as cents. The watcher detaches itself while it rewrites the text, then reattaches
 * and moves the cursor to the end.
 */
package io.foxtrot.foxtrot.accounting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.NumberFormat;

class CurrencyTextWatcher implements TextWatcher {
    private final EditText editText;
    private NumberFormat currencyFormat;

    public CurrencyTextWatcher(EditText editText) {
        this.editText = editText;
        this.currencyFormat = NumberFormat.getCurrencyInstance();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // empty
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // empty
    }

    @Override
    public void afterTextChanged(Editable editable) {
        final String clean;

        try {
            // Without this, the setText below would call afterTextChanged again recursively.
            editText.removeTextChangedListener(this);
            // Strips every non-digit. In a dollar locale "$1.23" becomes "123", so typing 4 gives
            // "$1.234" → "1234" → 12.34 → "$12.34".
            clean = editable.toString().replaceAll("\\D", "");

            // A field that was emptied is left empty; the finally block still reattaches the
            // listener.
            if (editable.toString().isEmpty()) {
                return;
            }

            try {
                final String formatted = currencyFormat.format(

                        // The digits are read as cents, keeping at most nine of them.
                        Double.parseDouble(clean.length() > 9 ? clean.substring(0, 9) : clean)
                                / 100);

                editText.setText(formatted);
            } catch (NumberFormatException e) {
                editable.clear();
                editText.setText(currencyFormat.getCurrency().getSymbol());
            }
        } finally {
            // Move cursor to end of text
            editText.setSelection(editText.getText().length());
            editText.addTextChangedListener(this);
        }
    }
}
