/*
 * Declares package-private operations on entries addressed by alias. Entries are added from a
 * certificate with a private key, password and chain, loaded from an fg, or described by type,
 * size, fj key info, subject, extensions, issuer, serial, validity and usage. They are read back
 * as certificates, chains, private or public keys, and fj arrays.
 */
package GarvoVia;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Vector;

interface xu {
    void a(String alias, Certificate certificate, PrivateKey privateKey, String password, Certificate[] chain);

    void a(X509Certificate certificate);

    void a(fg store) throws Exception;

    void a(String alias, int type, int flags, int size, fj keyInfo, ss subject, Vector extensions, String issuerAlias, int serial, String notBefore, String notAfter, String usage, String password);

    void a(int index, byte[] data, String alias);

    ss a(String alias);

    ss a(String alias, byte[] data);

    void b();

    void b(String alias);

    int d();

    fj[] g(String alias);

    X509Certificate e();

    PrivateKey c(String alias);

    PublicKey b(String alias, byte[] data);

    String c(String alias, byte[] data);

    Certificate[] h(String alias);

    Hashtable c();

    String d(String alias);

    boolean e(String alias);

    String f(String alias);
}
