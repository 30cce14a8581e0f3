/*
 * Declares no members of its own and inherits everything from wq.
 */
package GarvoVia;

public interface xx extends wq {
}
