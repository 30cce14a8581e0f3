/*
 * Declares a single callback taking an error code and its description.
 */
package GarvoVia;

public interface xb {
    void fireError(int errorCode, String description);
}
