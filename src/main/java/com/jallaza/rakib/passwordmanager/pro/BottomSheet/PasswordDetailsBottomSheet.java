/*
 * Shows one stored password entry in a full-screen bottom sheet, where the user can copy its
 * fields, open its URL, edit it or delete it. The caller first passes the model and a PIN to
 * setPasswordModel, which decrypts the password once. onCreateView then fills the form, decrypting
 * the URL and note with the PIN read from the "DATA" preferences. The Edit button sets isEditing
 * and turns Delete into a Close that runs resetToViewMode, while the label and colour pickers
 * write straight into the current model. Saving builds a new re-encrypted model, passes it to the
 * PasswordActionListener and dismisses the sheet.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.jallaza.rakib.passwordmanager.pro.Utils.PasswordStrengthChecker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.skydoves.colorpickerview.ColorPickerDialog;

/**
 * Writes nothing to storage itself: saved and deleted entries leave only through
 * PasswordActionListener, so with no listener set, Save and Delete just close the sheet.
 */
public class PasswordDetailsBottomSheet extends BottomSheetDialogFragment {
    
    /**
     * The entry on display. The label and colour pickers change this same object in place, and
     * saveChanges replaces it with a newly built copy.
     */
    private PasswordModel passwordModel;

    private TextView iconView;
    private TextInputLayout siteTextInputLayout;
    private TextInputEditText appNameET, usernameET, passwordET, emailET,  noteET, urlET;
    private MaterialButton editButton, deleteButton;
    private ImageButton copyPasswordButton, generatePasswordButton, copyAppNameButton, copyUsernameButton, copyEmailButton, copyNoteButton, navigateUrlButton;
    private TextInputLayout passwordLayout;
    private LinearProgressIndicator passwordStrengthMeter;
    private TextView passwordStrengthText, createdAtTextView, updatedAtTextView;
    /**
     * Plain-text password, decrypted once in setPasswordModel, or the fixed error text if that
     * failed. It fills the password field, is put back by resetToViewMode, and is what the copy
     * handlers put on the clipboard, rather than the field's current text.
     */
    private String decryptedPassword;

    /**
     * Kept as a field so that a label chip's click handler, created before the dialog exists, can
     * close it after a pick.
     */
    private AlertDialog dialog;
    private Chip labelChip;

    // Available labels
    private static final String[] LABELS = {
            "personal", "office", "social", "email", "banking", "shopping",
            "entertainment", "work", "education", "travel", "gaming",
            "medical", "service", "others"
    };

    /**
     * Outcome callbacks for the host: onDelete gets the shown model just before the sheet closes,
     * and onSave gets the rebuilt, re-encrypted model.
     */
    public interface PasswordActionListener {
        void onEdit(PasswordModel passwordModel);
        void onDelete(PasswordModel passwordModel);
        void onSave(PasswordModel passwordModel);
    }
    private PasswordActionListener listener;

