package app.util;

/**
 * LABEL sorts A to Z ignoring case, INSTALL_DATE newest first, ICON_COLOR by the hue of the icon.
 */
public enum AppSortOrder {

    LABEL,
    INSTALL_DATE,
    /**
     * Stored by name under sort_order, so renaming a constant makes saved values unreadable.
     */
    ICON_COLOR
}
