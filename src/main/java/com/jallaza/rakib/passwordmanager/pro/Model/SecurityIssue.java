/*
 * Immutable record of one problem found with a stored entry: a title, a description, a severity
 * and the id of the affected entry, with severity meant to be one of the three constants, which
 * rise from low to high.
 */
package com.jallaza.rakib.passwordmanager.pro.Model;

public class SecurityIssue {

    public static final int SEVERITY_LOW = 1;
    public static final int SEVERITY_MEDIUM = 2;
    public static final int SEVERITY_HIGH = 3;

    private String title;
    private String description;
    private int severity;
    private String affectedPasswordId;

    public SecurityIssue(String title, String description, int severity, String affectedPasswordId) {
        this.title = title;
        this.description = description;
        this.severity = severity;
        this.affectedPasswordId = affectedPasswordId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getSeverity() {
        return severity;
    }

    public String getPasswordId() {
        return affectedPasswordId;
    }
}