    /**
     * Must be set before a delete or save for the host to hear of it; it may stay null.
     */
    public void setPasswordActionListener(PasswordActionListener listener) {
        this.listener = listener;
    }
    /**
     * True from pressing Edit until either a successful save or Close; only while it is true do
     * label chip and icon clicks open their pickers.
     */
    private boolean isEditing = false;
    /**
     * Last colour chosen in the picker, as an ARGB int; it is only read by updateColorPreview.
     */
    private int selectedColor;
    // The label and colour when editing started, for Close to put back.
    private String labelBeforeEdit, colourBeforeEdit;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why the bottom sheet theme is
        // applied in onCreate.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }
    /**
     * Runs once the dialog exists, so its internal sheet container and window can be reached and
     * resized here.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // design_bottom_sheet is the Material library's container for the sheet content;
            // making it match_parent and expanded turns the sheet into a full-height page.
            View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomSheet.setBackgroundColor(android.graphics.Color.WHITE);

                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // Skipping the collapsed state and turning off hiding stop a drag from dropping
                // the sheet to a peek height or swiping it away.
                behavior.setSkipCollapsed(true);
                behavior.setHideable(false);
            }
            // The window is stretched to full size as well, so the dialog's default window size
            // does not limit the expanded sheet.
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            getDialog().getWindow().setNavigationBarColor(Color.WHITE);
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_password_details, container, false);
        
        // Initialize views
        iconView = view.findViewById(R.id.iconView);
        labelChip = view.findViewById(R.id.labelChip);
        ImageButton closeButton = view.findViewById(R.id.closeButton);
        closeButton.setContentDescription(getString(R.string.close_button));
        // Closes without saving, whatever the edit state; any changes already written to the model
        // by the pickers stay on that object.
        closeButton.setOnClickListener(v -> dismiss());
        siteTextInputLayout = view.findViewById(R.id.siteTextInputLayout);
        appNameET = view.findViewById(R.id.appNameET);
        usernameET = view.findViewById(R.id.usernameET);
        passwordET = view.findViewById(R.id.passwordET);
        emailET = view.findViewById(R.id.emailET);
        noteET = view.findViewById(R.id.noteET);
        urlET = view.findViewById(R.id.urlET);
        editButton = view.findViewById(R.id.editButton);
        deleteButton = view.findViewById(R.id.deleteButton);
        copyPasswordButton = view.findViewById(R.id.copyPasswordButton);
        generatePasswordButton = view.findViewById(R.id.generatePasswordButton);
        passwordStrengthMeter = view.findViewById(R.id.passwordStrengthMeter);
        passwordStrengthText = view.findViewById(R.id.passwordStrengthText);
        createdAtTextView = view.findViewById(R.id.createdAtTextView);
        updatedAtTextView = view.findViewById(R.id.updatedAtTextView);
        copyAppNameButton = view.findViewById(R.id.copyAppNameButton);
        copyUsernameButton = view.findViewById(R.id.copyUsernameButton);
        copyEmailButton = view.findViewById(R.id.copyEmailButton);
        copyNoteButton = view.findViewById(R.id.copyNoteButton);
        navigateUrlButton = view.findViewById(R.id.navigateUrlButton);
        // Clicks on the label chip do nothing unless editing; see onLabelClicked.
        labelChip.setOnClickListener(v -> onLabelClicked(v));
        // Populate data
        if (passwordModel != null) {
            appNameET.setText(passwordModel.getHeaderText());
            usernameET.setText(passwordModel.getUsername());
            // Uses the password decrypted in setPasswordModel rather than decrypting again here.
            passwordET.setText(decryptedPassword);
            updatePasswordStrength(decryptedPassword);
            emailET.setText(passwordModel.getEmail());

            // Set icon view
            iconView.setText(String.valueOf(passwordModel.getHeaderText().charAt(0)).toUpperCase());
            // With the line above, the icon shows the first character of the header text in upper
            // case (for example "mail" gives "M"), tinted with the stored colour string, which
            // Color.parseColor reads in a form such as "#336699".
            iconView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(passwordModel.getHeaderTextbackground())));

            // Handle URL
            if (passwordModel.getUrl() != null) {
                try {
                    // The URL and the note are decrypted with the PIN stored under "pin" in the
                    // private "DATA" preferences, with "no" as the fallback, and not with the pin
                    // given to setPasswordModel.
                    AES256 aes = new AES256(getContext()
                            .getSharedPreferences("DATA", Context.MODE_PRIVATE)
                            .getString("pin", "no"));
                    String decryptedUrl = aes.decrypt(passwordModel.getUrl());
                    urlET.setText(decryptedUrl);
                    
                    // Enable/disable and style navigate button based on URL availability
                    boolean hasUrl = !TextUtils.isEmpty(decryptedUrl);
                    // An empty decrypted URL leaves the open button disabled and half transparent.
                    navigateUrlButton.setEnabled(hasUrl);
                    navigateUrlButton.setAlpha(hasUrl ? 1.0f : 0.5f);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This text also acts as a marker: saveChanges detects it and keeps the stored
                    // encrypted URL instead of encrypting the message.
                    urlET.setText("Error decrypting URL");
                    navigateUrlButton.setEnabled(false);
                    navigateUrlButton.setAlpha(0.5f);
                }
            } else {
                urlET.setText("");
                navigateUrlButton.setEnabled(false);
                navigateUrlButton.setAlpha(0.5f);
            }

            // Set label

            String label = passwordModel.getLabel();
            if (label != null && !label.isEmpty()) {
                // Stored labels are keys such as "banking"; getLabelDisplayText turns them into
                // the localized text shown on the chip.
                String displayText = getLabelDisplayText(label);
                labelChip.setText(displayText);
            } else {
                labelChip.setText(getString(R.string.no_label));
            }


            // Handle note
            if (passwordModel.getNote() != null) {
                try {
                    AES256 aes = new AES256(getContext()
                            .getSharedPreferences("DATA", Context.MODE_PRIVATE)
                            .getString("pin", "no"));
                    noteET.setText(aes.decrypt(passwordModel.getNote()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // As with the URL, saveChanges detects this error text and keeps the stored
                    // encrypted note.
                    noteET.setText("Error decrypting note");
                }
            } else {
                noteET.setText("");
            }

            // Update timestamps
            updateTimestamps();
        }

        // Set click listeners for copy buttons, URL navigation and color preview
        copyAppNameButton.setOnClickListener(v -> onCopyAppNameClicked(v));
        copyUsernameButton.setOnClickListener(v -> onCopyUsernameClicked(v));
        copyPasswordButton.setOnClickListener(v -> onCopyDecryptedPasswordClicked(v));
        copyEmailButton.setOnClickListener(v -> onCopyEmailClicked(v));
        copyNoteButton.setOnClickListener(v -> onCopyNoteClicked(v));
        navigateUrlButton.setOnClickListener(v -> onNavigateUrlClicked(v));
        // The icon also opens the colour picker, but onColorPreviewClicked only does so while
        // editing.
        iconView.setOnClickListener(v -> onColorPreviewClicked(v));

// Replaces the previous click listener of the copy password button
        copyPasswordButton.setOnClickListener(v -> onCopyPasswordButtonClicked(v));
        // Set click listeners
        generatePasswordButton.setOnClickListener(v -> onGenerateClicked(v));
        // One button serves as both Edit and Save; onEditSaveClicked chooses the branch from
        // isEditing.
        editButton.setOnClickListener(v -> onEditSaveClicked(v));
        // Delete acts at once, with no confirmation. In edit mode onEditSaveClicked replaces this
        // listener with the Close handler, and both exits from edit mode put it back.
        deleteButton.setOnClickListener(v -> onDeleteClicked(v));

        // Add text change listener to password field
        passwordET.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rates the password again on every change, including text set in code by setText
                // or by the generator.
                updatePasswordStrength(s.toString());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });

        return view;
    }
    /**
     * Call this before the sheet is shown. The password is decrypted with the pin passed here. If
     * anything fails, the fixed error text is stored instead, and saveChanges reads that text as a
     * sign to keep the stored encrypted value.
     */
    public void setPasswordModel(PasswordModel passwordModel, String pin) {
        this.passwordModel = passwordModel;
        try {
            AES256 aes = new AES256(pin);
            this.decryptedPassword = aes.decrypt(passwordModel.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
            this.decryptedPassword = "Error decrypting password";
        }
    }

/**
 * Unlike copyToClipboard, this copies decryptedPassword with no check for null or empty and always
 * shows the toast.
 */
private void copyPassword() {
    ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(getString(R.string.clipboard_password), decryptedPassword);
    clipboard.setPrimaryClip(clip);
    Toast.makeText(getContext(), String.format(getString(R.string.copied_to_clipboard), getString(R.string.clipboard_password)), Toast.LENGTH_SHORT).show();
}

    /**
     * Null or empty text copies nothing and shows no toast. The label names the clip and fills the
     * copied_to_clipboard format for the toast.
     */
    private void copyToClipboard(String label, String text) {
        if (text != null && !text.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), String.format(getString(R.string.copied_to_clipboard), label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches the form between the view and edit layouts. It does not touch isEditing or the
     * button texts, which its callers set themselves.
     */
    private void enableEditing(boolean enable) {
        appNameET.setEnabled(enable);
        usernameET.setEnabled(enable);
        passwordET.setEnabled(enable);
        emailET.setEnabled(enable);
        noteET.setEnabled(enable);
        urlET.setEnabled(enable);
        // The chip's colour shows whether it can be edited: colorPrimary while editing,
        // colorPrimaryDark otherwise.
        labelChip.setClickable(enable);
        labelChip.setChipBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), enable ? R.color.colorPrimary : R.color.colorPrimaryDark)));

