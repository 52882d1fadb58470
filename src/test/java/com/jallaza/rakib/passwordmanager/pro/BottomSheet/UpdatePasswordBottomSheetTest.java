/*
 * Runs the update sheet opened from the password audit. PasswordAuditFragmentTest.auditOf stores
 * two records and opens the audit screen. A tap on the first issue opens UpdatePasswordBottomSheet
 * from the activity's fragment manager. A successful update rewrites that record's encrypted
 * password and reruns the audit, so the score and issue list reflect the new value. Empty input is
 * rejected before any write.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.Fragment.PasswordAuditFragmentTest;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordBottomSheetTest {
    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void tappedIssueIsUpdatedAndTheAuditReruns() throws Exception {
        NavigationDrawer drawer = PasswordAuditFragmentTest.auditOf("Mail", PasswordAuditFragmentTest.VERY_STRONG,
                "Bank", PasswordAuditFragmentTest.WEAK);
        // With one very strong and one weak password the audit scores "65%". After the update it
        // scores "90%".
        assertEquals("65%", ((TextView) drawer.findViewById(R.id.securityScoreText)).getText().toString());
        RecyclerView list = drawer.findViewById(R.id.securityIssuesRecyclerView);
        // The first issue row is the weak "Bank" record, as the title check below confirms.
        list.getChildAt(0).performClick();
        Flows.idle();

        UpdatePasswordBottomSheet sheet = (UpdatePasswordBottomSheet) drawer.getSupportFragmentManager()
                .findFragmentByTag("UpdatePasswordBottomSheet");
        Dialog dialog = sheet.getDialog();
        EditText password = dialog.findViewById(R.id.passwordEditText);
        assertEquals("Bank", ((TextView) dialog.findViewById(R.id.titleEditText)).getText().toString());
        assertEquals(PasswordAuditFragmentTest.WEAK, password.getText().toString());
        assertEquals(drawer.getString(R.string.strength_very_weak),
                ((TextView) dialog.findViewById(R.id.passwordStrengthText)).getText().toString());

        // Generation fills the field at once without idling. It makes 16 characters drawn from
        // letters, digits and the symbols !@#$%^&*().
        dialog.findViewById(R.id.generatePasswordButton).performClick();
        assertTrue(password.getText().toString(), password.getText().toString().matches("[A-Za-z0-9!@#$%^&*()]{16}"));

        // A password of only spaces is refused with an error on passwordLayout, and nothing is
        // written.
        password.setText("  ");
        dialog.findViewById(R.id.updateButton).performClick();
        assertEquals(drawer.getString(R.string.password_cannot_be_empty),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.passwordLayout)).getError()));

        password.setText(PasswordAuditFragmentTest.STRONG);
        dialog.findViewById(R.id.updateButton).performClick();
        Flows.idle();
        assertEquals(drawer.getString(R.string.password_updated_successfully), ShadowToast.getTextOfLatestToast());
        // A successful update shows a toast and removes the sheet.
        assertFalse(sheet.isAdded());
        // "k2" is the key under which auditOf stored the Bank record. The record's title survives
        // the update.
        DataSnapshot stored = Tasks_await(PasswordAuditFragmentTest.data().child("k2").get());
        assertEquals(PasswordAuditFragmentTest.STRONG,
                new AES256("1234").decrypt(stored.getValue(PasswordModel.class).getPassword()));
        assertEquals("Bank", stored.getValue(PasswordModel.class).getHeaderText());
        assertEquals("90%", ((TextView) drawer.findViewById(R.id.securityScoreText)).getText().toString());
        // With no weak password left, the no-issues layout shows.
        assertTrue(drawer.findViewById(R.id.noIssuesLayout).isShown());
    }

    /**
     * Idling lets the get task finish first. getResult throws IllegalStateException on a task that
     * has not completed.
     */
    private static DataSnapshot Tasks_await(com.google.android.gms.tasks.Task<DataSnapshot> task) {
        Flows.idle();
        return task.getResult();
    }
}
