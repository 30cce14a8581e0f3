package de.braroria.ilabclient.javafx.datenuebertragung;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.LabordefinitionVerwaltung;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Befundabruf ohne Oberfläche: die Anfrage geht über IlabServerSchnittstelle/Ilab2000Schnittstelle und
 * TeltetixHttpClient bis zu teltetix.HTTP, dessen Lizenzprüfung ablehnt; das zeigt sich als Übertragungsfehler und
 * steht im Abrufprotokoll.
 */
class DatenuebertragungAbrufTest {

    @TempDir
    Path tmp;

    @Test
    void abrufEndetAnDerLizenzpruefungUndWirdProtokolliert() throws Exception {
        // wie nach dem Programmstart (IlabClient.main) bzw. mit einer Labordefinition aus den Datenupdates
        if (null == IlabClient.getInstance()) {
            Constructor<IlabClient> konstruktor = IlabClient.class.getDeclaredConstructor();
            konstruktor.setAccessible(true);
            Field instanz = IlabClient.class.getDeclaredField("instance");
            instanz.setAccessible(true);
            instanz.set(null, konstruktor.newInstance());
        }
        Datastore datastore = Datastore.getInstance();
        Field verwaltungFeld = Datastore.class.getDeclaredField("labordefinitionVerwaltung");
        verwaltungFeld.setAccessible(true);
        LabordefinitionVerwaltung verwaltung = (LabordefinitionVerwaltung) verwaltungFeld.get(datastore);
        LabordefinitionVerwaltung.setOhneDbFuerUnittest(true);
        verwaltung.fuegeLabordefinitionFuerUnitTestHinzu(new Labordefinition("LABTEST"));
        verwaltung.leereCache();

        Config config = new Config();
        config.setConfigname("Abruftest");
        config.setBenutzer("default");
        config.getEinstellungen().getAnmeldung().setLabor("LABTEST");
        config.getEinstellungen().getAnmeldung().setBenutzername("praxis");
        config.getEinstellungen().getAnmeldung().setKennwort("geheim");
        config.getEinstellungen().getAblage().setZielpfad(tmp.toString());
        datastore.speichereConfig(config, null);

        Datenuebertragung datenuebertragung = new Datenuebertragung(DUEFunktion.BEFUNDE_ABHOLEN, datastore.getUserConfigByName("Abruftest"),
                "default", new Kommunikationspartner(Kommunikationspartner.Typ.GUI, "abruftest"), false, null, null, true, null, null);
        datenuebertragung.run();

        DatenuebertragungErgebnis ergebnis = datenuebertragung.getDueErgebnis();
        assertEquals(DatenuebertragungErgebnis.Abrufstatus.FEHLER, ergebnis.ermittleAbrufstatus());
        Fehler fehler = ergebnis.getFehlerliste().get(0);
        assertEquals(Integer.valueOf(1021), fehler.getFehlercode());
        assertTrue(fehler.getMeldung().erstelleString().contains("licence"), fehler.getMeldung().erstelleString());
        Abrufprotokoll abruf = datastore.holeAbruf(ergebnis.getAbrufGuids().get(0));
        assertEquals(1021, abruf.getStatus());
        assertEquals("Abruftest", abruf.getConfigname());
    }
}
