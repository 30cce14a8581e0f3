package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the RuntimeLicense editor base under the name TripleDES
 * and Salsa20 use.
 */
public class LicensePropertyEditorBase extends ku {
}
