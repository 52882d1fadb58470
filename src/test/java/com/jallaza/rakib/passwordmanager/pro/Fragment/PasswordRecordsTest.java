/*
 * Robolectric tests for the password list screen that a fresh sign-up opens inside
 * NavigationDrawer. Each test adds records through Flows.addRecord, then checks both the rows of
 * the recycler view and the records stored in Firebase Realtime Database under the current user's
 * uid and "DATA". data() and stored() read the database side, while row(), text() and titles()
 * read the visible list. Together they check that sorting, label chips and search combine, that
 * database edits reach the list, that the list's listener is removed, and that the inline card
 * saves a record encrypted with the sign-up PIN.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static com.jallaza.rakib.passwordmanager.pro.Flows.addRecord;
import static com.jallaza.rakib.passwordmanager.pro.Flows.click;
import static com.jallaza.rakib.passwordmanager.pro.Flows.idle;
import static com.jallaza.rakib.passwordmanager.pro.Flows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecordsTest {
    // Positions in the add sheet's label dropdown.
    static final int BANKING = 4, WORK = 7, OTHERS = 13;

    /**
     * Drawer returned by the sign-up in setUp; every view lookup in these tests goes through it.
     */
    private NavigationDrawer nav;

    @Before
    public void setUp() throws Exception {
        // Runs before the sign-up so that each test's new account starts with no records, which
        // the empty-state checks depend on.
        AppState.reset();
        // The PIN "1234" given here is the key that the inline-card test later uses with AES256 to
        // decrypt a saved record.
        nav = Flows.signUp("records@example.com", "secret1", "1234");
    }

    /**
     * Needs a signed-in user: getCurrentUser() returns null after sign-out, and getUid() on it
     * would throw a NullPointerException.
     */
    public static DatabaseReference data() {
        return FirebaseDatabase.getInstance()
                .getReference(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("DATA");
    }

    /**
     * Returns the raw stored records in the order the database lists the children of "DATA". In
     * the first test, index 0 is the first record added ("zeta"), because removing it leaves
     * "alpha".
     */
    public static List<DataSnapshot> stored() {
        List<DataSnapshot> records = new ArrayList<>();
        // getResult() is read at once with no waiting, and a Task that had not completed would
        // throw IllegalStateException, so this helper only works while the read completes
        // synchronously.
        for (DataSnapshot child : data().get().getResult().getChildren()) {
            records.add(child);
        }
        return records;
    }

    /**
     * Index counts rows in their current display order, after sorting and filtering, not in
     * storage order.
     */
    private View row(int index) {
        return ((ViewGroup) nav.findViewById(R.id.recyclerview)).getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the header text of every row on screen, top to bottom, so the result reflects
     * whichever chip, sort and search are active.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        ViewGroup list = nav.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.headerTV));
        }
        return titles;
    }

    @Test
    public void listShowsSortedRowsAndFollowsTheDatabase() {
        // Before any record is added, the empty-state layout shows and the list is hidden.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.emptyStateLayout).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.recyclerview).getVisibility());

        // "zeta" gets the Banking label and an email; "alpha" gets Work and no email. This lets
        // the row checks cover both the email and the no-email layout.
        addRecord(nav, BANKING, R.id.appNameET, "zeta", R.id.usernameET, "zed",
                R.id.emailET, "z@x.com", R.id.passwordET, "pw");
        addRecord(nav, WORK, R.id.appNameET, "alpha", R.id.usernameET, "al", R.id.passwordET, "pw");

        assertEquals(View.GONE, nav.findViewById(R.id.emptyStateLayout).getVisibility());
        // "alpha" was added second but comes first, because the default sort is title A to Z.
        assertEquals(Arrays.asList("alpha", "zeta"), titles());
        View zeta = row(1);
        // The icon shows the title's first letter in upper case: "zeta" gives "Z".
        assertEquals("Z", text(zeta, R.id.iconView));
        assertEquals("zed", text(zeta, R.id.usernameTV));
        assertEquals("z@x.com", text(zeta, R.id.emailTV));
        assertEquals("Banking", text(zeta, R.id.labelTV));
        // A record saved without an email hides the email view in its row.
        assertEquals(View.GONE, row(0).findViewById(R.id.emailTV).getVisibility());
        assertEquals("Work", text(row(0), R.id.labelTV));
        // Reads the solid colour set on the icon's GradientDrawable background.
        int colour = ((GradientDrawable) zeta.findViewById(R.id.iconView).getBackground())
                .getColor().getDefaultColor();
        // The OR sets the alpha byte to 0xFF, so the expected value is the primary colour at full
        // opacity.
        assertEquals(nav.getResources().getColor(R.color.colorPrimary) | 0xFF000000, colour);

        // A change made in the database reaches the list.
        data().child(stored().get(0).getKey()).removeValue();
        // Lets the database listener deliver the removal to the list before the rows are read.
        idle();
        assertEquals(Arrays.asList("alpha"), titles());
        // Removing the whole "DATA" node, not just one child, also reaches the list: with no rows
        // left, the empty state returns.
        data().removeValue();
        idle();
        assertEquals(View.VISIBLE, nav.findViewById(R.id.emptyStateLayout).getVisibility());
    }

    @Test
    public void labelChipsShowOnlyThatLabelAndKeepTheSearchText() {
        // Two Banking records and one Work record. "Bank two" holds the Work label, so the search
        // text alone cannot tell it apart from "Bank one".
        addRecord(nav, BANKING, R.id.appNameET, "Bank one", R.id.passwordET, "pw");
        addRecord(nav, WORK, R.id.appNameET, "Bank two", R.id.passwordET, "pw");
        addRecord(nav, BANKING, R.id.appNameET, "Mail", R.id.passwordET, "pw");
        ViewGroup chips = nav.findViewById(R.id.labelChipGroup);
        // The group holds "All" first and 14 further chips. Chips are found by lowercase tags such
        // as "banking", "work" and "all".
        assertEquals(15, chips.getChildCount());
        assertEquals("All", ((TextView) chips.getChildAt(0)).getText().toString());

        chips.findViewWithTag("banking").performClick();
        idle();
        // Only the two Banking records remain, in title order.
        assertEquals(Arrays.asList("Bank one", "Mail"), titles());
        click(nav, R.id.action_search);
        type(nav, R.id.searchEdittext, "bank");
        idle();
        // The search narrows within the chosen label: "bank" drops "Mail", which has no "bank" in
        // its title.
        assertEquals(Arrays.asList("Bank one"), titles());
        chips.findViewWithTag("work").performClick();
        idle();
        // Changing the chip keeps the search text "bank", so the Work filter yields "Bank two"
        // rather than every Work record.
        assertEquals(Arrays.asList("Bank two"), titles());
        chips.findViewWithTag("all").performClick();
        idle();
        // "All" lifts the label filter but the search still applies, so "Mail" stays hidden.
        assertEquals(Arrays.asList("Bank one", "Bank two"), titles());
    }

    @Test
    public void searchFiltersByTitleEmailOrUsernameAndCloseClearsIt() {
        addRecord(nav, WORK, R.id.appNameET, "Github", R.id.usernameET, "octo",
                R.id.emailET, "o@x.com", R.id.passwordET, "pw");
        addRecord(nav, WORK, R.id.appNameET, "Bank", R.id.usernameET, "bob",
                R.id.emailET, "bob@example.com", R.id.passwordET, "pw");
        View bar = nav.findViewById(R.id.search_container);
        // The search bar is hidden until the search action is tapped.
        assertEquals(View.GONE, bar.getVisibility());

        click(nav, R.id.action_search);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Matching ignores case: "GIT" finds "Github" by its title.
        type(nav, R.id.searchEdittext, "GIT");
        idle();
        assertEquals(Arrays.asList("Github"), titles());
        type(nav, R.id.searchEdittext, "Example");
        idle();
        assertEquals(Arrays.asList("Bank"), titles());
        // "oCt" matches the username "octo", so usernames are searched too.
        type(nav, R.id.searchEdittext, "oCt");
        idle();
        assertEquals(Arrays.asList("Github"), titles());

        // Closing the search empties the text, hides the bar and shows every record again in A to
        // Z order.
        click(nav, R.id.closeSearchButton);
        assertEquals("", ((EditText) nav.findViewById(R.id.searchEdittext)).getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Arrays.asList("Bank", "Github"), titles());
    }

    /**
     * Taps the sort action and returns the popup that Robolectric recorded as shown most recently.
     */
    private PopupMenu openSort() {
        click(nav, R.id.action_sort);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * performIdentifierAction invokes the item as if the user picked it. idle() then lets the list
     * re-sort before the titles are read.
     */
    private List<String> sortBy(int item) {
        openSort().getMenu().performIdentifierAction(item, 0);
        idle();
        return titles();
    }

    @Test
    public void sortPopupReordersRowsSixWays() {
        // Added in the order b (Banking), C (Work), a (Others). With these letters, each of the
        // six sorts gives a different sequence.
        addRecord(nav, BANKING, R.id.appNameET, "b", R.id.passwordET, "pw");
        addRecord(nav, WORK, R.id.appNameET, "C", R.id.passwordET, "pw");
        addRecord(nav, OTHERS, R.id.appNameET, "a", R.id.passwordET, "pw");
        // Title A to Z is checked before any choice is made.
        assertTrue(openSort().getMenu().findItem(R.id.sort_title_a_to_z).isChecked());

        // Title sorts ignore case, so "C" is placed after "b" and is not pushed ahead by its
        // capital letter.
        assertEquals(Arrays.asList("C", "b", "a"), sortBy(R.id.sort_title_z_to_a));
        assertEquals(Arrays.asList("a", "b", "C"), sortBy(R.id.sort_title_a_to_z));
        // Sorting by label puts Banking (b), then Others (a), then Work (C). Z to A reverses this.
        assertEquals(Arrays.asList("b", "a", "C"), sortBy(R.id.sort_label_a_to_z));
        assertEquals(Arrays.asList("C", "a", "b"), sortBy(R.id.sort_label_z_to_a));
        // Most recent first: a, then C, then b. Oldest first is the reverse.
        assertEquals(Arrays.asList("a", "C", "b"), sortBy(R.id.sort_recently_added));
        assertEquals(Arrays.asList("b", "C", "a"), sortBy(R.id.sort_oldest_first));
        // Opened once more, the popup has its check mark on the last choice only.
        PopupMenu again = openSort();
        assertTrue(again.getMenu().findItem(R.id.sort_oldest_first).isChecked());
        assertFalse(again.getMenu().findItem(R.id.sort_title_a_to_z).isChecked());
    }

    @Test
    public void aDatabaseChangeKeepsTheChosenLabelSortAndSearch() {
        addRecord(nav, BANKING, R.id.appNameET, "a bank", R.id.passwordET, "pw");
        addRecord(nav, BANKING, R.id.appNameET, "b bank", R.id.passwordET, "pw");
        addRecord(nav, WORK, R.id.appNameET, "c work", R.id.passwordET, "pw");
        ((ViewGroup) nav.findViewById(R.id.labelChipGroup)).findViewWithTag("banking").performClick();
        sortBy(R.id.sort_title_z_to_a);
        // stored().get(2) is the third record added, "c work". Renaming it changes a record that
        // the Banking filter hides.
        data().child(stored().get(2).getKey()).child("headerText").setValue("d work");
        idle();
        // The update leaves the filter and sort in place: only Banking rows, in Z to A order.
        assertEquals(Arrays.asList("b bank", "a bank"), titles());

        click(nav, R.id.action_search);
        // "a b" matches "a bank" but not "b bank".
        type(nav, R.id.searchEdittext, "a b");
        idle();
        // Renames "b bank" to "b bank 2", which still does not contain "a b".
        data().child(stored().get(1).getKey()).child("headerText").setValue("b bank 2");
        idle();
        // The refreshed list keeps the search, so only "a bank" stays.
        assertEquals(Arrays.asList("a bank"), titles());
    }

    @Test
    public void leavingTheListRemovesItsDatabaseListener() throws Exception {
        // Count taken while the list screen is showing, with its listener attached.
        int listeners = AppState.databaseListeners();
        GeneratePasswordFragmentTest.openDrawerItem(nav, R.id.nav_profile);
        GeneratePasswordFragmentTest.openDrawerItem(nav, R.id.nav_profile);
        // Moving away to the profile item, even when it is selected twice, must leave the count
        // where it was, so leaving the list has to remove the listener it added.
        assertEquals(listeners, AppState.databaseListeners());
    }

    @Test
    public void inlineCardRequiresFieldsAndSavesAnEncryptedRecord() throws Exception {
        // Saving the empty card flags these three fields with "Required" and writes nothing. The
        // app-name field is not among them.
        click(nav, R.id.saverecords);
        for (int id : new int[] {R.id.usermane, R.id.email_edittext, R.id.paswword}) {
            assertEquals("Required", ((EditText) nav.findViewById(id)).getError().toString());
        }
        assertTrue(stored().isEmpty());

        type(nav, R.id.appname, "Github");
        type(nav, R.id.usermane, "octo");
        type(nav, R.id.email_edittext, "o@x.com");
        type(nav, R.id.paswword, "hunter2");
        type(nav, R.id.note_edittext, "recovery codes");
        click(nav, R.id.saverecords);

        // stored().get(0) is the only record.
        PasswordModel saved = stored().get(0).getValue(PasswordModel.class);
        // Password and note are encrypted with the PIN chosen at sign-up. Title, username and
        // email are stored as plain text.
        AES256 aes = new AES256("1234");
        assertEquals("hunter2", aes.decrypt(saved.getPassword()));
        assertEquals("recovery codes", aes.decrypt(saved.getNote()));
        assertEquals("Github", saved.getHeaderText());
        assertEquals("octo", saved.getUsername());
        assertEquals("o@x.com", saved.getEmail());
        // After a successful save, all five inputs are cleared, the card is hidden and the add
        // button shows again.
        for (int id : new int[] {R.id.appname, R.id.usermane, R.id.email_edittext, R.id.paswword, R.id.note_edittext}) {
            assertEquals("", ((EditText) nav.findViewById(id)).getText().toString());
        }
        assertEquals(View.GONE, nav.findViewById(R.id.cardview).getVisibility());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.fab).getVisibility());
        assertEquals(Arrays.asList("Github"), titles());
        // It is stored under the label key that the chips and the label look-ups use.
        ((ViewGroup) nav.findViewById(R.id.labelChipGroup)).findViewWithTag("personal").performClick();
        // The "personal" chip still lists the record, so it was stored under that label key.
        idle();
        assertEquals(Arrays.asList("Github"), titles());
    }

    @Test
    public void inlineCardCollapseHidesIt() {
        // Collapsing only hides the card: the add button returns and nothing is written.
        click(nav, R.id.collapsebutton);
        assertEquals(View.GONE, nav.findViewById(R.id.cardview).getVisibility());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.fab).getVisibility());
        assertTrue(stored().isEmpty());
    }
}
