/*
 * Mutable configuration bean for a supplementary request form: a form identifier plus the list of
 * its entries. Both fields stay null until set, and the setters store values without any checks.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.nachforderungen;

import java.util.List;

/**
 * Konfiguration fuer ein Nachforderungsformular
 */
public class NachforderungFormular {
    /**
     * Identifikation des Formulars
     */
    private String formularIdent;
    /**
     * Liste der Eintraege des Formulars
     */
    private List<NachforderungFormularEintrag> formularEintraege;

    public String getFormularIdent() {
        return formularIdent;
    }

    public void setFormularIdent(String formularIdent) {
        this.formularIdent = formularIdent;
    }

    /**
     * Returns the stored list reference itself, not a copy, so a caller's changes alter this form.
     */
    public List<NachforderungFormularEintrag> getFormularEintraege() {
        return formularEintraege;
    }

    public void setFormularEintraege(List<NachforderungFormularEintrag> formularEintraege) {
        this.formularEintraege = formularEintraege;
    }

}
