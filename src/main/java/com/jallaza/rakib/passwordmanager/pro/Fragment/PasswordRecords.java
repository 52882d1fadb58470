/*
 * Shows the signed-in user's password records from the Firebase node <uid>/DATA in a RecyclerView,
 * narrows them by a label chip and search text, orders them through a sort popup, and opens a
 * details sheet for deleting or saving a tapped record. onCreate turns on the options menu,
 * onCreateView binds the views and reads the PIN and migration flag from the "DATA" preferences,
 * and onActivityCreated sets databaseReference, runs a guarded one-time PIN upload and attaches
 * the DATA listener that onDestroyView removes. Each snapshot rebuilds passwordList, then the sort
 * matching currentSortOption calls filterPasswords, which refills filterlist from passwordList and
 * sets a new adapter over it before the sort reorders it in place. The inline card form encrypts
 * the password and note with AES256 keyed by the stored PIN and writes a new record, leaving the
 * listener to show it.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallaza.rakib.passwordmanager.pro.Adapter.RecyclerViewAdapter;
import com.jallaza.rakib.passwordmanager.pro.BottomSheet.AddPasswordBottomSheet;
import com.jallaza.rakib.passwordmanager.pro.BottomSheet.PasswordDetailsBottomSheet;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Class.FirebaseDatabaseInitialize;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Registered as an AdapterCallback, but its own onListItemTap has an empty body; every adapter
 * built here gets an anonymous callback that calls passwordRecordDialog with the list that adapter
 * shows.
 */
public class PasswordRecords extends Fragment implements RecyclerViewAdapter.AdapterCallback {
    // Class variables
    private PasswordModel passwordModel;
    /**
     * passwordList starts null and is created in onActivityCreated, holding every record of the
     * last snapshot; filterlist holds the shown subset. filterlist is cleared and refilled in
     * place, and the current adapter holds that same list object, so sorting it and calling
     * notifyDataSetChanged reorders what is on screen.
     */
    private ArrayList<PasswordModel> passwordList, filterlist = new ArrayList<>();

    // Adapters
    private RecyclerViewAdapter recyclerViewAdapter;

    // UI components
    private EditText usernameET,  passwordET, emaiET, noteET, appnameET;
    /**
     * Bound to the same searchEdittext view that onCreateView also binds to a local of the same
     * name; the listeners there use the local, while the sort methods read this field for the
     * current query.
     */
    private EditText searchView;
    private RecyclerView recyclerView;
    private CardView cardView;
    private Button savebutton,collapsebutton;
    private FloatingActionButton fab;

    private TextInputLayout SiteTextInputLayout;
    /**
     * Holds one checkable chip per LABEL_KEYS entry, each tagged with its key; its listener copies
     * the checked chip's tag into currentLabelKey.
     */
    private ChipGroup labelChipGroup;
    private AutoCompleteTextView labelFilterDropdown;
    private LinearLayout toolbar_container;

    // Shared preferences
    SharedPreferences sharedPref;
    /**
     * Used only to set the "flag" key to false once the PIN has been uploaded in
     * onActivityCreated.
     */
    SharedPreferences.Editor editor;

    // Firebase components
    private FirebaseAuth firebaseAuth;
    /**
     * Static, so it is shared by every instance of this fragment; it points at the signed-in
     * user's uid node, is set in onActivityCreated, and the save button, delete and onDestroyView
     * all build their DATA paths from it.
     */
    private static DatabaseReference databaseReference;
    /**
     * Assigned in onDelete before the confirmation dialog is built, so the Yes button removes the
     * node of the record shown in the sheet; onSave reuses it for its write.
     */
    private DatabaseReference alertdatabaseref;
    /**
     * Kept so onDestroyView can pass the same listener instance to removeEventListener.
     */
    private ValueEventListener dataListener;
    /**
     * Set in onActivityCreated from FirebaseAuth; the migration block uses it to send a
     * verification email.
     */
    private FirebaseUser user;

    // State variables
    private String sharedPin;
    /**
     * Read from the "flag" preference, with true when the key is absent; while true and the
     * preferences hold any entry, onActivityCreated uploads the PIN and then stores false.
     */
    boolean sharedflag = true;
    private String decryptedPassword =" ", decryptedNote =" ";
    AlertDialog alertDialog;
    private androidx.appcompat.app.AlertDialog dialog;
    private LinearLayout emptyStateLayout;

