/*
 * Lists the four consent actions: accept all, deny all, more, and save.
 */
package app.consent;

public enum ConsentAction {
    ACCEPT_ALL,
    DENY_ALL,
    MORE,
    SAVE
}
