/*
 * Declares no members of its own and inherits everything from ws.
 */
package GarvoVia;

public interface xw extends ws {
}
