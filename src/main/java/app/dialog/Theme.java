/*
 * Two theme choices: light and dark.
 */
package app.dialog;

public enum Theme {

    LIGHT,
    DARK
}
