/*
 * Collects a new password entry in a bottom sheet, encrypts the password, note and website with
 * AES256, and writes the result as a PasswordModel under the signed-in user's Firebase node at
 * DATA/<push key>. onCreateView binds the form, fills the label dropdown, starts the live strength
 * meter and wires the buttons. The color picker and the password generator sheet feed their
 * results back into the form through callbacks. savePassword validates the input, disables the
 * save button and starts the write, and onSaveComplete then either re-enables the button or
 * finishes the flow by notifying the listener and dismissing.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jallaza.rakib.passwordmanager.pro.Adapter.LabelAdapter;
import com.jallaza.rakib.passwordmanager.pro.Adapter.LabelItem;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.jallaza.rakib.passwordmanager.pro.Utils.PasswordStrengthChecker;
import com.jallaza.rakib.passwordmanager.pro.Utils.ReviewManager;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.ArrayList;
import java.util.List;

public class AddPasswordBottomSheet extends BottomSheetDialogFragment {
    private EditText usernameET, passwordET, emailET, appNameET, noteET, urlET;
    private ImageButton socialButton, generatePasswordButton;
    private MaterialButton saveButton;
    private TextInputLayout siteTextInputLayout;
    private AutoCompleteTextView labelDropdown;
    private LinearProgressIndicator passwordStrengthMeter;
    private TextView passwordStrengthText;
    /**
     * Root node named by the user's UID; it is assigned in onCreateView only when FirebaseAuth
     * reports a current user at that moment.
     */
    private DatabaseReference databaseReference;
    /**
     * The "DATA" preferences file; savePassword reads its "pin" entry and uses it as the AES256
     * key.
     */
    private SharedPreferences sharedPref;
    private ReviewManager reviewManager;
    /**
     * Icon resource written into every saved entry; nothing in this class changes it.
     */
    private int iconID = R.drawable.ic_addentry;
    /**
     * headerTextBackground holds the chosen color as "#RRGGBB" text and is what gets saved;
     * selectedLabel holds a LabelItem key such as "office", never the localized display name;
     * headerText is set to the title only at save time.
     */
    private String headerText, headerTextBackground, selectedLabel = "personal";
    /**
     * Used only for the button preview and to derive headerTextBackground; the int itself is never
     * saved.
     */
    private int selectedColor = Color.BLACK;
    private PasswordAddedListener listener;

    /**
     * Called once after a successful Firebase write and before the sheet dismisses.
     */
    public interface PasswordAddedListener {
        void onPasswordAdded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, or the custom theme is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog);
        // Initialize ReviewManager
        reviewManager = new ReviewManager(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_add_password, container, false);

        usernameET = view.findViewById(R.id.usernameET);
        passwordET = view.findViewById(R.id.passwordET);
        emailET = view.findViewById(R.id.emailET);
        appNameET = view.findViewById(R.id.appNameET);
        noteET = view.findViewById(R.id.noteET);
        urlET = view.findViewById(R.id.urlET);
        socialButton = view.findViewById(R.id.socialButton);
        saveButton = view.findViewById(R.id.saveButton);
        siteTextInputLayout = view.findViewById(R.id.siteTextInputLayout);
        generatePasswordButton = view.findViewById(R.id.generatePasswordButton);
        labelDropdown = view.findViewById(R.id.labelDropdown);
        passwordStrengthMeter = view.findViewById(R.id.passwordStrengthMeter);
        passwordStrengthText = view.findViewById(R.id.passwordStrengthText);
        
        // Set up password strength checking
        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePasswordStrength(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        // List order matters: adapter position 0 becomes the default, and clicks map positions
        // back through the same adapter.
        List<LabelItem> labelItems = getLabelItems();
        LabelAdapter labelAdapter = new LabelAdapter(requireContext(), labelItems);
        labelDropdown.setAdapter(labelAdapter);
        
        // Set default selection
        LabelItem defaultItem = labelAdapter.getItem(0); // "Personal" is default
        if (defaultItem != null) {
            // Passing false as the filter flag sets the text without filtering or popping open the
            // dropdown.
            labelDropdown.setText(defaultItem.getDisplayName(), false);
            selectedLabel = defaultItem.getKey();
        }
        
        // Handle label selection
        labelDropdown.setOnItemClickListener((parent, itemView, position, id) -> {
            LabelItem selectedItem = labelAdapter.getItem(position);
            if (selectedItem != null) {
                selectedLabel = selectedItem.getKey();
            }
        });

        ImageButton closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this::onDismissClicked);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            databaseReference = FirebaseDatabase.getInstance().getReference(user.getUid());
        }

        sharedPref = requireActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);

        // The button background must be a GradientDrawable or this cast throws; the same cast is
        // repeated in updateColorPreview.
        GradientDrawable drawable = (GradientDrawable) socialButton.getBackground();
        drawable.setColor(requireContext().getResources().getColor(R.color.colorPrimary));
        socialButton.setImageResource(R.drawable.ic_color_lens);
        socialButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        // Masking drops the alpha byte so the format yields six hex digits, e.g. 0xFF3F51B5 &
        // 0xFFFFFF = 0x3F51B5 gives "#3F51B5".
        headerTextBackground = String.format("#%06X", (0xFFFFFF & requireContext().getResources().getColor(R.color.colorPrimary)));

        socialButton.setOnClickListener(this::onColorPickerClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
        generatePasswordButton.setOnClickListener(this::onGeneratorClicked);

        return view;
    }

    /**
     * Keys are the stored values and stay fixed across languages; only the display names come from
     * string resources.
     */
    private List<LabelItem> getLabelItems() {
        List<LabelItem> items = new ArrayList<>();
        items.add(new LabelItem("personal", getString(R.string.label_personal)));
        items.add(new LabelItem("office", getString(R.string.label_office)));
        items.add(new LabelItem("social", getString(R.string.label_social)));
        items.add(new LabelItem("email", getString(R.string.label_email)));
        items.add(new LabelItem("banking", getString(R.string.label_banking)));
        items.add(new LabelItem("shopping", getString(R.string.label_shopping)));
        items.add(new LabelItem("entertainment", getString(R.string.label_entertainment)));
        items.add(new LabelItem("work", getString(R.string.label_work)));
        items.add(new LabelItem("education", getString(R.string.label_education)));
        items.add(new LabelItem("travel", getString(R.string.label_travel)));
        items.add(new LabelItem("gaming", getString(R.string.label_gaming)));
        items.add(new LabelItem("medical", getString(R.string.label_medical)));
        items.add(new LabelItem("service", getString(R.string.label_service)));
        items.add(new LabelItem("others", getString(R.string.label_others)));
        return items;
    }

    private void onDismissClicked(View view) {
        dismiss();
    }

    private void onColorPickerClicked(View view) {
        showColorPicker();
    }

    private void onSaveClicked(View view) {
        savePassword();
    }

    private void onGeneratorClicked(View view) {
        showPasswordGenerator();
    }

    private void showColorPicker() {
        // Alpha is left off so picked colors stay opaque, matching the six-digit string that
        // updateColorPreview derives.
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(requireContext(), R.style.ColorPickerTheme)
                .setTitle(getString(R.string.color_picker_title))
                .setPositiveButton(getString(R.string.color_picker_select), (ColorEnvelopeListener) this::onColorSelected)
                .setNegativeButton(getString(R.string.cancel_button),
                        (dialogInterface, i) -> dialogInterface.dismiss())
                .attachAlphaSlideBar(false)
                .attachBrightnessSlideBar(true)
                .setBottomSpace(12);

        // The picker view is styled after the builder is configured and before show, so the dialog
        // opens with a white background.
        ColorPickerView colorPickerView = builder.getColorPickerView();
        colorPickerView.setBackgroundColor(Color.WHITE);
        builder.show();
    }

    /**
     * fromUser is ignored; any color the positive button delivers replaces the current choice.
     */
    private void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        selectedColor = envelope.getColor();
        updateColorPreview();
    }

    private void updateColorPreview() {
        GradientDrawable drawable = (GradientDrawable) socialButton.getBackground();
        drawable.setColor(selectedColor);
        socialButton.setImageResource(R.drawable.ic_color_lens);
        socialButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        // Same alpha-stripping format as in onCreateView, so the saved value always has the
        // "#RRGGBB" shape.
        headerTextBackground = String.format("#%06X", (0xFFFFFF & selectedColor));
    }

    private void showPasswordGenerator() {
        PasswordGeneratorBottomSheet passwordGeneratorBottomSheet = new PasswordGeneratorBottomSheet();
        passwordGeneratorBottomSheet.setPasswordGeneratedListener(this::onPasswordGenerated);
        // The child fragment manager ties the generator sheet's lifetime to this sheet rather than
        // to the activity.
        passwordGeneratorBottomSheet.show(getChildFragmentManager(), "PasswordGenerator");
    }

    private void onPasswordGenerated(String password) {
        // A null or empty result leaves whatever the user already typed untouched.
        if (password != null && !password.isEmpty()) {
            passwordET.setText(password);
        }
    }

    private void updatePasswordStrength(String password) {
        // The empty case resets the bar and text but leaves the indicator color from the last
        // non-empty check.
        if (password == null || password.isEmpty()) {
            passwordStrengthMeter.setProgress(0);
            passwordStrengthText.setText(getString(R.string.strength_very_weak));
            passwordStrengthText.setTextColor(PasswordStrengthChecker.getStrengthColor(PasswordStrengthChecker.STRENGTH_VERY_WEAK));
            return;
        }

        int strength = PasswordStrengthChecker.checkPasswordStrength(password);
        // Integer math maps each level to a quarter step: 1 gives 25, 3 gives 75, 4 gives 100.
        int progress = (strength * 100) / 4; // Convert 0-4 scale to 0-100
        passwordStrengthMeter.setProgress(progress);
        
        String strengthText = PasswordStrengthChecker.getStrengthDescription(requireContext(), strength);
        passwordStrengthText.setText(strengthText);
        
        int color = PasswordStrengthChecker.getStrengthColor(strength);
        passwordStrengthMeter.setIndicatorColor(color);
        passwordStrengthText.setTextColor(color);
    }

    private void savePassword() {
        String title = appNameET.getText().toString().trim();
        String username = usernameET.getText().toString().trim();
        // The password is not trimmed so leading or trailing spaces are saved as typed; the check
        // below trims only to reject whitespace-only input.
        String password = passwordET.getText().toString();
        String email = emailET.getText().toString().trim();
        String note = noteET.getText().toString().trim();
        String website = urlET.getText().toString().trim();

        // Validation stops at the first missing field, so only one error shows per tap.
        if (TextUtils.isEmpty(title)) {
            appNameET.setError("Title is required");
            return;
        }

        if (TextUtils.isEmpty(password.trim())) {
            passwordET.setError("Password is required");
            return;
        }

        // Disabling prevents a second tap from pushing a duplicate entry while the write is
        // pending; the button is re-enabled on an exception or a failed write.
        saveButton.setEnabled(false);

        try {
            // Falls back to the literal "no" when no pin is stored, so encryption still runs with
            // that string as the key.
            String key = sharedPref.getString("pin", "no");
            AES256 aes256 = new AES256(key);

            String encryptedPassword = aes256.encrypt(password);
            // Empty note and website are saved as null instead of encrypting an empty string.
            String encryptedNote = !TextUtils.isEmpty(note) ? aes256.encrypt(note) : null;
            String encryptedWebsite = !TextUtils.isEmpty(website) ? aes256.encrypt(website) : null;

            // push() generates the key on the client without a network round trip; the same key is
            // both the child path and the model's id.
            String userKey = databaseReference.push().getKey();
            headerText = title;

            PasswordModel passwordModel = new PasswordModel(
                    userKey,
                    username,
                    email,
                    encryptedPassword,
                    encryptedWebsite,
                    iconID,
                    headerText,
                    headerTextBackground,
                    encryptedNote,
                    selectedLabel
            );

            // When no key comes back, nothing is written and the button stays disabled.
            if (userKey != null) {
                databaseReference.child("DATA").child(userKey).setValue(passwordModel)
                        .addOnCompleteListener(this::onSaveComplete);
            }

        } catch (Exception e) {
            // Any failure in key lookup, encryption or building the request lands here and lets
            // the user retry.
            saveButton.setEnabled(true);
            Toast.makeText(getContext(), "Error saving password", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSaveComplete(Task<Void> task) {
        // The sheet may have been closed before the write ended: it then has no context for a
        // toast and nothing to dismiss.
        if (!isAdded()) {
            return;
        }
        // On success the order is toast, counter, listener, dismiss, so the listener runs while
        // the fragment is still attached.
        if (task.isSuccessful()) {
            Toast.makeText(getContext(), "Password Added Successfully", Toast.LENGTH_SHORT).show();
            // Increment password count
            reviewManager.incrementPasswordCount();
            if (listener != null) {
                listener.onPasswordAdded();
            }
            dismiss();
        } else {
            // On failure the form keeps its input and the button comes back so the same entry can
            // be resent.
            Toast.makeText(getContext(), "Failed to add password", Toast.LENGTH_SHORT).show();
            saveButton.setEnabled(true);
        }
    }

    /**
     * Unlike savePassword, this marks both empty fields at once and trims the password before
     * checking it.
     */
    private boolean validateInputs() {
        boolean isValid = true;
        String title = appNameET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            appNameET.setError("Title is required");
            isValid = false;
        }

        if (TextUtils.isEmpty(password)) {
            passwordET.setError("Password is required");
            isValid = false;
        }

        return isValid;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the sheet view can be looked up only after this call.
        super.onStart();
        if (getDialog() != null) {
            View bottomSheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // Changing the existing params object sets the sheet to full height before its next
            // layout pass.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        View view = getView();
        if (view != null) {
            // Posting defers the work until the view is attached inside the CoordinatorLayout,
            // whose params carry the BottomSheetBehavior; reading them earlier could find no
            // parent.
            view.post(() -> {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent.getLayoutParams());
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                if (behavior != null) {
                    // Opening expanded skips the collapsed peek state so the whole form is visible
                    // at once.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // The transparent parent lets this layout's own rounded background show instead of
                // the default sheet surface.
                parent.setBackgroundColor(Color.TRANSPARENT);
            });
        }
    }

    /**
     * Should be set before the sheet is shown; a listener set later still works, since it is read
     * only when a write completes.
     */
    public void setPasswordAddedListener(PasswordAddedListener listener) {
        this.listener = listener;
    }
}
