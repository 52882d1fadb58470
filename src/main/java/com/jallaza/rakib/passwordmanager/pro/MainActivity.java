/*
 * Chooses the first screen shown before the main app. When the stored recovery flag is set it adds
 * the PIN recovery fragment, and otherwise the sign-in fragment, both into the same container. The
 * flag is cleared on disk as soon as it is used, but the field keeps its value for this instance.
 * Each start then sends a signed-in Firebase user to the PIN fragment, unless recovery is under
 * way. The saved language is applied first, and the activity stays registered with the screenshot
 * manager from creation to destruction.
 */
package com.jallaza.rakib.passwordmanager.pro;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallaza.rakib.passwordmanager.pro.Fragment.PinCodeFragment;
import com.jallaza.rakib.passwordmanager.pro.Fragment.SignIn;
import com.jallaza.rakib.passwordmanager.pro.Fragment.pinRecoverFragment;
import com.jallaza.rakib.passwordmanager.pro.Utils.ScreenshotPreventionManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    private FirebaseUser currentUser;
    private FirebaseAuth firebaseAuth;

    private EditText emailET, passwordET;
    private Button signInBT, signUpBT;
    private TextView signUpTV, signInTV;
    private ProgressDialog progressDialog;
    private boolean flag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPref = getSharedPreferences("DATA", MODE_PRIVATE);
        editor=sharedPref.edit();

        // Kept in a field because onStart reads it too; false when the key was never written.
        flag=sharedPref.getBoolean("pinrecoveryflag",false);
        ScreenshotPreventionManager.getInstance(this).registerActivity(this);
        String lang=sharedPref.getString("MyLang","en");
        setLocale(lang);
        // A recreated activity (after rotation, say) gets its fragment back from the saved state.
        if(savedInstanceState!=null){
            return;
        }
        if(flag){
            pinRecoverFragment newFragment = new pinRecoverFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.main_fragment_container, newFragment,null);
            fragmentTransaction.commit();

            // commit writes synchronously, so the next launch already reads false and takes the
            // sign-in path, while the field stays true for onStart in this instance.
            editor.putBoolean("pinrecoveryflag",false);
            editor.commit();
        }else {
            SignIn newFragment = new SignIn();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.main_fragment_container, newFragment,null);
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        FirebaseAuth auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();

        // onStart follows onCreate and runs again whenever the screen comes back into view. A user
        // still signed in, for example after the lock action in the drawer, lands on the PIN
        // fragment, which replaces whatever the container holds.
        if (currentUser != null && !flag) {

            PinCodeFragment newFragment = new PinCodeFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction.replace(R.id.main_fragment_container, newFragment);
            fragmentTransaction.commit();
        }
    }
    private void setLocale(String lang) {

        // Sets the code as the JVM default and on the base resources, then stores it back under
        // the same key it was read from.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        editor.putString("MyLang", lang);
        editor.apply();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ScreenshotPreventionManager.getInstance(this).unregisterActivity(this);
    }
}
