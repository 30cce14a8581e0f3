package de.braroria.ilabcommon.tools;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Klasse zum Umwandeln zwischen JSON Web Keys und XKM-Schlüsseln. Als Vorlage
 * dient jeweils ein XKM-Demoschlüssel, dessen variable Bereiche ersetzt bzw. gelesen werden.
 */
public class XkmJsonWebKey extends JsonWebKey
{
    /**
     * Demoschlüssel in XKM Repräsentation (öffentlich)
     */
    private static final byte[] XKM_DEMOSCHLUESSEL_OEFFENTLICH =
        Base64.getDecoder().decode(
            "rO0ABXNyAC1vcmcuYm91bmN5Y2FzdGxlLmpjZS5wcm92aWRlci5KQ0VSU0FQdWJsaWNLZXklImoOW/pshAIAAkwAB21vZHVsdXN0ABZMamF2YS9tYXRoL0JpZ0ludGVnZXI7TAAOcHVibGljRXhwb25lbnRxAH4AAXhwc3IAFGphdmEubWF0aC5CaWdJbnRlZ2VyjPyfH6k7+x0DAAZJAAhiaXRDb3VudEkACWJpdExlbmd0aEkAE2ZpcnN0Tm9uemVyb0J5dGVOdW1JAAxsb3dlc3RTZXRCaXRJAAZzaWdudW1bAAltYWduaXR1ZGV0AAJbQnhyABBqYXZhLmxhbmcuTnVtYmVyhqyVHQuU4IsCAAB4cP///////////////v////4AAAABdXIAAltCrPMX+AYIVOACAAB4cAAAAQCKbCevT82haYiPEstIIlxQzkk+wIXdW7Y30QNyKmcDY4g53vI8ZKjaBQUlbdhj9JaHHo3Kb5mM4j4j2+pZz7j6PiN3FXWWj1/bJ/RtC8bLG+gkLEgcDzcqbUoA8AQa99iH67b/E4Y2CuKWZEf+fYm4m5y8X+vT1dlkelc05EEaM0wybFAddLmOhI4digUNTbl3O3qdAZldrXVa/ScVUbzeghrrU/RLZY7KY/RGf6WS2w2C8gfz2b+H6bRj22GbGmAXsX412nQbqf+HNiBQZZhxUjFRfIzn8By5DF7JpvmucVMPDkBfjIY30R8hcJfHFTUPIxBC38QvN1TRaN4T4tdjeHNxAH4AA////////////////v////4AAAABdXEAfgAHAAAAAwEAAXg=");

