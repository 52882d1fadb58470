/*
 * Main screen after sign-in: a navigation drawer whose items swap fragments in one container
 * (records, generator, account settings, audit), open a language picker or log out. onCreate sets
 * up the toolbar and drawer and shows the signed-in email. It then runs a rate-app prompt driven
 * by counters kept in the rating library's preferences and applies the saved locale. Finally it
 * either shows the records list or sends the user back to MainActivity. State is shared through
 * the "DATA" preferences: logout, adflag, lang_ind, MyLang and prevent_screenshots. onPause
 * schedules a finish 15 seconds later unless adflag is false, and onResume cancels it, so the
 * screen closes when the user stays away that long.
 */
package com.jallaza.rakib.passwordmanager.pro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallaza.rakib.passwordmanager.pro.Fragment.AccountSettings;
import com.jallaza.rakib.passwordmanager.pro.Fragment.GeneratePasswordFragment;
import com.jallaza.rakib.passwordmanager.pro.Fragment.PasswordAuditFragment;
import com.jallaza.rakib.passwordmanager.pro.Fragment.PasswordRecords;
import com.jallaza.rakib.passwordmanager.pro.Utils.ScreenshotPreventionManager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.DialogOptions;
import hotchemi.android.rate.LaterOrNeverButtonListener;
import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.PreferenceHelper;
import hotchemi.android.rate.RateButtonListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;

