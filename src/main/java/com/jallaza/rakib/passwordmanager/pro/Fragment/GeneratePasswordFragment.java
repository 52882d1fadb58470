/*
 * Generates random passwords from the character classes the user picks, shows their strength, and
 * copies them to the clipboard. The length comes from a seek bar, and the classes come from four
 * checkboxes plus a set of chosen symbols. Every change rebuilds the password through
 * generatePassword and refreshes the meter through updatePasswordStrength. saveSettings persists
 * the length, checkbox states and symbols in private SharedPreferences, and restoreSettings reads
 * them back when the view is created, which must happen before the first password is generated. A
 * bottom sheet handles symbol picking and reports back through onSymbolsSelected.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jallaza.rakib.passwordmanager.pro.AppResources;
import com.jallaza.rakib.passwordmanager.pro.BottomSheet.SymbolSelectionBottomSheet;
import com.jallaza.rakib.passwordmanager.pro.Utils.PasswordStrengthChecker;
import com.google.android.material.checkbox.MaterialCheckBox;

import compat.SeekBarHelper;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class GeneratePasswordFragment extends Fragment {
    private Button copyBT;
    private Button generateBT;
    private EditText passwordET;

    /**
     * Number of characters to generate, kept in step with the seek bar and persisted under
     * KEY_PASSWORD_LENGTH; a value of 0 yields an empty password.
     */
    private int length = 16;
    private TextView passwordlegthET;
    /**
     * Last generated password; it stays empty until onCreateView generates one, and onCopyClick
     * refuses to copy while it is empty.
     */
    private String password = "";
    private ProgressBar strengthMeter;
    private TextView strengthText;
    private SeekBar seekBar;
    
    private MaterialCheckBox uppercaseCheckbox;
    private MaterialCheckBox lowercaseCheckbox;
    private MaterialCheckBox numbersCheckbox;
    private MaterialCheckBox specialCheckbox;
    private ImageButton selectSymbolsButton;
    
    private SharedPreferences prefs;
    /**
     * Symbols allowed while special characters are on; persisted as one string holding one
     * character per symbol.
     */
    private Set<Character> selectedSymbols;
    
    private static final String PREFS_NAME = "PasswordGeneratorPrefs";
    private static final String KEY_PASSWORD_LENGTH = "password_length";
    private static final String KEY_UPPERCASE = "include_uppercase";
    private static final String KEY_LOWERCASE = "include_lowercase";
    private static final String KEY_NUMBERS = "include_numbers";
    private static final String KEY_SYMBOLS = "include_symbols";
    private static final String KEY_SELECTED_SYMBOLS = "selected_symbols";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_generate_password, container, false);

        prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        copyBT = view.findViewById(AppResources.id.copypasswordBT);
        generateBT = view.findViewById(AppResources.id.generatepasswordBT);
        passwordET = view.findViewById(AppResources.id.generatedpassoword);
        seekBar = view.findViewById(AppResources.id.seekbar);
        passwordlegthET = view.findViewById(AppResources.id.passwordlengtET);
        strengthMeter = view.findViewById(AppResources.id.strengthMeter);
        strengthText = view.findViewById(AppResources.id.strengthText);
        
        uppercaseCheckbox = view.findViewById(AppResources.id.uppercaseCheckbox);
        lowercaseCheckbox = view.findViewById(AppResources.id.lowercaseCheckbox);
        numbersCheckbox = view.findViewById(AppResources.id.numbersCheckbox);
        specialCheckbox = view.findViewById(AppResources.id.specialCheckbox);
        selectSymbolsButton = view.findViewById(AppResources.id.selectSymbolsButton);

        // These eight defaults are replaced right away by restoreSettings, whose own fallback is
        // the same eight symbols.
        selectedSymbols = new HashSet<>(Arrays.asList(
            '!', '@', '#', '$', '%', '^', '&', '*'
        ));
        
        // Restoring must run before generatePassword so that the pool is built from the saved
        // checkbox states and symbols. No listener is attached yet, so setting the checkboxes and
        // progress here triggers no regeneration or save.
        restoreSettings();
        seekBar.setProgress(length);
        SeekBarHelper.configure(seekBar);
        // The seek bar's range, and so the possible password length, becomes 0 to 120.
        seekBar.setMax(120);
        passwordlegthET.setText(convertToBengaliNumerals(length));
        password = generatePassword();
        passwordET.setText(password);
        updatePasswordStrength(password);

        // The special box gets both a checked-change listener and a click listener. A tap toggles
        // it, which runs onSpecialCheckedChanged, and then runs onGenerateAndSaveClick, so the
        // password is regenerated twice and the settings are saved.
        specialCheckbox.setOnCheckedChangeListener(this::onSpecialCheckedChanged);
        selectSymbolsButton.setOnClickListener(this::onSelectSymbolsClick);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, including programmatic ones, regenerates and saves. At
                // progress 0 the password is empty and the meter shows the no-password state.
                length = progress;
                passwordlegthET.setText(convertToBengaliNumerals(progress));
                password = generatePassword();
                passwordET.setText(password);
                updatePasswordStrength(password);
                saveSettings();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Not used
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Refreshes the label with the final length once dragging ends; onProgressChanged
                // already updates it on each step.
                passwordlegthET.setText(convertToBengaliNumerals(length));
            }
        });

        // Checkbox taps regenerate and persist the new settings, while the generate button only
        // regenerates without saving.
        View.OnClickListener clickListener = this::onGenerateAndSaveClick;
        uppercaseCheckbox.setOnClickListener(clickListener);
        lowercaseCheckbox.setOnClickListener(clickListener);
        numbersCheckbox.setOnClickListener(clickListener);
        specialCheckbox.setOnClickListener(clickListener);

        generateBT.setOnClickListener(this::onRegenerateClick);
        copyBT.setOnClickListener(this::onCopyClick);

        return view;
    }

    /**
     * Shows the number in Bengali digits when the locale language is bn, mapping each ASCII digit
     * by its offset from '0', so 16 becomes ১৬. Other characters such as a minus sign pass through
     * unchanged, and other languages get plain ASCII digits.
     */
    private String convertToBengaliNumerals(int number) {
        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        if (currentLanguage.equals("bn")) {
            String[] bengaliDigits = {"০", "১", "২", "৩", "৪", "৫", "৬", "৭", "৮", "৯"};
            String englishNumber = String.valueOf(number);
            StringBuilder bengaliNumber = new StringBuilder();
            
            for (char c : englishNumber.toCharArray()) {
                if (Character.isDigit(c)) {
                    int digit = c - '0';
                    bengaliNumber.append(bengaliDigits[digit]);
                } else {
                    bengaliNumber.append(c);
                }
            }
            return bengaliNumber.toString();
        }
        return String.valueOf(number);
    }

    /**
     * Builds the pool from the checked classes, then draws each position independently and
     * uniformly from it with SecureRandom. For example, with only uppercase and numbers checked,
     * the pool holds 36 characters and each position takes index nextInt(36).
     */
    private String generatePassword() {
        StringBuilder charPool = new StringBuilder();
        
        if (uppercaseCheckbox.isChecked()) {
            charPool.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        }
        if (lowercaseCheckbox.isChecked()) {
            charPool.append("abcdefghijklmnopqrstuvwxyz");
        }
        if (numbersCheckbox.isChecked()) {
            charPool.append("0123456789");
        }
        if (specialCheckbox.isChecked() && selectedSymbols != null && !selectedSymbols.isEmpty()) {
            // Add only selected symbols when special characters are enabled
            for (Character symbol : selectedSymbols) {
                charPool.append(symbol);
            }
        }

        // If no options are selected, include all characters
        if (charPool.length() == 0) {
            // If the symbol set is empty at this point, the fallback pool is just the 62 letters
            // and digits.
            charPool.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            charPool.append("abcdefghijklmnopqrstuvwxyz");
            charPool.append("0123456789");
            // Add selected symbols to the pool
            for (Character symbol : selectedSymbols) {
                charPool.append(symbol);
            }
        }

        StringBuilder password = new StringBuilder();
        Random random = new SecureRandom();
        
        // The fallback above keeps the pool non-empty, so nextInt never receives 0; a length of 0
        // skips the loop and returns an empty string.
        for (int i = 0; i < length; i++) {
            password.append(charPool.charAt(random.nextInt(charPool.length())));
        }

        return password.toString();
    }

    /**
     * Unchecking discards the chosen symbols, and rechecking with an empty set restores the eight
     * defaults, so a custom selection does not survive an uncheck. The symbol picker is enabled
     * only while the box is checked. This method does not save; the click listener on the same box
     * does.
     */
    private void onSpecialCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        selectSymbolsButton.setEnabled(isChecked);
        if (!isChecked) {
            selectedSymbols.clear();
        } else if (selectedSymbols.isEmpty()) {
            // Initialize with default symbols if empty
            selectedSymbols = new HashSet<>(Arrays.asList('!', '@', '#', '$', '%', '^', '&', '*'));
        }
        password = generatePassword();
        passwordET.setText(password);
        updatePasswordStrength(password);
    }

    void onSelectSymbolsClick(View v) {
        showSymbolSelectionDialog();
    }
    void onGenerateAndSaveClick(View v) {
        password = generatePassword();
        passwordET.setText(password);
        updatePasswordStrength(password);
        saveSettings();
    }
    
    void onRegenerateClick(View v) {
        password = generatePassword();
        passwordET.setText(password);
        updatePasswordStrength(password);
    }
    
    void onCopyClick(View v) {
        if (password.isEmpty()) {
            Toast.makeText(getActivity(), getString(AppResources.string.generate_password_first), Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // "Copied Text" is only the clip's label; the clip's content is the password.
        ClipData clip = ClipData.newPlainText("Copied Text", password);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), getString(AppResources.string.password_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Adopts the bottom sheet's set by reference rather than copying it, saves it, and only then
     * regenerates with the new symbols.
     */
    private void onSymbolsSelected(Set<Character> symbols) {
        this.selectedSymbols = symbols;
        saveSettings();
        password = generatePassword();
        passwordET.setText(password);
        updatePasswordStrength(password);
    }

    /**
     * Reads each setting with a default that matches a fresh install: length 16, all four classes
     * on, and the eight default symbols.
     */
    private void restoreSettings() {
        length = prefs.getInt(KEY_PASSWORD_LENGTH, 16);
        seekBar.setProgress(length);
        passwordlegthET.setText(convertToBengaliNumerals(length));
        uppercaseCheckbox.setChecked(prefs.getBoolean(KEY_UPPERCASE, true));
        lowercaseCheckbox.setChecked(prefs.getBoolean(KEY_LOWERCASE, true));
        numbersCheckbox.setChecked(prefs.getBoolean(KEY_NUMBERS, true));
        specialCheckbox.setChecked(prefs.getBoolean(KEY_SYMBOLS, true));
        // Each character of the stored string becomes one symbol, the inverse of saveSettings; an
        // empty stored string yields an empty set.
        String symbolsString = prefs.getString(KEY_SELECTED_SYMBOLS, "!@#$%^&*");
        selectedSymbols = new HashSet<>();
        for (char c : symbolsString.toCharArray()) {
            selectedSymbols.add(c);
        }
    }

    /**
     * Writes all settings in one edit, and apply commits them asynchronously. The symbol string
     * follows HashSet iteration order, which is arbitrary, but restoring only needs membership.
     */
    private void saveSettings() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PASSWORD_LENGTH, length);
        editor.putBoolean(KEY_UPPERCASE, uppercaseCheckbox.isChecked());
        editor.putBoolean(KEY_LOWERCASE, lowercaseCheckbox.isChecked());
        editor.putBoolean(KEY_NUMBERS, numbersCheckbox.isChecked());
        editor.putBoolean(KEY_SYMBOLS, specialCheckbox.isChecked());
        StringBuilder symbolsString = new StringBuilder();
        for (Character c : selectedSymbols) {
            symbolsString.append(c);
        }
        editor.putString(KEY_SELECTED_SYMBOLS, symbolsString.toString());
        editor.apply();
    }

    /**
     * Hands the current set to the sheet and registers onSymbolsSelected to receive the user's
     * choice; the tag names the sheet in the parent fragment manager.
     */
    private void showSymbolSelectionDialog() {
        SymbolSelectionBottomSheet bottomSheet = new SymbolSelectionBottomSheet();
        bottomSheet.setSelectedSymbols(selectedSymbols);
        bottomSheet.setSymbolSelectionListener(this::onSymbolsSelected);
        bottomSheet.show(getParentFragmentManager(), "SymbolSelection");
    }

    /**
     * Maps the checker's strength level to a percentage, a description and a color. A null or
     * empty password instead shows zero progress, gray text and the stock drawable.
     */
    private void updatePasswordStrength(String password) {
        Drawable background;
        if (password == null || password.isEmpty()) {
            strengthMeter.setProgress(0);
            strengthText.setText(getString(AppResources.string.no_password));
            strengthText.setTextColor(Color.GRAY);
            background = getResources().getDrawable(AppResources.drawable.strength_progress_drawable, null);
            strengthMeter.setProgressDrawable(background);
            return;
        }

        int strength = PasswordStrengthChecker.checkPasswordStrength(password);
        // Level 4 maps to 100; a level of 3 gives 300 / 4 = 75.
        int progress = (strength * 100) / 4; // Convert strength level to percentage
        
        strengthMeter.setProgress(progress);
        
        // Update strength text with localized string
        String strengthDesc = PasswordStrengthChecker.getStrengthDescription(requireContext(), strength);
        strengthText.setText(strengthDesc);
        
        // Update progress bar and text color
        int color = PasswordStrengthChecker.getStrengthColor(strength);
        // Both gradient stops get the same color, which produces a solid fill.
        int[] colors = new int[]{color, color};
        strengthText.setTextColor(color);
        
        // Update progress drawable colors
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(AppResources.drawable.strength_progress_drawable, null);
        ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        GradientDrawable gradientDrawable = (GradientDrawable) clipDrawable.getDrawable();
        gradientDrawable.setColors(colors);
        
        strengthMeter.setProgressDrawable(layerDrawable);
    }

}
