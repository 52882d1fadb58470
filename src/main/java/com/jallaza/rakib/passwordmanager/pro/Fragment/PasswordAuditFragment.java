/*
 * Shows a security audit of the signed-in user's stored passwords. A Realtime Database listener on
 * the user's DATA node reloads every entry on each change and calls analyzePasswords. That method
 * decrypts each entry with an AES256 key built from the stored PIN, grades its strength and
 * compares every pair for reuse. It then fills the score, the per-strength counts and bars, and
 * the issue list. The issue list is shared with the adapter, and tapping an issue's action opens
 * UpdatePasswordBottomSheet for that entry's id.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallaza.rakib.passwordmanager.pro.Adapter.SecurityIssuesAdapter;
import com.jallaza.rakib.passwordmanager.pro.AppResources;
import com.jallaza.rakib.passwordmanager.pro.BottomSheet.UpdatePasswordBottomSheet;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.Model.SecurityIssue;
import com.jallaza.rakib.passwordmanager.pro.Utils.PasswordStrengthChecker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class PasswordAuditFragment extends Fragment implements SecurityIssuesAdapter.OnIssueActionClickListener {
    private RecyclerView securityIssuesRecyclerView;
    private View noIssuesLayout;
    private SecurityIssuesAdapter adapter;
    private TextView securityScoreText;
    private ProgressBar securityScoreProgress;
    private TextView veryStrongCount, strongCount, mediumCount, weakCount;
    private ProgressBar veryStrongProgress, strongProgress, mediumProgress, weakProgress;
    /**
     * The adapter holds this same list instance, which setupRecyclerView passes to it. Each
     * database change clears it and refills it in place rather than replacing it.
     */
    private List<SecurityIssue> securityIssues;
    /**
     * Rebuilt from scratch on every database change, in snapshot child order. That order decides
     * which entry's id a reuse issue carries.
     */
    private List<PasswordModel> passwords;
    private DatabaseReference databaseReference;
    private ValueEventListener passwordsListener;
    /**
     * Stays null if the constructor throws. analyzePasswords then returns at once, and the score
     * and counts keep their layout defaults.
     */
    private AES256 aes;
    private SharedPreferences sharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_password_audit, container, false);

        // Order matters here. setupRecyclerView needs the views found first. loadPasswords comes
        // last because its callback clears securityIssues and runs analyzePasswords, which reads
        // aes and the adapter.
        initializeViews(view);
        setupRecyclerView();
        setupEncryption();
        loadPasswords();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener added in onCreateView is removed with its view.
        databaseReference.removeEventListener(passwordsListener);
        // Clear references to avoid memory leaks
        securityIssuesRecyclerView = null;
        noIssuesLayout = null;
        adapter = null;
        securityScoreText = null;
        securityScoreProgress = null;
        veryStrongCount = null;
        strongCount = null;
        mediumCount = null;
        weakCount = null;
        veryStrongProgress = null;
        strongProgress = null;
        mediumProgress = null;
        weakProgress = null;
    }

    private void initializeViews(View view) {
        securityIssuesRecyclerView = view.findViewById(AppResources.id.securityIssuesRecyclerView);
        noIssuesLayout = view.findViewById(AppResources.id.noIssuesLayout);
        securityScoreText = view.findViewById(AppResources.id.securityScoreText);
        securityScoreProgress = view.findViewById(AppResources.id.securityScoreProgress);

        // Initialize password strength stats
        veryStrongCount = view.findViewById(AppResources.id.veryStrongCount);
        strongCount = view.findViewById(AppResources.id.strongCount);
        mediumCount = view.findViewById(AppResources.id.mediumCount);
        weakCount = view.findViewById(AppResources.id.weakCount);
        veryStrongProgress = view.findViewById(AppResources.id.veryStrongProgress);
        strongProgress = view.findViewById(AppResources.id.strongProgress);
        mediumProgress = view.findViewById(AppResources.id.mediumProgress);
        weakProgress = view.findViewById(AppResources.id.weakProgress);
    }

    private void setupRecyclerView() {
        securityIssues = new ArrayList<>();
        adapter = new SecurityIssuesAdapter(securityIssues, this);
        securityIssuesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        securityIssuesRecyclerView.setAdapter(adapter);
    }

    private void setupEncryption() {
        sharedPref = requireActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // The key string comes from the "pin" entry in the private DATA preferences, so decryption
        // depends on that stored value.
        String secretKey = sharedPref.getString("pin", "");
        try {
            aes = new AES256(secretKey);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Error initializing encryption", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPasswords() {
        passwords = new ArrayList<>();
        // Entries are read from <uid>/DATA. The listener stays attached until onDestroyView and
        // reruns the analysis on every change under that node.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        databaseReference = FirebaseDatabase.getInstance().getReference(userId).child("DATA");

        // addValueEventListener returns the listener it was given, which is kept so onDestroyView
        // can detach it.
        passwordsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                passwords.clear();
                securityIssues.clear();

                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    // Children that map to null are skipped. The node key becomes the entry id
                    // that issues carry and the update sheet receives.
                    PasswordModel passwordModel = dataSnapshot.getValue(PasswordModel.class);
                    if (passwordModel != null) {
                        passwordModel.setId(dataSnapshot.getKey());
                        passwords.add(passwordModel);
                    }
                }

                analyzePasswords();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getContext(), "Failed to load passwords", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A change delivered just before onDestroyView removed the listener can still arrive after the
     * views are nulled or the fragment is detached. These helpers then do nothing.
     */
    private void updateProgressBarSafely(ProgressBar progressBar, int progress) {
        if (progressBar != null && isAdded()) {
            progressBar.setProgress(progress);
        }
    }

    private void updateTextViewSafely(TextView textView, String text) {
        if (textView != null && isAdded()) {
            textView.setText(text);
        }
    }

    private void analyzePasswords() {
        // Without a key nothing can be decrypted, and without an attached context getString would
        // throw, so the whole run is skipped.
        if (aes == null || !isAdded() || getContext() == null) {
            return;
        }

        int totalScore = 0;
        int veryStrongCountValue = 0;
        int strongCountValue = 0;
        int mediumCountValue = 0;
        int weakCountValue = 0;

        // Each entry adds a fixed weight to totalScore: 100 for very strong, 80 strong, 60 medium,
        // 30 otherwise. Only medium and weaker entries raise an issue.
        for (PasswordModel password : passwords) {
            try {
                String decryptedPassword = aes.decrypt(password.getPassword());
                int strength = PasswordStrengthChecker.checkPasswordStrength(decryptedPassword);

                if (strength == PasswordStrengthChecker.STRENGTH_VERY_STRONG) {
                    veryStrongCountValue++;
                    totalScore += 100;
                } else if (strength == PasswordStrengthChecker.STRENGTH_STRONG) {
                    strongCountValue++;
                    totalScore += 80;
                } else if (strength == PasswordStrengthChecker.STRENGTH_MEDIUM) {
                    mediumCountValue++;
                    totalScore += 60;
                    addSecurityIssue(
                            getString(AppResources.string.medium_strength_password),
                            getString(AppResources.string.medium_strength_description, password.getHeaderText()),
                            SecurityIssue.SEVERITY_MEDIUM,
                            password.getId()
                    );
                } else {
                    // Any strength value other than the three named constants lands here and
                    // counts as weak.
                    weakCountValue++;
                    totalScore += 30;
                    addSecurityIssue(
                            getString(AppResources.string.weak_password),
                            getString(AppResources.string.weak_password_description, password.getHeaderText()),
                            SecurityIssue.SEVERITY_HIGH,
                            password.getId()
                    );
                }
            } catch (Exception e) {
                // An entry that fails to decrypt or grade is left out of every count and adds
                // nothing to totalScore. It still counts in passwords.size(), so it pulls the
                // average score down.
                e.printStackTrace();
            }
        }

        // Check for reused passwords
        for (int i = 0; i < passwords.size(); i++) {
            // Compares each entry with every later one, decrypting both sides, so the work grows
            // with the square of the count. Three entries with the same password give pairs (1,2),
            // (1,3) and (2,3), which makes three issues.
            try {
                PasswordModel iPass = passwords.get(i);
                String iDecryptedPassword = aes.decrypt(iPass.getPassword());

                for (int j = i + 1; j < passwords.size(); j++) {
                    PasswordModel jPass = passwords.get(j);
                    // Each later entry is decrypted again for every i. If one throws, the outer
                    // catch ends the inner loop for this i, and the remaining pairs for this i are
                    // not checked.
                    String jDecryptedPassword = aes.decrypt(jPass.getPassword());

                    if (iDecryptedPassword.equals(jDecryptedPassword)) {
                        // The issue carries only the earlier entry's id, so its action opens the
                        // update sheet for that entry.
                        addSecurityIssue(
                                getString(AppResources.string.reused_password),
                                getString(AppResources.string.reused_password_description, 
                                    iPass.getHeaderText(), jPass.getHeaderText()),
                                SecurityIssue.SEVERITY_HIGH,
                                iPass.getId()
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only update UI if fragment is still attached and context is available
        if (isAdded() && getContext() != null) {
            try {
                // With no entries the divisor is 1, so the score and every bar come out as 0
                // rather than throwing.
                int totalPasswords = Math.max(1, passwords.size()); // Avoid division by zero
                // This is integer division. For example, very strong + medium + weak gives (100 +
                // 60 + 30) / 3 = 63.
                int securityScore = totalScore / totalPasswords;

                // Update security score with null checks
                if (securityScoreProgress != null) {
                    securityScoreProgress.setProgress(securityScore);
                }
                if (securityScoreText != null) {
                    securityScoreText.setText(getString(AppResources.string.score_format, securityScore));
                }

                // Update strength statistics
                updateTextViewSafely(veryStrongCount, String.valueOf(veryStrongCountValue));
                // The counts are shown as plain numbers, while the bars below show each count as a
                // truncated percentage of all entries. For example, 1 weak out of 3 gives 100 / 3
                // = 33.
                updateTextViewSafely(strongCount, String.valueOf(strongCountValue));
                updateTextViewSafely(mediumCount, String.valueOf(mediumCountValue));
                updateTextViewSafely(weakCount, String.valueOf(weakCountValue));

                // Update progress bars
                updateProgressBarSafely(veryStrongProgress, (veryStrongCountValue * 100) / totalPasswords);
                updateProgressBarSafely(strongProgress, (strongCountValue * 100) / totalPasswords);
                updateProgressBarSafely(mediumProgress, (mediumCountValue * 100) / totalPasswords);
                updateProgressBarSafely(weakProgress, (weakCountValue * 100) / totalPasswords);

                // Update UI based on issues
                if (adapter != null) {
                    // Passes the same list the adapter already holds, so the adapter is refreshed
                    // with the contents built during this run.
                    adapter.updateIssues(securityIssues);
                }
                if (noIssuesLayout != null && securityIssuesRecyclerView != null) {
                    // The empty placeholder and the list are shown one at a time, never both.
                    if (securityIssues.isEmpty()) {
                        noIssuesLayout.setVisibility(View.VISIBLE);
                        securityIssuesRecyclerView.setVisibility(View.GONE);
                    } else {
                        noIssuesLayout.setVisibility(View.GONE);
                        securityIssuesRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addSecurityIssue(String title, String description, int severity, String passwordId) {
        // SEVERITY_MEDIUM for medium, SEVERITY_HIGH for weak or reused.
        securityIssues.add(new SecurityIssue(title, description, severity, passwordId));
    }

    @Override
    public void onIssueActionClick(SecurityIssue issue) {
        UpdatePasswordBottomSheet bottomSheet = new UpdatePasswordBottomSheet();
        Bundle args = new Bundle();
        // The sheet reads the entry id from its arguments under the "passwordId" key.
        args.putString("passwordId", issue.getPasswordId());
        bottomSheet.setArguments(args);
        bottomSheet.show(getParentFragmentManager(), "UpdatePasswordBottomSheet");
    }
}
