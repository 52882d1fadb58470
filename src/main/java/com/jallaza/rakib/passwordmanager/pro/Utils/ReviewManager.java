/*
 * Counts how many entries the user has added, kept in its own SharedPreferences file, and offers a
 * store-rating dialog once the count reaches a threshold. Each call to incrementPasswordCount
 * saves the new count and then runs the check. After the user picks rate or decline, the check is
 * skipped for good. After "Maybe later", a saved timestamp delays it. Each of the three dialog
 * buttons writes one preference that controls later checks.
 */
package com.jallaza.rakib.passwordmanager.pro.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.jallaza.rakib.passwordmanager.pro.AppResources;

public class ReviewManager {
    private static final int PASSWORDS_THRESHOLD = 5;
    private static final long PROMPT_INTERVAL = 7L * 24 * 60 * 60 * 1000;
    // 7 dias em ms
    private final Context context;
    private final SharedPreferences prefs;
    private static final String PREF_NAME = "ReviewPrefs";
    private static final String KEY_PASSWORDS_ADDED = "passwords_added";
    private static final String KEY_NEVER_SHOW = "never_show_again";
    private static final String KEY_LAST_PROMPT = "last_prompt_time";

    public ReviewManager( Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The counter is never reset, so once it reaches five every later addition re-runs the check.
     */
    public void incrementPasswordCount() {
        int count = prefs.getInt(KEY_PASSWORDS_ADDED, 0);
        count++;
        prefs.edit().putInt(KEY_PASSWORDS_ADDED, count).apply();
        checkAndShowReviewDialog();
    }

    private void checkAndShowReviewDialog() {
        if (prefs.getBoolean(KEY_NEVER_SHOW, false)) {
            return;
        }
        int passwordsAdded = prefs.getInt(KEY_PASSWORDS_ADDED, 0);
        long lastPrompt = prefs.getLong(KEY_LAST_PROMPT, 0);
        long now = System.currentTimeMillis();
        // A zero timestamp means "Maybe later" has not been chosen yet. In that case the dialog
        // appears on the fifth addition and on every addition after it until a button writes a
        // preference; dismissing the dialog without a button writes nothing. After "Maybe later"
        // at time T, the next chance is the first addition at or after T + 604,800,000 ms.
        if (passwordsAdded >= PASSWORDS_THRESHOLD && (lastPrompt == 0 || (now - lastPrompt) >= PROMPT_INTERVAL)) {
            showReviewDialog();
        }
    }

    private void showReviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(AppResources.string.review_dialog_title));
        builder.setMessage(context.getString(AppResources.string.review_dialog_message));
        // Botão principal
        builder.setPositiveButton(context.getString(AppResources.string.review_dialog_positive), this::handleRate);
        // Botão “Maybe Later” (ações neutras)
        builder.setNeutralButton(context.getString(AppResources.string.review_dialog_maybe_later), this::handleMaybeLater);
        // Botão “No, Thanks”
        builder.setNegativeButton(context.getString(AppResources.string.review_dialog_no_thanks), this::handleNoThanks);
        builder.show();
    }

    /**
     * Ação quando o usuário escolhe “Avaliar na Play Store”
     */
    private void handleRate(DialogInterface dialog, int which) {
        // Abre a Play Store e marca para nunca mais exibir
        openPlayStore();
        prefs.edit().putBoolean(KEY_NEVER_SHOW, true).apply();
    }

    /**
     * Ação quando o usuário escolhe “Mais tarde”
     */
    private void handleMaybeLater(DialogInterface dialog, int which) {
        // Guarda o momento atual para adiar o próximo aviso
        prefs.edit().putLong(KEY_LAST_PROMPT, System.currentTimeMillis()).apply();
    }

    /**
     * Ação quando o usuário escolhe “Não, obrigado”
     */
    private void handleNoThanks(DialogInterface dialog, int which) {
        // Não abre a Play Store, apenas marca para nunca mais exibir
        prefs.edit().putBoolean(KEY_NEVER_SHOW, true).apply();
    }

    /**
     * Tries the store's market: scheme first. When no installed app handles it, startActivity
     * throws ActivityNotFoundException and the web page for the same package opens instead.
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
     */
    private void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
