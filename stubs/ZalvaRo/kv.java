package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: deflater for raw deflate data, fed with d, drained with c;
 * f asks for a flush, which d() reports done. Only ZalvaRo.yg uses it (through se), which nothing
 * calls; like every other engine call it ends in the engine's refusal.
 */
public abstract class kv {

	public void d(byte[] in, int offset, int length) { throw EngineStandIn.engineUnavailable(); }
	public boolean b() { throw EngineStandIn.engineUnavailable(); }
	public int c(byte[] out, int offset, int length) { throw EngineStandIn.engineUnavailable(); }
	public int b(byte[] out, int offset, int length) { throw EngineStandIn.engineUnavailable(); }
	public void f() { throw EngineStandIn.engineUnavailable(); }
	public boolean d() { throw EngineStandIn.engineUnavailable(); }
	public void e() { throw EngineStandIn.engineUnavailable(); }
	public boolean c() { throw EngineStandIn.engineUnavailable(); }
}
