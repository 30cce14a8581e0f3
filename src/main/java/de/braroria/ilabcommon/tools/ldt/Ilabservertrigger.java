/*
 * Holds what a trigger returns as a JAXB root element: one action from the Aktion enum, plus
 * optional parts for a log entry, an extra field, a retry, an e-mail and validation, each held in
 * its own object. JAXB by default maps each public getter/setter pair to a child element. A part
 * that is never set stays null and is left out of the XML. Setters store what they are given
 * without checks, and no call order is needed.
 */
package de.braroria.ilabcommon.tools.ldt;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Ilabservertrigger {

    private Aktion aktion;
    private IlabservertriggerProtokoll protokoll;
    private IlabservertriggerZusatzfeld zusatzfeld;
    private IlabservertriggerWiederholung wiederholung;
    private IlabservertriggerEmail email;
    private IlabservertriggerValidierung validierung;

    /**
     * JAXB writes these constant names as the text of the aktion element by default, so renaming
     * one changes the XML.
     */
    public enum Aktion {
        VERARBEITUNG_ABBRECHEN,
        NACHRICHT_VERWERFEN,
        NACHRICHT_WIEDERHOLEN,
    }

    public Aktion getAktion() {
        return aktion;
    }

    public void setAktion(Aktion aktion) {
        this.aktion = aktion;
    }

    public IlabservertriggerProtokoll getProtokoll() {
        return protokoll;
    }

    public void setProtokoll(IlabservertriggerProtokoll protokoll) {
        this.protokoll = protokoll;
    }

    public IlabservertriggerZusatzfeld getZusatzfeld() {
        return zusatzfeld;
    }

    public void setZusatzfeld(IlabservertriggerZusatzfeld zusatzfeld) {
        this.zusatzfeld = zusatzfeld;
    }

    public IlabservertriggerWiederholung getWiederholung() {
        return wiederholung;
    }

    public void setWiederholung(IlabservertriggerWiederholung wiederholung) {
        this.wiederholung = wiederholung;
    }

    public IlabservertriggerEmail getEmail() {
        return email;
    }

    public void setEmail(IlabservertriggerEmail email) {
        this.email = email;
    }

    public IlabservertriggerValidierung getValidierung() {
        return validierung;
    }

    public void setValidierung(IlabservertriggerValidierung validierung) {
        this.validierung = validierung;
    }
}