        // Hide copy and navigate buttons when editing, show when not editing
        int copyButtonVisibility = enable ? View.GONE : View.VISIBLE;
        // Copy and open-URL buttons are hidden in edit mode and the generator is shown; view mode
        // does the reverse.
        copyAppNameButton.setVisibility(copyButtonVisibility);
        copyUsernameButton.setVisibility(copyButtonVisibility);
        copyPasswordButton.setVisibility(copyButtonVisibility);
        copyEmailButton.setVisibility(copyButtonVisibility);
        copyNoteButton.setVisibility(copyButtonVisibility);
        navigateUrlButton.setVisibility(copyButtonVisibility);
        // Show generate button only when editing
        generatePasswordButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up at runtime a string resource named "label_" plus the key, so "banking" reads
     * label_banking. A null, empty or unknown key returns the no_label text, because getIdentifier
     * returns 0 for a missing name.
     */
    private String getLabelDisplayText(String labelValue) {
        if (labelValue == null || labelValue.isEmpty()) {
            return getString(R.string.no_label);
        }

        try {
            String resourceName = "label_" + labelValue;
            int resId = getResources().getIdentifier(resourceName, "string", requireContext().getPackageName());
            if (resId != 0) {
                return getString(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getString(R.string.no_label);
    }

    /**
     * Null or empty input shows zero progress and the very-weak text and text colour, but leaves
     * the meter's indicator colour as it was.
     */
    private void updatePasswordStrength(String password) {
        if (password == null || password.isEmpty()) {
            passwordStrengthMeter.setProgress(0);
            passwordStrengthText.setText(getString(R.string.strength_very_weak));
            passwordStrengthText.setTextColor(PasswordStrengthChecker.getStrengthColor(PasswordStrengthChecker.STRENGTH_VERY_WEAK));
            return;
        }

        // Calculate strength
        int strength = PasswordStrengthChecker.checkPasswordStrength(password);
        
        // Scale to 0-100 for progress indicator
        int progress = (strength * 100) / 4;
        // The line above scales the checker's level with integer division by 4: a level of 3 gives
        // 300 / 4 = 75, and a level of 4 gives 100.
        passwordStrengthMeter.setProgress(progress);
        
        // Update text and color
        String strengthText = PasswordStrengthChecker.getStrengthDescription(requireContext(), strength);
        passwordStrengthText.setText(strengthText);
        int color = PasswordStrengthChecker.getStrengthColor(strength);
        passwordStrengthMeter.setIndicatorColor(color);
        passwordStrengthText.setTextColor(color);
    }

    private void onLabelClicked(View v) {
        if (!isEditing) {
            return; // Only allow label editing in edit mode
        }
        showLabelSelectionDialog();
    }

    private void onGenerateClicked(View v) {
        showPasswordGenerator();
    }

    /**
     * Cancel path for edit mode. It re-enters view mode, puts back the label and colour, and
     * reloads the name, username, password, email and note from the model. The URL field is not
     * reloaded here.
     */
    private void resetToViewMode(View v) {
        // Brings back the same view-mode layout and button texts as a successful save, but without
        // saving anything.
        enableEditing(false);
        editButton.setText(getString(R.string.edit_button));
        deleteButton.setText(getString(R.string.delete_button));
        copyPasswordButton.setVisibility(View.VISIBLE);
        generatePasswordButton.setVisibility(View.GONE);
        isEditing = false;
        
        // Restore original values
        passwordModel.setLabel(labelBeforeEdit);
        passwordModel.setHeaderTextbackground(colourBeforeEdit);
        labelChip.setText(getLabelDisplayText(labelBeforeEdit));
        iconView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colourBeforeEdit)));
        appNameET.setText(passwordModel.getHeaderText());
        usernameET.setText(passwordModel.getUsername());
        // The password field goes back to the text decrypted at setup, dropping any typed or
        // generated value.
        passwordET.setText(decryptedPassword);
        emailET.setText(passwordModel.getEmail());
        
        if (passwordModel.getNote() != null) {
            try {
                AES256 aes = new AES256(getContext()
                        .getSharedPreferences("DATA", Context.MODE_PRIVATE)
                        .getString("pin", "no"));
                noteET.setText(aes.decrypt(passwordModel.getNote()));
            } catch (Exception e) {
                e.printStackTrace();
                noteET.setText("Error decrypting note");
            }
        } else {
            noteET.setText("");
        }
        
        // Reset delete button click listener
        deleteButton.setOnClickListener(v2 -> onDeleteClicked(v2));
    }

