package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the licence checks under the name TripleDES and Salsa20
 * use; like qp they always refuse.
 */
public class LicenseChecker extends qp {
}
