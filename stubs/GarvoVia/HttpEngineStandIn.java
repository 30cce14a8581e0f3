package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): the getters the engines of the HTTP family share
 * (ev, fd, gi, gn, jt, jw, mu, mv, nd, nt, pt, pu, px), which other engines use under the same names
 * with other return types. They return the values the setters in EngineStandIn keep.
 */
public abstract class HttpEngineStandIn extends EngineStandIn {

	public String J() {
		return url;
	}

	public kn aC() {
		return proxy;
	}

	public String aE() {
		return contentType;
	}

	public String aM() {
		return user;
	}

	public int aO() {
		return authScheme;
	}

	public String aQ() {
		return from;
	}

	public String aS() {
		return ifModifiedSince;
	}

	public int aZ() {
		return followRedirects;
	}

	public boolean ax() {
		return idle;
	}
}
