/*
 * Element contract with the replacement server for the "data" string of violation/queryViolation:
 *   <?xml version="1.0" encoding="UTF-8"?><illegals><illegal><wsbh>…</wsbh><wfsj>2026-05-01 08:30:00</wfsj>…</illegal>…</illegals>
 * One <illegal> element per record. Its child elements are named as IllegalMDL's fields:
 * wfdm cfyj fltw wfdd wfsj wfxw wfjf def_fkje fxjg cjjg znj clbj wflb wsbh (others are ignored).
 * wfsj is "yyyy-MM-dd HH:mm:ss"; def_fkje, wfjf and znj are numbers as text.
 */
package com.belrero.cwt.utils;

import com.belrero.cwt.model.IllegalMDL;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler turning the violation XML into IllegalMDL records. carno and phone are not in the
 * XML; the callers set them.
 */
public class IllegalHandle extends DefaultHandler {
	/**
	 * Filled each time an </illegal> closes; getIllegals hands out this same list, not a copy, so
	 * parsing again with the same handler appends to a list a caller already holds.
	 */
	private final ArrayList<IllegalMDL> illegals = new ArrayList<IllegalMDL>();
	/**
	 * The record between <illegal> and </illegal>; it is null outside one, so child elements
	 * outside any record are ignored.
	 */
	private IllegalMDL current;
	/**
	 * Text of the child element being read; set when each child starts and cleared at every end
	 * tag.
	 */
	private StringBuilder text;

	/**
	 * The records parsed so far, in document order: never null, and a (Serializable) ArrayList.
	 * A record without wfsj has wfsj "".
	 */
	public List<IllegalMDL> getIllegals() {
		return illegals;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = nameOf(localName, qName);
		if ("illegal".equals(name)) {
			// A nested or repeated <illegal> start replaces current, and a record that was never
			// closed is dropped.
			current = new IllegalMDL();
			// Preset to '', the same value IllegalRecordSqliteHelper stores for a missing wfsj, so
			// parsed and stored records match on it.
			current.setWfsj("");
		} else if (current != null) {
			// Every child element, known or not, starts a fresh buffer; SAX may deliver its text
			// in several characters calls, and the buffer joins them.
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Outside a child element the buffer is null, so whitespace between tags is not collected.
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = nameOf(localName, qName);
		if ("illegal".equals(name)) {
			// Guards against an </illegal> that had no opening tag.
			if (current != null) {
				illegals.add(current);
			}
			current = null;
		} else if (current != null && text != null) {
			// The value is trimmed, so <wfdd> X </wfdd> gives "X"; an empty element gives "" and
			// overwrites any earlier value for that field.
			setField(current, name, text.toString().trim());
		}
		// Cleared after every end tag, so text that follows a closing child is never added to any
		// field.
		text = null;
	}

	private static String nameOf(String localName, String qName) {
		// Without namespace processing a SAX parser may pass an empty localName and the name only
		// in qName; this takes whichever is filled, so a prefixed name such as a:wfdm would not
		// match.
		return localName != null && localName.length() > 0 ? localName : qName;
	}

	private static void setField(IllegalMDL mdl, String name, String value) {
		// Unknown names fall through and are ignored; a repeated element keeps its last value.
		if ("wfdm".equals(name)) {
			mdl.setWfdm(value);
		} else if ("cfyj".equals(name)) {
			mdl.setCfyj(value);
		} else if ("fltw".equals(name)) {
			mdl.setFltw(value);
		} else if ("wfdd".equals(name)) {
			mdl.setWfdd(value);
		} else if ("wfsj".equals(name)) {
			mdl.setWfsj(value);
		} else if ("wfxw".equals(name)) {
			mdl.setWfxw(value);
		} else if ("wfjf".equals(name)) {
			mdl.setWfjf(value);
		} else if ("def_fkje".equals(name)) {
			mdl.setDef_fkje(value);
		} else if ("fxjg".equals(name)) {
			mdl.setFxjg(value);
		} else if ("cjjg".equals(name)) {
			mdl.setCjjg(value);
		} else if ("znj".equals(name)) {
			mdl.setZnj(value);
		} else if ("clbj".equals(name)) {
			mdl.setClbj(value);
		} else if ("wflb".equals(name)) {
			mdl.setWflb(value);
		} else if ("wsbh".equals(name)) {
			mdl.setWsbh(value);
		}
	}
}
