/*
 * Streams XML to a Writer while keeping a stack of open element names, so each endEntity pops the
 * innermost element. Two flags track the last start tag: tagOtvoren says its '>' is still pending,
 * and prazan says nothing has been written inside it. zatvoriTag writes the pending '>' before any
 * text or child, and endEntity uses both flags to self-close an empty element. Calls must be
 * balanced, with each endEntity matching an earlier writeEntity. Write failures surface as
 * UncheckedIOException.
 */
package com.pellevex.basetools.ui;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes XML element by element: writeEntity opens an element, writeAttribute adds attributes
 * to the element just opened, writeText writes its content and endEntity closes it. The text is
 * written as it comes, so line breaks appear only where the caller writes them.
 * The declaration is written as an element named "?xml" closed with endEntity("?"), which gives
 * &lt;?xml version="1.0"?&gt;. Without a Writer the document is collected in memory and read
 * with toString().
 */
public class XmlWriter {

	private final Writer writer;
	/**
	 * Names of the open elements, innermost on top; endEntity with nothing open throws
	 * NoSuchElementException from ArrayDeque.pop.
	 */
	private final Deque<String> otvoreni = new ArrayDeque<String>();
	/**
	 * True while the start tag of the last opened element still accepts attributes.
	 */
	private boolean tagOtvoren = false;
	/**
	 * True while the last opened element has no content yet.
	 */
	private boolean prazan = false;

	public XmlWriter() {
		this(new StringWriter());
	}

	public XmlWriter(Writer aWriter) {
		writer = aWriter;
	}

	public void writeEntity(String aName) {
		// The parent's start tag is closed first, so writeEntity("a") then writeEntity("b") gives
		// "<a><b" and leaves b's tag open for attributes.
		zatvoriTag();
		write("<" + aName);
		otvoreni.push(aName);
		tagOtvoren = true;
		prazan = true;
	}

	/**
	 * Allowed only right after writeEntity or another writeAttribute.
	 */
	public void writeAttribute(String aName, String aValue) {
		if (!tagOtvoren) {
			throw new IllegalStateException("Atribut " + aName + " van taga");
		}
		// Only &, <, > and the double quote are escaped in the value, and a null value is written
		// as an empty string.
		write(" " + aName + "=\"" + escape(aValue, true) + "\"");
	}

	public void writeText(String aText) {
		zatvoriTag();
		write(escape(aText, false));
		// zatvoriTag has already closed the start tag, so even writeText("") makes the element end
		// as "<a></a>" rather than "<a/>".
		prazan = false;
	}

	/**
	 * Closes the last opened element: an element without content as &lt;name/&gt;, the "?xml"
	 * declaration as &lt;?xml ...?&gt;, any other as &lt;/name&gt;.
	 */
	public void endEntity() {
		String name = otvoreni.pop();
		// A declaration's tag is still open for attributes here, so "?>" ends it directly. For
		// example, writeEntity("?xml"), writeAttribute("version", "1.0"), endEntity() gives <?xml
		// version="1.0"?>.
		if (name.startsWith("?")) {
			write("?>");
		} else if (tagOtvoren && prazan) {
			// Reached only when nothing followed writeEntity, e.g. writeEntity("a"); endEntity()
			// writes "<a/>".
			write("/>");
		} else {
			zatvoriTag();
			write("</" + name + ">");
		}
		// Both flags are reset, so the parent, whose start tag was closed before this child, later
		// ends with "</name>".
		tagOtvoren = false;
		prazan = false;
	}

	/**
	 * Closes the last opened element with the closing tag &lt;/aName&gt;; aName "?" closes the
	 * declaration.
	 */
	public void endEntity(String aName) {
		String name = otvoreni.pop();
		// The name written is aName, not the popped one, and an element is never self-closed here,
		// so writeEntity("a"); endEntity("a") gives "<a></a>".
		if (aName.startsWith("?") || name.startsWith("?")) {
			write("?>");
		} else {
			zatvoriTag();
			write("</" + aName + ">");
		}
		tagOtvoren = false;
		prazan = false;
	}

	/**
	 * Flushes and closes the underlying writer; a StringWriter keeps its text for toString().
	 */
	public void close() {
		try {
			writer.flush();
			writer.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The document written so far, when it is collected in memory.
	 */
	@Override
	public String toString() {
		// With a Writer passed by the caller, this returns whatever that Writer's own toString()
		// gives.
		return writer.toString();
	}

	private void zatvoriTag() {
		if (tagOtvoren) {
			write(">");
			tagOtvoren = false;
		}
	}

	private void write(String aText) {
		try {
			writer.write(aText);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String escape(String aText, boolean aAttribute) {
		if (aText == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(aText.length());
		for (int i = 0; i < aText.length(); i++) {
			char c = aText.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				// The double quote is escaped only inside attribute values, where it would end the
				// quoted value; in text it stays as it is.
				sb.append(aAttribute ? "&quot;" : "\"");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