public class NavigationDrawer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * reviewFlag is written by the rating bar listener and read by the review button: true opens
     * the store page, false starts the feedback email.
     */
    boolean flagg, reviewFlag = false;
    /**
     * Held in a field so the exit button's listener, created before this dialog exists, can
     * dismiss it once assigned.
     */
    androidx.appcompat.app.AlertDialog dialogs;
    /**
     * Carries the delayed finish posted in onPause; onResume and onDestroy clear every callback on
     * it.
     */
    Handler handler = new Handler();
    private androidx.appcompat.app.AlertDialog prodialog;
    /**
     * Dismissed when a language is picked and again in onPause.
     */
    AlertDialog languageAlertDialog;
    AlertDialog cofferAlertDialog;
    AlertDialog.Builder adshowbuilder;
    private BroadcastReceiver screenshotPreventionReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // call the superclass method first
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(R.layout.activity_main3);

        // Initialize shared preferences and editor
        sharedPref = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // One editor shared by every method; some writes use commit (synchronous) and others apply
        // (asynchronous to disk).
        editor = sharedPref.edit();

        // Register this activity for screenshot prevention
        ScreenshotPreventionManager.getInstance(this).registerActivity(this);

        // Initialize and configure the toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getString(R.string.password_manager_pro));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // Setup navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Draws the toolbar's drawer icon to match the drawer's current open or closed state.
        toggle.syncState();

        // Set the navigation view
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Display user's email
        View headerLayout = navigationView.getHeaderView(0);
        TextView nav_email = headerLayout.findViewById(R.id.nav_header_email);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // The email is read only when a user is signed in; otherwise the header keeps its layout
        // text.
        if (firebaseAuth.getCurrentUser() != null) {
            nav_email.setText(firebaseAuth.getCurrentUser().getEmail());
        }

        // Configure the rate-app prompt and show it once its conditions are met
        if (AppRate.singleton == null) {
            // Double-checked locking creates the singleton once with this activity as its context.
            // Later creations reuse that first instance and its context for every preference read
            // below.
            synchronized (AppRate.class) {
                if (AppRate.singleton == null) {
                    AppRate.singleton = new AppRate(this);
                }
            }
        }
        AppRate ratemanager = AppRate.singleton;
        // These values feed the checks further down. installDate is compared in days against the
        // time since install, launchTimes against the launch count, and remindInterval in days
        // against the time since the stored remind time. With installDate at 0, the install-age
        // test passes as soon as an install date exists.
        // The prompt needs at least 4 launches and 7 days.
        ratemanager.installDate = 0;
        ratemanager.launchTimes = 4;
        ratemanager.remindInterval = 7;
        // The options object is changed in place, so the dialog built below picks up these texts
        // and the neutral-button switch.
        DialogOptions rateOptions = ratemanager.options;
        rateOptions.showNeutralButton = true;
        rateOptions.titleText = "Leave a review ?";
        rateOptions.messageText = "If you enjoy using this app, would you mind taking a moment to leave us a great review in the Google Play Store? It won't take more than a minute.\n\n" +
                "Thanks for your support";

        OnClickButtonListener clickListener = button -> Integer.toString(button);
        rateOptions.listener = new WeakReference<>(clickListener);

        Context rateContext = ratemanager.context;
        // The install time is written only while the key is absent (read as 0), so later launches
        // keep the first recorded time.
        if (PreferenceHelper.getPreferences(rateContext).getLong("android_rate_install_date", 0L) == 0L) {
            SharedPreferences.Editor installEditor = PreferenceHelper.getPreferences(rateContext).edit();
            installEditor.putLong("android_rate_install_date", new Date().getTime());
            installEditor.apply();
        }
        // Incremented on every onCreate, including the one that recreate() runs after a language
        // change. If the stored count is 2, this writes 3.
        int launchTimes = PreferenceHelper.getPreferences(rateContext).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = PreferenceHelper.getPreferences(rateContext).edit();
        launchEditor.putInt("android_rate_launch_times", launchTimes);
        launchEditor.apply();

        // apply updates the in-memory preferences at once, so this read already sees the new
        // count. On the fourth creation the stored 4 meets launchTimes 4, provided the agree flag
        // was never set to false (it defaults to true).
        if (PreferenceHelper.getPreferences(rateContext).getBoolean("android_rate_is_agree_show_dialog", true)
                && PreferenceHelper.getPreferences(rateContext).getInt("android_rate_launch_times", 0) >= ratemanager.launchTimes) {
            long installDate = rateContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getLong("android_rate_install_date", 0L);
            if (new Date().getTime() - installDate >= ratemanager.installDate * 86400000) {
                long remindDate = rateContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                        .getLong("android_rate_remind_interval", 0L);
                // Days are turned into milliseconds: 7 × 86,400,000 = 604,800,000, one week. With
                // no remind time stored the default 0 makes the elapsed time span decades, so only
                // a remind time stored within the past week holds the prompt back.
                if (new Date().getTime() - remindDate >= ratemanager.remindInterval * 86400000) {
                    // The prompt is skipped when the activity is already finishing, or is about
                    // to finish below for the logout flag, because it could not be shown over it.
                    if (!isFinishing() && sharedPref.getAll().size() != 0 && !sharedPref.getBoolean("logout", true)) {
                        // Theme 0 leaves the theme to the context's default dialog theme. Each
                        // text uses the string set above and falls back to the option's resource
                        // id only when that string is null.
                        AlertDialog.Builder rateBuilder = new AlertDialog.Builder(this, 0);
                        String message = rateOptions.messageText;
                        rateBuilder.setMessage(message == null ? getString(rateOptions.messageResId) : message);
                        String title = rateOptions.titleText;
                        rateBuilder.setTitle(title == null ? getString(rateOptions.titleResId) : title);
                        // Not cancelable, so the prompt closes only through one of its buttons.
                        rateBuilder.setCancelable(false);
                        Reference listenerRef = rateOptions.listener;
                        OnClickButtonListener listener;
                        // A missing reference or an empty one both end up as a null listener
                        // handed to the button handlers.
                        if (listenerRef != null) {
                            listener = (OnClickButtonListener) listenerRef.get();
                        } else {
                            listener = null;
                        }
                        rateBuilder.setPositiveButton(getString(rateOptions.textPositiveResId), new RateButtonListener(rateOptions, this, listener));
                        // showNeutralButton was set true above, so the prompt gets three buttons.
                        if (rateOptions.showNeutralButton) {
                            rateBuilder.setNeutralButton(getString(rateOptions.textNeutralResId), new LaterOrNeverButtonListener(this, listener, 0));
                        }
                        rateBuilder.setNegativeButton(getString(rateOptions.textNegativeResId), new LaterOrNeverButtonListener(this, listener, 1));
                        rateBuilder.create().show();
                    }
                }
            }
        }

        // Reapplied on every creation, so a recreate() after a language pick loads resources in
        // the new language; setLocale writes the same code back.
        setLocale(sharedPref.getString("MyLang","en"));

        // The logout key defaults to true, so a missing key counts as logged out. The key is reset
        // and committed before MainActivity starts, so the next creation of this screen shows the
        // records list directly.
        if (sharedPref.getAll().size() == 0 || sharedPref.getBoolean("logout", true)) {
            editor.putBoolean("logout", false);
            editor.commit();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        } else {
            // replace, not add: after recreation the restored fragment is swapped for a fresh
            // records list, so a language change returns the user to that list.
            PasswordRecords newFragment = new PasswordRecords();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, newFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        // 1 means a fragment is swapped in at the end. The language and logout branches set 0
        // because they handle the click themselves and leave fragment null.
        int fragmentID = 1;
        Fragment fragment = null;

        if (id == R.id.nav_generate_password) {
            fragment = new GeneratePasswordFragment();
            toolbar.setTitle(getString(R.string.password_generator));
            fragmentID = 1;

        } else if (id == R.id.nav_profile) {
            fragment = new PasswordRecords();
            toolbar.setTitle(getString(R.string.password_manager_pro));
            fragmentID = 1;

        } else if (id == R.id.accountsettings) {
            fragment = new AccountSettings();
            toolbar.setTitle(getString(R.string.account_settings));
            fragmentID = 1;

        } else if (id == R.id.nav_password_audit) {
            fragment = new PasswordAuditFragment();
            toolbar.setTitle(getString(R.string.password_audit));
            fragmentID = 1;

        }

        else if (id == R.id.nav_language) {
            // The dialog's choice recreates this activity, which rebuilds the records list in the
            // new language.
            showChangeLanguageDIalog();
            fragmentID = 0;

        } else if (id == R.id.logout) {
            // Signing out first means MainActivity's onStart finds no user and stays on sign-in
            // instead of the PIN screen. The flags are committed synchronously before finish, so
            // biometric login is off and the next launch of this screen bounces to MainActivity.
            FirebaseAuth.getInstance().signOut();
            Intent intent = new Intent(NavigationDrawer.this, MainActivity.class);
            startActivity(intent);
            editor.putBoolean("biometric_enabled", false);
            editor.putBoolean("logout", true);
            editor.commit();
            finish();
            fragmentID = 0;
        }

        if (fragmentID == 1) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The same enter and exit animations are used for every drawer destination.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes for every item, and returning true marks the tapped item as selected.
        drawer.closeDrawers();
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // A first back press only closes an open drawer; otherwise the user is asked to confirm
        // leaving.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer.this, R.style.MyDialogTheme);
            builder.setMessage(getString(R.string.are_you_sure_you_want_to_exit));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.yes),
                    (dialog, id) -> {
                        // Runs the default back handling, which leaves this screen.
                        NavigationDrawer.super.onBackPressed();
                        builder.create().dismiss();
                    });
            builder.setNegativeButton(getString(R.string.cancel),
                    (dialog, id) -> builder.create().dismiss());
            // Feedback opens a second dialog built from the rating-bar layout, with its own review
            // and exit buttons.
            builder.setNeutralButton(getString(R.string.feedback),
                    (dialog, id) -> {
                        builder.create().dismiss();
                        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        @SuppressLint("InflateParams") final View view = factory.inflate(R.layout.ratingbar, null);
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(NavigationDrawer.this,R.style.MyDialogTheme2);
                        Button reviewButton = view.findViewById(R.id.reviewButton);
                        Button exitButton = view.findViewById(R.id.exitButton);
                        RatingBar rattingbar = view.findViewById(R.id.rattingbar);
                        TextView ratingText = view.findViewById(R.id.reviewText);

                        rattingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @SuppressLint("SetTextI18n")
                            public void onRatingChanged(RatingBar ratingBar, float rating,
                                                        boolean fromUser) {

                                // A rating of 4 or less, such as 3.5, asks for feedback by email;
                                // anything above 4 offers the store review instead. Both paths
                                // show the review button and set reviewFlag for its click.
                                if (rating <= 4) {
                                    ratingText.setText(getString(R.string.can_you_tell_us_how_to_improve));
                                    reviewButton.setText(getString(R.string.send_us_feedback));
                                    reviewButton.setVisibility(View.VISIBLE);
                                    reviewFlag = false;
                                } else {
                                    ratingText.setText(getString(R.string.there_is_no_better_way));
                                    reviewButton.setText(getString(R.string.give_a_review));
                                    reviewButton.setVisibility(View.VISIBLE);
                                    reviewFlag = true;
                                }
                                ratingText.setVisibility(View.VISIBLE);
                            }
                        });

                        reviewButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // With adflag false, the onPause that follows this click schedules
                                // no 15-second finish while the user is in the store or mail app;
                                // onResume sets it back to true.
                                editor.putBoolean("adflag", false);
                                editor.commit();
                                if (reviewFlag) {
                                    try {
                                        // The market: scheme opens a store app. If no app handles
                                        // it, the same page opens through its https address.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.passwordmanager.pro")));
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.passwordmanager.pro")));
                                    }
                                } else {
                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setType("message/rfc822");
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@developer.example"});
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Password Manager Pro FeedBack");
                                    // Limited to the Gmail package; if starting the chooser throws
                                    // ActivityNotFoundException, the click does nothing.
                                    emailIntent.setPackage("com.google.android.gm");
                                    try {
                                        startActivity(Intent.createChooser(emailIntent, "Send email App..."));
                                    } catch (ActivityNotFoundException ex) {

                                    }
                                }

                            }
                        });

                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // dialogs is assigned when the dialog is created below, which
                                // happens before this button can be tapped.
                                dialogs.dismiss();
                            }
                        });

                        dialogBuilder.setView(view);
                        dialogs = dialogBuilder.create();
                        dialogs.show();

                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override takes the base resources' configuration, which setLocale updated, but keeps
        // the incoming uiMode, so night mode survives while the locale follows the saved language.
        // A null override is passed on unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including a delayed finish
        // posted in onPause.
        handler.removeCallbacksAndMessages(null);
        ScreenshotPreventionManager.getInstance(this).unregisterActivity(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_lock) {
            // Locks without signing out: the logout flag is untouched, so MainActivity's onStart
            // finds the user and shows the PIN fragment.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Open dialogs are closed when the screen leaves the foreground, since the delayed finish
        // below may destroy the activity while it is away.
        if (languageAlertDialog != null) {
            languageAlertDialog.dismiss();
        }
        if (prodialog != null && prodialog.isShowing()) {
            prodialog.dismiss();
        }
        if (cofferAlertDialog != null) {
            cofferAlertDialog.dismiss();
        }

        // adflag defaults to true, so the finish is scheduled unless the review button just
        // cleared it. The delay is 15,000 ms, that is 15 seconds away from the screen.
        if (sharedPref.getBoolean("adflag", true)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 15000);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Committed synchronously so a later onPause reads true again.
        editor.putBoolean("adflag", true);
        editor.commit();

        // Coming back within 15 seconds cancels the pending finish and keeps the screen open.
        handler.removeCallbacksAndMessages(null);
        // Run on each resume so a changed setting takes effect whenever the screen returns.
        updateScreenshotPrevention();
    }


    private void updateScreenshotPrevention() {
        // Defaults to true; FLAG_SECURE blocks screenshots of this window and hides its content in
        // the recent-apps view.
        boolean preventScreenshots = sharedPref.getBoolean("prevent_screenshots", true);
        if (preventScreenshots) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
    private void setLocale(String lang) {

        // Sets the code as the JVM default and on the base resources, which
        // applyOverrideConfiguration and a later recreate() pick up, and stores it under the key
        // onCreate reads.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        editor.putString("MyLang", lang);
        editor.apply();
    }

    private void showChangeLanguageDIalog() {
        // The list order must match the index-to-code mapping in the listener: 0 en, 1 de, 2 bn, 3
        // it, 4 es, 5 fr, 6 hu, 7 tr, 8 el.
        final String[] langList = {"English", "German", "Bangla","Italian","Spanish","French","Hungarian","Turkish","Greek"};
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NavigationDrawer.this, R.style.MyDialogTheme);
        mBuilder.setTitle(getString(R.string.choose_language));
        // The saved index preselects the current choice; the default -1 leaves no item checked.
        mBuilder.setSingleChoiceItems(langList, sharedPref.getInt("lang_ind", -1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each branch sets the locale and saves the index so the dialog preselects it next
                // time. Indexes 0 to 2 save with apply, and 3 to 8 with commit.
                if (which == 0) {
                    setLocale("en");
                    editor.putInt("lang_ind", which);
                    editor.apply();
                } else if (which == 1) {
                    setLocale("de");
                    editor.putInt("lang_ind", which);
                    editor.apply();
                } else if (which == 2) {
                    setLocale("bn");
                    editor.putInt("lang_ind", which);
                    editor.apply();
                } else if (which == 3) {
                    setLocale("it");
                    editor.putInt("lang_ind", which);
                    editor.commit();
                } else if (which == 4) {
                    setLocale("es");
                    editor.putInt("lang_ind", which);
                    editor.commit();
                }else if (which == 5) {
                    setLocale("fr");
                    editor.putInt("lang_ind", which);
                    editor.commit();
                }else if (which == 6) {
                    setLocale("hu");
                    editor.putInt("lang_ind", which);
                    editor.commit();
                }else if (which == 7) {
                    setLocale("tr");
                    editor.putInt("lang_ind", which);
                    editor.commit();
                }else if (which == 8) {
                    setLocale("el");
                    editor.putInt("lang_ind", which);
                    editor.commit();
                }
                // The dialog is dismissed before recreate() so it does not outlive the old
                // instance. The recreated activity reads the new language in onCreate.
                languageAlertDialog.dismiss();
                recreate();
            }
        });
        languageAlertDialog = mBuilder.create();
        languageAlertDialog.show();
    }
}