    /**
     * Demoschlüssel in XKM Repräsentation (privat)
     */
    private static final byte[] XKM_DEMOSCHLUESSEL_PRIVAT =
        Base64.getDecoder().decode(
            "rO0ABXNyADFvcmcuYm91bmN5Y2FzdGxlLmpjZS5wcm92aWRlci5KQ0VSU0FQcml2YXRlQ3J0S2V5bLqHzgJzVS4CAAZMAA5jcnRDb2VmZmljaWVudHQAFkxqYXZhL21hdGgvQmlnSW50ZWdlcjtMAA5wcmltZUV4cG9uZW50UHEAfgABTAAOcHJpbWVFeHBvbmVudFFxAH4AAUwABnByaW1lUHEAfgABTAAGcHJpbWVRcQB+AAFMAA5wdWJsaWNFeHBvbmVudHEAfgABeHIALm9yZy5ib3VuY3ljYXN0bGUuamNlLnByb3ZpZGVyLkpDRVJTQVByaXZhdGVLZXlG6wnAB89BHAMABEwAB21vZHVsdXNxAH4AAUwAEHBrY3MxMkF0dHJpYnV0ZXN0ABVMamF2YS91dGlsL0hhc2h0YWJsZTtMAA5wa2NzMTJPcmRlcmluZ3QAEkxqYXZhL3V0aWwvVmVjdG9yO0wAD3ByaXZhdGVFeHBvbmVudHEAfgABeHBzcgAUamF2YS5tYXRoLkJpZ0ludGVnZXKM/J8fqTv7HQMABkkACGJpdENvdW50SQAJYml0TGVuZ3RoSQATZmlyc3ROb256ZXJvQnl0ZU51bUkADGxvd2VzdFNldEJpdEkABnNpZ251bVsACW1hZ25pdHVkZXQAAltCeHIAEGphdmEubGFuZy5OdW1iZXKGrJUdC5TgiwIAAHhw///////////////+/////gAAAAF1cgACW0Ks8xf4BghU4AIAAHhwAAABAIpsJ69PzaFpiI8Sy0giXFDOST7Ahd1btjfRA3IqZwNjiDne8jxkqNoFBSVt2GP0locejcpvmYziPiPb6lnPuPo+I3cVdZaPX9sn9G0Lxssb6CQsSBwPNyptSgDwBBr32Ifrtv8ThjYK4pZkR/59ibibnLxf69PV2WR6VzTkQRozTDJsUB10uY6Ejh2KBQ1NuXc7ep0BmV2tdVr9JxVRvN6CGutT9Etljspj9EZ/pZLbDYLyB/PZv4fptGPbYZsaYBexfjXadBup/4c2IFBlmHFSMVF8jOfwHLkMXsmm+a5xUw8OQF+MhjfRHyFwl8cVNQ8jEELfxC83VNFo3hPi12N4c3IAE2phdmEudXRpbC5IYXNodGFibGUTuw8lIUrkuAMAAkYACmxvYWRGYWN0b3JJAAl0aHJlc2hvbGR4cD9AAAAAAAAIdwgAAAALAAAAAHhzcgAQamF2YS51dGlsLlZlY3RvctmXfVuAO68BAwADSQARY2FwYWNpdHlJbmNyZW1lbnRJAAxlbGVtZW50Q291bnRbAAtlbGVtZW50RGF0YXQAE1tMamF2YS9sYW5nL09iamVjdDt4cAAAAAAAAAAAdXIAE1tMamF2YS5sYW5nLk9iamVjdDuQzlifEHMpbAIAAHhwAAAACnBwcHBwcHBwcHB4c3EAfgAG///////////////+/////gAAAAF1cQB+AAoAAAEAKABnW39JYlr4DriUrEzZtrRWcF78kGKffvPU9hoQ2ObbiDXIdPF15kNLIGzk+sXE9lk7CoRDsHX1FTHJQJkJ0K9CWniGGbNnNRMPzK95jFqNNF7jm9A91fHtT+YMmaqEFYtlv8LppxZwMpvaPk4TDZlSqxFhOj9zalj8eJl5wtMhZg1qBP9DwCfv7j2FbpR9bL5NUd/euuN6+spodtaxCamD92Vwnh130x0OhwThmgAiDyYvAZ1T+8ej5WUR+7Lh5Oa906O6j5ffbLBJypLi/BnrOIu5xFhVtsUpKfFqYvd9/7EAL94nh/YG+maEayL0Ig/UbE2Fowa4EZ4xMZ7heXh4c3EAfgAG///////////////+/////gAAAAF1cQB+AAoAAACAmoviaNh7Rfl+Uub/yH6CpLxoamKP+AxhZeFN1vD+za0utBYd/HIGt4nzmUIHn0y/eVaM2gGzLRY8SEuSPcyeCWUs2JZTxC7xmoVomfTl+TJHx8jpGwsWUIsT9dwojHXxwjPp0sAnwenKU96QUrGKAyEq2EcS+E0lnt3nz9n4QHx4c3EAfgAG///////////////+/////gAAAAF1cQB+AAoAAACAVuCiBGNT6CsfwFMBCSY/LocFrD5vry3y6nO5VFhtDhXcaW1EfL99+nQvYConsRi4M5zl2ydBX3NHtBq+ugrAbQI2QFAl+Ydt01aFOw3z4J/X6KHbEUwJAat1wiQpt0PZDb+w044PktxqJ0Yp7+trM32hk40etsJciJ5uO68OzOF4c3EAfgAG///////////////+/////gAAAAF1cQB+AAoAAACADc8IpAh+GQcjaTYYvSijzeaCecIpD2zF0f7sptoS6LZvbgCXpUQ9++jmcwBguqrJTtUjpzhZM3jJRQmDYWxACcJFyEKAZ7Ji+QA33jG2OlsOj50Y6VSw0/+DF6XxH6dqa8toK9eCPR7ZNyjV17I0belZHFH477ZfIp+bqpWMzSV4c3EAfgAG///////////////+/////gAAAAF1cQB+AAoAAACAvGIOrcikWW+Z6e7vkb9Kk8Va07gjnze3kTMfpRR5wN8oPmv+MAIfqSYqLxtObTvX/Xfhk2xAkKQKohq4wZraqWyUjYng6XtAVA9i8alki3uq9t4D9PKI/iP54Zd6Vk54OJYlS78/S9unq9gIDBtVgToLzOW6X/VSWsG32k1WBY94c3EAfgAG///////////////+/////gAAAAF1cQB+AAoAAACAvBtf4/b2BiHCZlo+bjiPzlE4eLefc9USStrW9k0JkRKUDrABKcPUzOkxAKEcGRcKCWOVmKnfiA+TwjXEBwEWuMQ4HPZMNZKiDJ8Kt6nR7CrUqxwSAht3LU0ODmwPaOiJq0c/jDHqpHsmJyqRuJfD+9ZxbdUtsRqY+4Q+5/XALu14c3EAfgAG///////////////+/////gAAAAF1cQB+AAoAAAADAQABeA==");