    /**
     * Passes the shown model to the listener and then dismisses; nothing is removed in this class.
     */
    private void onDeleteClicked(View v) {
        if (listener != null) {
            listener.onDelete(passwordModel);
        }
        dismiss();
    }

    /**
     * The first press enters edit mode; the second validates, saves and, on success, leaves edit
     * mode.
     */
    private void onEditSaveClicked(View v) {
        if (!isEditing) {
            // Start editing
            enableEditing(true);
            // The label and colour are copied before editing, because the pickers change the model
            // in place and Close needs the earlier values.
            labelBeforeEdit = passwordModel.getLabel();
            colourBeforeEdit = passwordModel.getHeaderTextbackground();
            editButton.setText(getString(R.string.save_button));
            deleteButton.setText(getString(R.string.close_button));
            deleteButton.setVisibility(View.VISIBLE);
            copyPasswordButton.setVisibility(View.GONE);
            generatePasswordButton.setVisibility(View.VISIBLE);
            isEditing = true;
            
            // Change delete button to close
            deleteButton.setOnClickListener(v2 -> resetToViewMode(v2));
        } else {
            // Save changes
            if (!validateInputs()) {
                // A blank name keeps edit mode, with the field error shown.
                return;
            }

            // saveChanges dismisses the sheet on success. On failure it only shows a toast, and
            // the sheet stays in edit mode with the edits, to save again.
            if (!saveChanges()) {
                return;
            }

            // Runs after saveChanges has already called dismiss, and resets the edit layout of the
            // closing sheet.
            enableEditing(false);
            editButton.setText(getString(R.string.edit_button));
            deleteButton.setText(getString(R.string.delete_button));
            copyPasswordButton.setVisibility(View.VISIBLE);
            generatePasswordButton.setVisibility(View.GONE);
            isEditing = false;
            
            // Restore delete button
            deleteButton.setOnClickListener(v2 -> onDeleteClicked(v2));
        }
    }


