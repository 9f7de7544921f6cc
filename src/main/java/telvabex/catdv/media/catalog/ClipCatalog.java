/*
 * Looks up catalog metadata for a media file from an index.xml file in that file's directory.
 * lookup keeps the parsed table for the last directory it saw in static fields and reparses only
 * when a file from a different directory arrives; clear() forces the next lookup to reload.
 * Parsing runs a SAX handler that builds one CatalogEntry per CLIP element from its SRC attribute
 * and child elements, mapping each SRC value to its entry.
 */
package telvabex.catdv.media.catalog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import telvabex.util.DateTime;

// This class maps clips to <CLIP> elements in index.xml found in the same directory.
public class ClipCatalog {
	/**
	 * Directory whose index.xml was last loaded or attempted, shared with clips by all callers.
	 */
	private static String lastDir;
	private static Hashtable clips;

	public static CatalogEntry lookup(File file) {
		String dir = file.getParent();
		// A failed or missing load still records lastDir, so the same directory is not reread
		// until clear() or another directory comes between.
		if (!dir.equals(lastDir)) {
			lastDir = dir;
			File indexXml = new File(dir, "index.xml");
			clips = null;
			try {
				System.out.println("Loading " + indexXml);
				if (indexXml.exists())
					clips = parse(indexXml);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (clips == null) return null;
		// Keyed by the bare file name, which must match a CLIP's SRC attribute exactly.
		return ((CatalogEntry) clips.get(file.getName()));
	}

	public static void clear() {
		lastDir = null;
		clips = null;
	}

	private static Hashtable parse(File indexXml) throws Exception {
		FileInputStream in = new FileInputStream(indexXml);
		SAXParser parser = telvabex.util.Util.newParserFactory().newSAXParser();
		// Keep external entities in index.xml from being resolved
		XMLReader reader = parser.getXMLReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		CatalogHandler handler = new CatalogHandler();
		try {
			parser.parse(new InputSource(in), handler);
		} finally {
			in.close();
		}
		return handler.getResult();
	}
	
	private static class CatalogHandler extends HandlerBase {
		private StringBuffer text = new StringBuffer();
		private CatalogEntry current;
		private Hashtable result = new Hashtable();
	
		public void startElement(String elt, AttributeList atts) {
			if (elt.equals("CLIP")) current = new CatalogEntry(atts.getValue("SRC"));
			// Every start tag empties the buffer, so at an end tag it holds the text since the
			// latest start tag, which is a leaf element's content.
			text.setLength(0);
		}
	
		public void endElement(String elt) {
			if (elt.equals("NAME")) current.name = text.toString();
			else if (elt.equals("NOTES")) current.notes = text.toString();
			else if (elt.equals("BIN")) current.bin = text.toString();
			else if (elt.equals("TAPE")) current.tape = text.toString();
			else if (elt.equals("MTIME")) current.mtime = DateTime.parse(text.toString());
			else if (elt.startsWith("USER")) {
				if (current.user == null)
					current.user = new String[telvabex.catdv.model.Attributes.getUserFields().length];
				// USER fields are numbered from 1, so USER3 goes to slot 2; numbers past the
				// user-field count are dropped.
				int i = Integer.parseInt(elt.substring(4))-1;
				if (i < current.user.length)
					current.user[i] = text.toString();
			} else if (elt.equals("ORIENTATION")) {
				// A non-numeric value throws and aborts the whole parse, so lookup then returns
				// null for every file in that directory.
				current.orientation = Short.parseShort(text.toString());
			} else if (elt.equals("CLIP")) {
				// A later CLIP with the same SRC replaces the earlier one.
				result.put(current.src, current);
				System.out.println(current);
				current = null;
			}
		}
	
		public Hashtable getResult() {
			return result;
		}

		public void characters(char[] buf, int offset, int len) {
			text.append(buf, offset, len);
		}
	};
}
