/*
 * Checks the conversion between JSON Web Keys and the library's ECCKey in both directions. It also
 * checks the errors for an unknown curve and a missing coordinate, and that key generation and
 * ECIES setup fail with a wrapped library exception. The round trip reads the demo key, clones it
 * and changes the clone. It then expects the private JWK to reproduce the demo text exactly, and
 * the public JWK to keep its coordinates without d.
 */
package de.braroria.ilabcommon.teltetix_encrypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import braravik.BraraVikException;
import braravik.ECCKey;
import de.braroria.ilabcommon.teltetix_encrypt.BraraVikHelpers.JwkSchluesselart;
import de.braroria.ilabcommon.tools.JsonWebKey;

import org.junit.jupiter.api.Test;

/**
 * JWK nach ECCKey und zurück; Schlüsselerzeugung und ECIES enden an der Lizenzprüfung.
 */
class BraraVikHelpersTest {

    @Test
    void jwkHinUndZurueck() throws Exception {
        ECCKey schluessel = BraraVikHelpers.leseEccKey(BraraVikHelpers.DEMOSCHLUESSEL);
        // The demo key is read as a secp521r1 key.
        assertEquals(ECCKey.eaSecp521r1, schluessel.getAlgorithm());
        // Die Kopie teilt keine Bytes mit dem Original: ihre Änderung lässt das JWK unten unberührt.
        ((ECCKey) schluessel.clone()).getRx()[0] ^= 1;

        // Exact string equality, so field order and encoding of the generated JWK must match the
        // demo text.
        assertEquals(BraraVikHelpers.DEMOSCHLUESSEL, BraraVikHelpers.erstelleJwk(schluessel, JwkSchluesselart.PRIVAT));

        JsonWebKey demo = JsonWebKey.erstelleAusJson(BraraVikHelpers.DEMOSCHLUESSEL);
        JsonWebKey oeffentlich = JsonWebKey.erstelleAusJson(BraraVikHelpers.erstelleJwk(schluessel, JwkSchluesselart.OEFFENTLICH));
        assertEquals(demo.getX(), oeffentlich.getX());
        assertEquals(demo.getY(), oeffentlich.getY());
        // The public variant leaves out the private component d.
        assertNull(oeffentlich.getD());
    }

    @Test
    void unbekannteKurveUndFehlendeKoordinate() {
        // A key on curve P-192 is rejected with the helpers' own exception type and this message.
        BraraVikAusnahme ex = assertThrows(BraraVikAusnahme.class,
                () -> BraraVikHelpers.leseEccKey("{\"kty\":\"EC\",\"crv\":\"P-192\",\"x\":\"AQ\",\"y\":\"AQ\"}"));
        assertEquals("crv unbekannt: P-192", ex.getMessage());
        // A key without y makes the check return false instead of throwing; with both x and y
        // present it passes.
        assertFalse(BraraVikHelpers.pruefeOeffentlichenSchluessel("{\"kty\":\"EC\",\"crv\":\"P-256\",\"x\":\"AQ\"}"));
        assertTrue(BraraVikHelpers.pruefeOeffentlichenSchluessel("{\"kty\":\"EC\",\"crv\":\"P-256\",\"x\":\"AQ\",\"y\":\"AQ\"}"));
    }

    @Test
    void schluesselerzeugungUndEciesEndenAnDerLizenz() {
        // Key generation fails because the library reports no valid license; the cause names ECC
        // as its source.
        BraraVikAusnahme erzeugen = assertThrows(BraraVikAusnahme.class, BraraVikHelpers::erstelleEccKey);
        assertInstanceOf(BraraVikException.class, erzeugen.getCause());
        assertEquals("ECC", ((BraraVikException) erzeugen.getCause()).getSource());
        assertTrue(erzeugen.getCause().getMessage().contains("No valid license"), erzeugen.getCause().getMessage());

        // ECIES setup has its own message but also wraps the library exception.
        BraraVikAusnahme ecies = assertThrows(BraraVikAusnahme.class, BraraVikHelpers::erstelleEccFuerEcies);
        assertEquals("Fehler beim Setzen der ECIES-Parameter", ecies.getMessage());
        assertInstanceOf(BraraVikException.class, ecies.getCause());
    }
}