    private void onCopyAppNameClicked(View v) {
        // Copies the field's current text; the copy buttons are visible only in view mode, so this
        // is the displayed value.
        copyToClipboard(getString(R.string.clipboard_title), appNameET.getText().toString());
    }

    private void onCopyUsernameClicked(View v) {
        copyToClipboard(getString(R.string.clipboard_username), usernameET.getText().toString());
    }

    private void onCopyDecryptedPasswordClicked(View v) {
        // Copies the decrypted password held in memory, not the text in the password field.
        copyToClipboard(getString(R.string.clipboard_password), decryptedPassword);
    }

    private void onCopyEmailClicked(View v) {
        copyToClipboard(getString(R.string.clipboard_email), emailET.getText().toString());
    }

    private void onCopyNoteClicked(View v) {
        copyToClipboard(getString(R.string.clipboard_note), noteET.getText().toString());
    }

    private void onNavigateUrlClicked(View v) {
        // Reads the field, which in view mode holds either the decrypted URL or the decryption
        // error text.
        String url = urlET.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Add https:// if no protocol is specified
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        // If startActivity finds no app that can view the URI, its exception ends in the toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Invalid URL format", Toast.LENGTH_SHORT).show();
        }
    }

    private void onColorPreviewClicked(View v) {
        if (isEditing) {
            showColorPicker();
        }
    }

    private void onCopyPasswordButtonClicked(View v) {
        copyPassword();
    }

    /**
     * Only the Select button takes a colour; cancelling leaves the model and the icon unchanged.
     */
    private void showColorPicker() {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(requireContext(), R.style.ColorPickerTheme)
                .setTitle(getString(R.string.color_picker_title))
                .setPositiveButton(getString(R.string.color_picker_select), (com.skydoves.colorpickerview.listeners.ColorEnvelopeListener) (envelope, fromUser) -> {
                    selectedColor = envelope.getColor();
                    updateColorPreview();
                })
                .setNegativeButton(getString(R.string.cancel_button), (dialog, which) -> dialog.dismiss())
                .attachAlphaSlideBar(false)
                .attachBrightnessSlideBar(true)
                .setBottomSpace(12);
        // The picker's own view is given a white background to match the sheet.
        builder.getColorPickerView()
                .setBackgroundColor(Color.WHITE);
        builder.show();
    }

    /**
     * Builds a new dialog on each call, with one checkable chip for each entry in LABELS, each
     * showing the text from getLabelDisplayText.
     */
    private void showLabelSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.LightDialogTheme);
        builder.setTitle(getString(R.string.select_label));

        // Inflate the dialog layout
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View dialogView = inflater.inflate(R.layout.dialog_label_selection, null);
        ChipGroup chipGroup = dialogView.findViewById(R.id.chipGroup);

        // Create chips for each label
        for (String label : LABELS) {
            Chip chip = new Chip(requireContext());
            String displayText = getLabelDisplayText(label);
            chip.setText(displayText);
            chip.setCheckable(true);
            chip.setCheckedIconVisible(true);
            chip.setClickable(true);
            chip.setChipBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary)));
            chip.setTextColor(Color.WHITE);

            // Pre-select current label
            String currentLabel = passwordModel.getLabel();
            // The chip for the model's current label starts checked; a null or unknown label
            // leaves none checked.
            if (currentLabel != null && currentLabel.equals(label)) {
                chip.setChecked(true);
            }

            // Handle chip selection
            chip.setOnClickListener(v -> {
                // The label is written straight into the current model. saveChanges carries it
                // over through getLabel(), and resetToViewMode puts the earlier one back.
                passwordModel.setLabel(label);
                labelChip.setText(getLabelDisplayText(label));
                if (dialog != null) {
                    dialog.dismiss();
                }
            });

            chipGroup.addView(chip);
        }

        builder.setView(dialogView);

        // Set cancel button - only one button needed
        builder.setNegativeButton(getString(R.string.cancel), (d, which) -> {
        });

        // Create dialog first
        dialog = builder.create();
        
        // Force white background on dialog window
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        
        // Show dialog and style the button after it's shown
        dialog.setOnShowListener(dialogInterface -> {
            // Set the text color for the cancel button
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        });
        // The dialog field is assigned before show, so a chip click can close the dialog that is
        // showing.
        dialog.show();
    }

    /**
     * Shows a nested generator sheet through the child fragment manager. A non-empty result
     * replaces the password field and, through the text watcher, updates the strength meter.
     */
    private void showPasswordGenerator() {
        PasswordGeneratorBottomSheet bottomSheet = new PasswordGeneratorBottomSheet();
        bottomSheet.setPasswordGeneratedListener(password -> {
            // When a password is generated, update the password field
            if (password != null && !password.isEmpty()) {
                passwordET.setText(password);
            }
        });
        bottomSheet.show(getChildFragmentManager(), "PasswordGenerator");
    }

    private void updateColorPreview() {
        // Update the icon view's background color
        iconView.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
        // Store the color in the model
        String hexColor = String.format("#%06X", (0xFFFFFF & selectedColor));
        // The mask on the line above drops the alpha byte, so the stored string has six hex
        // digits: 0xFF336699 becomes "#336699", which Color.parseColor reads back in onCreateView
        // and resetToViewMode.
        passwordModel.setHeaderTextbackground(hexColor);
    }


    /**
     * Only the name is required, and text made only of spaces counts as empty. The old error is
     * cleared first, so a corrected field loses its message.
     */
    private boolean validateInputs() {
        boolean isValid = true;
        siteTextInputLayout.setError(null);

        if (appNameET.getText().toString().trim().isEmpty()) {
            siteTextInputLayout.setError("Required");
            isValid = false;
        }

        return isValid;
    }

    /**
     * Builds a new model from the form and re-encrypts it with the stored PIN. The id, icon,
     * background colour and label come from the current model. Returns whether it was saved.
     */
    private boolean saveChanges() {
        // Create a new PasswordModel with updated values
        try {
            // An exception from reading preferences or from encrypting lands in the catch before
            // this.passwordModel is replaced, so the sheet stays in edit mode with the current
            // model.
            SharedPreferences sharedPreferences = getContext()
                    .getSharedPreferences("DATA", Context.MODE_PRIVATE);
            String pin = sharedPreferences.getString("pin", "no");
            AES256 encrpt = new AES256(pin);

            // Arguments follow the constructor order: id, username, email, password, URL, icon,
            // name, colour, note, label. The password is encrypted untrimmed, even when empty,
            // while the URL and note are trimmed, and an empty URL or note is stored as null.
            PasswordModel updatedPassword = new PasswordModel(
                passwordModel.getId(),
                usernameET.getText().toString().trim(),
                emailET.getText().toString().trim(),
                // A field still showing its decryption error keeps the stored value.
                passwordET.getText().toString().equals("Error decrypting password") ? passwordModel.getPassword()
                        : encrpt.encrypt(passwordET.getText().toString()),  // Get password from EditText
                    urlET.getText().toString().equals("Error decrypting URL") ? passwordModel.getUrl()
                        : urlET.getText().length()>0? encrpt.encrypt(urlET.getText().toString().trim()):null,
                passwordModel.getIconId(),
                appNameET.getText().toString().trim(),
                passwordModel.getHeaderTextbackground(),
                noteET.getText().toString().equals("Error decrypting note") ? passwordModel.getNote()
                        : noteET.getText().length()>0? encrpt.encrypt(noteET.getText().toString().trim()) : null,
                passwordModel.getLabel()
            );

            // Preserve the creation timestamp and update the modification timestamp
            updatedPassword.setCreated_at(passwordModel.getCreated_at());
            // Timestamps are milliseconds since the epoch, which is the form updateTimestamps
            // formats.
            updatedPassword.setUpdated_at(System.currentTimeMillis());

            // Update the local passwordModel with the updated values
            this.passwordModel = updatedPassword;
            
            // Update timestamps in the view
            updateTimestamps();

            // Notify the listener
            if (listener != null) {
                // The listener gets the new object, not the instance originally passed to
                // setPasswordModel.
                listener.onSave(updatedPassword);
            }

            // Close the bottom sheet
            dismiss();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // Show error message to user
            Toast.makeText(getContext(), "Error saving changes", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * Date and time follow the device's locale and 12/24-hour setting. A timestamp of 0 or less
     * hides its line instead of showing the epoch.
     */
    private void updateTimestamps() {
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(requireContext());
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(requireContext());
        
        long createdAt = passwordModel.getCreated_at();
        long updatedAt = passwordModel.getUpdated_at();
        
        if (createdAt > 0) {
            String formattedDate = dateFormat.format(new java.util.Date(createdAt));
            String formattedTime = timeFormat.format(new java.util.Date(createdAt));
            // created_at and last_modified are format strings that take one argument: the date and
            // the time joined by a space.
            String dateTimeStr = getString(R.string.created_at, formattedDate + " " + formattedTime);
            createdAtTextView.setText(dateTimeStr);
            createdAtTextView.setVisibility(View.VISIBLE);
        } else {
            createdAtTextView.setVisibility(View.GONE);
        }
        
        if (updatedAt > 0) {
            String formattedDate = dateFormat.format(new java.util.Date(updatedAt));
            String formattedTime = timeFormat.format(new java.util.Date(updatedAt));
            String dateTimeStr = getString(R.string.last_modified, formattedDate + " " + formattedTime);
            updatedAtTextView.setText(dateTimeStr);
            updatedAtTextView.setVisibility(View.VISIBLE);
        } else {
            updatedAtTextView.setVisibility(View.GONE);
        }
    }
    
}
