/*
 * Covers the details sheet that opens when a record row is tapped. It tests decrypted display,
 * copying, opening the URL, edit mode with label, colour and generator, validation, saving,
 * cancelling and deleting. setUp signs up with the key "1234" and stores one record at label
 * position WORK. open() taps the first list row and fetches the sheet from the records fragment's
 * child manager under "PasswordDetails". The sheet opens read-only. Its edit button first enters
 * edit mode and then saves, and in edit mode its delete button becomes Close.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import static com.jallaza.rakib.passwordmanager.pro.Flows.addRecord;
import static com.jallaza.rakib.passwordmanager.pro.Flows.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.Fragment.PasswordRecordsTest;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.android.material.textfield.TextInputLayout;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordDetailsBottomSheetTest {
    /**
     * These are positions in the 14-entry label list. Index 4 is Banking in both the add sheet's
     * dropdown and this sheet's chip group, and WORK's position shows "Work".
     */
    private static final int WORK = 7, BANKING = 4;
    private NavigationDrawer nav;
    private Dialog sheet;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        nav = Flows.signUp("details@example.com", "secret1", "1234");
        // addRecord takes the label position followed by pairs of field id and text.
        addRecord(nav, WORK, R.id.appNameET, "Github", R.id.usernameET, "octo",
                R.id.emailET, "o@x.com", R.id.passwordET, "Kq7#mZ2!wX9$",
                R.id.urlET, "github.com", R.id.noteET, "recovery codes");
    }

    /** Taps the first row of the list and returns the details sheet it opens. */
    private Dialog open() {
        ((ViewGroup) nav.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        idle();
        Fragment records = nav.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The sheet is a DialogFragment hosted by the records fragment, so its dialog is found
        // through that child manager rather than through ShadowDialog. Storing it in the sheet
        // field points text() and click() at this instance.
        sheet = ((DialogFragment) records.getChildFragmentManager().findFragmentByTag("PasswordDetails")).requireDialog();
        return sheet;
    }

    private String text(int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        sheet.findViewById(id).performClick();
        idle();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) nav.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the most recent clip is checked, so each copy overwrites the previous one.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void detailsShowDecryptedValuesCopyThemAndOpenTheUrl() {
        open();
        assertEquals("Github", text(R.id.appNameET));
        assertEquals("Kq7#mZ2!wX9$", text(R.id.passwordET));
        assertEquals("github.com", text(R.id.urlET));
        assertEquals("recovery codes", text(R.id.noteET));
        assertEquals("Work", text(R.id.labelChip));
        // The same password rates "Strong" in the add sheet's strength table. The disabled
        // password field shows that the sheet opens read-only.
        assertEquals("Strong", text(R.id.passwordStrengthText));
        assertTrue(text(R.id.createdAtTextView).startsWith("Created: "));
        assertTrue(text(R.id.updatedAtTextView).startsWith("Last modified: "));
        assertFalse(sheet.findViewById(R.id.passwordET).isEnabled());

        click(R.id.copyPasswordButton);
        assertEquals("Kq7#mZ2!wX9$", clipboard());
        assertEquals("Password copied to clipboard", ShadowToast.getTextOfLatestToast());
        click(R.id.copyUsernameButton);
        assertEquals("octo", clipboard());
        click(R.id.copyNoteButton);
        assertEquals("recovery codes", clipboard());
        assertEquals("Note copied to clipboard", ShadowToast.getTextOfLatestToast());

        click(R.id.navigateUrlButton);
        Intent view = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://github.com", view.getDataString());
    }

    @Test
    public void editEnablesFieldsLabelColourAndGeneratorAndSaveUpdatesTheList() throws Exception {
        // The creation time is read before any edit so the save can be shown to keep it unchanged.
        long created = PasswordRecordsTest.stored().get(0).getValue(PasswordModel.class).getCreated_at();
        open();
        // In view mode, tapping the label chip or the icon must open no dialog, so the count of
        // shown dialogs stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.labelChip);
        click(R.id.iconView);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // After this click the fields are enabled, the generator shows, copying hides and the
        // button reads "Save". The next click on editButton therefore saves.
        click(R.id.editButton);
        assertTrue(sheet.findViewById(R.id.appNameET).isEnabled());
        assertTrue(sheet.findViewById(R.id.passwordET).isEnabled());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.generatePasswordButton).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.copyPasswordButton).getVisibility());
        assertEquals("Save", text(R.id.editButton));

        click(R.id.labelChip);
        // The label chooser is an android.app.AlertDialog, whereas the colour picker below is the
        // androidx one. Tapping a chip updates the chip text and closes the chooser.
        AlertDialog labels = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup chips = labels.findViewById(R.id.chipGroup);
        assertEquals(14, chips.getChildCount());
        chips.getChildAt(BANKING).performClick();
        idle();
        assertEquals("Banking", text(R.id.labelChip));
        assertFalse(labels.isShowing());

        click(R.id.iconView);
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        int picked = ((ColorPickerView) picker.findViewById(R.id.colorPickerView)).getColor();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // In this sheet the picked colour becomes the icon's background tint rather than a
        // drawable colour.
        assertEquals(picked, sheet.findViewById(R.id.iconView).getBackgroundTintList().getDefaultColor());

        click(R.id.generatePasswordButton);
        Fragment records = nav.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Here the generator sits under the PasswordDetails fragment instead of AddPassword.
        DialogFragment generator = (DialogFragment) records.getChildFragmentManager()
                .findFragmentByTag("PasswordDetails").getChildFragmentManager().findFragmentByTag("PasswordGenerator");
        String generated = ((EditText) generator.requireDialog().findViewById(R.id.generatedPasswordET)).getText().toString();
        generator.requireDialog().findViewById(R.id.usePasswordBtn).performClick();
        idle();
        assertEquals(generated, text(R.id.passwordET));

        ((EditText) sheet.findViewById(R.id.appNameET)).setText(" ");
        // A title of a single space fails with "Required" on siteTextInputLayout, and the stored
        // header stays "Github". This shows that blank titles are rejected.
        click(R.id.editButton);
        assertEquals("Required", ((TextInputLayout) sheet.findViewById(R.id.siteTextInputLayout)).getError().toString());
        assertEquals("Github", PasswordRecordsTest.stored().get(0).getValue(PasswordModel.class).getHeaderText());

        ((EditText) sheet.findViewById(R.id.appNameET)).setText("GitHub Enterprise");
        click(R.id.editButton);
        // The second save writes the record. URL and note keep their earlier decrypted values, the
        // creation time is kept, and the update time does not go backwards.
        PasswordModel saved = PasswordRecordsTest.stored().get(0).getValue(PasswordModel.class);
        AES256 aes = new AES256("1234");
        assertEquals("GitHub Enterprise", saved.getHeaderText());
        assertEquals(generated, aes.decrypt(saved.getPassword()));
        assertEquals("github.com", aes.decrypt(saved.getUrl()));
        assertEquals("recovery codes", aes.decrypt(saved.getNote()));
        assertEquals("banking", saved.getLabel());
        assertEquals(String.format("#%06X", 0xFFFFFF & picked), saved.getHeaderTextbackground());
        assertEquals(created, saved.getCreated_at());
        assertTrue(saved.getUpdated_at() >= created);
        assertEquals("Changes saved successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        // The list row refreshes to the new title and the label's display name once the save
        // completes.
        View row = ((ViewGroup) nav.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("GitHub Enterprise", ((TextView) row.findViewById(R.id.headerTV)).getText().toString());
        assertEquals("Banking", ((TextView) row.findViewById(R.id.labelTV)).getText().toString());
    }

    @Test
    public void saveKeepsAnUnreadableNoteAndUrlAndThePasswordsSpaces() throws Exception {
        String key = PasswordRecordsTest.stored().get(0).getKey();
        // Plain text written straight into note and url cannot be decrypted, so the sheet shows
        // "Error decrypting note". The save must keep the raw strings rather than storing the
        // error text.
        PasswordRecordsTest.data().child(key).child("note").setValue("plain note");
        PasswordRecordsTest.data().child(key).child("url").setValue("plain url");
        // Idling lets the list receive the changed record before the row is tapped.
        idle();
        open();
        assertEquals("Error decrypting note", text(R.id.noteET));
        // The first click enters edit mode and the second one saves.
        click(R.id.editButton);
        ((EditText) sheet.findViewById(R.id.passwordET)).setText(" pass word ");
        click(R.id.editButton);

        PasswordModel saved = PasswordRecordsTest.stored().get(0).getValue(PasswordModel.class);
        assertEquals("plain note", saved.getNote());
        assertEquals("plain url", saved.getUrl());
        // The password keeps its leading, trailing and inner spaces, unlike a title, which is
        // checked after trimming.
        assertEquals(" pass word ", new AES256("1234").decrypt(saved.getPassword()));
    }

    @Test
    public void closeInEditModeRestoresTheShownValues() {
        open();
        click(R.id.editButton);
        ((EditText) sheet.findViewById(R.id.appNameET)).setText("changed");
        ((EditText) sheet.findViewById(R.id.passwordET)).setText("changed");
        // In edit mode the delete button reads "Close". Clicking it discards the edits, restores
        // the shown values and returns to view mode without closing the sheet or writing anything.
        assertEquals("Close", text(R.id.deleteButton));
        click(R.id.deleteButton);

        assertTrue(sheet.isShowing());
        assertEquals("Github", text(R.id.appNameET));
        assertEquals("Kq7#mZ2!wX9$", text(R.id.passwordET));
        assertFalse(sheet.findViewById(R.id.appNameET).isEnabled());
        assertEquals("Edit", text(R.id.editButton));
        assertEquals("Delete", text(R.id.deleteButton));
        assertEquals("Github", PasswordRecordsTest.stored().get(0).getValue(PasswordModel.class).getHeaderText());
    }

    @Test
    public void deleteAsksFirstAndYesRemovesTheRecord() {
        open();
        click(R.id.deleteButton);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this record?", shadowOf(confirm).getMessage().toString());
        // Choosing the negative button leaves the record in place.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, PasswordRecordsTest.stored().size());

        // The row is tapped again and the sheet fetched anew before the second delete attempt.
        open();
        click(R.id.deleteButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PasswordRecordsTest.stored().isEmpty());
        assertEquals("Successfully deleted", ShadowToast.getTextOfLatestToast());
        // Removing the only record empties the list, which makes the empty-state layout visible.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.emptyStateLayout).getVisibility());
    }
}
