// Stands in for the Android-Rate library's dialog options (com.github.hotchemi:android-rate), with the
// fields NavigationDrawer sets and reads.
package hotchemi.android.rate;

import com.jallaza.rakib.passwordmanager.pro.R;

import java.lang.ref.Reference;

public class DialogOptions {
    /** Whether the neutral ("maybe later") button is shown. */
    public boolean showNeutralButton;
    /** Title and message texts; when null the string resources titleResId and messageResId are used. */
    public String titleText;
    public String messageText;
    /** Reference to the OnClickButtonListener. */
    public Reference listener;
    /** String resources for the title, message, and positive, neutral and negative buttons. */
    public int titleResId = R.string.review_dialog_title;
    public int messageResId = R.string.review_dialog_message;
    public int textPositiveResId = R.string.review_dialog_positive;
    public int textNeutralResId = R.string.review_dialog_maybe_later;
    public int textNegativeResId = R.string.review_dialog_no_thanks;
}
