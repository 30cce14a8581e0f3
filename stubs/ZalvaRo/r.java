package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: an ASN.1 structure with its tag c that encodes itself.
 */
abstract class r {

	int c;

	public abstract void a(bo out) throws kb;
}
