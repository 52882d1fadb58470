/*
 * Drives the add-password sheet end to end from a signed-up drawer. setUp clears the shared
 * singletons, signs up with the master key "1234", taps the collapse button and then the floating
 * action button, and keeps the newest dialog as the sheet. Each test types into that sheet and
 * presses save. It then reads what reached the database through PasswordRecordsTest.stored() and
 * decrypts the secret fields with an AES256 built from the same key. The sheet must be the latest
 * shown dialog when it is captured, so nothing may open another dialog between the fab click and
 * getLatestDialog.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import static com.jallaza.rakib.passwordmanager.pro.Flows.click;
import static com.jallaza.rakib.passwordmanager.pro.Flows.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.Fragment.PasswordRecordsTest;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.database.RejectedReference;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AddPasswordBottomSheetTest {
    private NavigationDrawer nav;
    private Dialog sheet;

    @Before
    public void setUp() throws Exception {
        // The reset has to come before signUp, or accounts and database contents left by an
        // earlier test in the same process would leak into this one.
        AppState.reset();
        // The third argument is the master key. Every assertion that decrypts uses new
        // AES256("1234"), so the two values must stay equal.
        nav = Flows.signUp("add@example.com", "secret1", "1234");
        click(nav, R.id.collapsebutton);
        click(nav, R.id.fab);
        // The sheet is captured once and held here. Later dialogs, such as the colour picker,
        // replace it as the latest dialog.
        sheet = ShadowDialog.getLatestDialog();
    }

    private EditText field(int id) {
        return sheet.findViewById(id);
    }

    /**
     * Idling after the click lets the posted database write and its completion callback run before
     * anything is asserted.
     */
    private void save() {
        sheet.findViewById(R.id.saveButton).performClick();
        idle();
    }

    @Test
    public void addSheetRequiresTitleAndPasswordPicksLabelColourAndGeneratedPasswordAndSaves() throws Exception {
        // Validation checks the title first and the password second. With both fields empty only
        // the title error is set, and the password error appears only once a title is present.
        save();
        assertEquals("Title is required", field(R.id.appNameET).getError().toString());
        field(R.id.appNameET).setText("Bank");
        save();
        assertEquals("Password is required", field(R.id.passwordET).getError().toString());
        // Neither failed save writes anything, so the record read at the end is the only one.
        assertTrue(PasswordRecordsTest.stored().isEmpty());

        AutoCompleteTextView label = sheet.findViewById(R.id.labelDropdown);
        ListAdapter labels = label.getAdapter();
        // The dropdown offers 14 labels, opens on "Personal" and ends with "Others" at index 13.
        // Picking index 4 puts the display name "Banking" into the field, while the stored record
        // carries the key "banking".
        assertEquals(14, labels.getCount());
        assertEquals("Personal", label.getText().toString());
        assertEquals("Others", labels.getItem(13).toString());
        label.showDropDown();
        idle();
        label.setListSelection(4);
        label.performCompletion();
        assertEquals("Banking", label.getText().toString());

        // The social button opens a colour picker. Confirming with the positive button paints the
        // button's GradientDrawable with the picker's current colour. The assertNotEquals rules
        // out a pass caused by the button simply keeping colorPrimary.
        sheet.findViewById(R.id.socialButton).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView colours = picker.findViewById(R.id.colorPickerView);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        int picked = colours.getColor();
        GradientDrawable button = (GradientDrawable) sheet.findViewById(R.id.socialButton).getBackground();
        assertEquals(picked, button.getColor().getDefaultColor());
        assertNotEquals(nav.getResources().getColor(R.color.colorPrimary), picked);

        sheet.findViewById(R.id.generatePasswordButton).performClick();
        idle();
        Fragment records = nav.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The generator is a child of the AddPassword fragment, which is itself a child of the
        // records fragment in fragment_container. The lookup therefore goes through two child
        // fragment managers.
        DialogFragment generator = (DialogFragment) records.getChildFragmentManager()
                .findFragmentByTag("AddPassword").getChildFragmentManager().findFragmentByTag("PasswordGenerator");
        String generated = ((EditText) generator.requireDialog().findViewById(R.id.generatedPasswordET)).getText().toString();
        generator.requireDialog().findViewById(R.id.usePasswordBtn).performClick();
        idle();
        assertEquals(generated, field(R.id.passwordET).getText().toString());

        field(R.id.urlET).setText("bank.example");
        field(R.id.noteET).setText("pin 0000");
        save();

        // Only one record exists at this point, because both earlier saves failed validation.
        PasswordModel saved = PasswordRecordsTest.stored().get(0).getValue(PasswordModel.class);
        AES256 aes = new AES256("1234");
        // Password, URL and note are stored encrypted, while the header text and label key are
        // stored in plain form.
        assertEquals(generated, aes.decrypt(saved.getPassword()));
        assertEquals("bank.example", aes.decrypt(saved.getUrl()));
        assertEquals("pin 0000", aes.decrypt(saved.getNote()));
        assertEquals("Bank", saved.getHeaderText());
        assertEquals("banking", saved.getLabel());
        // The colour is stored as "#RRGGBB". Masking with 0xFFFFFF drops the alpha byte, so
        // 0xFF3366CC becomes "#3366CC". A new record has equal created and updated times.
        assertEquals(String.format("#%06X", 0xFFFFFF & picked), saved.getHeaderTextbackground());
        assertTrue(saved.getCreated_at() > 0);
        assertEquals(saved.getCreated_at(), saved.getUpdated_at());
        assertEquals("Password Added Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }

    private Fragment records() {
        return nav.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void aRejectedWriteLeavesSaveEnabledToTryAgain() {
        // The AddPassword fragment's private databaseReference is replaced with a
        // RejectedReference, whose setValue always fails. Save then takes the failure path: the
        // sheet shows a toast, stays open and re-enables the save button.
        ReflectionHelpers.setField(records().getChildFragmentManager().findFragmentByTag("AddPassword"),
                "databaseReference", new RejectedReference());
        field(R.id.appNameET).setText("Bank");
        field(R.id.passwordET).setText("pw");
        save();
        assertEquals("Failed to add password", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.saveButton).isEnabled());
    }

    @Test
    public void closingTheSheetBeforeTheWriteEndsKeepsTheRecord() {
        field(R.id.appNameET).setText("Bank");
        field(R.id.passwordET).setText("pw");
        // Save is clicked without idling, and the sheet is closed while the write is still
        // pending. executePendingTransactions removes the sheet, and the following idle completes
        // the write. The record still lands, so the write does not depend on the sheet staying
        // attached.
        sheet.findViewById(R.id.saveButton).performClick();
        sheet.findViewById(R.id.closeButton).performClick();
        records().getChildFragmentManager().executePendingTransactions();
        idle();
        assertEquals(1, PasswordRecordsTest.stored().size());
    }

    @Test
    public void strengthMeterFollowsThePassword() {
        TextView text = sheet.findViewById(R.id.passwordStrengthText);
        LinearProgressIndicator meter = sheet.findViewById(R.id.passwordStrengthMeter);
        // Each row holds a password, the expected label and the expected progress. Progress moves
        // in steps of 25, from 0 for "Very weak" to 100 for "Very strong".
        String[][] cases = {
                {"kqmzwxvb", "Weak", "25"},          // 8 characters, one set
                {"kq7mz2wx", "Medium", "50"},        // two sets
                {"Kq7#mZ2!wX9$", "Strong", "75"},    // 12 characters, four sets
                {"Kq7#mZ2!wX9$vB4&", "Very strong", "100"},
                {"Password123!", "Weak", "25"},      // common word and a run cost points
                {"aaa", "Very weak", "0"},
                {"", "Very weak", "0"},
        };
        for (String[] c : cases) {
            // setText updates the meter straight away, so no idle is needed. The password passed
            // as the assertion message names the failing case.
            field(R.id.passwordET).setText(c[0]);
            assertEquals(c[0], c[1], text.getText().toString());
            assertEquals(c[0], Integer.parseInt(c[2]), meter.getProgress());
        }
    }
}
