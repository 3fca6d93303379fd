/*
 * Restricts a numeric text field to values from zero to a maximum. Each edit is accepted only if
 * the combined text parses as a double within that range, and it is dropped otherwise.
 */
package io.foxtrot.foxtrot.delivery;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    private double maxValue;

    public RangeInputFilter(double minValue, double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String newVal = dest.toString() + source.toString();
            double input = Double.parseDouble(newVal);
            if (isInRange(input)) {
                // In an InputFilter, a null return keeps the edit unchanged.
                return null;
            }
        } catch (NumberFormatException ignored) {
            // If the string isn't a number, then ignore and return empty.
        }

        // Returning an empty string replaces the inserted text with nothing, which blocks the
        // keystroke. A lone "-", which doesn't parse, ends up here too.
        return "";
    }

    private boolean isInRange(double d) {
        // Both bounds are inclusive, so 0 and maxValue themselves are accepted.
        return d >= 0 && d <= maxValue;
    }
}
