/*
 * Loads and caches the LDT structure description for each LDT 3 version from a JSON classpath
 * resource. getLdtStruktur checks a static cache under a lock and, on a miss, calls
 * ladeLdtStruktur, which reads the resource with Gson into LdtStrukturJson.
 * erstelleLdtStrukturAusJson then copies fields, allowed contents, records and objects into an
 * LdtStruktur. It walks nested object structures through fuelleObjektstrukturRekursiv. All cache
 * access goes through the one ReentrantLock.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen;

import com.google.gson.GsonBuilder;

import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json.ErlaubteInhalteBedeutungJson;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json.ErlaubteInhalteEintragJson;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json.FeldtabelleEintragJson;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json.LdtObjektJson;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json.LdtObjektStrukturJson;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json.LdtSatzJson;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json.LdtStrukturJson;
import de.braroria.ilabcommon.tools.ldt30.ErlaubteInhalteEintrag;
import de.braroria.ilabcommon.tools.ldt30.FeldtabelleEintrag;
import de.braroria.ilabcommon.tools.ldt30.Ldt3Version;
import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.LdtFeldstruktur;
import de.braroria.ilabcommon.tools.ldt30.LdtObjekt;
import de.braroria.ilabcommon.tools.ldt30.LdtSatz;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LdtStrukturProvider {
    /**
     * Cache keyed by the version string. It is a plain HashMap, so it is only touched while
     * ERSTELLUNG_LOCK is held.
     */
    private static final Map<String, LdtStruktur> VERSION_LDTSTRUKTUR_MAP = new HashMap<>();
    /**
     * Must be reentrant, because getLdtStruktur holds it while calling ladeLdtStruktur, which
     * locks it again on the same thread.
     */
    private static final Lock ERSTELLUNG_LOCK = new ReentrantLock();

    private LdtStrukturProvider() {
    }

    /**
     * A result for an unknown version is cached too, so a missing resource is looked up only once
     * per version. Every later call returns the same instance.
     */
    public static LdtStruktur getLdtStruktur(Ldt3Version version) {
        final String versionKey = version.getVersion();
        // The check and the put are under the lock, so each version is loaded once. The map is a
        // plain HashMap.
        ERSTELLUNG_LOCK.lock();
        try {
            if (!VERSION_LDTSTRUKTUR_MAP.containsKey(versionKey)) {
                VERSION_LDTSTRUKTUR_MAP.put(versionKey, ladeLdtStruktur(version));
            }
            return VERSION_LDTSTRUKTUR_MAP.get(versionKey);
        } finally {
            ERSTELLUNG_LOCK.unlock();
        }
    }

    /**
     * The resource lies in this class's package path and is found through the thread's context
     * class loader. For a version string "3.0.7", the name is
     * de/braroria/ilabcommon/tools/ldt3/datenstrukturen/ldt_3_0_7.json.
     */
    private static LdtStruktur ladeLdtStruktur(Ldt3Version version) throws RuntimeException {
        // Taking the lock here also covers direct calls such as main. When reached from
        // getLdtStruktur, it only raises the hold count.
        ERSTELLUNG_LOCK.lock();
        try {
            final String pfadname = LdtStrukturProvider.class.getPackage().getName().replace('.', '/');
            LdtStruktur ldtStruktur = null;
            try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(pfadname + "/ldt_" + version.getVersion().replace(".", "_") + ".json")) {
            	// When no resource exists for this version, the method returns an empty structure
            	// flagged unknown instead of an error.
            	if(null == inputStream) {
            		return new LdtStruktur(true);
            	} 
                
                try (BufferedReader jsonReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    ldtStruktur = erstelleLdtStrukturAusJson(new GsonBuilder().create().fromJson(jsonReader, LdtStrukturJson.class), version);
                }
            } catch (IOException ioFehler) {
                // Read or close failures surface as an unchecked RuntimeException wrapping the
                // IOException.
                throw new RuntimeException(ioFehler);
            }
            return ldtStruktur;
        } finally {
            ERSTELLUNG_LOCK.unlock();
        }
    }

    /**
     * Fills the four maps in a fixed order: fields, allowed contents, records, then objects.
     */
    private static LdtStruktur erstelleLdtStrukturAusJson(LdtStrukturJson ldtStrukturJson, Ldt3Version ldtVersion) {
        final LdtStruktur ldtStruktur = new LdtStruktur();
        for (final FeldtabelleEintragJson feld : ldtStrukturJson.getFelder()) {
            final FeldtabelleEintrag eintrag = new FeldtabelleEintrag();
            eintrag.setFeldkennung(feld.getFeldkennung());
            eintrag.setInhalt(feld.getInhalt());
            eintrag.setFeldlaenge(feld.getFeldlaenge());
            eintrag.setFormat(feld.getFormat());
            eintrag.setRegeln(feld.getRegeln());
            eintrag.setBedeutung(feld.getBedeutung());
            eintrag.setObjektIdent(feld.getObjektident());
            // A repeated Feldkennung replaces the earlier entry but keeps its original position in
            // the LinkedHashMap.
            ldtStruktur.getFelder().put(eintrag.getFeldkennung(), eintrag);
        }
        for (final ErlaubteInhalteEintragJson erlaubteInhalte : ldtStrukturJson.getErlaubteInhalte()) {
            final ErlaubteInhalteEintrag eintrag = new ErlaubteInhalteEintrag(erlaubteInhalte.getRegelnummer());
            final Map<String, String> wertBedeutung = new LinkedHashMap<>();
            for (final ErlaubteInhalteBedeutungJson bedeutung : erlaubteInhalte.getInhalte()) {
                // Within one rule, a repeated Inhalt keeps the last Bedeutung.
                wertBedeutung.put(bedeutung.getInhalt(), bedeutung.getBedeutung());
            }
            eintrag.setWertBedeutung(wertBedeutung);
            ldtStruktur.getErlaubteInhalte().put(eintrag.getRegelnummer(), eintrag);
        }
        // One LdtDatenpaket, built with the version and true, is shared as the owner of every
        // record and object created below.
        final LdtDatenpaket ldtDatenpaketStruktur = new LdtDatenpaket(ldtVersion, true);
        for (final LdtSatzJson satzJson : ldtStrukturJson.getSaetze()) {
            final LdtSatz satz = new LdtSatz(ldtDatenpaketStruktur, satzJson.getSatzart(), satzJson.getVorkommen(), satzJson.getFeldart());
            for (final String regel : satzJson.getRegeln()) {
                satz.getFeldstruktur().fuegeRegelHinzu(regel);
            }
            // The record is stored before its structure is filled. The map holds the same
            // reference, so the later additions are visible through it.
            ldtStruktur.getSaetze().put(satz.getSatzart(), satz);
            // Record structure entries are read one level deep here, whereas object structures
            // recurse through fuelleObjektstrukturRekursiv.
            for (final LdtObjektStrukturJson strukturJson : satzJson.getStruktur()) {
                final LdtFeldstruktur fsneu = LdtFeldstruktur.erstelleFeldstruktur(strukturJson.getFeldkennung(), strukturJson.getVorkommen(), strukturJson.getFeldart());
                satz.getFeldstruktur().fuegeFeldstrukturHinzu(fsneu);
                for (final String regel : strukturJson.getRegeln()) {
                    fsneu.fuegeRegelHinzu(regel);
                }
            }
        }
        for (final LdtObjektJson objektJson : ldtStrukturJson.getObjekte()) {
            final LdtObjekt objekt = new LdtObjekt(ldtDatenpaketStruktur, objektJson.getObjektident(), objektJson.getVorkommen(), objektJson.getFeldart());
            for (final String regel : objektJson.getRegeln()) {
                objekt.getFeldstruktur().fuegeRegelHinzu(regel);
            }
            ldtStruktur.getObjekte().put(objekt.getObjektident(), objekt);
            // Mischgruppen may be absent in the JSON. The regeln and struktur lists are iterated
            // without a null check, so they must be present.
            if (null != objektJson.getMischgruppen()) {
                for (final String mischgruppe : objektJson.getMischgruppen()) {
                    objekt.getFeldstruktur().fuegeMischgruppeHinzu(mischgruppe);
                }
            }
            for (final LdtObjektStrukturJson strukturJson : objektJson.getStruktur()) {
                fuelleObjektstrukturRekursiv(objekt.getFeldstruktur(), strukturJson);
            }
        }
        return ldtStruktur;
    }

    /**
     * Copies depth-first: the new node is attached to its parent before its rules and children are
     * added. The recursion depth therefore equals the JSON nesting depth.
     */
    private static void fuelleObjektstrukturRekursiv(final LdtFeldstruktur parentFeldstruktur, final LdtObjektStrukturJson strukturJson) {
        final LdtFeldstruktur fsneu = LdtFeldstruktur.erstelleFeldstruktur(strukturJson.getFeldkennung(), strukturJson.getVorkommen(), strukturJson.getFeldart());
        parentFeldstruktur.fuegeFeldstrukturHinzu(fsneu);
        for (final String regel : strukturJson.getRegeln()) {
            fsneu.fuegeRegelHinzu(regel);
        }
        for (final LdtObjektStrukturJson strukturJsonChild : strukturJson.getStruktur()) {
            fuelleObjektstrukturRekursiv(fsneu, strukturJsonChild);
        }
    }

    /**
     * Loads version 3.0.7 directly through ladeLdtStruktur, bypassing the cache.
     */
    public static void main(String[] args) {
        LdtStrukturProvider.ladeLdtStruktur(Ldt3Version.fuerVersionskennung("3.0.7"));
    }
}
