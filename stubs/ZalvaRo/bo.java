package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: DER writer (B/C open and close a SEQUENCE, k/A an explicit
 * context tag, w gives the encoding). Only ZalvaRo.z uses it, which nothing calls; like every other
 * engine call it ends in the engine's refusal.
 */
class bo {

	void B() { throw EngineStandIn.engineUnavailable(); }
	void C() { throw EngineStandIn.engineUnavailable(); }
	void k(int tag) { throw EngineStandIn.engineUnavailable(); }
	void A() { throw EngineStandIn.engineUnavailable(); }
	void h(int value) { throw EngineStandIn.engineUnavailable(); }
	void b(String text) { throw EngineStandIn.engineUnavailable(); }
	void a(byte[] data, int tag) { throw EngineStandIn.engineUnavailable(); }
	void a(byte[] encoded) { throw EngineStandIn.engineUnavailable(); }
	byte[] w() { throw EngineStandIn.engineUnavailable(); }
}
