/*
 * Tests the forgotten-PIN flow. setUp signs up with PIN "1234", keeps a reference to the user's
 * database node, starts MainActivity on the PIN screen and taps "forget pin". After a fresh
 * sign-in on PinRecoverSigninFragment, saving a new PIN on pinRecoverFragment must re-encrypt the
 * password, url and note of every record readable with the old PIN. It must also leave records
 * encrypted with some other key unchanged, and store the new PIN both encrypted under itself in
 * "PIN" and as plain text in the "DATA" preferences. The tests also cover the save button waiting
 * for records, a second save, and bad input that keeps the old PIN.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static com.jallaza.rakib.passwordmanager.pro.Fragment.SignUpTwoTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.MainActivity;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgotten PIN: "forget pin" on the PIN screen, sign in again (PinRecoverSigninFragment), new PIN. */
@RunWith(RobolectricTestRunner.class)
public class PinRecoverFragmentTest {
    /**
     * The signed-up user's root node, which holds both "DATA" and "PIN".
     */
    private DatabaseReference user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        Flows.signUp("ann@example.com", "secret1", "1234");
        user = FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid());
        main = Flows.start();
        Flows.click(main, R.id.forgetpin);
    }

    /**
     * Returns whichever fragment the main container holds now, so the tests can check each step of
     * the flow.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * Fills two fields, then taps the button. Used both for the sign-in form and for the new-PIN
     * form.
     */
    private void fill(int first, String firstText, int second, String secondText, int button) {
        Flows.type(main, first, firstText);
        Flows.type(main, second, secondText);
        Flows.click(main, button);
    }

    @Test
    public void newPinReencryptsRecordsAndUnlocks() throws Exception {
        AES256 old = new AES256("1234");
        // Its password is encrypted with "9999", not the old PIN, so it cannot be read with the
        // old key.
        DatabaseReference unreadable = user.child("DATA").push();
        String otherKeys = new AES256("9999").encrypt("elsewhere");
        unreadable.setValue(new PasswordModel(unreadable.getKey(), "ann", "", otherKeys, null, 0, "Old", "#3F51B5", null, "Work"));
        DatabaseReference record = user.child("DATA").push();
        // Password, url and note are all encrypted with the old PIN.
        record.setValue(new PasswordModel(record.getKey(), "ann", "ann@example.com", old.encrypt("hunter22"),
                old.encrypt("https://mail.example"), 0, "Mail", "#3F51B5", old.encrypt("a note"), "Work"));
        DatabaseReference bare = user.child("DATA").push();
        // Only the password is encrypted here; url and note are null, so re-encryption has to
        // handle missing fields.
        bare.setValue(new PasswordModel(bare.getKey(), "ann", "", old.encrypt("p1n-only"), null, 0, "Bank", "#3F51B5", null, "Work"));
        // Flushes the three writes before the flow starts.
        Flows.idle();

        fill(R.id.email_edittext, "ann@example.com", R.id.password_edittext, "secret1", R.id.signInbutton);
        // A correct sign-in moves on to the new-PIN form.
        assertTrue(shown() instanceof pinRecoverFragment);
        fill(R.id.pin_edittext, "5678", R.id.confirm_pin_edittext, "5678", R.id.savebutton);
        // Saving a valid matching PIN returns to the PIN screen.
        assertTrue(shown() instanceof PinCodeFragment);

        AES256 fresh = new AES256("5678");
        PasswordModel saved = record.get().getResult().getValue(PasswordModel.class);
        assertEquals("hunter22", fresh.decrypt(saved.getPassword()));
        assertEquals("https://mail.example", fresh.decrypt(saved.getUrl()));
        assertEquals("a note", fresh.decrypt(saved.getNote()));
        PasswordModel savedBare = bare.get().getResult().getValue(PasswordModel.class);
        assertEquals("p1n-only", fresh.decrypt(savedBare.getPassword()));
        // A null note stays null rather than becoming an encrypted value.
        assertNull(savedBare.getNote());
        // The record that the old PIN could not read keeps its exact ciphertext.
        assertEquals(otherKeys, unreadable.get().getResult().getValue(PasswordModel.class).getPassword());
        // The stored PIN is encrypted with itself: decrypting with "5678" gives "5678".
        assertEquals("5678", fresh.decrypt(user.child("PIN").get().getResult().getValue(String.class)));
        assertEquals("5678", main.getSharedPreferences("DATA", 0).getString("pin", null));

        // The new PIN unlocks the app.
        Flows.enterPin(main, "5678");
        Flows.follow(main, NavigationDrawer.class);
    }

    @Test
    public void saveWaitsForTheRecordsAndASecondSaveStartsFromTheFirstNewPin() throws Exception {
        DatabaseReference record = user.child("DATA").push();
        record.setValue(new PasswordModel(record.getKey(), "ann", "", new AES256("1234").encrypt("p1n-only"), null, 0, "Bank", "#3F51B5", null, "Work"));
        Flows.type(main, R.id.email_edittext, "ann@example.com");
        Flows.type(main, R.id.password_edittext, "secret1");
        // Clicked directly, then the looper runs one task at a time, so the test can stop the
        // moment the new-PIN form appears.
        main.findViewById(R.id.signInbutton).performClick();
        while (!(shown() instanceof pinRecoverFragment)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        pinRecoverFragment screen = (pinRecoverFragment) shown();
        // At that moment, before the remaining tasks run, the save button is disabled.
        assertFalse(screen.saveButton.isEnabled());
        Flows.idle();

        Flows.type(main, R.id.pin_edittext, "5678");
        Flows.type(main, R.id.confirm_pin_edittext, "5678");
        screen.saveButton.performClick();
        // Password stored for the record right after the first save.
        String first = record.get().getResult().getValue(PasswordModel.class).getPassword();
        // Runs tasks until the screen's oldpasswordList holds that stored value, so the second
        // save happens only after the screen has taken it in.
        while (!screen.oldpasswordList.contains(first)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Flows.type(main, R.id.pin_edittext, "2468");
        Flows.type(main, R.id.confirm_pin_edittext, "2468");
        screen.saveButton.performClick();
        Flows.idle();

        // Decrypting with "2468" must give the original text, so the second save worked from the
        // value the first save left.
        assertEquals("p1n-only", new AES256("2468").decrypt(record.get().getResult().getValue(PasswordModel.class).getPassword()));
    }

    @Test
    public void backWrongPasswordAndBadNewPinsKeepTheOldPin() throws Exception {
        Flows.type(main, R.id.email_edittext, "ann@example.com");
        Flows.type(main, R.id.password_edittext, "secret1");
        // Starts the sign-in, then taps back before the reply arrives. The late reply must not
        // move the app on to the new-PIN form.
        Flows.leaveBeforeReply(main, R.id.signInbutton, R.id.backBT);
        assertTrue(shown() instanceof PinCodeFragment);
        Flows.click(main, R.id.forgetpin);
        assertTrue(shown() instanceof PinRecoverSigninFragment);

        fill(R.id.email_edittext, "ann@example.com", R.id.password_edittext, "secret2", R.id.signInbutton);
        // A wrong password shows the error text as a toast and keeps the sign-in form.
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PinRecoverSigninFragment);
        fill(R.id.email_edittext, "ann@example.com", R.id.password_edittext, "secret1", R.id.signInbutton);

        fill(R.id.pin_edittext, "", R.id.confirm_pin_edittext, "", R.id.savebutton);
        // Both empty PIN fields get the required error.
        assertEquals(main.getString(R.string.required), error(main, R.id.pinTextInputLayout));
        assertEquals(main.getString(R.string.required), error(main, R.id.confirmPinTextInputLayout));
        fill(R.id.pin_edittext, "567", R.id.confirm_pin_edittext, "567", R.id.savebutton);
        // Three digits give the 4-digit error.
        assertEquals(main.getString(R.string.pin_should_be_4_digits), error(main, R.id.pinTextInputLayout));
        fill(R.id.pin_edittext, "5678", R.id.confirm_pin_edittext, "5679", R.id.savebutton);
        // When the PINs do not match, only the confirm field shows an error, and the length error
        // from the previous try is cleared.
        assertNull(error(main, R.id.pinTextInputLayout));
        assertEquals(main.getString(R.string.you_pins_do_not_match), error(main, R.id.confirmPinTextInputLayout));

        assertTrue(shown() instanceof pinRecoverFragment);
        // After every rejected attempt, the stored PIN still decrypts to "1234" with the old key.
        assertEquals("1234", new AES256("1234").decrypt(user.child("PIN").get().getResult().getValue(String.class)));
    }
}
