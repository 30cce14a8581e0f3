package de.braroria.ilabcommon.tools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Base64;

/**
 * Dieses Objekt stellt einen Schlüssel im JsonWebKey (JWK) Format dar.
 */
public class JsonWebKey {

    /*
     * Der JSON Schlüssel Typ. Folgende Konstanten können genutzt werden.
     * - KTY_EC
     * - KTY_RSA
     */
    public static final String KTY_EC = "EC";
    /**
     * The kty value is compared by callers as a plain string; these constants are the values that
     * are expected.
     */
    public static final String KTY_RSA = "RSA";

    /*
     * Bekannte Kurven für elliptische Kurven Schlüssel.
     */
    public static final String CRV_P_256 = "P-256";
    public static final String CRV_P_384 = "P-384";
    public static final String CRV_P_521 = "P-521";

    /*
     * Allgemeine Parameter
     */
    @SerializedName("kty")
    private String kty;
    @SerializedName("crv")
    private String crv;

    /*
     * Parameter von elliptischen Kurven Schluesseln.
     */
    @SerializedName("x")
    private String x;
    @SerializedName("y")
    private String y;

    /*
     * Parameter von RSA Schluesseln.
     */
    @SerializedName("n")
    private String n;
    @SerializedName("e")
    private String e;
    @SerializedName("d")
    private String d;
    @SerializedName("p")
    private String p;
    @SerializedName("q")
    private String q;
    @SerializedName("dp")
    private String dp;
    @SerializedName("dq")
    private String dq;
    @SerializedName("qi")
    private String qi;
    @SerializedName("oth")
    private String oth;

    /**
     * Getter fuer {@code kty}
     *
     * @return kty
     */
    public String getKty() {
        return kty;
    }

    /**
     * Setter fuer {@code kty}
     *
     * @param kty
     */
    public void setKty(String kty) {
        this.kty = kty;
    }

    /**
     * Getter fuer {@code crv}
     *
     * @return crv
     */
    public String getCrv() {
        return crv;
    }

    /**
     * Setter fuer {@code crv}
     *
     * @param crv
     */
    public void setCrv(String crv) {
        this.crv = crv;
    }

    /**
     * Getter fuer {@code x}
     *
     * @return x
     */
    public String getX() {
        return x;
    }

    /**
     * Setter fuer {@code x}
     *
     * @param x
     */
    public void setX(String x) {
        this.x = x;
    }

    /**
     * Setter fuer {@code x}; Kodiert {@code x} als Byte-Array/String.
     *
     * @param x
     */
    public void setX(byte[] x) {
        this.x = kodiereBytes(x);
    }

    /**
     * Getter fuer {@code y}
     *
     * @return y
     */
    public String getY() {
        return y;
    }

    /**
     * Setter fuer {@code y}
     *
     * @param y
     */
    public void setY(String y) {
        this.y = y;
    }

    /**
     * Setter fuer {@code y}; Kodiert {@code y} als Byte-Array/String.
     *
     * @param y
     */
    public void setY(byte[] y) {
        this.y = kodiereBytes(y);
    }

    /**
     * Getter fuer {@code n}
     *
     * @return n
     */
    public String getN() {
        return n;
    }

    /**
     * Setter fuer {@code n}
     *
     * @param n
     */
    public void setN(String n) {
        this.n = n;
    }

    /**
     * Setter fuer {@code n}; Kodiert {@code n} als Byte-Array/String.
     *
     * @param n
     */
    public void setN(byte[] n) {
        this.n = kodiereBytes(n);
    }

    /**
     * Getter fuer {@code e}
     *
     * @return e
     */
    public String getE() {
        return e;
    }

    /**
     * Setter fuer {@code e}
     *
     * @param e
     */
    public void setE(String e) {
        this.e = e;
    }

    /**
     * Setter fuer {@code e}; Kodiert {@code e} als Byte-Array/String.
     *
     * @param e
     */
    public void setE(byte[] e) {
        this.e = kodiereBytes(e);
    }

    /**
     * Getter fuer {@code d}
     *
     * @return d
     */
    public String getD() {
        return d;
    }

    /**
     * Setter fuer {@code d}
     *
     * @param d
     */
    public void setD(String d) {
        this.d = d;
    }

    /**
     * Setter fuer {@code d}; Kodiert {@code d} als Byte-Array/String.
     *
     * @param d
     */
    public void setD(byte[] d) {
        this.d = kodiereBytes(d);
    }

    /**
     * Getter fuer {@code p}
     *
     * @return p
     */
    public String getP() {
        return p;
    }

    /**
     * Setter fuer {@code p}
     *
     * @param p
     */
    public void setP(String p) {
        this.p = p;
    }

