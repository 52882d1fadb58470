/*
 * Builds random passwords in a bottom sheet from ticked character groups and a length slider,
 * using SecureRandom to pick each character from the combined pool. Settings are read from a
 * private preferences file when the view is created. Each later user change to the slider, a
 * checkbox or the symbol set regenerates the password and writes the settings back. The symbol set
 * is edited in a child SymbolSelectionBottomSheet, whose result replaces the set held here. The
 * Use button hands the field's current text to the registered listener and closes the sheet.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PasswordGeneratorBottomSheet extends BottomSheetDialogFragment {
    /**
     * Preference keys; the symbol set is stored as one string holding one character per selected
     * symbol.
     */
    private static final String PREFS_NAME = "PasswordGeneratorPrefs";
    private static final String KEY_PASSWORD_LENGTH = "bottom_sheet_length";
    private static final String KEY_UPPERCASE = "bottom_sheet_uppercase";
    private static final String KEY_LOWERCASE = "bottom_sheet_lowercase";
    private static final String KEY_NUMBERS = "bottom_sheet_numbers";
    private static final String KEY_SYMBOLS = "bottom_sheet_symbols";
    private static final String KEY_SELECTED_SYMBOLS = "bottom_sheet_selected_symbols";

    private TextInputEditText generatedPasswordET;
    private Slider lengthSlider;
    private TextView lengthTV;
    private MaterialCheckBox uppercaseCB;
    private MaterialCheckBox lowercaseCB;
    private MaterialCheckBox numbersCB;
    private MaterialCheckBox specialCharsCB;
    private ImageButton selectSymbolsButton;
    private MaterialButton generateBtn;
    private MaterialButton usePasswordBtn;
    /**
     * Symbols added to the pool when the special-characters box is ticked; unticking that box
     * empties this set.
     */
    private Set<Character> selectedSymbols;

    /**
     * Optional receiver for the chosen password; when it is null, Use only closes the sheet.
     */
    private PasswordGeneratedListener listener;
    private SharedPreferences prefs;

    private static final String UPPERCASE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String LOWERCASE_CHARS = "abcdefghijklmnopqrstuvwxyz";
    private static final String NUMBER_CHARS = "0123456789";

    public interface PasswordGeneratedListener {
        void onPasswordGenerated(String password);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_password_generator, container, false);

        // Initialize SharedPreferences
        prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Initialize views
        generatedPasswordET = view.findViewById(R.id.generatedPasswordET);
        lengthSlider = view.findViewById(R.id.lengthSlider);
        lengthTV = view.findViewById(R.id.lengthTV);
        uppercaseCB = view.findViewById(R.id.uppercaseCB);
        lowercaseCB = view.findViewById(R.id.lowercaseCB);
        numbersCB = view.findViewById(R.id.numbersCB);
        specialCharsCB = view.findViewById(R.id.specialCharsCB);
        selectSymbolsButton = view.findViewById(R.id.selectSymbolsButton);
        generateBtn = view.findViewById(R.id.generateBtn);
        usePasswordBtn = view.findViewById(R.id.usePasswordBtn);

        // Default symbols
        selectedSymbols = new HashSet<>(Arrays.asList('!', '@', '#', '$', '%', '^', '&', '*'));

        // Restore saved settings
        restoreSettings();

        // Setup listeners
        lengthSlider.addOnChangeListener((slider, value, fromUser) -> {
            // The label follows every change, but only user drags regenerate and save.
            lengthTV.setText(convertToBengaliNumerals((int)value));
            if (fromUser) {
                generatePassword();
                saveSettings();
            }
        });

        specialCharsCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            selectSymbolsButton.setEnabled(isChecked);
            // Unticking empties the set, which is then saved as an empty string; ticking again
            // with an empty set restores the eight defaults so the symbol pool is not left empty.
            if (!isChecked) {
                selectedSymbols.clear();
            } else if (selectedSymbols.isEmpty()) {
                selectedSymbols.addAll(Arrays.asList('!', '@', '#', '$', '%', '^', '&', '*'));
            }
            generatePassword();
            saveSettings();
        });

        // A click listener, not a checked-change listener, so the programmatic setChecked in
        // generatePassword's fallback does not re-enter here.
        uppercaseCB.setOnClickListener(v -> {
            handleCharacterSetClicked();
            saveSettings();
        });

        lowercaseCB.setOnClickListener(v -> {
            handleCharacterSetClicked();
            saveSettings();
        });

        numbersCB.setOnClickListener(v -> {
            handleCharacterSetClicked();
            saveSettings();
        });

        // Matches the enabled state to the restored checkbox, since its listener was attached
        // after the restore.
        selectSymbolsButton.setEnabled(specialCharsCB.isChecked());
        selectSymbolsButton.setOnClickListener(v -> handleSelectSymbolsClicked());

        generateBtn.setOnClickListener(v -> handleGenerateClicked());

        usePasswordBtn.setOnClickListener(v -> handleUseClicked());

        // Generate initial password
        generatePassword();

        return view;
    }

    private void restoreSettings() {
        // Restore password length (default 16)
        int savedLength = prefs.getInt(KEY_PASSWORD_LENGTH, 16);
        lengthSlider.setValue(savedLength);
        lengthTV.setText(convertToBengaliNumerals(savedLength));

        // Restore checkbox states
        uppercaseCB.setChecked(prefs.getBoolean(KEY_UPPERCASE, true));
        lowercaseCB.setChecked(prefs.getBoolean(KEY_LOWERCASE, true));
        numbersCB.setChecked(prefs.getBoolean(KEY_NUMBERS, true));
        specialCharsCB.setChecked(prefs.getBoolean(KEY_SYMBOLS, true));

        // Restore selected symbols
        String savedSymbols = prefs.getString(KEY_SELECTED_SYMBOLS, "!@#$%^&*");
        selectedSymbols = new HashSet<>();
        for (char c : savedSymbols.toCharArray()) {
            selectedSymbols.add(c);
        }
    }

    private void saveSettings() {
        SharedPreferences.Editor editor = prefs.edit();

        // Save password length
        editor.putInt(KEY_PASSWORD_LENGTH, (int) lengthSlider.getValue());

        // Save checkbox states
        editor.putBoolean(KEY_UPPERCASE, uppercaseCB.isChecked());
        editor.putBoolean(KEY_LOWERCASE, lowercaseCB.isChecked());
        editor.putBoolean(KEY_NUMBERS, numbersCB.isChecked());
        editor.putBoolean(KEY_SYMBOLS, specialCharsCB.isChecked());

        // Save selected symbols
        StringBuilder symbolsBuilder = new StringBuilder();
        // Characters come out in HashSet iteration order, which restoreSettings does not depend
        // on.
        for (Character c : selectedSymbols) {
            symbolsBuilder.append(c);
        }
        editor.putString(KEY_SELECTED_SYMBOLS, symbolsBuilder.toString());

        // apply queues the write without blocking the UI thread.
        editor.apply();
    }

    private String convertToBengaliNumerals(int number) {
        // Only the language code "bn" switches digits; for 16, '1' maps to bnDigits[1] and '6' to
        // bnDigits[6], while non-digits such as a minus sign pass through unchanged.
        Locale locale = getResources().getConfiguration().locale;
        if (locale.getLanguage().equals("bn")) {
            String[] bnDigits = {"০", "১", "২", "৩", "৪", "৫", "৬", "৭", "৮", "৯"};
            String engNumber = String.valueOf(number);
            StringBuilder bengali = new StringBuilder();
            for (char c : engNumber.toCharArray()) {
                if (Character.isDigit(c)) {
                    bengali.append(bnDigits[c - '0']);
                } else {
                    bengali.append(c);
                }
            }
            return bengali.toString();
        }
        return String.valueOf(number);
    }

    private void generatePassword() {
        // The pool is the ticked groups joined together; all letters and digits plus the eight
        // default symbols give 26 + 26 + 10 + 8 = 70 candidates.
        StringBuilder chars = new StringBuilder();

        if (uppercaseCB.isChecked()) chars.append(UPPERCASE_CHARS);
        if (lowercaseCB.isChecked()) chars.append(LOWERCASE_CHARS);
        if (numbersCB.isChecked()) chars.append(NUMBER_CHARS);
        if (specialCharsCB.isChecked() && !selectedSymbols.isEmpty()) {
            for (Character c : selectedSymbols) {
                chars.append(c);
            }
        }

        // Ensure at least one character set is selected
        if (chars.length() == 0) {
            chars.append(LOWERCASE_CHARS);
            lowercaseCB.setChecked(true);
        }

        // Each position is drawn independently with nextInt(pool size); with 70 candidates and
        // length 16 that is 16 draws in the range 0 to 69.
        SecureRandom random = new SecureRandom();
        int length = (int) lengthSlider.getValue();
        StringBuilder password = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }

        generatedPasswordET.setText(password.toString());
    }

    private void handleGenerateClicked() {
        generatePassword();
    }

    private void handleSelectSymbolsClicked() {
        // A new child sheet each time; it copies the given set, so toggles there leave
        // selectedSymbols untouched until Apply.
        SymbolSelectionBottomSheet symbolSelectionBottomSheet = new SymbolSelectionBottomSheet();

        // Pre-select currently selected symbols
        symbolSelectionBottomSheet.setSelectedSymbols(selectedSymbols);

        symbolSelectionBottomSheet.setSymbolSelectionListener(symbols -> {
            // Adopts the set returned by the child sheet; if it is empty, symbols drop out of the
            // pool while the box stays ticked.
            selectedSymbols = symbols;
            generatePassword();
            saveSettings();
        });

        symbolSelectionBottomSheet.show(getChildFragmentManager(), "SymbolSelection");
    }

    private void handleUseClicked() {
        if (listener != null) {
            // Sends the field's text, which the user may have edited after generation.
            listener.onPasswordGenerated(generatedPasswordET.getText().toString());
        }
        dismiss();
    }

    /**
     * Must be set before Use is clicked for the password to be delivered.
     */
    public void setPasswordGeneratedListener(PasswordGeneratedListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by the uppercase, lowercase and numbers boxes; their click listeners save afterwards,
     * so any fallback tick made during generation is stored too.
     */
    private void handleCharacterSetClicked() {
        // Regenerate with the updated character sets
        generatePassword();
    }
}
