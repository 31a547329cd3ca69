// Stand-in for the JBuilder library class com.borland.jbcl.layout.XYLayout (no Maven package serves it):
// absolute positioning of components by their XYConstraints.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {
	private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof XYConstraints) {
			constraints.put(comp, (XYConstraints) constraint);
		}
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private Dimension size(Component comp, XYConstraints c) {
		Dimension d = comp.getPreferredSize();
		return new Dimension(c.width < 0 ? d.width : c.width, c.height < 0 ? d.height : c.height);
	}

	private XYConstraints constraintsOf(Component comp) {
		XYConstraints c = constraints.get(comp);
		return c != null ? c : new XYConstraints(0, 0, -1, -1);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			for (Component comp : parent.getComponents()) {
				XYConstraints c = constraintsOf(comp);
				Dimension d = size(comp, c);
				comp.setBounds(in.left + c.x, in.top + c.y, d.width, d.height);
			}
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int w = 0;
			int h = 0;
			for (Component comp : parent.getComponents()) {
				XYConstraints c = constraintsOf(comp);
				Dimension d = size(comp, c);
				w = Math.max(w, c.x + d.width);
				h = Math.max(h, c.y + d.height);
			}
			Insets in = parent.getInsets();
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}
}
