/*
 * Callback contract reporting whether parsing succeeded, together with a frame index.
 */
package com.minotec.framework.custom.gif;

public interface GifAction {
	
	public void parseOk(boolean parseStatus, int frameIndex);

}
