/*
 * Exercises ClipList over a small Project that setUp rebuilds before every test, so no test sees
 * another's edits. Each test builds lists on that project through list() or the ClipList
 * constructors and reads names and selections back as comma-joined strings. Counter records
 * listener events, answer clicks a button in a confirmation dialog from a background thread, and
 * merge captures what mergeClips prints. Clips appended to p after a list exists still appear in
 * that list, so the order of setup calls decides the expected strings.
 */
package telvabex.catdv.model;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.util.Vector;

import javax.swing.*;

import org.junit.*;

import telvabex.catdv.Product;
import telvabex.util.Timecode;

public class ClipListTest {

	private Project p;
	private BasicClip a, b, c;

	@Before
	public void setUp() {
		// a spans 0–50 on tape A, b 25–100 on tape B and c 50–75 on tape A, all at 25 units a
		// second: a and c meet at 50, and b overlaps both.
		p = new Project();
		a = clip("a", "A", 0, 50);
		b = clip("b", "B", 25, 100);
		c = clip("c", "A", 50, 75);
	}

	/**
	 * Looks the tape and media file up through p, so clips naming the same tape share one tape
	 * object. It then sets in and out at 25 units and appends the clip to p, which puts it at the
	 * end of project order.
	 */
	private BasicClip clip(String name, String tape, int in, int out) {
		BasicClip k = new BasicClip();
		k.setName(name);
		k.setTape(tape==null ? null : p.getTape(tape));
		k.setMedia(p.getMediaFile(new File("/m/"+name+".jpg")));
		k.setIn(new Timecode(in, (short)25));
		k.setOut(new Timecode(out, (short)25));
		p.appendClips(vec(k));
		return k;
	}

	/**
	 * vec() with no arguments gives an empty Vector, used below for empty lists and appends that
	 * add nothing.
	 */
	private static Vector vec(Object... o) { return new Vector(java.util.Arrays.asList(o)); }

	/**
	 * Names are joined by commas with no spaces, and an empty vector gives "". Every element must
	 * be a Clip, or the cast throws.
	 */
	private static String join(Vector v) {
		StringBuffer s = new StringBuffer();
		for (int i=0; i<v.size(); i++) {
			s.append(i>0 ? "," : "").append(((Clip)v.elementAt(i)).getName());
		}
		return s.toString();
	}

	private static String names(ClipList l) { return join(l.getAllClips()); }

	/**
	 * With false only the selected clips come back; the selection test shows true returning all
	 * three while only a is selected.
	 */
	private static String sel(ClipList l) { return join(l.getSelectedClips(false)); }

	/**
	 * A null vector makes the list follow the whole project order.
	 */
	private ClipList list() { return new ClipList(p, (Vector)null); }

	/**
	 * Compares by reference, so only that exact clip object is dropped.
	 */
	private static ClipFilter without(final Clip x) {
		return new ClipFilter() {
			public boolean accept(Clip k) { return k!=x; }
		};
	}

	/**
	 * Registers itself when built. changed counts listChanged calls, and item holds the index of
	 * the last itemChanged, or -1 until one arrives.
	 */
	private static class Counter implements ClipListListener {
		int changed, item = -1;
		Counter(ClipList l) { l.addListener(this); }
		public void listChanged(ClipListEvent ev) { changed++; }
		public void groupingChanged(ClipListEvent ev) {}
		public void structureChanged(ClipListEvent ev) {}
		public void itemChanged(ClipListEvent ev) { item = ev.getIndex(); }
	}

	//the value in its order (timecode and date texts sort as times)
	private static Object key(Attribute attr, Vector v, int i) {
		Object o = attr.get((Clip)v.elementAt(i));
		// Values that are not Comparable are turned into text so Util.compare can order them; null
		// passes through.
		return o==null || o instanceof Comparable ? o : o.toString();
	}

