package com.jallaza.rakib.passwordmanager.pro.Adapter;

/**
 * A label offered in the dropdown: the key that is stored with a record and the localized name
 * that is shown.
 */
public class LabelItem {
    private final String key;
    private final String displayName;

    public LabelItem(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * AutoCompleteTextView fills its field with toString() of the picked item, so this returns the
     * display name rather than the key.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
