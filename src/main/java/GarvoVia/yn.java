/*
 * Declares an error callback and two callbacks that each take a byte array.
 */
package GarvoVia;

public interface yn {
    void a(int errorCode, String description);

    void a(byte[] data);

    void b(byte[] data);
}
