package de.braroria.ilabcommon.tools.clientschnittstelle;

/**
 * Basisklasse für Daten zu Uploads / Einträgen in die Clientschnittstelle, die
 * evtl. in einer extern verfassten Begleitdatei mitgesendet werden.
 *
 */
public class BegleitdateiAllgemeinJson {
}