	//clicks the button of the dialog about to show
	private static void answer(final String text) {
		// Polls up to 200 times at 50 ms, about ten seconds, for a showing JDialog with a button
		// carrying exactly this text. The click goes through invokeLater so it runs on the event
		// thread, and the thread stops after one click. Callers start it before the call that
		// opens a modal dialog, because that call blocks until the click.
		new Thread() {
			public void run() {
				for (int n=0; n<200; n++) {
					Window[] w = Window.getWindows();
					for (int i=0; i<w.length; i++) {
						final JButton button = w[i] instanceof JDialog && w[i].isShowing() ? find(w[i], text) : null;
						if (button!=null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() { button.doClick(); }
							});
							return;
						}
					}
					// An interrupt ends the search without clicking anything.
					try { Thread.sleep(50); } catch (InterruptedException ex) { return; }
				}
			}
		}.start();
	}

	/**
	 * Searches the component tree depth first and returns the first JButton whose text matches; a
	 * component that is not a Container has no children to search.
	 */
	private static JButton find(Component k, String text) {
		if (k instanceof JButton && text.equals(((JButton)k).getText())) {
			return (JButton)k;
		}
		Component[] all = k instanceof Container ? ((Container)k).getComponents() : new Component[0];
		JButton f = null;
		// The loop stops as soon as a child subtree yields a button.
		for (int i=0; f==null && i<all.length; f = find(all[i++], text));
		return f;
	}

	//the result and what Gui.showError logged
	private static String merge(Vector v) {
		// System.out is swapped for a buffer around mergeClips, and the finally puts the real
		// stream back even if mergeClips throws.
		PrintStream o = System.out;
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		System.setOut(new PrintStream(s));
		try {
			// mergeClips runs before the buffer is read, since concatenation evaluates left to
			// right. Trimming gives "true" when nothing was printed, or "false <message>".
			return (ClipList.mergeClips(v)+" "+s).trim();
		}
		finally {
			System.setOut(o);
		}
	}

