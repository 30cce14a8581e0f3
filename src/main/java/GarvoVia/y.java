/*
 * Declares no members and inherits everything from abi.
 */
package GarvoVia;

class y extends abi {
}
