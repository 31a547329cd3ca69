// Stand-in for the JBuilder library class com.borland.jbcl.layout.XYConstraints (no Maven package serves it):
// the position and size of one component under XYLayout; a width or height of -1 means the preferred size.
package com.borland.jbcl.layout;

public class XYConstraints {
	public int x;
	public int y;
	public int width;
	public int height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
