/*
 * Checks the symbol picker opened from the generate-password screen. The boxes start from the
 * caller's current symbol set, Apply hands the checked set back, and Close drops any changes.
 * open() clicks selectSymbolsButton on the screen and takes the dialog of the "SymbolSelection"
 * fragment from the activity's fragment manager. checked() turns the eight boxes into a string of
 * zeros and ones.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.Fragment.GeneratePasswordFragmentTest;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SymbolSelectionBottomSheetTest {
    /**
     * The order of this array sets the digit positions in checked(), so reordering it changes
     * every expected string.
     */
    private static final int[] BOXES = {R.id.symbolsExclamationCheckbox, R.id.symbolsAtCheckbox, R.id.symbolsHashCheckbox,
            R.id.symbolsDollarCheckbox, R.id.symbolsPercentCheckbox, R.id.symbolsCaretCheckbox,
            R.id.symbolsAmpersandCheckbox, R.id.symbolsAsteriskCheckbox};

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static Dialog open(NavigationDrawer drawer) {
        Flows.click(drawer, R.id.selectSymbolsButton);
        return ((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("SymbolSelection")).getDialog();
    }

    /** "1" for each checked box, in the order ! @ # $ % ^ & *. */
    private static String checked(Dialog dialog) {
        StringBuilder boxes = new StringBuilder();
        for (int id : BOXES) {
            boxes.append(((CheckBox) dialog.findViewById(id)).isChecked() ? '1' : '0');
        }
        return boxes.toString();
    }

    private static void toggle(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
    }

    @Test
    public void boxesStartAsCallersSetApplyHandsBackCloseDiscards() {
        NavigationDrawer drawer = Flows.signUp("symbols@example.com", "secret1", "1234");
        GeneratePasswordFragmentTest.openDrawerItem(drawer, R.id.nav_generate_password);

        Dialog dialog = open(drawer);
        // All eight symbols start checked. Toggling seven of them leaves only '#', which Apply
        // then hands back.
        assertEquals("11111111", checked(dialog));
        toggle(dialog, R.id.symbolsExclamationCheckbox, R.id.symbolsAtCheckbox, R.id.symbolsDollarCheckbox,
                R.id.symbolsPercentCheckbox, R.id.symbolsCaretCheckbox, R.id.symbolsAmpersandCheckbox,
                R.id.symbolsAsteriskCheckbox);
        dialog.findViewById(R.id.applyButton).performClick();
        Flows.idle();

        dialog = open(drawer);
        // Reopening shows the applied set, "00100000".
        assertEquals("00100000", checked(dialog));
        // These toggles are discarded by Close, so the applied set stays only '#'.
        toggle(dialog, R.id.symbolsHashCheckbox, R.id.symbolsAtCheckbox);
        dialog.findViewById(R.id.closeButton).performClick();
        Flows.idle();

        // only the special set, as applied: '#'
        Flows.click(drawer, R.id.uppercaseCheckbox);
        // Once uppercase, lowercase and numbers are cleared, only the special set is left.
        Flows.click(drawer, R.id.lowercaseCheckbox);
        Flows.click(drawer, R.id.numbersCheckbox);
        String password = ((EditText) drawer.findViewById(R.id.generatedpassoword)).getText().toString();
        // The screen's default length gives 16 characters.
        assertTrue(password, password.matches("#{16}"));
        // The picker still opens with the applied set rather than the toggles that Close
        // discarded.
        assertEquals("00100000", checked(open(drawer)));
    }
}
