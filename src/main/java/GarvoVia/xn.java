/*
 * Adds to xo a per-fragment completion callback with an interrupt array the implementer can write
 * to.
 */
package GarvoVia;

public interface xn extends xo {
    void fireFragmentComplete(int fragmentNumber, int fragmentCount, boolean[] interrupt);
}
