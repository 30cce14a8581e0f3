package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionInfoJson;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.KumulativansichtXml;
import de.braroria.ilabclient.javafx.tools.Features;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Kumulativansicht: je Auftrag des Patienten geht der neueste Befund mit seinen Werten in die Ansicht ein, Befunde
 * anderer Patienten nicht.
 */
class KumulativansichtTest {

	@TempDir
	Path arbeitsverzeichnis;

	@AfterEach
	void tearDown() {
		Datastore.closeDB();
		LabordefinitionVerwaltung.setOhneDbFuerUnittest(false);
	}

	@Test
	void jeAuftragDerNeuesteBefundDesPatienten() throws Exception {
		Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
		Datastore.arbeitsverzeichnis = arbeitsverzeichnis;
		Datastore ds = Datastore.getInstance();
		Field verwaltungFeld = Datastore.class.getDeclaredField("labordefinitionVerwaltung");
		verwaltungFeld.setAccessible(true);
		LabordefinitionVerwaltung verwaltung = (LabordefinitionVerwaltung) verwaltungFeld.get(ds);
		LabordefinitionVerwaltung.setOhneDbFuerUnittest(true);
		verwaltung.fuegeLabordefinitionFuerUnitTestHinzu(new Labordefinition(JsonHelper.konvertiereJsonZuObjekt(
				"{\"entscheidungen\":[{\"labIds\":[\"1234\"]}],\"optionen\":[\"KUMULATIVANSICHT\"]}", IlabClientLabordefinitionInfoJson.class)));
		verwaltung.leereCache();
		Config config = new Config();
		config.setConfigname("praxis");
		config.getEinstellungen().getAnmeldung().setLabor("1234");
		ds.speichereConfig(config, null);

		Date geburtsdatum = new SimpleDateFormat("ddMMyyyy").parse("01021970");
		long jetzt = System.currentTimeMillis();
		ds.archiviereBefund(befund("1001", "Müller", geburtsdatum, jetzt - 3000));
		ds.archiviereBefund(befund("1001", "Müller", geburtsdatum, jetzt - 2000));
		ds.archiviereBefund(befund("1002", "Müller", geburtsdatum, jetzt - 1000));
		ds.archiviereBefund(befund("1003", "Müller", new SimpleDateFormat("ddMMyyyy").parse("02021970"), jetzt));

		KumulativansichtXml kumulativ = KumulativansichtXml.erstelleFuerPerson("Müller", "Jürgen", geburtsdatum, null);

		assertNull(kumulativ.getFehler());
		assertEquals(2, kumulativ.getBerichte().size());
		assertEquals(List.of("NA", "K"), kumulativ.getTestIdents());
	}

	private static Befund befund(String auftragsnummer, String nachname, Date geburtsdatum, long eingang) throws Exception {
		Befund b = BefundTestumgebung.erstelleBefund("abruf", "E");
		b.setNachname(nachname);
		b.setGeburtsdatum(geburtsdatum);
		b.setAuftragsnummerLabor(auftragsnummer);
		b.setEingangszeitpunkt(new Date(eingang));
		b.setLdt(new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT1014TREEVIEW.LDT")), StandardCharsets.ISO_8859_1));
		return b;
	}
}
