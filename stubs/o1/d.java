// Stands in for the rate-prompt library's dialog options (obfuscated names kept as called).
package o1;

import com.jallaza.rakib.passwordmanager.pro.R;

import java.lang.ref.Reference;

public class d {
    /** Whether the neutral ("maybe later") button is shown. */
    public boolean a;
    /** Title and message texts; when null the string resources c and d are used. */
    public String h;
    public String i;
    /** Reference to the e_2 click listener. */
    public Reference j;
    /** String resources for the title, message, and positive, neutral and negative buttons. */
    public int c = R.string.review_dialog_title;
    public int d = R.string.review_dialog_message;
    public int e = R.string.review_dialog_positive;
    public int f = R.string.review_dialog_maybe_later;
    public int g = R.string.review_dialog_no_thanks;
}
