// Stand-in for the Java 8 JDK-internal class com.sun.xml.internal.fastinfoset.util.StringArray, which later JDKs
// no longer export: a growing list of strings with the members the code calls.
package com.sun.xml.internal.fastinfoset.util;

import java.util.ArrayList;

public class StringArray {
	private final ArrayList<String> items = new ArrayList<String>();

	public int add(String s) {
		items.add(s);
		return items.size() - 1;
	}

	public String get(int i) {
		return items.get(i);
	}

	public int getSize() {
		return items.size();
	}
}
