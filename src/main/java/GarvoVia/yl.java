/*
 * Declares one callback taking an error code and description.
 */
package GarvoVia;

public interface yl {
    void a(int errorCode, String description);
}
