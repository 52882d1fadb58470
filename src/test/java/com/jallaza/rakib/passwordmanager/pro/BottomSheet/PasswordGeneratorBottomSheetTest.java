/*
 * Follows the password generator sheet opened from the add sheet. It checks the default length,
 * slider changes, character-set boxes, saved preferences, symbol selection, regeneration and
 * handing the result back. The generator is a child of the AddPassword fragment under the tag
 * "PasswordGenerator". The click helper idles after each tap so the regenerated text is shown
 * before it is read. Settings are saved in the "PasswordGeneratorPrefs" file under bottom_sheet_
 * keys and are restored when the sheet opens again.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordGeneratorBottomSheetTest {
    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Flows.idle();
    }

    private static String shown(Dialog dialog) {
        return ((EditText) dialog.findViewById(R.id.generatedPasswordET)).getText().toString();
    }

    @Test
    public void generatorSheetFromAddSheetHandsPasswordBack() {
        NavigationDrawer drawer = Flows.signUp("sheet@example.com", "secret1", "1234");
        Flows.click(drawer, R.id.fab);
        Fragment records = drawer.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        DialogFragment add = (DialogFragment) records.getChildFragmentManager().findFragmentByTag("AddPassword");
        click(add.getDialog(), R.id.generatePasswordButton);
        DialogFragment sheet = (DialogFragment) add.getChildFragmentManager().findFragmentByTag("PasswordGenerator");
        Dialog dialog = sheet.getDialog();

        // The default length is 16. One DPAD_RIGHT press on the focused slider raises it to 17,
        // and both the length text and the generated password follow immediately.
        assertEquals(16, shown(dialog).length());
        Slider slider = dialog.findViewById(R.id.lengthSlider);
        slider.requestFocus();
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("17", ((TextView) dialog.findViewById(R.id.lengthTV)).getText().toString());
        assertEquals(17, shown(dialog).length());

        // Clearing uppercase, numbers and special characters leaves lowercase only.
        click(dialog, R.id.uppercaseCB);
        click(dialog, R.id.numbersCB);
        click(dialog, R.id.specialCharsCB);
        assertTrue(shown(dialog), shown(dialog).matches("[a-z]{17}"));
        // Unchecking lowercase would leave no character set, so the box stays checked and the
        // output stays all lowercase.
        click(dialog, R.id.lowercaseCB);
        assertTrue(((CheckBox) dialog.findViewById(R.id.lowercaseCB)).isChecked());
        assertTrue(shown(dialog), shown(dialog).matches("[a-z]{17}"));

        SharedPreferences prefs = drawer.getSharedPreferences("PasswordGeneratorPrefs", Context.MODE_PRIVATE);
        // The sheet saves its choices under bottom_sheet_ keys and does not write
        // "password_length".
        assertEquals(17, prefs.getInt("bottom_sheet_length", 0));
        assertFalse(prefs.getBoolean("bottom_sheet_numbers", true));
        assertFalse(prefs.contains("password_length"));

        // Special characters are switched back on before the symbol picker opens. The picker is a
        // child of the generator under "SymbolSelection".
        click(dialog, R.id.specialCharsCB);
        click(dialog, R.id.selectSymbolsButton);
        assertNotNull(sheet.getChildFragmentManager().findFragmentByTag("SymbolSelection"));

        String before = shown(dialog);
        click(dialog, R.id.generateBtn);
        // The generate button produces a new password from the same settings.
        assertNotEquals(before, shown(dialog));

        String generated = shown(dialog);
        click(dialog, R.id.usePasswordBtn);
        assertEquals(generated, ((EditText) add.getDialog().findViewById(R.id.passwordET)).getText().toString());
        // Using the password fills the add sheet's password field and removes the generator.
        assertFalse(sheet.isAdded());

        // Reopening restores length 17 and the cleared numbers box. The output may now mix
        // lowercase letters with the eight default symbols.
        click(add.getDialog(), R.id.generatePasswordButton);
        dialog = ((DialogFragment) add.getChildFragmentManager().findFragmentByTag("PasswordGenerator")).getDialog();
        assertEquals("17", ((TextView) dialog.findViewById(R.id.lengthTV)).getText().toString());
        assertFalse(((CheckBox) dialog.findViewById(R.id.numbersCB)).isChecked());
        assertTrue(shown(dialog), shown(dialog).matches("[a-z!@#$%^&*]{17}"));
    }
}
