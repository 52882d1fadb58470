/*
 * Robolectric tests of the password generator screen, reached from the drawer after sign-up. They
 * move the length seek bar, toggle character-set checkboxes and the symbol sheet, and compare the
 * generated text against PasswordStrengthChecker's level, description and color. One test reopens
 * the drawer in a new activity with Bengali selected, to check that length and set choices persist
 * across starts.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.jallaza.rakib.passwordmanager.pro.Utils.PasswordStrengthChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneratePasswordFragmentTest {
    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /**
     * Calls the drawer's selection handler directly instead of going through the menu, then idles;
     * the audit tests reuse it to open their screen.
     */
    public static void openDrawerItem(NavigationDrawer drawer, int itemId) {
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        Flows.idle();
    }

    private static String shown(NavigationDrawer drawer) {
        return ((EditText) drawer.findViewById(R.id.generatedpassoword)).getText().toString();
    }

    /**
     * The seek bar starts at 16 with a minimum of 4, and each change regenerates a password of
     * that length and updates the strength text.
     */
    @Test
    public void generatorScreenMakesCopiesAndKeepsPasswords() {
        NavigationDrawer drawer = Flows.signUp("gen@example.com", "secret1", "1234");
        openDrawerItem(drawer, R.id.nav_generate_password);

        SeekBar seekBar = drawer.findViewById(R.id.seekbar);
        TextView lengthText = drawer.findViewById(R.id.passwordlengtET);
        assertEquals(4, seekBar.getMin());
        assertEquals(16, seekBar.getProgress());
        assertEquals("16", lengthText.getText().toString());
        assertEquals(16, shown(drawer).length());

        seekBar.setProgress(24);
        assertEquals("24", lengthText.getText().toString());
        assertEquals(24, shown(drawer).length());
        String strength = PasswordStrengthChecker.getStrengthDescription(drawer,
                PasswordStrengthChecker.checkPasswordStrength(shown(drawer)));
        assertEquals(strength, ((TextView) drawer.findViewById(R.id.strengthText)).getText().toString());

        // only digits
        Flows.click(drawer, R.id.uppercaseCheckbox);
        Flows.click(drawer, R.id.lowercaseCheckbox);
        Flows.click(drawer, R.id.specialCheckbox);
        assertTrue(shown(drawer), shown(drawer).matches("[0-9]{24}"));
        int level = PasswordStrengthChecker.checkPasswordStrength(shown(drawer));
        ProgressBar bar = drawer.findViewById(R.id.strengthMeter);
        // The meter shows level times 25, so level 2 gives 50, and its fill color is the checker's
        // color for that level.
        assertEquals(level * 25, bar.getProgress());
        GradientDrawable fill = (GradientDrawable) ((ClipDrawable) ((LayerDrawable) bar.getProgressDrawable())
                .findDrawableByLayerId(android.R.id.progress)).getDrawable();
        assertEquals(PasswordStrengthChecker.getStrengthColor(level), fill.getColors()[0]);

        // symbols only, picked in the symbol sheet
        Flows.click(drawer, R.id.numbersCheckbox);
        Flows.click(drawer, R.id.specialCheckbox);
        Flows.click(drawer, R.id.selectSymbolsButton);
        DialogFragment sheet = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("SymbolSelection");
        android.app.Dialog dialog = sheet.getDialog();
        for (int id : new int[] {R.id.symbolsExclamationCheckbox, R.id.symbolsAtCheckbox, R.id.symbolsHashCheckbox,
                R.id.symbolsDollarCheckbox, R.id.symbolsPercentCheckbox, R.id.symbolsCaretCheckbox}) {
            ((CheckBox) dialog.findViewById(id)).performClick();
        }
        dialog.findViewById(R.id.applyButton).performClick();
        Flows.idle();
        assertTrue(shown(drawer), shown(drawer).matches("[&*]{24}"));

        // With two symbols and 24 places there are 2^24, about 16.7 million, outputs, so a repeat
        // after regenerating is very unlikely.
        String before = shown(drawer);
        Flows.click(drawer, R.id.generatepasswordBT);
        assertNotEquals(before, shown(drawer));

        // Copy puts the shown text on the clipboard and shows the copied toast.
        Flows.click(drawer, R.id.copypasswordBT);
        ClipboardManager clipboard = (ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown(drawer), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(drawer.getString(R.string.password_copied), ShadowToast.getTextOfLatestToast());

        // next start, in Bengali
        drawer.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putString("MyLang", "bn").commit();
        // A freshly built drawer reads MyLang, so the length shows in Bengali digits while the
        // saved length, symbols and unchecked numbers box carry over.
        NavigationDrawer again = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        Flows.idle();
        openDrawerItem(again, R.id.nav_generate_password);
        assertEquals("২৪", ((TextView) again.findViewById(R.id.passwordlengtET)).getText().toString());
        assertTrue(shown(again), shown(again).matches("[&*]{24}"));
        assertFalse(((CheckBox) again.findViewById(R.id.numbersCheckbox)).isChecked());
    }

    /**
     * With every set unchecked, the 120-character password draws from all of them and contains at
     * least one uppercase letter, lowercase letter and digit.
     */
    @Test
    public void withNoSetCheckedTheScreenDrawsFromAllSets() {
        NavigationDrawer drawer = Flows.signUp("pool@example.com", "secret1", "1234");
        openDrawerItem(drawer, R.id.nav_generate_password);
        ((SeekBar) drawer.findViewById(R.id.seekbar)).setProgress(120);
        Flows.click(drawer, R.id.uppercaseCheckbox);
        Flows.click(drawer, R.id.lowercaseCheckbox);
        Flows.click(drawer, R.id.numbersCheckbox);
        Flows.click(drawer, R.id.specialCheckbox);
        String password = shown(drawer);
        assertTrue(password, password.matches("[A-Za-z0-9!@#$%^&*]{120}"));
        assertTrue(password, password.matches(".*[A-Z].*") && password.matches(".*[a-z].*") && password.matches(".*[0-9].*"));
    }
}
