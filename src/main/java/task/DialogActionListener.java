/*
 * Defines a one-method callback that runs an action and returns an untyped result.
 */
package task;

public interface DialogActionListener {
    /**
     * Callers must cast the returned Object themselves.
     */
    public Object execute();
}
