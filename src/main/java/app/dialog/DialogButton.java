/*
 * Three button roles a dialog can name: positive, neutral and negative.
 */
package app.dialog;

public enum DialogButton {

    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
