/*
 * Rates a password on a five-level scale and maps a level to a display colour and a localized
 * label. checkPasswordStrength builds a point score from length and character classes, subtracts
 * penalties found by two word lists and the two private pattern helpers, then cuts the score into
 * levels. getStrengthColor and getStrengthDescription take that level as input and route values
 * outside 0 to 4 to a fallback case. All members are static and keep no state.
 */
package com.jallaza.rakib.passwordmanager.pro.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

public class PasswordStrengthChecker {

    // Password strength levels
    public static final int STRENGTH_VERY_WEAK = 0;
    public static final int STRENGTH_WEAK = 1;
    public static final int STRENGTH_MEDIUM = 2;
    public static final int STRENGTH_STRONG = 3;
    public static final int STRENGTH_VERY_STRONG = 4;

    // Strength colors
    private static final String COLOR_VERY_WEAK = "#FF0000"; // Red
    private static final String COLOR_WEAK = "#FFA500";      // Orange
    private static final String COLOR_MEDIUM = "#FFD700";    // Yellow
    private static final String COLOR_STRONG = "#90EE90";    // Light green
    private static final String COLOR_VERY_STRONG = "#008000"; // Dark green

    // Common passwords to check against
    private static final String[] COMMON_PASSWORDS = {
        "password", "123456", "12345678", "qwerty", "abc123", "monkey",
        "letmein", "dragon", "111111", "baseball", "iloveyou", "trustno1",
        "sunshine", "master", "welcome", "shadow", "ashley", "football",
        "jesus", "michael", "ninja", "mustang", "password1", "123123"
    };

    // Common keyboard sequences
    private static final String[] KEYBOARD_SEQUENCES = {
        "qwerty", "asdfgh", "zxcvbn", "qwertz", "azerty",
        "123456", "234567", "345678", "456789"
    };

    /**
     * The score can go below zero and peaks at 80. Example: "Password1!" gets 20 for length 10,
     * plus 40 for upper, lower, digit and special, minus 30 for containing "password", giving 30,
     * which maps to STRENGTH_WEAK.
     */
    public static int checkPasswordStrength(String password) {
        if (password == null || password.isEmpty()) {
            return STRENGTH_VERY_WEAK;
        }

        // Base score starts at 0
        int score = 0;

        // Length score (max 40 points)
        int length = password.length();
        // Only the highest matching bracket applies, and under six characters earns nothing. The
        // four class bonuses add at most 40, so STRENGTH_VERY_STRONG (80) needs length 16 or more
        // with all four classes and no penalty. At 12 to 15 characters the score tops out at 70,
        // STRENGTH_STRONG.
        if (length >= 16) {
            score += 40;
        } else if (length >= 12) {
            score += 30;
        } else if (length >= 8) {
            score += 20;
        } else if (length >= 6) {
            score += 10;
        }

        // Complexity score
        boolean hasUpperCase = !password.equals(password.toLowerCase());
        boolean hasLowerCase = !password.equals(password.toUpperCase());
        boolean hasDigit = password.matches(".*\\d.*");
        boolean hasSpecialChar = password.matches(".*[!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?].*");

        // Each complexity criterion adds 10 points
        if (hasUpperCase) score += 10;
        if (hasLowerCase) score += 10;
        if (hasDigit) score += 10;
        if (hasSpecialChar) score += 10;

        // Check for common passwords (deduct 30 points if found)
        String lowercasePassword = password.toLowerCase();
        // Matching is case-insensitive and by substring, and break limits each list to one
        // deduction however many entries match. "123456" sits in both lists, so a password
        // containing it loses 30 here and 20 in the next loop.
        for (String commonPassword : COMMON_PASSWORDS) {
            if (lowercasePassword.contains(commonPassword)) {
                score -= 30;
                break;
            }
        }

        // Check for keyboard sequences (deduct 20 points if found)
        for (String sequence : KEYBOARD_SEQUENCES) {
            if (lowercasePassword.contains(sequence)) {
                score -= 20;
                break;
            }
        }

        // Check for repeating characters (deduct 15 points if found)
        if (hasRepeatingCharacters(password)) {
            score -= 15;
        }

        // Check for sequential characters (deduct 15 points if found)
        if (hasSequentialCharacters(password)) {
            score -= 15;
        }

        // Determine strength level based on final score
        if (score >= 80) {
            return STRENGTH_VERY_STRONG;
        } else if (score >= 60) {
            return STRENGTH_STRONG;
        } else if (score >= 40) {
            return STRENGTH_MEDIUM;
        } else if (score >= 20) {
            return STRENGTH_WEAK;
        } else {
            return STRENGTH_VERY_WEAK;
        }
    }

    public static int getStrengthColor(int strengthLevel) {
        switch (strengthLevel) {
            case STRENGTH_VERY_STRONG:
                return Color.parseColor(COLOR_VERY_STRONG);
            case STRENGTH_STRONG:
                return Color.parseColor(COLOR_STRONG);
            case STRENGTH_MEDIUM:
                return Color.parseColor(COLOR_MEDIUM);
            case STRENGTH_WEAK:
                return Color.parseColor(COLOR_WEAK);
            case STRENGTH_VERY_WEAK:
            default:
                return Color.parseColor(COLOR_VERY_WEAK);
        }
    }

    /**
     * Looks up string resources by name at run time in the context's own package. An unknown level
     * falls through to the weak label. If the named resource is absent (identifier 0), the English
     * literal "Weak" is returned whatever the level.
     */
    public static String getStrengthDescription(Context context, int strengthLevel) {
        int resourceId;
        switch (strengthLevel) {
            case STRENGTH_VERY_STRONG:
                resourceId = context.getResources().getIdentifier("strength_very_strong", "string", context.getPackageName());
                break;
            case STRENGTH_STRONG:
                resourceId = context.getResources().getIdentifier("strength_strong", "string", context.getPackageName());
                break;
            case STRENGTH_MEDIUM:
                resourceId = context.getResources().getIdentifier("strength_medium", "string", context.getPackageName());
                break;
            case STRENGTH_VERY_WEAK:
                resourceId = context.getResources().getIdentifier("strength_very_weak", "string", context.getPackageName());
                break;
            case STRENGTH_WEAK:
            default:
                resourceId = context.getResources().getIdentifier("strength_weak", "string", context.getPackageName());
                break;
        }
        return resourceId != 0 ? context.getString(resourceId) : "Weak";
    }
    
    /**
     * Flags three identical characters in a row, compared case-sensitively, so "aaa" matches but
     * "aaA" does not. Strings shorter than three never enter the loop.
     */
    private static boolean hasRepeatingCharacters(String password) {
        for (int i = 0; i < password.length() - 2; i++) {
            if (password.charAt(i) == password.charAt(i + 1) && 
                password.charAt(i) == password.charAt(i + 2)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slides a three-character window over the alphabet and the digits and tests each window as a
     * substring, so only ascending runs count: "xyz" and "789" match, "cba" and "987" do not.
     */
    private static boolean hasSequentialCharacters(String password) {
        String lowercasePassword = password.toLowerCase();
        
        // Check alphabetical sequences
        for (int i = 0; i < "abcdefghijklmnopqrstuvwxyz".length() - 2; i++) {
            String sequence = "abcdefghijklmnopqrstuvwxyz".substring(i, i + 3);
            if (lowercasePassword.contains(sequence)) {
                return true;
            }
        }
        
        // Check numeric sequences
        for (int i = 0; i < "0123456789".length() - 2; i++) {
            String sequence = "0123456789".substring(i, i + 3);
            if (password.contains(sequence)) {
                return true;
            }
        }
        
        return false;
    }
}
