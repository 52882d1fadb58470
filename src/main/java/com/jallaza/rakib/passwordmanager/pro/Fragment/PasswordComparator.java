/*
 * Orders PasswordModel records by relaying each comparison to one of six static PasswordRecords
 * helpers, picked once by the mode given at construction. A sort given one instance therefore uses
 * the same helper for every pair.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

/**
 * Comparator that dispatches to a static comparator method on
 * {@link PasswordRecords}, chosen by a mode code.
 */
public final class PasswordComparator implements java.util.Comparator<com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel> {
    public final int mode;

    public PasswordComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel a,
                             com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel b) {
        // Modes 0 to 4 each pick their own helper; any other value, such as 5 or -1, falls through
        // to compareByDateAscending.
        switch (mode) {
            case 0: return PasswordRecords.compareByTitleAscending(a, b);
            case 1: return PasswordRecords.compareByLabelDescending(a, b);
            case 2: return PasswordRecords.compareByTitleDescending(a, b);
            case 3: return PasswordRecords.compareByLabelAscending(a, b);
            case 4: return PasswordRecords.compareByDateDescending(a, b);
            default: return PasswordRecords.compareByDateAscending(a, b);
        }
    }
}
