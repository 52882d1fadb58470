// Stands in for the Android-Rate library's button click listener (com.github.hotchemi:android-rate).
package hotchemi.android.rate;

public interface OnClickButtonListener {
    /** which is the DialogInterface button constant of the clicked button. */
    void onClickButton(int which);
}