    /**
     * Order here is chip order. "all" turns the label filter off; every other key is matched
     * exactly against a record's label and needs a string resource named label_ plus the key,
     * found by getIdentifier at runtime, so a missing resource makes getString fail while the
     * chips are built.
     */
    private static final String[] LABEL_KEYS = {"all", "personal", "office", "social", "email",
            "banking", "shopping", "entertainment", "work", "education", "travel", "gaming",
            "medical", "service", "others"};
    /**
     * Tag of the checked chip; starts as "all" to match the chip that onCreateView checks, and
     * filterPasswords compares each record's label to it.
     */
    private String currentLabelKey = "all";

    /**
     * Decides which popup item is shown as checked, and the order the DATA listener applies again
     * to each new snapshot. Picking an item sorts at once.
     */
    public enum SortOption {
        TITLE_ASC,      // 0
        TITLE_DESC,     // 1
        LABEL_ASC,      // 2
        LABEL_DESC,     // 3
        DATE_DESC,      // 4
        DATE_ASC        // 5
    }

    // Current sort option
    private SortOption currentSortOption = SortOption.TITLE_ASC;

    /**
     * Only binds views, reads preferences, builds chips and wires listeners; no records are loaded
     * here, since passwordList and databaseReference are created in onActivityCreated, which runs
     * afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_password_records, container, false);
        savebutton = rootView.findViewById(R.id.saverecords);
        collapsebutton = rootView.findViewById(R.id.collapsebutton);
        usernameET =  rootView.findViewById(R.id.usermane);
        passwordET = rootView.findViewById(R.id.paswword);
        appnameET = rootView.findViewById(R.id.appname);
        emaiET = rootView.findViewById(R.id.email_edittext);
        noteET = rootView.findViewById(R.id.note_edittext);
        recyclerView= rootView.findViewById(R.id.recyclerview);
        cardView = rootView.findViewById(R.id.cardview);
        fab = rootView.findViewById(R.id.fab);
        SiteTextInputLayout = rootView.findViewById(R.id.SiteTextInputLayout);
        searchView = rootView.findViewById(R.id.searchEdittext);
        emptyStateLayout = rootView.findViewById(R.id.emptyStateLayout);

        //create sharedPref
        sharedPref =  getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        //get pin from shared pref
        sharedPin = sharedPref.getString("pin", "no");
        //get shared flag from shared pref
        sharedflag = sharedPref.getBoolean("flag", true);
        //create editor
        editor = sharedPref.edit();

        // This local shadows the field but is found by the same id, so both name one view; the
        // lambdas below capture the local.
        EditText searchView = rootView.findViewById(R.id.searchEdittext);
        initToolbarContainer(rootView);
        ImageButton closeSearchButton = rootView.findViewById(R.id.closeSearchButton);
        // Setting the text to empty also fires the TextWatcher below, so the filter runs once from
        // there and again from the explicit call, both with the same empty query.
        closeSearchButton.setOnClickListener(v -> {
            // Clear the search, hide the search bar and the keyboard
            searchView.setText("");
            filterPasswords("");
            requireView().findViewById(R.id.search_container).setVisibility(View.GONE);
            InputMethodManager inputMethodManager =
                    (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        });

        labelChipGroup = rootView.findViewById(R.id.labelChipGroup);

        for (String labelKey : LABEL_KEYS) {
            Chip chip = new Chip(requireContext());
            // The "all" chip has a fixed string; every other chip's text comes from the label_
            // resource for its key, while the tag keeps the raw key that filtering compares.
            String labelText = labelKey.equals("all") ? getString(R.string.all_labels)
                    : getString(getResources().getIdentifier("label_" + labelKey, "string", requireContext().getPackageName()));
            chip.setText(labelText);
            chip.setTag(labelKey);
            
            // Basic chip properties
            chip.setCheckable(true);
            chip.setClickable(true);
            
            chip.setChipBackgroundColorResource(R.color.chip_background_color);
            chip.setCheckedIconVisible(false);  // No check icon

            chip.setTextColor(getResources().getColorStateList(R.color.chip_text_color));

            // Checking "all" at build time matches currentLabelKey's starting value, so the first
            // filter shows every label.
            if (labelKey.equals("all")) {
                chip.setChecked(true);
            }
            labelChipGroup.addView(chip);
        }
        // If the user unchecks the only checked chip, checkedId is View.NO_ID, findViewById
        // returns null and currentLabelKey keeps its last value. A chip change refilters but sorts
        // nothing, so results come in passwordList order, which the DATA listener left sorted by
        // title with nulls first.
        labelChipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip checkedChip = group.findViewById(checkedId);
            if (checkedChip != null) {
                currentLabelKey = (String) checkedChip.getTag();
                filterPasswords(searchView.getText().toString());
            }
        });

        // Losing focus hides the bar only when it is empty, so a typed query keeps both the bar
        // and its filter visible.
        searchView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && searchView.getText().toString().isEmpty()) {
                requireView().findViewById(R.id.search_container).setVisibility(View.GONE);
            }
        });
        // Add text change listener for live filtering
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches filter; the empty branch also hides the bar, but only when the
                // field is not focused.
                if (!s.toString().isEmpty()) {
                    filterPasswords(s.toString());
                } else {
                    // When search is cleared, reset the text filter
                    filterPasswords("");
                    if (!searchView.hasFocus()) {
                        requireView().findViewById(R.id.search_container).setVisibility(View.GONE);
                    }
                }
            }
        });

        //save button click listener
        savebutton.setOnClickListener(new View.OnClickListener() {
            // Validates the three required fields first, then the site name, then encrypts, writes
            // a new record under DATA and resets the form. On any validation failure it returns
            // before hiding the card or writing anything.
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                //get values from input layout
                String siteName = appnameET.getText().toString();
                
                if (!validForm()) {
                    return;
                }

                // getCurrentFocus can return null when nothing is focused; the resulting exception
                // is swallowed so the save goes on.
                try {
                    //hide keyboard
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    // Ignore if there is no focused view
                }

                // The site name is required only while appnameET is shown; when it is hidden an
                // empty name is written as is.
                if (appnameET.isShown() && TextUtils.isEmpty(siteName)) {
                    appnameET.setError(getString(R.string.required));
                    return;
                }

                String username = usernameET.getText().toString();
                String password = passwordET.getText().toString();
                String email = emaiET.getText().toString();
                String note = noteET.getText().toString();
                AES256 aes=null;
                String encryptedPassword=null, encryptedNote= null;
                // The note is trimmed first, the password is kept as typed. If this block throws,
                // the values assigned so far stay null and the record is still written below.
                try {
                    // Keyed with the PIN read once in onCreateView, not read again here, unlike
                    // passwordRecordDialog, which reads the preference on every tap.
                    aes = new AES256(sharedPin);

                    //encrypt the password
                    encryptedPassword = aes.encrypt(password);

                    // An empty note is never encrypted, so encryptedNote stays null and the record
                    // is written without a note value.
                    if(!note.isEmpty()){
                        //encrypt the note
                        encryptedNote = aes.encrypt(note.trim());
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }

                // Hide the card and show the FAB
                cardView.setVisibility(View.GONE);
                // The card is closed before the write is started, so the form disappears whether
                // or not the database accepts it.
                fab.setVisibility(View.VISIBLE);

                // Create the new record
                String id = databaseReference.push().getKey();
                // Every record saved here gets the same icon, color and the label key "personal".
                int iconId = R.drawable.ic_addentry;
                // The id comes from push().getKey(), which makes a new key without writing; it
                // serves both as the model's id and as the child name under DATA, and the date
                // sorts compare it as a string.
                String hexColor = "#018C6B";
                passwordModel = new PasswordModel(
                    id,
                        username,
                        email,
                        encryptedPassword,
                    null,
                    iconId,
                        siteName,
                    hexColor,
                        encryptedNote,
                        "personal"
                );

                //adding the record under DATA within the database reference
                databaseReference.child("DATA").child(id).setValue(passwordModel);

                //clearing the textfields
                noteET.setText("");
                // The new record reaches the list only through the DATA listener firing for this
                // write; the form is cleared right away, without waiting for the write result.
                emaiET.setText("");
                passwordET.setText("");
                usernameET.setText("");
                appnameET.setText("");
                // Hiding appnameET here also switches off the site-name check above for the next
                // save.
                appnameET.setVisibility(View.GONE);
                SiteTextInputLayout.setVisibility(View.GONE);

                try {
                    //hide keyboard
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    // Ignore if there is no focused view
                }
            }
        });

        //collapse edit layout on click listener
        collapsebutton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                // Slides the card up by its own laid-out height, read at tap time; fillAfter keeps
                // it at the end position once the 500 ms animation ends.
                Animation slideUpAnim = new TranslateAnimation(
                        Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, -cardView.getHeight());
                slideUpAnim.setDuration(500);
                slideUpAnim.setFillAfter(true);
                cardView.startAnimation(slideUpAnim);
                cardView.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
                appnameET.setVisibility(View.GONE);
                SiteTextInputLayout.setVisibility(View.GONE);
                try {
                    //hide keyboard
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    // Ignore if there is no focused view
                }

            }
        });

        // The listener given to the sheet has an empty body, so this fragment reacts to nothing
        // the sheet reports; the list changes only when the DATA listener fires.
        fab.setOnClickListener(view -> {
            AddPasswordBottomSheet bottomSheet = new AddPasswordBottomSheet();
            bottomSheet.setPasswordAddedListener(() -> {
            });
            bottomSheet.show(getChildFragmentManager(), "AddPassword");
        });

        return rootView;
    }

    /**
     * Only stores the container view in a field.
     */
    private void initToolbarContainer(View rootView) {
        toolbar_container = rootView.findViewById(R.id.toolbar_container);
    }

