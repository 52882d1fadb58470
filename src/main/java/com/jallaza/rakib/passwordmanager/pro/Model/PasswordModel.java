/*
 * Holds one stored credential entry as a mutable bean: login fields, an icon resource number,
 * header display strings, a note, a label and two epoch-millisecond timestamps. Values come either
 * from the ten-argument constructor, which also stamps both timestamps, or from the no-argument
 * constructor followed by setters, which leaves every field null or zero until set. No method
 * changes a timestamp on its own. Changing a field through a setter leaves updated_at as it was,
 * so callers that track edits must call setUpdated_at themselves.
 */
package com.jallaza.rakib.passwordmanager.pro.Model;

public class PasswordModel {

    private String id;

    private String username;
    private String email;
    private String password;
    private String url;
    /**
     * An int, unlike the other fields, so it reads as zero rather than null when never set.
     */
    private int iconId;

    private String headerText;

    private String headerTextbackground;
    private String note;
    private String label;
    
    private long created_at;
    private long updated_at;

    /**
     * Leaves every String field null, iconId zero and both timestamps zero, so an object built
     * this way has no creation time until setCreated_at is called.
     */
    public PasswordModel(){

    }

    public PasswordModel(String id, String username, String email, String password, String url, int iconId, String headerText, String headerTextbackground, String note, String label){
        this.id = id;
        this.username = username;
        this.email = email;
        this.password = password;
        this.url = url;
        this.iconId = iconId;
        this.headerText = headerText;
        this.headerTextbackground = headerTextbackground;
        this.note = note;
        this.label = label;
        // Initialize with current time if constructor is called
        this.created_at = System.currentTimeMillis();
        // Copies created_at rather than reading the clock again, so a freshly built entry has
        // exactly equal creation and update times.
        this.updated_at = this.created_at;
    }

    // Getters
    public String getId(){
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword(){
        return password;
    }

    public String getUrl() {
        return url;
    }

    public int getIconId() {
        return iconId;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getHeaderTextbackground() {
        return headerTextbackground;
    }

    public String getNote() {
        return note;
    }

    public String getLabel(){
        return label;
    }
    
    // Timestamp getters
    public long getCreated_at() {
        return created_at;
    }
    
    public long getUpdated_at() {
        return updated_at;
    }

    // Setters
    public void setId(String id){
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password){
        this.password = password;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setHeaderTextbackground(String headerTextbackground) {
        this.headerTextbackground = headerTextbackground;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLabel(String label){
        this.label = label;
    }
    
    // Timestamp setters
    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
    
    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }
}