    /**
     * Bereich, in welchem der Modulus im öffentlichen Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_OEFFENTLICH_MODULUS = new Bereich(320, 575);

    /**
     * Bereich, in welchem der Public Exponent im öffentlichen Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_OEFFENTLICH_PUBLIC_EXPONENT = new Bereich(613, 615);

    /**
     * Bereich, in welchem der Modulus im privaten Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_PRIVAT_MODULUS = new Bereich(583, 838);

    /**
     * Bereich, in welchem der Private Exponent im privaten Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_PRIVAT_PRIVATE_EXPONENT = new Bereich(1119, 1374);

    /**
     * Bereich, in welchem der CRT Coefficient im privaten Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_PRIVAT_CRT_COEFFICIENT = new Bereich(1413, 1540);

    /**
     * Bereich, in welchem der Prime Exponent P im privaten Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_PRIVAT_PRIME_EXPONENT_P = new Bereich(1578, 1705);

    /**
     * Bereich, in welchem der Prime Exponent Q im privaten Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_PRIVAT_PRIME_EXPONENT_Q = new Bereich(1743, 1870);

    /**
     * Bereich, in welchem der Prime P im privaten Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_PRIVAT_PRIME_P = new Bereich(1908, 2035);

    /**
     * Bereich, in welchem der Prime Q im privaten Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_PRIVAT_PRIME_Q = new Bereich(2073, 2200);

    /**
     * Bereich, in welchem der Public Exponent im privaten Demo-Schlüssel gespeichert ist
     */
    private static final Bereich BEREICH_PRIVAT_PUBLIC_EXPONENT = new Bereich(2238, 2240);

    /**
     * Liste aller relevanten Bereiche des privaten XKM-Schlüssels
     */
    private static final List<Bereich> BEREICHE_PRIVAT = Arrays.asList(BEREICH_PRIVAT_MODULUS,
                                                                       BEREICH_PRIVAT_PRIVATE_EXPONENT,
                                                                       BEREICH_PRIVAT_CRT_COEFFICIENT,
                                                                       BEREICH_PRIVAT_PRIME_EXPONENT_P,
                                                                       BEREICH_PRIVAT_PRIME_EXPONENT_Q,
                                                                       BEREICH_PRIVAT_PRIME_P,
                                                                       BEREICH_PRIVAT_PRIME_Q,
                                                                       BEREICH_PRIVAT_PUBLIC_EXPONENT);

    /**
     * Liste aller relevanten Bereiche des öffentlichen XKM-Schlüssels
     */
    private static final List<Bereich> BEREICHE_OEFFENTLICH = Arrays.asList(BEREICH_OEFFENTLICH_MODULUS,
                                                                            BEREICH_OEFFENTLICH_PUBLIC_EXPONENT);

    /**
     * Datentyp, welcher einen Bereich eines XKM-Schlüssels repräsentiert (inklusive Ende, zb 0-8 für Startindex-Null) 
     */
    private static class Bereich
    {
        /**
         * First byte of the range, as an index into the key bytes.
         */
        final int start;
        /**
         * Last byte of the range, inclusive. A range from 320 to 575 therefore covers 256 bytes.
         */
        final int ende;

        public Bereich(int start, int ende)
        {
            this.start = start;
            this.ende = ende;
        }
    }

    /**
     * Enum, welches die Arten eines Schlüssels repräsentiert
     */
    private enum Schluesselart
    {
        /**
         * Chooses both the template bytes and the set of ranges to use, which must always be taken
         * from the same kind.
         */
        OEFFENTLICH, PRIVAT
    }