//----

	@Test
	public void listing() {
		// Project order, then an explicit vector's own order, then a filter that drops c.
		assertEquals("a,b,c", names(list()));
		assertEquals("c,a", names(new ClipList(p, vec(c, a))));
		assertEquals("a,b", names(new ClipList(p, null, without(c), ClipList.MODE_NORMAL)));
		b.setHidden(true);
		ClipList l = list();
		assertEquals("a,c", names(l));
		// Hidden filter 1 shows only hidden clips and 2 shows all of them; the default shows only
		// those not hidden.
		l.setHiddenFilter(1);
		assertEquals("b", names(l));
		l.setHiddenFilter(2);
		assertEquals("a,b,c", names(l));
		// A list over tape A yields summary clips named after the tape, and the second of them
		// holds only c.
		ClipList t = new ClipList(p, p.getTape("A"));
		assertEquals("A,A", names(t));
		assertEquals(vec(c), ((SummaryClip)t.get(1)).getClips());
	}

	@Test
	public void sortEveryAttributeBothWays() {
		// Values are set so most attributes have both ties and differences, and d has no tape,
		// which covers nulls.
		a.setRating((short)2); c.setRating((short)2);
		a.setRecorded(2000000L); c.setRecorded(1000000L);
		a.setLabel("Red"); c.setLabel("Blue");
		a.setBin("y"); b.setBin("x");
		a.setUser(new String[] {"u", null, "v", null});
		b.setType(Clip.TYPE_3);
		clip("d", null, 75, 80);
		ClipList l = list();
		Attribute[] attrs = Attributes.getAll();
		// Ascending must be non-decreasing under Util.compare, and descending must be its exact
		// reverse, so ties have to break the same way in both directions.
		for (int i=0; i<attrs.length; i++) {
			l.setSortKey(attrs[i], false);
			Vector up = l.getAllClips();
			for (int j=1; j<up.size(); j++) {
				assertTrue(attrs[i]+" "+join(up), telvabex.util.Util.compare(key(attrs[i], up, j-1), key(attrs[i], up, j))<=0);
			}
			l.setSortKey(attrs[i], true);
			Vector down = l.getAllClips();
			java.util.Collections.reverse(down);
			assertEquals(attrs[i].toString(), up, down);
		}
	}

	@Test
	public void sortTieBreaks() {
		// Renaming a to z makes name order differ from project order.
		a.setName("z");
		// d's media /n/b.jpg has the same file name as b's /m/b.jpg but another folder, which sets
		// up the MEDIA_FILE tie.
		clip("d", null, 25, 30).setMedia(p.getMediaFile(new File("/n/b.jpg")));
		clip("e", null, 30, 35);
		ClipList l = list();
		l.setSortKey(Attributes.LABEL, false); //no labels: project order
		assertEquals("z,b,c,d,e", names(l));
		l.setSortKey(Attributes.RATING, false); //equal ratings: by name
		assertEquals("b,c,d,e,z", names(l));
		l.setSortKey(Attributes.TAPE, false); //none first, by media file; then tape, in
		// d and e have no tape and sort by media b.jpg before e.jpg; then come tape A's z (in 0)
		// and c (in 50), then tape B's b.
		assertEquals("e,d,z,c,b", names(l));
		l.setSortKey(Attributes.MEDIA_FILE, false); //same file name: by path
		// /m/a.jpg first, then /m/b.jpg (b) before /n/b.jpg (d), then c and e.
		assertEquals("z,b,d,c,e", names(l));
		l.setSortKey(Attributes.IN, false); //same in: by tape, none first
		// The ins are z 0, d 25, b 25, e 30 and c 50; at 25, d has no tape, so it comes before b
		// on tape B.
		assertEquals("z,d,b,e,c", names(l));
	}

	@Test
	public void grouping() {
		assertTrue(ClipList.getVisibleAttributes().contains(Attributes.TAPE));
		assertFalse(ClipList.getVisibleAttributes().contains(Attributes.NAME));
		clip("d", null, 0, 25);
		c.setRating((short)3);
		ClipList l = list();
		l.selectAll();
		// Group values start with (None), and the list shows only the first group, so d alone; the
		// earlier selection is cleared.
		l.setGroupAttr1(Attributes.TAPE);
		assertEquals("[(None), A, B]", l.getGroups1().toString());
		assertEquals("d", names(l));
		assertEquals(0, l.getSelectedCount());
		assertEquals("Viewing 1 of 4 clips (4 in total)", l.getDescription());
		l.setGroupValue1(p.getTape("A"));
		assertEquals("a,c", names(l));
		// Within tape A the ratings are 0 (a) and 3 (c), and the first value, 0, is shown.
		l.setGroupAttr2(Attributes.RATING);
		assertEquals("[0, 3]", l.getGroups2().toString());
		assertEquals("a", names(l));
		l.setGroupValue2(Short.valueOf((short)3));
		assertEquals("c", names(l));
		// Returning to (None) recomputes the second level to [0] and shows d again.
		l.setGroupValue1(l.getGroups1().elementAt(0));
		assertEquals("[0]", l.getGroups2().toString());
		assertEquals("d", names(l));
		l = list();
		// Setting the second attribute before the first gives the same result.
		l.setGroupAttr2(Attributes.RATING);
		l.setGroupAttr1(Attributes.TAPE);
		assertEquals("[0]", l.getGroups2().toString());
		assertEquals("d", names(l));
		a.setBin("K"); b.setBin("K"); c.setLabel("K");
		l = list();
		l.setGroupAttr1(Attributes.BIN);
		l.setGroupValue1("K");
		l.setGroupAttr1(Attributes.LABEL); //K is kept, now as a label
		assertEquals("c", names(l));
		// A fresh project gets 101 clips in bins 1000 to 1100; the group entry at index 100 is
		// "...", not the last bin.
		p = new Project();
		for (int i=0; i<101; i++) {
			clip("x", null, 0, 1).setBin(""+(1000+i));
		}
		l = list();
		l.setGroupAttr1(Attributes.BIN);
		assertEquals("...", l.getGroups1().elementAt(100));
	}

	@Test
	public void summaryAndGroupedModes() {
		BasicClip s = clip("s", "A", 10, 40);
		s.setMedia(a.getMedia());
		BasicClip t = clip("t", "B", 200, 210); //lone, under a second: left out
		ClipList l = list();
		l.setMode(ClipList.MODE_SUMMARY);
		// a and s share a media file and form one summary, c forms another, and tape B gives one;
		// t is left out as noted above.
		assertEquals("A,A,B", names(l));
		assertEquals(vec(a, s), ((SummaryClip)l.get(0)).getClips());
		l.selectAll();
		assertEquals("Selected 3 of 3 clips (5 in total), duration 00:00:06:00 (selection within clips 00:00:07:200), selected 3 media files", l.getDescription());
		// A summary list rejects deleting, appending and moving, each with a RuntimeException.
		try { l.deleteSelected(false); fail(); } catch (RuntimeException ex) {}
		try { l.appendClips(vec()); fail(); } catch (RuntimeException ex) {}
		try { l.moveClip(0, 1); fail(); } catch (RuntimeException ex) {}
		try { l.deleteClip(l.get(0), false); fail(); } catch (RuntimeException ex) {}
		// Without media t joins no group, so grouped mode lists one group per media file, with s
		// under a.jpg.
		t.setMedia(null);
		l = new ClipList(p, null, null, ClipList.MODE_GROUPED);
		assertEquals("a.jpg,b.jpg,c.jpg", names(l));
		assertEquals("a,s", join(((MediaGroup)l.get(0)).children));
		p.moveClips(vec(c), 0); //a move rebuilds the groups
		assertEquals("c.jpg,a.jpg,b.jpg", names(l));
		// A grouped list also rejects appends.
		try { l.appendClips(vec()); fail(); } catch (RuntimeException ex) {}
	}

	@Test
	public void selection() {
		a.setRating((short)2);
		final ClipList l = list();
		Counter n = new Counter(l);
		l.selectOnly(b);
		l.selectOnly(b); //already the only one: no event
		assertEquals(1, n.changed);
		assertEquals("Viewing 3 of 3 clips, selected media file \"b.jpg\"", l.getDescription());
		// Selecting the range 0..0 adds a, keeping b selected.
		l.setSelected(0, 0, true);
		l.select(a); //already selected: the rest stays
		assertEquals("a,b", sel(l));
		// a and b last 50 + 75 = 125 units, which at 25 a second is 5 s; the good part is a alone
		// (rating 2), 50 units = 2 s.
		assertEquals("Selected 2 of 3 clips, duration 00:00:05:00 (good selection 00:00:02:00, 1 clips), selected 2 media files", l.getDescription());
		// Selecting a clip that is not selected replaces the selection.
		l.select(c);
		assertEquals("c", sel(l));
		l.invertSelection();
		assertEquals("a,b", sel(l));
		assertEquals(0, l.getFirstSelected());
		assertEquals(1, l.getLastSelected());
		l.selectByRating((short)2);
		assertEquals("a", sel(l));
		assertEquals(vec(a, b, c), l.getSelectedClips(true));
		// A range given high to low still selects indexes 1 and 2, making three in all.
		l.setSelected(2, 1, true);
		assertEquals(3, l.getSelectedCount());
		assertFalse(l.isSelected(-1));
		new Counter(l) {
			public void listChanged(ClipListEvent ev) { l.setSelected(0, 2, false); }
		};
		l.deselectAll();
		assertEquals(-1, l.getLastSelected());
		l.selectAll(); //deselecting while firing is dropped
		// All three clips last 50 + 75 + 25 = 150 units, which is 6 s.
		assertEquals("00:00:06:00", l.getSelectedDuration().toString());
		p.fireItemUpdated(c);
		// Updating c in the project reports its list index, 2, to itemChanged.
		assertEquals(2, n.item);
		b.setHidden(true);
		l.setHiddenFilter(0);
		assertEquals("Viewing 2 of 3 clips (1 hidden clips)", l.getDescription());
		l.setHiddenFilter(1);
		assertEquals("Viewing 1 of 1 hidden clips (3 in total)", l.getDescription());
		// An empty list still describes itself, showing 0 of 0.
		ClipList e = new ClipList(p, vec());
		e.selectAll(); //an empty list selects nothing
		assertEquals("Viewing 0 of 0 clips", e.getDescription());
	}

	@Test
	public void deleting() {
		ClipList l = list();
		l.selectOnly(b);
		// Deleting from a list removes the clip from the project as well, and the description then
		// reports the deletion.
		l.deleteSelected(false);
		assertEquals("a,c", names(l));
		assertEquals(0, l.getSelectedCount());
		assertEquals("Deleted 1 clip", l.getDescription());
		l.deselectAll();
		assertEquals("Viewing 2 of 2 clips", l.getDescription());
		Vector fixed = vec(a, c);
		ClipList f = new ClipList(p, fixed);
		// The answer thread is started before each confirming call, since the dialog blocks;
		// Cancel leaves both clips in the project.
		answer("Cancel");
		f.deleteClip(a, true);
		assertEquals(2, p.getClipCount());
		answer("OK");
		f.deleteClip(a, true);
		// Confirmed, the delete removes a both from the list's own vector and from the project, so
		// l shows only c.
		assertEquals(vec(c), fixed);
		assertEquals("c", names(l));
		f.selectAll();
		answer("Cancel");
		f.deleteSelected(true);
		assertEquals(1, p.getClipCount());
		answer("OK");
		// deleteClips with confirmation empties the project once OK is clicked.
		l.deleteClips(vec(c), true);
		assertEquals(0, p.getClipCount());
	}

	@Test
	public void insertAppendMove() {
		ClipList l = list();
		BasicClip x = new BasicClip(), y = new BasicClip(), z = new BasicClip();
		x.setName("x");
		y.setName("y");
		z.setName("z");
		l.insertClips(vec(x), 1);
		assertEquals("a,x,b,c", names(l));
		assertEquals("x,b,c", sel(l)); //the inserted clip and all after it
		assertEquals("Inserted 1 clip", l.getDescription());
		// An index past the end appends.
		l.insertClips(vec(y), 9);
		assertEquals("a,x,b,c,y", names(l));
		l.appendClips(vec(z));
		assertEquals("z", sel(l));
		l.appendClips(vec()); //no clip added: nothing selected
		assertEquals("", sel(l));
		assertEquals("a,x,b,c,y,z", names(l));
		l.setSortKey(Attributes.NAME, true);
		l.selectOnly(a);
		// Sorted by name descending, the view is z,y,x,c,b,a. Moving index 5 (a) to index 0 (z)
		// puts a before z in project order, and the sort key is cleared.
		l.moveClip(5, 0);
		assertNull(l.getSortKey());
		assertEquals("x,b,c,y,a,z", names(l));
		assertEquals("a", sel(l));
		l.selectOnly(x);
		l.moveClip(0, 2); //down: after the target
		assertEquals("b,c,x,y,a,z", names(l));
		assertEquals("x", sel(l));
		// Moving a clip onto its own index changes nothing.
		l.moveClip(1, 1);
		assertEquals("b,c,x,y,a,z", names(l));
		l.setSortKey(Attributes.NAME, true);
		// Writes the current sorted order into the project.
		l.moveAllClips();
		assertEquals("z,y,x,c,b,a", names(list()));
		// The clips of a list over [c, a] move to the front in that order, and the others keep
		// their order.
		new ClipList(p, vec(c, a)).moveAllClips();
		assertEquals("c,a,z,y,x,b", names(list()));
	}

	@Test
	public void attributeEdits() throws Exception {
		ClipList l = list();
		Counter n = new Counter(l);
		l.selectOnly(a);
		l.setAttributeForSelected(Attributes.RATING, Short.valueOf((short)4));
		assertEquals(4, a.getRating());
		assertEquals(vec(a), l.getSelectedClips(false)); //the batch end keeps the selection
		int changed = n.changed;
		// A StringBuffer bin value throws ClassCastException under the default preferences.
		try { l.setAttributeForAll(Attributes.BIN, new StringBuffer("x")); fail(); } catch (ClassCastException ex) {}
		assertEquals(changed+1, n.changed); //the batch still ended
		File f = File.createTempFile("prefs", ".properties");
		Writer w = new FileWriter(f);
		w.write("binMoves=true");
		w.close();
		try {
			// With binMoves=true loaded, the same value sets every clip's bin to "x".
			Product.loadPreferences(f, "k", null);
			l.setAttributeForAll(Attributes.BIN, new StringBuffer("x"));
			assertEquals("x", c.getBin());
		}
		finally {
			// Runs whether or not the assertion passes: reloads preferences from a path that has
			// no file and deletes the temporary file.
			Product.loadPreferences(new File("/nonexistent"), "k", null);
			f.delete();
		}
		l.setSelected(0, 1, true);
		// Flags a and b, and getWritableClips then returns the flagged clips.
		l.setFlagOnSelected(true);
		assertEquals(vec(a, b), l.getWritableClips());
		l.selectOnly(b);
		// Toggling unflags b, so syncing the selection from the flags selects only a.
		l.toggleFlagOnSelected();
		l.syncSelectionFromFlags();
		assertEquals(vec(a), l.getSelectedClips(false));
		l.selectOnly(c);
		// With only c selected, applying flags to all leaves c as the only flagged clip.
		l.applyFlagsToAll();
		assertEquals(vec(c), l.getWritableClips());
		// 'R' sets the label "Red" and '?' clears it.
		l.setLabelOnSelected('R');
		assertEquals("Red", c.getLabel());
		l.setLabelOnSelected('?');
		assertNull(c.getLabel());
		// Setting the boolean on c hides it, so the list shows only a and b.
		l.setBooleanOnSelected(true);
		assertEquals("a,b", names(l));
		l.setAttributeForAll(Attributes.NAME, "n");
		assertEquals("n,n,c", join(vec(a, b, c))); //the hidden clip stays
	}

	@Test
	public void uniqueNameAndRelatedClips() {
		// e spans 40–60 on tape A, so it overlaps a (0–50) and c (50–75).
		BasicClip e = clip("e", "A", 40, 60);
		ClipList l = new ClipList(p, null, without(c), ClipList.MODE_NORMAL);
		assertEquals(vec(a, e), l.getRelatedClips(e, false));
		assertEquals(vec(a, e, c), l.getRelatedClips(e, true)); //the project pass has no filter
		ClipList m = list();
		assertEquals(vec(e, c), m.getRelatedClips(c, false)); //a only touches c
		// g, h and i have no tape, and h shares g's media. Without the project pass only g and h
		// relate; with it i joins as well.
		BasicClip g = clip("g", null, 0, 50), h = clip("h", null, 20, 30), i = clip("i", null, 5, 50);
		h.setMedia(g.getMedia());
		assertEquals(vec(g, h), m.getRelatedClips(g, false));
		assertEquals(vec(g, i, h), m.getRelatedClips(g, true));
		// A tape B summary relates to b.
		assertEquals(vec(b), m.getRelatedClips(new ClipList(p, p.getTape("B")).get(0), false));
		LinkedClip lk = new LinkedClip(a);
		assertEquals(vec(lk, a), m.getRelatedClips(lk, false));
		a.addAnalysis(b);
		// Once b is an analysis of a, b counts among a's related clips.
		assertEquals(vec(a, e, b), m.getRelatedClips(a, false));
		assertEquals("(a.1)", m.uniqueName(a));
		// Once a clip named "(a.1)" exists, the next unique name is "(a.2)".
		clip("(a.1)", "B", 0, 0);
		assertEquals("(a.2)", m.uniqueName(a));
		m.setMode(ClipList.MODE_GROUPED);
		// In grouped mode, index 4 is a group whose related clips are g and h.
		Clip grp = m.get(4);
		assertEquals(vec(grp, g, h), m.getRelatedClips(grp, false));
	}

	@Test
	public void coalesce() {
		BasicClip x = clip("x", "A", 25, 75), y = clip("y", "A", 10, 40), z = clip("z", "B", 30, 90);
		x.setType(Clip.TYPE_3); y.setType(Clip.TYPE_3); z.setType(Clip.TYPE_3);
		ClipList l = list();
		l.selectOnly(clip("w", "A", 10, 10)); //a still has no tape range
		assertEquals(-1, l.coalesce());
		l.selectAll();
		assertEquals(1, l.coalesce()); //only a short clip ending past the long one
		// x, the short clip that ends past a, becomes a's analysis and leaves the list.
		assertEquals(vec(x), a.getAnalyses());
		assertEquals("a,b,c,y,z,w", names(l));
		assertEquals("Merged 1 clips", l.getDescription());
		//a long clip is deleted only where later clips cover it
		BasicClip big = clip("big", "C", 10, 50), gap = clip("gap", "D", 10, 50);
		big.setType(Clip.TYPE_6); gap.setType(Clip.TYPE_6);
		clip("p1", "C", 10, 30).setType(Clip.TYPE_7);
		clip("p2", "C", 30, 50).setType(Clip.TYPE_7);
		l.selectAll();
		// big on tape C is fully covered by p1 (10–30) and p2 (30–50), so it is deleted; gap on
		// tape D has no covering clips and stays.
		assertEquals(0, l.coalesce());
		assertEquals("a,b,c,y,z,w,gap,p1,p2", names(l));
		assertEquals("Merged 0 clips, deleted 1 redundant long clips", l.getDescription());
	}

	@Test
	public void mergeClips() {
		String few = "false You must select 2 or more clips to merge into one";
		assertEquals(few, merge(null));
		assertEquals(few, merge(vec(a)));
		assertEquals("false Can't merge summary clips", merge(vec(new ClipList(p, p.getTape("A")).get(0), c)));
		assertEquals("false Can't merge clips which aren't from same TAPE", merge(vec(a, b)));
		BasicClip d = clip("d", "A", 50, 90);
		// d starts at 50, but c before it ends at 75.
		assertEquals("false Can't merge clips where IN doesn't match previous OUT point", merge(vec(a, c, d)));
		// The failed merge leaves a unchanged.
		assertNull(a.getAnalyses());
		assertEquals(50, a.getOut().getValue());
		c.setType(Clip.TYPE_3);
		// a takes c's out (75) and type and records c as an analysis, while c stays at project
		// index 2.
		assertEquals("true", merge(vec(a, c)));
		assertEquals(75, a.getOut().getValue());
		assertSame(Clip.TYPE_3, a.getType());
		assertEquals(vec(c), a.getAnalyses());
		assertEquals(2, p.indexOf(c));
	}

	@Test
	public void cloneAndDispose() {
		ClipList l = list();
		Counter n = new Counter(l);
		l.selectOnly(a);
		ClipList k = (ClipList)l.clone();
		assertEquals("a,b,c", names(k));
		// A clone starts with nothing selected.
		assertEquals(0, k.getSelectedCount());
		k.selectAll();
		// Selecting in the clone fires nothing to l's listener, whose single count comes from
		// selectOnly.
		assertEquals(1, n.changed);
		assertEquals(1, l.getSelectedCount());
		clip("d", "B", 0, 25);
		// The clone follows clips appended to the project until it is disposed, after which it is
		// empty.
		assertEquals(4, k.size());
		k.dispose();
		assertEquals(0, k.size());
		k.removeListener(n);
		clip("e", "B", 0, 25);
		assertEquals(5, l.size());
	}
}