    /**
     * Precondition: passwordList is non-null, which holds once onActivityCreated has run. Keeps a
     * record when its label equals currentLabelKey (or the key is "all") and the lowercased query
     * is empty or found in the lowercased title, email or username. Example: query "Mail" with key
     * "all" keeps a record titled "Gmail", since "gmail" contains "mail". Labels are compared
     * case-sensitively, text case-insensitively, and a null field counts as empty, so it matches
     * only an empty query.
     */
    private void filterPasswords(String query) {
        filterlist.clear();
        for (PasswordModel passwordModel : passwordList) {
            String appName = passwordModel.getHeaderText() != null ? passwordModel.getHeaderText().toLowerCase() : "";
            String email = passwordModel.getEmail() != null ? passwordModel.getEmail().toLowerCase() : "";
            String username = passwordModel.getUsername() != null ? passwordModel.getUsername().toLowerCase() : "";
            String label = passwordModel.getLabel() != null ? passwordModel.getLabel() : "";
            String searchQuery = query.toLowerCase();

            boolean labelMatches = currentLabelKey.equals("all") || label.equals(currentLabelKey);
            boolean textMatches = searchQuery.isEmpty() || 
                                appName.contains(searchQuery) ||
                                email.contains(searchQuery) ||
                                username.contains(searchQuery);

            if (labelMatches && textMatches) {
                filterlist.add(passwordModel);
            }
        }
        
        // A fresh adapter over filterlist is set on every call; its callback indexes filterlist,
        // so a tapped position maps to the shown subset, and the sort methods call
        // notifyDataSetChanged on this adapter.
        recyclerViewAdapter = new RecyclerViewAdapter(this.getActivity(), filterlist, new RecyclerViewAdapter.AdapterCallback() {
            @Override
            public void onListItemTap(int clickedItemIndex) {
                passwordRecordDialog(clickedItemIndex, filterlist);
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Empty: taps reach passwordRecordDialog through the anonymous callbacks each adapter is built
     * with.
     */
    @Override
    public void onListItemTap(int clickedItemIndex) {

    }

    /**
     * Same text matching as filterPasswords, but without the label check, so it ignores the
     * checked chip. An empty key keeps every record, since every string contains the empty string.
     */
    private void search(final String key) {
        filterlist.clear();
        for (int i = 0; i < passwordList.size(); i++) {
            PasswordModel passwordModel = passwordList.get(i);

            final String headerText = passwordModel.getHeaderText() != null ? passwordModel.getHeaderText().toLowerCase() : "";
            final String email = passwordModel.getEmail() != null ? passwordModel.getEmail().toLowerCase() : "";
            final String username = passwordModel.getUsername() != null ? passwordModel.getUsername().toLowerCase() : "";
            final String filterPattern = key.toLowerCase();

            if (headerText.contains(filterPattern) || email.contains(filterPattern) || username.contains(filterPattern)) {
                filterlist.add(passwordModel);
            }
        }
        recyclerViewAdapter = new RecyclerViewAdapter(this.getActivity(), filterlist, new RecyclerViewAdapter.AdapterCallback() {
            @Override
            public void onListItemTap(int clickedItemIndex) {
                passwordRecordDialog(clickedItemIndex, filterlist);
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after onCreateView, so the RecyclerView and the preferences read there are ready. It
     * sets databaseReference, uploads the PIN once, sets the layout manager and creates
     * passwordList before attaching the DATA listener, which reads that list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //activity created

        super.onActivityCreated(savedInstanceState);
        //getting the database reference of the current user
        // Requires a signed-in user; getCurrentUser() returning null would throw here. All data
        // sits under the user's uid, and keepSynced keeps a local copy of that node current.
        databaseReference = FirebaseDatabaseInitialize.FireBaseDatabase()
                .getReference((user = (firebaseAuth = FirebaseAuth.getInstance()).getCurrentUser()).getUid());
        databaseReference.keepSynced(true);

        //if sharedPref has extra data we need to migrate data to the new storage
        if (sharedPref.getAll().size() != 0 && sharedflag) {
            // Runs only while the preferences hold at least one entry and the flag is still true.
            // The PIN is encrypted with itself as the key; if that throws, encryptedPin stays null
            // and setValue(null) clears the PIN node instead of storing a value.
            String encryptedPin = null;
            try {
                AES256 aes = new AES256(sharedPin);
                encryptedPin = aes.encrypt(sharedPin);

            } catch (Exception e) {
                e.printStackTrace();
            }

            databaseReference.child("PIN").setValue(encryptedPin);

            //sharedFlag false indicates that the first time migration is done
            editor.putBoolean("flag", false);
            // commit writes the flag synchronously, so the upload is not repeated on the next
            // start even if the process ends soon after.
            editor.commit();
            // send the verification email if the user has not verified the email yet
            if (user != null && !user.isEmailVerified()) {
                // Requests a verification email only as part of this one-time step, and only for
                // an unverified account.
                user.sendEmailVerification();
            }
        }

        //That basically gives a vertical layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //now set layout manager
        recyclerView.setLayoutManager(layoutManager);

        //passwordList holds the records of the user
        passwordList = new ArrayList<PasswordModel>();

        // Fires once with the current data and again on every change under DATA, until
        // onDestroyView removes it. Each call rebuilds passwordList from scratch.
        dataListener = databaseReference.child("DATA").addValueEventListener(new ValueEventListener() {
            // Replaces the whole list on every call, so deletions and edits made anywhere show up
            // without separate handling.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                //if database has the data inside this then first we have to clear the array list then
                passwordList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    //fetching the data from the dataSnapshot and adding into the array list object
                    passwordModel = postSnapshot.getValue(PasswordModel.class);
                    // Each child is mapped to a PasswordModel and kept in snapshot order until the
                    // sort below.
                    passwordList.add(passwordModel);

                }
                //Sorting The array list
                Collections.sort(passwordList, new Comparator<PasswordModel>() {
                    // Sorts passwordList by title ignoring case, with null titles first. Example:
                    // "bank", null, "Apple" become null, "Apple", "bank". Chip changes show
                    // records in this order, since filterPasswords walks passwordList as is.
                    @Override
                    public int compare(PasswordModel passwordModel1, PasswordModel passwordModel2) {
                        // Handle null cases if needed
                        String app_name1 = passwordModel1.getHeaderText();
                        String app_name2 = passwordModel2.getHeaderText();

                        if (app_name1 == null && app_name2 == null) {
                            return 0;
                        } else if (app_name1 == null) {
                            return -1; // null values come before non-null values
                        } else if (app_name2 == null) {
                            return 1;
                        }

                        // toUpperCase on both sides makes the order case-insensitive; equal titles
                        // compare as 0, and Collections.sort is stable, so they keep their
                        // snapshot order.
                        return app_name1.toUpperCase().compareTo(app_name2.toUpperCase());
                    }
                });

                //Creating the Instance of the RecyclerViewAdapter class and passing the arguments
                recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), passwordList, new RecyclerViewAdapter.AdapterCallback() {
                    // This adapter over the full list is short-lived: each sort method called
                    // below calls filterPasswords, which sets a new adapter over filterlist.
                    @Override
                    public void onListItemTap(int clickedItemIndex) {
                        passwordRecordDialog(clickedItemIndex, passwordList);

                    }
                });
                recyclerView.setAdapter(recyclerViewAdapter);
                // The chosen label, search text and sort order apply to the new data too.
                switch (currentSortOption) {
                    // TITLE_ASC falls to the default branch; every branch refilters by
                    // currentLabelKey and the search text before sorting.
                    case TITLE_DESC:
                        sortByTitleDescending();
                        break;
                    case LABEL_ASC:
                        sortByLabelAscending();
                        break;
                    case LABEL_DESC:
                        sortByLabelDescending();
                        break;
                    case DATE_DESC:
                        sortByDateDescending();
                        break;
                    case DATE_ASC:
                        sortByDateAscending();
                        break;
                    default:
                        sortByTitleAscending();
                        break;
                }

                // Update empty state after setting adapter
                updateEmptyState();
            }

            // Errors are ignored; the list keeps whatever the last snapshot gave.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * The PIN is read from prefs again on every tap. The result of aes.decrypt is not used, but any
     * exception it throws skips the sheet and shows the error toast.
     */
    private void passwordRecordDialog(int itemIndex, ArrayList<PasswordModel> arrayList) {
        // Get PIN from shared preferences
        sharedPref = getContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // Reads the preference again on each tap, so a PIN stored since onCreateView is used here;
        // the sharedPref field is replaced with a handle to the same preferences file.
        String sharedPin = sharedPref.getString("pin", "no");
            
        try {
            // Create AES256 instance and decrypt the password
            AES256 aes = new AES256(sharedPin);
            aes.decrypt(arrayList.get(itemIndex).getPassword());
            
            // Show PasswordDetailsBottomSheet with callback
            PasswordDetailsBottomSheet bottomSheet = new PasswordDetailsBottomSheet();
            // The sheet gets the record from the list the tapped adapter shows, plus the PIN, so
            // itemIndex must be a position in that same list; an index outside it throws and ends
            // in the error toast.
            bottomSheet.setPasswordModel(arrayList.get(itemIndex), sharedPin);
            bottomSheet.setPasswordActionListener(new PasswordDetailsBottomSheet.PasswordActionListener() {
                @Override
                public void onEdit(PasswordModel passwordModel) {
                    // Not implemented
                }

                // Points alertdatabaseref at this record's node, then asks for confirmation; the
                // dialog can't be cancelled by back or outside taps, so only Yes or Cancel closes
                // it.
                @Override
                public void onDelete(PasswordModel passwordModel) {
                    // Handle delete
                    alertdatabaseref = databaseReference.child("DATA").child(passwordModel.getId());
                    AlertDialog.Builder builder=new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                    builder.setMessage(getString(R.string.are_you_sure_you_want_to_delete_this_record));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed only when the removal task finishes, success
                            // or failure; on success the DATA listener drops the record from the
                            // list.
                            alertdatabaseref.removeValue()
                                .addOnSuccessListener(unused -> {
                                    dialog.dismiss();
                                    Toast.makeText(getContext(), getString(R.string.successfully_deleted), Toast.LENGTH_SHORT).show();
                                })
                                .addOnFailureListener(e -> {
                                    dialog.dismiss();
                                    Toast.makeText(getContext(), "Error deleting: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                });
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Stored in a field so onDestroyView can dismiss it if it is still showing.
                    alertDialog=builder.create();
                    alertDialog.show();
                }

                // Builds the path <uid>/DATA/<id> from FirebaseDatabase.getInstance() rather than
                // from databaseReference, which comes from FirebaseDatabaseInitialize; setValue
                // replaces the whole node with updatedModel.
                @Override
                public void onSave(PasswordModel updatedModel) {
                    // Handle save
                    alertdatabaseref = FirebaseDatabase.getInstance().getReference()
                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .child("DATA")
                        .child(updatedModel.getId());

                    alertdatabaseref.setValue(updatedModel)
                        .addOnSuccessListener(unused -> Toast.makeText(getContext(), "Changes saved successfully", Toast.LENGTH_SHORT).show())
                        .addOnFailureListener(e -> Toast.makeText(getContext(), "Error saving changes", Toast.LENGTH_SHORT).show());
                }
            });
            bottomSheet.show(getChildFragmentManager(), "PasswordDetails");
        } catch (Exception e) {
            // Any exception in this block, from a bad index, the decrypt step or building the
            // sheet, lands here and shows the toast instead of the sheet.
            e.printStackTrace();
            Toast.makeText(getContext(), "Error decrypting password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the listener from the same DATA path it was added to, so snapshots stop updating a
     * view that is gone, and closes any dialog this fragment left showing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();    
        // The DATA listener added in onActivityCreated goes with the view.
        databaseReference.child("DATA").removeEventListener(dataListener);
        if (alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Checks all three fields even after one fails, so every empty field shows its error at once,
     * and clears stale errors on filled fields. The site name is checked by the caller, not here.
     */
    public boolean validForm() {
        boolean valid = true;
        
        String username = usernameET.getText().toString();
        String password = passwordET.getText().toString();
        String email = emaiET.getText().toString();
        
        if (TextUtils.isEmpty(username)) {
            usernameET.setError(getString(R.string.required));
            valid = false;
        } else {
            usernameET.setError(null);
        }

        if (TextUtils.isEmpty(email)) {
            emaiET.setError(getString(R.string.required));
            valid = false;
        } else {
            emaiET.setError(null);
        }
        
        if (TextUtils.isEmpty(password)) {
            passwordET.setError(getString(R.string.required));
            valid = false;
        } else {
            passwordET.setError(null);
        }

        return valid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.password_records_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Search only opens the bar: when it is already visible the tap is consumed and nothing
     * changes. Sort anchors its popup to the view found by the item's id in the activity's view
     * hierarchy.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        if (id == R.id.action_search) {
            View searchContainer = requireView().findViewById(R.id.search_container);
            if (searchContainer.getVisibility() == View.GONE) {
                searchContainer.setVisibility(View.VISIBLE);
                EditText searchView = requireView().findViewById(R.id.searchEdittext);
                searchView.requestFocus(); // Request focus to open keyboard
                InputMethodManager imm = (InputMethodManager) 
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
            }
            return true;
        }
        else if (id == R.id.action_sort) {
            View menuItemView = requireActivity().findViewById(R.id.action_sort);
            showSortPopupMenu(menuItemView);
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the item matching currentSortOption before showing, so the popup reflects the last
     * choice; if findItem returns null for an id, nothing is checked.
     */
    private void showSortPopupMenu(View anchor) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(requireContext(), R.style.PopupMenuTheme);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, anchor);
        popup.getMenuInflater().inflate(R.menu.sort_menu, popup.getMenu());

        // Update menu items to show current sort state
        int selectedId;
        switch (currentSortOption) {
            case TITLE_DESC:
                selectedId = R.id.sort_title_z_to_a;
                break;
            case LABEL_ASC:
                selectedId = R.id.sort_label_a_to_z;
                break;
            case LABEL_DESC:
                selectedId = R.id.sort_label_z_to_a;
                break;
            case DATE_DESC:
                selectedId = R.id.sort_recently_added;
                break;
            case DATE_ASC:
                selectedId = R.id.sort_oldest_first;
                break;
            default:
                selectedId = R.id.sort_title_a_to_z;
                break;
        }
        MenuItem selectedItem = popup.getMenu().findItem(selectedId);
        if (selectedItem != null) selectedItem.setChecked(true);

        // Stores the choice before sorting so the DATA listener repeats it on later snapshots; an
        // id not listed here changes nothing but still consumes the click.
        popup.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            
            if (itemId == R.id.sort_title_a_to_z) {
                currentSortOption = SortOption.TITLE_ASC;
                sortByTitleAscending();
            } else if (itemId == R.id.sort_title_z_to_a) {
                currentSortOption = SortOption.TITLE_DESC;
                sortByTitleDescending();
            } else if (itemId == R.id.sort_label_a_to_z) {
                currentSortOption = SortOption.LABEL_ASC;
                sortByLabelAscending();
            } else if (itemId == R.id.sort_label_z_to_a) {
                currentSortOption = SortOption.LABEL_DESC;
                sortByLabelDescending();
            } else if (itemId == R.id.sort_recently_added) {
                currentSortOption = SortOption.DATE_DESC;
                sortByDateDescending();
            } else if (itemId == R.id.sort_oldest_first) {
                currentSortOption = SortOption.DATE_ASC;
                sortByDateAscending();
            }
            return true;
        });

        popup.show();
    }

    // Each sort reapplies the current filter before sorting
    private void sortByTitleAscending() {
        // Filtering must come first: filterPasswords clears filterlist and refills it in
        // passwordList order, which would undo a sort done before it. It also sets the adapter
        // that notifyDataSetChanged is then called on.
        filterPasswords(searchView.getText().toString());
        Collections.sort(filterlist, PasswordRecords::compareByTitleAscending);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void sortByTitleDescending() {
        filterPasswords(searchView.getText().toString());
        Collections.sort(filterlist, PasswordRecords::compareByTitleDescending);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void sortByLabelAscending() {
        filterPasswords(searchView.getText().toString());
        Collections.sort(filterlist, PasswordRecords::compareByLabelAscending);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void sortByLabelDescending() {
        filterPasswords(searchView.getText().toString());
        Collections.sort(filterlist, PasswordRecords::compareByLabelDescending);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void sortByDateDescending() {
        filterPasswords(searchView.getText().toString());
        Collections.sort(filterlist, PasswordRecords::compareByDateDescending);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void sortByDateAscending() {
        filterPasswords(searchView.getText().toString());
        Collections.sort(filterlist, PasswordRecords::compareByDateAscending);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Looks at passwordList, not filterlist: a filter that matches nothing shows an empty list,
     * while the empty-state layout appears only when the user has no records at all.
     */
    private void updateEmptyState() {
        if (passwordList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lowercases both titles and treats null as "", so null and empty titles tie and sort first.
     * Example: "Banana" and "apple" compare as "banana" vs "apple", putting apple first, whereas a
     * raw compareTo would put "Banana" first since 'B' is below 'a'.
     */
    private static int compareByTitleAscending(PasswordModel m1, PasswordModel m2) {
        String title1 = m1.getHeaderText() != null ? m1.getHeaderText().toLowerCase() : "";
        String title2 = m2.getHeaderText() != null ? m2.getHeaderText().toLowerCase() : "";
        return title1.compareTo(title2);
    }

    /**
     * Same keys as the ascending version with the arguments swapped, so null and empty titles go
     * last.
     */
    private static int compareByTitleDescending(PasswordModel m1, PasswordModel m2) {
        String title1 = m1.getHeaderText() != null ? m1.getHeaderText().toLowerCase() : "";
        String title2 = m2.getHeaderText() != null ? m2.getHeaderText().toLowerCase() : "";
        return title2.compareTo(title1);
    }

    /**
     * Compares the stored label keys lowercased, not the chip's displayed text, so "banking" comes
     * before "personal" in any display language; records with no label sort first.
     */
    private static int compareByLabelAscending(PasswordModel m1, PasswordModel m2) {
        String label1 = m1.getLabel() != null ? m1.getLabel().toLowerCase() : "";
        String label2 = m2.getLabel() != null ? m2.getLabel().toLowerCase() : "";
        return label1.compareTo(label2);
    }

    /**
     * Arguments swapped, so records with no label sort last.
     */
    private static int compareByLabelDescending(PasswordModel m1, PasswordModel m2) {
        String label1 = m1.getLabel() != null ? m1.getLabel().toLowerCase() : "";
        String label2 = m2.getLabel() != null ? m2.getLabel().toLowerCase() : "";
        return label2.compareTo(label1);
    }

    private static int compareByDateDescending(PasswordModel m1, PasswordModel m2) {
        // Assuming ID is timestamp-based (like push keys), newer items will have "larger" IDs
        String id1 = m1.getId() != null ? m1.getId() : "";
        // A null id becomes "", which sorts last here and first in the ascending version.
        String id2 = m2.getId() != null ? m2.getId() : "";
        return id2.compareTo(id1); // Descending order
    }

    private static int compareByDateAscending(PasswordModel m1, PasswordModel m2) {
        // Assuming ID is timestamp-based (like push keys), older items will have "smaller" IDs
        String id1 = m1.getId() != null ? m1.getId() : "";
        String id2 = m2.getId() != null ? m2.getId() : "";
        return id1.compareTo(id2); // Ascending order
    }
}
