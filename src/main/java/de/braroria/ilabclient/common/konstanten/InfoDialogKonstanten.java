package de.braroria.ilabclient.common.konstanten;

/**
 * Statische Konstanten, die auf verschiedenen Infodialogen angezeigt werden.
 */
public class InfoDialogKonstanten {
    /**
     * These strings are shown as-is in the info dialogs, so any formatting here appears unchanged
     * to the user.
     */
    public static final String SUPPORT_TELEFON = "+49 (0000) 000000-00";
    public static final String SUPPORT_EMAIL = "support@hersteller.example";
    public static final String ITECH_WEBSITE = "https://www.hersteller.example";
}
