/*
 * Robolectric tests of the password audit screen. auditOf signs up, writes records encrypted with
 * the sign-up PIN under the user's DATA node and opens the audit from the drawer; the screen's
 * database listener then shows a score, per-level counts and a list of issues. The tests change
 * the data while the screen is open to check that it reruns, and reopen it to check that the
 * listener count stays the same.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets the list lay out every issue row, which matters because issues() reads only
 * the attached child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PasswordAuditFragmentTest {
    /**
     * One sample password per strength level; two records share STRONG to produce a reuse issue.
     */
    public static final String VERY_STRONG = "Xk7#pQ9!mZ2@vL5$";
    public static final String STRONG = "Tr0ub4dor&Zx";
    public static final String MEDIUM = "Tr0ub4dor";
    public static final String WEAK = "password";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /** Signs up with PIN 1234, stores the records (title, password, ...) under <uid>/DATA as k1, k2, ... and opens the audit. */
    public static NavigationDrawer auditOf(String... titlesAndPasswords) throws Exception {
        // Arguments come in title, password pairs stored as k1, k2 and so on: the pair at index 2
        // becomes k2. An odd count throws when the last password is read.
        NavigationDrawer drawer = Flows.signUp("audit@example.com", "secret1", "1234");
        AES256 aes = new AES256("1234");
        for (int i = 0; i < titlesAndPasswords.length; i += 2) {
            String key = "k" + (i / 2 + 1);
            data().child(key).setValue(new PasswordModel(key, "user", "", aes.encrypt(titlesAndPasswords[i + 1]),
                    null, 0, titlesAndPasswords[i], "#000000", null, "personal"));
        }
        Flows.idle();
        GeneratePasswordFragmentTest.openDrawerItem(drawer, R.id.nav_password_audit);
        return drawer;
    }

    /**
     * Needs a signed-in user, since the path starts at the current uid.
     */
    public static DatabaseReference data() {
        return FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("DATA");
    }

    static String text(NavigationDrawer drawer, int id) {
        return ((TextView) drawer.findViewById(id)).getText().toString();
    }

    /**
     * Joins each visible row's description, one per line, in list order.
     */
    static String issues(NavigationDrawer drawer) {
        RecyclerView list = drawer.findViewById(R.id.securityIssuesRecyclerView);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.issueDescription)).getText()).append('\n');
        }
        return shown.toString();
    }

    @Test
    public void auditScoresCountsAndListsIssuesAndRerunsOnChange() throws Exception {
        // Of five records, two are strong, so the strong bar shows 40, and the one weak record
        // makes the weak bar 20.
        NavigationDrawer drawer = auditOf("Mail", VERY_STRONG, "Shop", STRONG, "Wiki", MEDIUM, "Bank", WEAK, "Shop2", STRONG);

        assertEquals("70%", text(drawer, R.id.securityScoreText));
        assertEquals(70, ((ProgressBar) drawer.findViewById(R.id.securityScoreProgress)).getProgress());
        assertEquals("1 2 1 1", text(drawer, R.id.veryStrongCount) + " " + text(drawer, R.id.strongCount) + " "
                + text(drawer, R.id.mediumCount) + " " + text(drawer, R.id.weakCount));
        assertEquals(40, ((ProgressBar) drawer.findViewById(R.id.strongProgress)).getProgress());
        assertEquals(20, ((ProgressBar) drawer.findViewById(R.id.weakProgress)).getProgress());
        assertEquals("The password for Wiki could be stronger\nThe password for Bank is weak\n"
                + "Shop and Shop2 use the same password\n", issues(drawer));
        assertEquals(View.GONE, drawer.findViewById(R.id.noIssuesLayout).getVisibility());
        RecyclerView list = drawer.findViewById(R.id.securityIssuesRecyclerView);
        // The Wiki row's meter shows 50 for medium and the Bank row's shows 25 for weak.
        assertEquals(50, ((CircularProgressIndicator) list.getChildAt(0).findViewById(R.id.strengthMeter)).getProgress());
        assertEquals(25, ((CircularProgressIndicator) list.getChildAt(1).findViewById(R.id.strengthMeter)).getProgress());

        // Removing the medium, weak and duplicate records while the screen is open makes it rerun
        // without reopening and leaves no issues.
        data().child("k3").removeValue();
        data().child("k4").removeValue();
        data().child("k5").removeValue();
        Flows.idle();
        assertEquals("90%", text(drawer, R.id.securityScoreText));
        assertEquals("1 1 0 0", text(drawer, R.id.veryStrongCount) + " " + text(drawer, R.id.strongCount) + " "
                + text(drawer, R.id.mediumCount) + " " + text(drawer, R.id.weakCount));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.noIssuesLayout).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.securityIssuesRecyclerView).getVisibility());

        // With the whole DATA node gone, the score drops to 0% and the counts to zero.
        data().removeValue();
        Flows.idle();
        assertEquals("0%", text(drawer, R.id.securityScoreText));
        assertEquals("0", text(drawer, R.id.veryStrongCount));
    }

    @Test
    public void leavingTheAuditRemovesItsDatabaseListener() throws Exception {
        NavigationDrawer drawer = auditOf("Mail", WEAK);
        int listeners = AppState.databaseListeners();
        GeneratePasswordFragmentTest.openDrawerItem(drawer, R.id.nav_password_audit);
        GeneratePasswordFragmentTest.openDrawerItem(drawer, R.id.nav_password_audit);
        assertEquals(listeners, AppState.databaseListeners());
    }
}
