/*
 * Declares no members of its own and inherits yc's two callbacks.
 */
package GarvoVia;

public interface yb extends yc {
}