    /**
     * Erstellt aus einem privaten XKM-Schlüssel einen JWK (privat)
     * @param xkmSchluessel    XKM-Repräsentation eines Schlüssels
     * @return                 JWK-Repräsentation des Schlüssels
     * @throws JsonWebKeyAusnahme
     */
    public static XkmJsonWebKey erstelleAusPrivatemXkmSchluessel(byte[] xkmSchluessel) throws JsonWebKeyAusnahme
    {
        // Accepts only input shaped exactly like the private template: same length and the same
        // bytes outside the eight value ranges.
        return parseXkmSchluessel(Schluesselart.PRIVAT, xkmSchluessel);
    }

    /**
     * Erstellt aus einem öffentlichen XKM-Schlüssel einen JWK (öffentlich)
     * @param xkmSchluessel    XKM-Repräsentation eines Schlüssels
     * @return                 JWK-Repräsentation des Schlüssels
     * @throws JsonWebKeyAusnahme
     */
    public static XkmJsonWebKey erstelleAusOeffentlichemXkmSchluessel(byte[] xkmSchluessel) throws JsonWebKeyAusnahme
    {
        // Accepts only input shaped exactly like the public template: same length and the same
        // bytes outside the modulus and exponent ranges.
        return parseXkmSchluessel(Schluesselart.OEFFENTLICH, xkmSchluessel);
    }

    /**
     * Erstellt einen JWK aus einem XKM-Schlüssel
     * @param schluesselart    Art des Schlüssels (relevante Bereiche unterscheiden sich)
     * @param xkmSchluessel    XKM-Repräsentation eines Schlüssels
     * @return                 JWK-Repräsentation des Schlüssels
     * @throws JsonWebKeyAusnahme
     */
    private static XkmJsonWebKey parseXkmSchluessel(Schluesselart schluesselart, byte[] xkmSchluessel)
        throws JsonWebKeyAusnahme
    {
        // Variable Bereiche und Referenzschlüssel passend zur Schlüsselart ermitteln
        List<Bereich> bereicheTesten;
        // The input is compared against this template. Ranges and template must belong together,
        // or the offsets point at the wrong bytes.
        byte[] referenz;
        
        if (Schluesselart.PRIVAT == schluesselart)
        {
            bereicheTesten = BEREICHE_PRIVAT;
            referenz = XKM_DEMOSCHLUESSEL_PRIVAT;
        }
        else
        {
            bereicheTesten = BEREICHE_OEFFENTLICH;
            referenz = XKM_DEMOSCHLUESSEL_OEFFENTLICH;
        }
        
        // Schlüssel auf Korrektheit prüfen
        if (xkmSchluessel.length != referenz.length)
        {
            // Every range is a fixed offset into the template. Any other length would shift them,
            // so it is rejected before any offset is used. This also guarantees that the
            // copyOfRange calls below stay in bounds.
            throw new JsonWebKeyAusnahme("Schlüssel hat ungültige Länge");
        }
        
        // Bytes außerhalb der variablen Bereiche müssen mit der Referenz übereinstimmen
        int letzterIndex = 0;
        // This walk only works if the ranges are in ascending order and do not overlap. Both lists
        // are declared in that order. Adding a range out of order would leave bytes unchecked.
        for (Bereich bereich : bereicheTesten)
        {
            // prüfe Block bis zum aktuellen Bereich
            if (bereich.start > letzterIndex)
            {
                // The upper bound is exclusive. The range start itself belongs to the value and is
                // not compared.
                pruefeObGleich(referenz, xkmSchluessel, letzterIndex, bereich.start);
            }
            
            // aktualisiere letzterIndex auf Ende des aktuellen Bereichs
            letzterIndex = bereich.ende + 1;
        }
        
        // prüfe Rest
        pruefeObGleich(referenz, xkmSchluessel, letzterIndex, referenz.length);
        
        // The contents of the value ranges are taken as they are, without checks. Leading zero
        // bytes stay part of the value, so n is always encoded from the full 256 bytes.
        if (Schluesselart.PRIVAT == schluesselart)
        {
            // aus den relevanten Bereichen alle nötigen Informationen lesen
            byte[] modulus = leseBytesAusBereich(xkmSchluessel, BEREICH_PRIVAT_MODULUS);
            byte[] privateExponent = leseBytesAusBereich(xkmSchluessel, BEREICH_PRIVAT_PRIVATE_EXPONENT);
            byte[] crtCoefficient = leseBytesAusBereich(xkmSchluessel, BEREICH_PRIVAT_CRT_COEFFICIENT);
            byte[] primeExponentP = leseBytesAusBereich(xkmSchluessel, BEREICH_PRIVAT_PRIME_EXPONENT_P);
            byte[] primeExponentQ = leseBytesAusBereich(xkmSchluessel, BEREICH_PRIVAT_PRIME_EXPONENT_Q);
            byte[] primeP = leseBytesAusBereich(xkmSchluessel, BEREICH_PRIVAT_PRIME_P);
            byte[] primeQ = leseBytesAusBereich(xkmSchluessel, BEREICH_PRIVAT_PRIME_Q);
            byte[] publicExponent = leseBytesAusBereich(xkmSchluessel, BEREICH_PRIVAT_PUBLIC_EXPONENT);
            
            // Field mapping: private exponent goes to d, prime exponents to dp and dq, and the CRT
            // coefficient to qi.
            XkmJsonWebKey jwk = new XkmJsonWebKey();
            
            jwk.setKty("RSA");
            jwk.setN(konvertiereInBase64UrlEncoded(modulus));
            jwk.setE(konvertiereInBase64UrlEncoded(publicExponent));
            jwk.setD(konvertiereInBase64UrlEncoded(privateExponent));
            jwk.setP(konvertiereInBase64UrlEncoded(primeP));
            jwk.setQ(konvertiereInBase64UrlEncoded(primeQ));
            jwk.setDp(konvertiereInBase64UrlEncoded(primeExponentP));
            jwk.setDq(konvertiereInBase64UrlEncoded(primeExponentQ));
            jwk.setQi(konvertiereInBase64UrlEncoded(crtCoefficient));
            
            return jwk;
        }
        else
        {
            // aus den relevanten Bereichen alle nötigen Informationen lesen
            byte[] modulus = leseBytesAusBereich(xkmSchluessel, BEREICH_OEFFENTLICH_MODULUS);
            byte[] publicExponent = leseBytesAusBereich(xkmSchluessel, BEREICH_OEFFENTLICH_PUBLIC_EXPONENT);
            
            XkmJsonWebKey jwk = new XkmJsonWebKey();
            
            jwk.setKty("RSA");
            jwk.setN(konvertiereInBase64UrlEncoded(modulus));
            jwk.setE(konvertiereInBase64UrlEncoded(publicExponent));
            
            return jwk;
        }
    }

