/*
 * Changes the user's PIN by re-encrypting every stored record under it. onActivityCreated attaches
 * a database listener that fills parallel lists (password, note, url, id) from the user's "DATA"
 * node and then enables the save button. A save click validates the form, decrypts each record
 * with the PIN from shared preferences, and encrypts it with the new PIN into the same database
 * paths. It then stores the new PIN and posts a switch to PinCodeFragment. onDestroyView removes
 * the listener that onActivityCreated attached.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Class.FirebaseDatabaseInitialize;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.AppResources;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Sets a new PIN. Every stored record is decrypted with the PIN held in shared preferences, then
 * re-encrypted with the new one; a record that PIN can't decrypt is left as stored. The new PIN is
 * then saved locally, and also stored under "PIN" in the database, encrypted with itself as the key.
 */
public class pinRecoverFragment extends Fragment {

    EditText pinET,confirmpinET;

    Button saveButton;

    /**
     * The old lists and idList are filled together in onDataChange, so index i names one record in
     * each. The new lists are filled at save time and are padded to keep the same indexing.
     */
    ArrayList<String> oldpasswordList,newpasswordList,oldNotesList,newNotesList,oldUrlsList,newUrlsList,idList;

    ProgressDialog progressDialog;
    AES256 aes256;
    String email, user_UID;

    /**
     * Points at the node named by the signed-in user's UID, which holds that user's "DATA" and
     * "PIN" children.
     */
    private static DatabaseReference databaseReference;
    /**
     * Kept so that onDestroyView can remove exactly this listener.
     */
    private ValueEventListener recordsListener;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;

    private TextInputLayout pinTIL;
    private TextInputLayout comTIL;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String sharedoldpin;

