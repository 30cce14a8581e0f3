package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the certificate object behind braravik.Certificate.
 * No certificate is ever made by the stand-in engine.
 */
public class fc {
}
