// Stands in for the rate-prompt library's button click listener (obfuscated name kept as called).
package o1;

public interface e_2 {
    /** which is the DialogInterface button constant of the clicked button. */
    void a(int which);
}