    /**
     * Compares the bytes from von inclusive to bis exclusive in both arrays. The caller must
     * already have made sure both arrays are the same length. Any difference rejects the whole
     * key.
     */
    private static void pruefeObGleich(byte[] bytesA, byte[] bytesB, int von, int bis) throws JsonWebKeyAusnahme
    {
        byte[] teilA = Arrays.copyOfRange(bytesA, von, bis);
        byte[] teilB = Arrays.copyOfRange(bytesB, von, bis);
        
        if (!Arrays.equals(teilA, teilB))
        {
            throw new JsonWebKeyAusnahme("Schlüssel enthält ungültige Daten");
        }
    }
    

    /**
     * Gibt den Inhalt des gegebenen Bereichs zurück
     */
    private static byte[] leseBytesAusBereich(byte[] xkmSchluessel, Bereich bereich)
    {
        // The end is inclusive, so one is added for copyOfRange's exclusive bound. For example,
        // 613 to 615 yields 3 bytes.
        return Arrays.copyOfRange(xkmSchluessel, bereich.start, bereich.ende + 1);
    }

    /**
     * Hilfsfunktion, welche Bytes in Base64 Repräsentation ("URL-kodiert", ohne Padding) umwandelt
     */
    private static String konvertiereInBase64UrlEncoded(byte[] bytes)
    {
        // Padding is stripped. A 256-byte modulus encodes to 344 characters ending in "==", which
        // leaves 342. Three bytes encode to exactly 4 characters with no padding.
        return Base64.getUrlEncoder().encodeToString(bytes).replace("=", "");
    }

    /**
     * Konvertiert diesen privaten JWK in einen XKM-Schlüssel (privat)
     * @throws JsonWebKeyAusnahme
     */
    public byte[] konvertiereInPrivatenXkmSchluessel() throws JsonWebKeyAusnahme
    {
        // Needs n, d, p, q, dp, dq, qi and e to be set. Each value must fit its range, or an
        // exception is thrown.
        return konvertiereInXkmSchluessel(Schluesselart.PRIVAT);
    }
    
