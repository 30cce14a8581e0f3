package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the node id under the name TripleDES uses.
 */
public class LicenseUtils extends qq {
}
