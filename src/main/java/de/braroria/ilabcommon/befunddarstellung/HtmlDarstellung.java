/*
 * Converts a report by returning the bytes produced by the inherited transformiereXml, called with
 * false as its only argument.
 */
package de.braroria.ilabcommon.befunddarstellung;

import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;

/**
 * Ermöglicht Anzeige eines Befunds als HTML.
 */
public class HtmlDarstellung extends Befunddarstellung {
    @Override
    public byte[] fuehreKonvertierungDurch() throws BefunddarstellungAusnahme {
        return this.transformiereXml(false);
    }
}
