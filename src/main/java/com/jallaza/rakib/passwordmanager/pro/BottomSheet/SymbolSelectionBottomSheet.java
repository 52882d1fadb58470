package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets the user pick which of eight symbols may appear. Toggles change only a local copy until
 * Apply.
 */
public class SymbolSelectionBottomSheet extends BottomSheetDialogFragment {

    private Set<Character> selectedSymbols = new HashSet<>();
    private SymbolSelectionListener listener;
    private MaterialCheckBox[] symbolCheckboxes;

    public interface SymbolSelectionListener {
        void onSymbolsSelected(Set<Character> symbols);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_symbol_selection, container, false);

        // Order must match the symbols array below. Index i pairs each checkbox with its
        // character.
        symbolCheckboxes = new MaterialCheckBox[] {
                view.findViewById(R.id.symbolsExclamationCheckbox),
                view.findViewById(R.id.symbolsAtCheckbox),
                view.findViewById(R.id.symbolsHashCheckbox),
                view.findViewById(R.id.symbolsDollarCheckbox),
                view.findViewById(R.id.symbolsPercentCheckbox),
                view.findViewById(R.id.symbolsCaretCheckbox),
                view.findViewById(R.id.symbolsAmpersandCheckbox),
                view.findViewById(R.id.symbolsAsteriskCheckbox)
        };

        // Initialize checkboxes based on current selection
        char[] symbols = {'!', '@', '#', '$', '%', '^', '&', '*'};
        for (int i = 0; i < symbolCheckboxes.length; i++) {
            final char symbol = symbols[i];
            // The box is checked before its listener is attached, so the initial state does not go
            // through handleSymbolToggled().
            symbolCheckboxes[i].setChecked(selectedSymbols.contains(symbol));
            symbolCheckboxes[i].setOnCheckedChangeListener((buttonView, isChecked) -> handleSymbolToggled(symbol, isChecked));
        }

        ImageButton closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(v -> handleCloseClicked(v));

        MaterialButton applyButton = view.findViewById(R.id.applyButton);
        applyButton.setOnClickListener(v -> handleApplyClicked(v));

        return view;
    }

    public void setSymbolSelectionListener(SymbolSelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedSymbols(Set<Character> symbols) {
        // Copies the set so toggles leave the caller's set untouched until Apply. Call this before
        // the view is created, or no boxes start checked.
        this.selectedSymbols = new HashSet<>(symbols);
    }

    /**
     * Handles the toggle event of a symbol checkbox.
     * Adds or removes the symbol from the selected symbols set.
     * @param symbol The character symbol.
     * @param isChecked Whether the checkbox is checked.
     */
    private void handleSymbolToggled(char symbol, boolean isChecked) {
        if (isChecked) {
            // Characters outside the eight boxes that came in through setSelectedSymbols() stay in
            // the set and are returned on Apply.
            selectedSymbols.add(symbol);
        } else {
            selectedSymbols.remove(symbol);
        }
    }

    /**
     * Handles the close button click listener.
     * Dismisses the BottomSheet without applying changes.
     * @param view The view that was clicked.
     */
    private void handleCloseClicked(View view) {
        // Local toggles are discarded and the caller's set keeps its contents.
        dismiss();
    }

    /**
     * Handles the apply button click listener.
     * Notifies the listener with the selected symbols and dismisses the BottomSheet.
     * @param view The view that was clicked.
     */
    private void handleApplyClicked(View view) {
        if (listener != null) {
            // Passes this sheet's own set, not a copy. The set may be empty.
            listener.onSymbolsSelected(selectedSymbols);
        }
        dismiss();
    }
}