    /**
     * Konvertiert diesen JWK in einen XKM-Schlüssel (öffentlich)
     * @throws JsonWebKeyAusnahme
     */
    public byte[] konvertiereInOeffentlichenXkmSchluessel() throws JsonWebKeyAusnahme
    {
        // Only n and e are used. Any private fields on this key are ignored.
        return konvertiereInXkmSchluessel(Schluesselart.OEFFENTLICH);
    }
    
    /**
     * Konvertiert diesen JWK in einen XKM-Schlüssel
     * @throws JsonWebKeyAusnahme
     */
    private byte[] konvertiereInXkmSchluessel(Schluesselart schluesselart) throws JsonWebKeyAusnahme
    {
        // Vorlage für Schlüssel ermitteln, welches dann schlussendlich ausgegeben wird
        byte[] vorlage;
        
        if (Schluesselart.PRIVAT == schluesselart)
        {
            vorlage = XKM_DEMOSCHLUESSEL_PRIVAT;
        }
        else
        {
            vorlage = XKM_DEMOSCHLUESSEL_OEFFENTLICH;
        }
        
        // Works on a copy so the shared static template is never changed. Bytes outside the ranges
        // stay exactly as in the template, which is what the parsing check expects.
        byte[] xkmSchluessel = Arrays.copyOf(vorlage, vorlage.length);
        
        // Wert der verschiedenen Komponenten des JWK in die einzelnen Bereiche des XKM-Schlüssels schreiben
        if (Schluesselart.PRIVAT == schluesselart)
        {
            // The order of these calls does not matter, because the ranges are disjoint and each
            // call fills its whole range.
            ersetzeBytes(xkmSchluessel, BEREICH_PRIVAT_MODULUS, getN());
            ersetzeBytes(xkmSchluessel, BEREICH_PRIVAT_PRIVATE_EXPONENT, getD());
            ersetzeBytes(xkmSchluessel, BEREICH_PRIVAT_CRT_COEFFICIENT, getQi());
            ersetzeBytes(xkmSchluessel, BEREICH_PRIVAT_PRIME_EXPONENT_P, getDp());
            ersetzeBytes(xkmSchluessel, BEREICH_PRIVAT_PRIME_EXPONENT_Q, getDq());
            ersetzeBytes(xkmSchluessel, BEREICH_PRIVAT_PRIME_P, getP());
            ersetzeBytes(xkmSchluessel, BEREICH_PRIVAT_PRIME_Q, getQ());
            ersetzeBytes(xkmSchluessel, BEREICH_PRIVAT_PUBLIC_EXPONENT, getE());
        }
        else
        {
            ersetzeBytes(xkmSchluessel, BEREICH_OEFFENTLICH_MODULUS, getN());
            ersetzeBytes(xkmSchluessel, BEREICH_OEFFENTLICH_PUBLIC_EXPONENT, getE());
        }
        
        return xkmSchluessel;
    }

    private void ersetzeBytes(byte[] xkmSchluessel, Bereich bereich, String wertBase64) throws JsonWebKeyAusnahme
    {
        // Uses the URL-safe alphabet. Input with or without padding is accepted. Characters
        // outside that alphabet make the decoder throw IllegalArgumentException rather than
        // JsonWebKeyAusnahme.
        byte[] bytes = Base64.getUrlDecoder().decode(wertBase64);
        // Inclusive end, so a 1413 to 1540 range holds 128 bytes.
        int laengeBereich = bereich.ende + 1 - bereich.start;
        // For example, a 255-byte modulus in a 256-byte range gives 1, so one leading zero byte is
        // written. A value with an extra leading zero, such as 257 bytes, gives -1 and is
        // rejected.
        int auffuellen = laengeBereich - bytes.length;
        
        // Prüfen, ob der Bereich groß genug für den Wert ist (ansonsten Exception)
        if (auffuellen < 0)
        {
            throw new JsonWebKeyAusnahme("zu kodierender Wert hat ungültige Länge");
        }
        
        // Byte-für-Byte Bereich "auffüllen", damit der neue Wert exakt in den Bereich passt
        int offset = bereich.start;
        for (int i = 0; i < auffuellen; ++i)
        {
            // Leading zeros keep a big-endian value unchanged while still filling the fixed-width
            // range. The template's bytes for the previous value are overwritten completely.
            xkmSchluessel[offset] = (byte) (0x00);
            ++offset;
        }
        
        // Wert byteweise in den Bereich kopieren
        for (byte b : bytes)
        {
            // After the padding, offset ends exactly at ende + 1, so no byte after the range is
            // touched.
            xkmSchluessel[offset] = b;
            ++offset;
        }
    }
}
