/*
 * Carries one log entry for a trigger: a severity from Level, a message, a detail text and a list
 * of user tags. The setter keeps the caller's own tag list rather than a copy, so later changes to
 * that list show here, and the tags may be null.
 */
package de.braroria.ilabcommon.tools.ldt;

import java.util.List;

public class IlabservertriggerProtokoll {

    private Level level;
    private String meldung;
    private String detail;
    private List<String> benutzertags;

    public enum Level {
        FEHLER,
        WARNUNG,
        INFO,
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public String getMeldung() {
        return meldung;
    }

    public void setMeldung(String meldung) {
        this.meldung = meldung;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<String> getBenutzertags() {
        return benutzertags;
    }

    public void setBenutzertags(List<String> benutzertags) {
        this.benutzertags = benutzertags;
    }

}
