/*
 * Tests PasswordStrengthChecker's scoring and its mapping to text and colour. The trailing
 * comments give each password's expected points, and every expected level is that score divided by
 * 20, rounded down: 80 gives 4, 65 gives 3, 25 gives 1 and 15 gives 0. Null and empty input give
 * level 0.
 */
package com.jallaza.rakib.passwordmanager.pro.Utils;

import static com.jallaza.rakib.passwordmanager.pro.Utils.PasswordStrengthChecker.checkPasswordStrength;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordStrengthCheckerTest {
    @Test
    public void lengthAndCharacterClassesSetTheLevel() {
        assertEquals(0, checkPasswordStrength(null));
        assertEquals(0, checkPasswordStrength(""));
        assertEquals(4, checkPasswordStrength("Xk7#pQ9!mZ2@vL5$")); // 40 + 40
        assertEquals(3, checkPasswordStrength("Xk9oG8xR4jF5vAhE")); // 40 + 30, no symbol
        assertEquals(3, checkPasswordStrength("Xk7#pQ9!mZ2@"));     // 30 + 40
        assertEquals(3, checkPasswordStrength("Xk7#pQ9!"));         // 20 + 40 = 60
        assertEquals(2, checkPasswordStrength("Xk7#pQ"));           // 10 + 40
        assertEquals(2, checkPasswordStrength("Xk7#p"));            // 0 + 40 = 40
        assertEquals(1, checkPasswordStrength("Xk7p"));             // 30
        assertEquals(1, checkPasswordStrength("k7"));               // 20
        assertEquals(0, checkPasswordStrength("k"));                // 10
    }

    @Test
    public void weakPatternsArePenalised() {
        assertEquals(2, checkPasswordStrength("Xk7#Dragon!2@vL5"));   // common word: 80 - 30
        assertEquals(3, checkPasswordStrength("Xk7#Zxcvbn!2@vL5"));   // keyboard row: 80 - 20
        // Three equal letters in a row cost 15, but the check is case-sensitive, so "vLlL" below
        // keeps all 80.
        assertEquals(3, checkPasswordStrength("Xk7#pQ9!mZ2@vLLL"));   // three alike: 80 - 15
        assertEquals(4, checkPasswordStrength("Xk7#pQ9!mZ2@vLlL"));   // case differs: no penalty
        // The ascending run "Cde" is penalised although it mixes cases, while the descending "Edc"
        // below is not.
        assertEquals(3, checkPasswordStrength("Xk7#pQ9!mZ2@Cde$"));   // ascending letters: 80 - 15
        assertEquals(3, checkPasswordStrength("Xk7#pQ9!mZ2@v789"));   // ascending digits: 80 - 15
        assertEquals(4, checkPasswordStrength("Xk7#pQ9!mZ2@Edc$"));   // descending: no penalty
        // Two penalties at once: 70 − 45 leaves 25, which is level 1.
        assertEquals(1, checkPasswordStrength("Password123!"));       // 70 - 30 - 15
        // Two common words still cost 30 only once.
        assertEquals(2, checkPasswordStrength("Xk7#Ninja2@Shadow"));  // two common words: 80 - 30 once
        // 123456 counts as a common word, a keyboard row and an ascending run: 80 − 65 = 15, level
        // 0.
        assertEquals(0, checkPasswordStrength("Xk7#pQ123456mZ2@"));   // 123456: 80 - 30 - 20 - 15
    }

    @Test
    public void levelsMapToTextAndColour() {
        // The description needs a Context to resolve its text, while the colour needs none.
        Context context = RuntimeEnvironment.getApplication();
        String[] texts = {"Very weak", "Weak", "Medium", "Strong", "Very strong"};
        String[] colours = {"#FF0000", "#FFA500", "#FFD700", "#90EE90", "#008000"};
        for (int level = 0; level <= 4; level++) {
            assertEquals(texts[level], PasswordStrengthChecker.getStrengthDescription(context, level));
            assertEquals(Color.parseColor(colours[level]), PasswordStrengthChecker.getStrengthColor(level));
        }
        // Level 7 lies outside 0–4 and is expected to give "Weak" with the level-0 red.
        assertEquals("Weak", PasswordStrengthChecker.getStrengthDescription(context, 7));
        assertEquals(Color.parseColor("#FF0000"), PasswordStrengthChecker.getStrengthColor(7));
    }
}
