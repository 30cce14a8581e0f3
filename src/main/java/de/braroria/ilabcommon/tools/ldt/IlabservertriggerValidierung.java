/*
 * Pairs an on/off switch for validation with a status from the client interface's validation type.
 * aktiv is a Boolean, so it may be null as well as true or false, and unboxing a null throws a
 * NullPointerException.
 */
package de.braroria.ilabcommon.tools.ldt;

import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungStatus;

public class IlabservertriggerValidierung {

    private Boolean aktiv;
    private ClientschnittstelleValidierungStatus status;

    public Boolean getAktiv() {
        return aktiv;
    }

    public void setAktiv(Boolean aktiv) {
        this.aktiv = aktiv;
    }

    public ClientschnittstelleValidierungStatus getStatus() {
        return status;
    }

    public void setStatus(ClientschnittstelleValidierungStatus status) {
        this.status = status;
    }
}