    /**
     * Setter fuer {@code p}; Kodiert {@code p} als Byte-Array/String.
     *
     * @param p
     */
    public void setP(byte[] p) {
        this.p = kodiereBytes(p);
    }

    /**
     * Getter fuer {@code q}
     *
     * @return q
     */
    public String getQ() {
        return q;
    }

    /**
     * Setter fuer {@code q}
     *
     * @param q
     */
    public void setQ(String q) {
        this.q = q;
    }

    /**
     * Setter fuer {@code q}; Kodiert {@code q} als Byte-Array/String.
     *
     * @param q
     */
    public void setQ(byte[] q) {
        this.q = kodiereBytes(q);
    }

    /**
     * Getter fuer {@code dp}
     *
     * @return dp
     */
    public String getDp() {
        return dp;
    }

    /**
     * Setter fuer {@code dp}
     *
     * @param dp
     */
    public void setDp(String dp) {
        this.dp = dp;
    }

    /**
     * Setter fuer {@code dp}; Kodiert {@code dp} als Byte-Array/String.
     *
     * @param dp
     */
    public void setDp(byte[] dp) {
        this.dp = kodiereBytes(dp);
    }

    /**
     * Getter fuer {@code dq}
     *
     * @return dq
     */
    public String getDq() {
        return dq;
    }

    /**
     * Setter fuer {@code dq}
     *
     * @param dq
     */
    public void setDq(String dq) {
        this.dq = dq;
    }

    /**
     * Setter fuer {@code dq}; Kodiert {@code dq} als Byte-Array/String.
     *
     * @param dq
     */
    public void setDq(byte[] dq) {
        this.dq = kodiereBytes(dq);
    }

    /**
     * Getter fuer {@code qi}
     *
     * @return qi
     */
    public String getQi() {
        return qi;
    }

    /**
     * Setter fuer {@code qi}
     *
     * @param qi
     */
    public void setQi(String qi) {
        this.qi = qi;
    }

    /**
     * Setter fuer {@code qi}; Kodiert {@code qi} als Byte-Array/String.
     *
     * @param qi
     */
    public void setQi(byte[] qi) {
        this.qi = kodiereBytes(qi);
    }

    /**
     * Getter fuer {@code oth}
     *
     * @return oth
     */
    public String getOth() {
        return oth;
    }

    /**
     * Setter fuer {@code oth}
     *
     * @param oth
     */
    public void setOth(String oth) {
        this.oth = oth;
    }

    /**
     * Erstellt einen Schluessel, bei dem nur oeffentliche Schluesselparameter gesetzt wurden.
     *
     * @return Ein JsonWebKey-Objekt, welches nur die oeffentlichen Parameter von {@code this} Objekts enthaelt.
     */
    public JsonWebKey erstelleOeffentlichenSchluessel() {
        // clear all secret parameters and return public key
        JsonWebKey key = new JsonWebKey();
        // Only kty, crv, x, y, n and e are copied; the private parameters d, p, q, dp, dq, qi and
        // oth are left out.
        key.setKty( kty );
        key.setCrv( crv );
        key.setX( x );
        key.setY( y );
        key.setN( n );
        key.setE( e );
        return key;
    }

    /**
     * Erstellt ein JSON-Web-Key Schluessel-Objekt aus einem JSON-String.
     *
     * @param schluesselJson Enthaelt alle Parameter des Schluessels im JSON-Format.
     * @return Ein JWK-Schluessel.
     * @throws JsonWebKeyAusnahme Wird geworfen wenn {@code schluesselJson} nicht geparst werden kann.
     */
    public static JsonWebKey erstelleAusJson( String schluesselJson) throws JsonWebKeyAusnahme{
        try {
            // Returns null for empty or null input, without an exception; only syntax errors are
            // wrapped.
            return new Gson().fromJson( schluesselJson, JsonWebKey.class );
        } catch (JsonSyntaxException e) {
            // The Gson exception is wrapped so that callers handle one checked type.
            throw new JsonWebKeyAusnahme( e);
        }
    }

    /**
     * Erstellt einen String aus diesem JsonWebKey-Objekt.
     *
     * @return JsonWebKey-Objekt als String.
     */
    public String erstelleString(){
        // By default Gson leaves out null fields, so keys that are not set do not appear in the
        // JSON.
        return new Gson().toJson( this);
    }

    /**
     * Kodiert den {@code bytes} in einen Base64-URL-kodierten String ohne Padding.
     *
     * @param bytes Der zu kodierende Bytearray.
     * @return {@code bytes} als String.
     */
    private static String kodiereBytes( byte[] bytes){
        // RFC 7515 base64url without padding, so trailing "=" characters are removed. Example: 1
        // byte gives "AQ" instead of "AQ==".
        return Base64.getUrlEncoder().encodeToString( bytes)
                .replace( "=", "");
    }
}
