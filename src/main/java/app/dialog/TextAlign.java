/*
 * Three text alignment choices: start, center and end.
 */
package app.dialog;

public enum TextAlign {

    START,
    CENTER,
    END
}
