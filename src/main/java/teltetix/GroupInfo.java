/*
 * Exposes a group's name, its first and last article numbers and a can-post flag as read-only
 * getters, each delegating to the wrapped gj; clone wraps a clone of that gj.
 */
package teltetix;

import GarvoVia.gj;

public class GroupInfo implements Cloneable {
	private gj inner = null;
	public GroupInfo(){
		inner = new gj();
	}
	GroupInfo( gj inner ) {
		this.inner = inner;
	}
	gj inner() { return inner; }
	public boolean getCanPost(){
		return inner.d();
	}
	public long getFirstArticle(){
		return inner.b();
	}
	public String getGroup(){
		return inner.a();
	}
	public long getLastArticle(){
		return inner.c();
	}
	public Object clone() 
        throws CloneNotSupportedException {
		return new GroupInfo( (gj)inner.clone());
	}
}
