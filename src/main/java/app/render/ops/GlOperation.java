/*
 * Abstract EditorContext base with a volatile enabled flag readable across threads, a toString
 * giving the class name and a final empty onRelease.
 */
package app.render.ops;

import gl.EditorContext;

public abstract class GlOperation extends EditorContext {
	public volatile boolean enabled = true;

	@Override
	public final String toString() {
		return "GlOperation{id=" + this.getClass().getName() + '}';
	}

	@Override
	public final void onRelease() {
	}
}