    public pinRecoverFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.layout.fragment_pin_recover,container,false);

        pinET = view.findViewById(AppResources.id.pin_edittext);
        confirmpinET = view.findViewById(AppResources.id.confirm_pin_edittext);
        saveButton = view.findViewById(AppResources.id.savebutton);
        pinTIL = view.findViewById(AppResources.id.pinTextInputLayout);
        comTIL = view.findViewById(AppResources.id.confirmPinTextInputLayout);

        // The "pin" entry read at save time lives in this "DATA" preferences file.
        sharedPref =  getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);

        editor = sharedPref.edit();

        progressDialog = new ProgressDialog(getActivity(),AppResources.style.MyProgressdialog);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Enabled once the records have been read, so that every one of them is re-encrypted.
        saveButton.setEnabled(false);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateForm marks every failing field before this returns, so the user sees all
                // errors at once.
                if (!validateForm()) {
                    return; // Validation failed, so stop the button click action.
                }

                // If no view has focus, getCurrentFocus yields null and the call throws; the empty
                // catch stops that from blocking the save.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ignored) {
                }

                progressDialog.show();
                // Read at each save, as an earlier save replaces it. Holds "no" if no PIN is
                // stored. This value is the key used to decrypt every record.
                sharedoldpin = sharedPref.getString("pin", "no");
                if(pinET.getText().toString().trim().equals(confirmpinET.getText().toString().trim())){



                    // Each pass handles one record; idList.get(i) gives the key of the child under
                    // "DATA" that receives the writes.
                    for (int i=0;i<oldpasswordList.size();i++) {

                        // fort decrypting
                        try {
                            // The key is rebuilt from sharedoldpin on each pass, so every record
                            // is read with the same stored PIN.
                            aes256 = new AES256(sharedoldpin);
                            String decry_password = aes256.decrypt(oldpasswordList.get(i));
                            newpasswordList.add(decry_password);

                            // note
                            String note = oldNotesList.get(i);
                            // onDataChange stores a missing note as "", so this check turns it
                            // into null. The check at 380 then skips it, and the note node is left
                            // untouched.
                            if (note != null && !note.isEmpty()) {
                                String decryptedNote = aes256.decrypt(note);
                                newNotesList.add(decryptedNote);
                            } else {
                                newNotesList.add(null);
                            }

                            // url
                            String url = oldUrlsList.get(i);
                            if (url != null && !url.isEmpty()) {
                                String decryptedUrl = aes256.decrypt(url);
                                newUrlsList.add(decryptedUrl);
                            } else {
                                newUrlsList.add(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This record can't be read with the old PIN, so it is left as stored;
                            // the new lists are padded to stay index-aligned with the old ones.
                            while (newpasswordList.size() <= i) newpasswordList.add(null);
                            while (newNotesList.size() <= i) newNotesList.add(null);
                            while (newUrlsList.size() <= i) newUrlsList.add(null);
                            // Skips the encryption block, so no write is made for this record.
                            continue;
                        }

                        // for encrypting
                        try {
                            // Uses the untrimmed confirm text, the same string saved as "pin"
                            // below, so the stored PIN decrypts these values at the next change.
                            aes256 = new AES256(confirmpinET.getText().toString());
                            String encry_password = aes256.encrypt(newpasswordList.get(i));
                            // Only the "password" child is overwritten; for an id "abc" the path
                            // is <UID>/DATA/abc/password, and the record's other children keep
                            // their values.
                            databaseReference.child("DATA").child(idList.get(i)).child("password").setValue(encry_password);

                            // note
                            String newNote = newNotesList.get(i);
                            if (newNote != null && !newNote.isEmpty()) {
                                String encryptedNote = aes256.encrypt(newNote);
                                databaseReference.child("DATA").child(idList.get(i)).child("note").setValue(encryptedNote);
                            }

                            // url
                            String newUrl = newUrlsList.get(i);
                            if (newUrl != null && !newUrl.isEmpty()) {
                                String encryptedUrl = aes256.encrypt(newUrl);
                                databaseReference.child("DATA").child(idList.get(i)).child("url").setValue(encryptedUrl);
                            }
                        } catch (Exception e) {
                            // A failure on one record only stops that record's writes; the loop
                            // goes on with the next index.
                            e.printStackTrace();
                        }
                    }
                    // fort saving new pin
                    editor.putString("pin", confirmpinET.getText().toString());
                    // commit writes synchronously, so the next save reads this PIN at the
                    // sharedoldpin step.
                    editor.commit();

                    String encry_pin = null;
                    try {
                        // The new PIN is encrypted with itself as the key. If encrypt throws,
                        // encry_pin stays null, and setValue(null) then deletes the "PIN" node in
                        // Firebase.
                        encry_pin = new AES256(confirmpinET.getText().toString()).encrypt(confirmpinET.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    databaseReference.child("PIN").setValue(encry_pin);

                    // saved
                    progressDialog.dismiss();

                    // Schedule the fragment transaction on the handler's queue
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted task runs after onClick returns, and by then the fragment
                            // may be detached; getActivity is checked to avoid a null activity.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                PinCodeFragment pinCodeFragment = new PinCodeFragment();
                                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                                // Show the PIN code screen in the main container
                                fragmentTransaction.replace(AppResources.id.main_fragment_container, pinCodeFragment);
                                // commitAllowingStateLoss lets the replace go through even if the
                                // activity has already saved its state.
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                    });

                }else {
                    Toast.makeText(getActivity(),getString(AppResources.string.you_pins_do_not_match),Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        });
        return view;
    }

    /**
     * Both fields are checked on every call, so both errors can show together. For example, pin
     * "123" with confirm "1234" marks the PIN field as too short and the confirm field as a
     * mismatch.
     */
    private boolean validateForm() {
        boolean isValid = true;

        // Validate PIN field
        String pin = pinET.getText().toString();
        if (TextUtils.isEmpty(pin)) {
            pinTIL.setError(getString(AppResources.string.required));
            isValid = false;
        } else if (pin.length() < 4) {
            pinTIL.setError(getString(AppResources.string.pin_should_be_4_digits));
            isValid = false;
        } else {
            pinTIL.setError(null);
        }

        // Validate Confirm PIN field
        String confirmPin = confirmpinET.getText().toString();
        if (TextUtils.isEmpty(confirmPin)) {
            comTIL.setError(getString(AppResources.string.required));
            isValid = false;
        } else if (!confirmPin.equals(pin)) {
            comTIL.setError(getString(AppResources.string.you_pins_do_not_match));
            isValid = false;
        } else {
            comTIL.setError(null);
        }

        return isValid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        firebaseAuth = FirebaseAuth.getInstance();
        user = firebaseAuth.getCurrentUser();
        // Needs a signed-in user; that user's UID picks the database root used for every read and
        // write in this fragment.
        user_UID = user.getUid();

        databaseReference = FirebaseDatabaseInitialize.FireBaseDatabase().getReference(user_UID);
        // Keeps a local copy of this user's node in sync with the server.
        databaseReference.keepSynced(true);

        oldpasswordList = new ArrayList<>();
        newpasswordList = new ArrayList<>();
        oldNotesList = new ArrayList<String>();
        newNotesList = new ArrayList<String>();
        oldUrlsList = new ArrayList<String>();
        newUrlsList = new ArrayList<String>();
        idList = new ArrayList<>();

        // The listener stays attached while the view exists and refills the lists on every change
        // under "DATA".
        recordsListener = databaseReference.child("DATA").addValueEventListener(new ValueEventListener() {

            // Runs once on attach and again on every change under "DATA", including changes caused
            // by this fragment's own writes.
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // The new lists are cleared too, so the next save fills them from index 0, aligned
                // with the freshly read old lists.
                oldpasswordList.clear();
                newpasswordList.clear();
                oldNotesList.clear();
                newNotesList.clear();
                oldUrlsList.clear();
                newUrlsList.clear();
                idList.clear();

                for (DataSnapshot DATASnapshot : dataSnapshot.getChildren()) {
                    PasswordModel passwordModel = DATASnapshot.getValue(PasswordModel.class);
                    // A child that does not map to a PasswordModel is skipped entirely, so all
                    // four old lists keep one entry per usable record.
                    if (passwordModel != null) {
                        oldpasswordList.add(passwordModel.getPassword());
                        String note = passwordModel.getNote();
                        oldNotesList.add(note != null ? note : "");

                        String url = passwordModel.getUrl();
                        oldUrlsList.add(url != null ? url : "");
                        idList.add(passwordModel.getId());
                    }
                }
                // Only now can a save see every record; the button stays disabled until the first
                // snapshot arrives.
                saveButton.setEnabled(true);
            }

            // Nothing happens on cancellation; if no snapshot has arrived yet, the save button
            // stays disabled.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener so that later data changes no longer call onDataChange, which
        // enables saveButton, after this view is gone.
        databaseReference.child("DATA").removeEventListener(recordsListener);
    }

}
