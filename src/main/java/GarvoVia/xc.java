/*
 * Declares a single callback reporting progress as a percentage done.
 */
package GarvoVia;

public interface xc {
    void fireProgress(int percentDone);
}
