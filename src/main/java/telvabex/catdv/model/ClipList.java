package telvabex.catdv.model;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import quicktime.io.QTFile;

import telvabex.catdv.ui.ChoiceItem;

/* ClipList wraps a Project, and provides a selection model
 * and event firing. Multiple ClipLists can exist on a Project,
 * displaying the same data.
 */

public class ClipList implements ProjectListener, Cloneable, ClipListModel {
	
	public static final boolean VERBOSE = false;
	
	//ClipList mode
	public static short MODE_NORMAL = 0;
	public static short MODE_SUMMARY = 1;
	public static short MODE_GROUPED = 2;
	
	private Project project;
	private Vector fixedClips; //if not null, the fixed set of clips to list
	private Entry [] entries;
	private Entry [] visible; //subset of entries after grouping criteria
	private short mode;
	private boolean dirty;
	
	private ClipFilter filter; //optional filter on entries
	
	//for grouping criteria
	private Attribute groupAttr1;
	private Object groupValue1;
	private Vector groups1;
	
	private Attribute groupAttr2;
	private Object groupValue2;
	private Vector groups2;
	
	//for sorting
	private Attribute sortAttr;
	private boolean sortDescending;
	
	private Vector listeners;
	private boolean statsStale;
	
	private static final Object NONE = new ChoiceItem("(None)", null, null);
	
	private boolean firing;
	
	private static int instanceCount;
	
	private int hiddenFilter; //0 = leave out hidden clips, 1 = only hidden clips
	
	//selection info
	int selectedCount;
	int firstSelected;
	int lastSelected;
	telvabex.util.Timecode selectedDuration;
	String description; //description of clips
	
	telvabex.util.Timecode totalDuration;
	String pendingDescription; //if set, used as the next description
	
	/**
	 * An Entry is one listed clip and its selection. index is the project position, the fixedClips
	 * position, or the creation order for grouped and summary entries.
	 */
	private static class Entry {
		Clip clip;
		boolean selected;
		int index; //position in unfiltered list
		Entry(Clip c, boolean s, int i) {
			clip = c;
			selected = s;
			index = i;
		}
	}
	
	public ClipList(Project p, Vector v, ClipFilter f, short m) {
		
		if (p==null) {
			// When p is null, v must hold at least one clip.
			p = (((Clip)v.elementAt(0)).getProject()); //use the project of the first clip
		}
		project = p;
		// The caller's Vector is kept as given, and deleteClip and deleteClips remove clips from
		// it.
		fixedClips = v;
		filter = f;
		mode = m;	
		listeners = new Vector();
		// This is paired with project.removeListener(this) in dispose(). rebuild() and then
		// regroup() set entries and visible before any use.
		p.addListener(this);
		rebuild();
		regroup();
		instanceCount++;
	}
	
	public ClipList(Project p, Vector v) {
		this(p, v, null, MODE_NORMAL);
	}
	
	//construct a summary selection, grouping by tape
	public ClipList(Project p, Tape tape) {
		
		project = p;
		mode = MODE_SUMMARY;	
		filter = new ClipFilter() {
			public boolean accept(Clip clip) {
				return clip.getTape()==tape;
			}
		};
		//no need for fixedSet - filter will prevail
		sortAttr = Attributes.IN;
		listeners = new Vector();
		p.addListener(this);
		rebuild();
		resort();
		instanceCount++;
	}
	
	public Object clone() {
		try {
			// The copy is shallow, so fixedClips, filter and project are shared with the original.
			// rebuild() gives the copy its own entries, with nothing selected.
			ClipList c = (ClipList)super.clone();
			// The copy gets a fresh listener list so its events never reach the original's
			// listeners.
			c.listeners = new Vector();
			c.project.addListener(c);
			c.rebuild();
			c.regroup();
			instanceCount++;
			return c;
		}
		catch (CloneNotSupportedException ex) {
			throw new Error(ex.toString());
		}
	}
	
	/**
	 * The count drops only when an instance is finalized, not on dispose().
	 */
	protected void finalize() {
		instanceCount--;
	}
	
	public static int getInstanceCount() {
		return instanceCount;
	}
	
	public void dispose() {
		if (project!=null) {
			project.removeListener(this);
		}
		// After this most methods fail on null fields. size() returns 0 and removeListener does
		// nothing.
		listeners = null;
		entries = null;
		visible = null;
		project = null;
	}
	
	public void onProjectChanged(ProjectEvent ev) {
		
		// Event code 3 keeps the existing entries of a normal list and so their selection. Every
		// other code or mode builds new entries with nothing selected.
		if (ev.getCode()==3 && mode==MODE_NORMAL) {
			rebuildKeepingSelection();
		}
		else {
			rebuild();
		}
		
		resort(); //also regroups()
		
		// The text is also stored as pending, so the next updateStats shows it instead of the
		// computed text.
		description = ev.getDescription();
		pendingDescription = description;
		
		//contextual selections
		if (ev.getIndex()>=0) {
		
			Clip selectedClip = project.getClip(ev.getIndex());
			// For event code 6, every entry at or after project index getIndex() is also selected.
			// Integer.MAX_VALUE leaves only the clip match, as no index reaches it.
			int selectAfter = ev.getCode()==6 ? ev.getIndex() : Integer.MAX_VALUE;
			
			boolean first = true;
			for (int i=0; i<visible.length; i++) {
				if (visible[i].clip==selectedClip || visible[i].index>=selectAfter) {
					visible[i].selected = true;
					if (first) {
						// statsStale is still set from the rebuild, so the getters recompute these
						// from the selected flags.
						firstSelected = i;
					}
					lastSelected = i;
					first = false;
				}
			}
		}
		
		fireChanged(true);
	}
	
	public boolean isEnabled() {
		return true;
	}
	
	public void onItemUpdated(ProjectEvent ev) {
		for (int i=0; i<visible.length; i++) {
			if (visible[i].clip==ev.getClip()) {
				fireItemChanged(i);
			}
		}
	}
	
	public void onProjectReset(ProjectEvent ev) {
		fireGroupingChanged();
	}
	
	public void addListener(ClipListListener l) {
		listeners.addElement(l);
	}
	
	public void removeListener(ClipListListener l) {
		if (listeners!=null) {
			listeners.removeElement(l);
		}
	}
	
	private void fireChanged(boolean grouping) {
		// While this is set, setSelected drops deselect requests, so a listener reacting to the
		// event cannot clear the selection.
		firing = true;
		ClipListEvent ev = new ClipListEvent(this, grouping ? 1 : 2, -1);
		for (Enumeration e=listeners.elements(); e.hasMoreElements(); ) {
			((ClipListListener)e.nextElement()).listChanged(ev);
		}
		firing = false;
	}
	
	private void fireStructureChanged() {
		ClipListEvent ev = new ClipListEvent(this, 5, -1);
		for (Enumeration e=listeners.elements(); e.hasMoreElements(); ) {
			((ClipListListener)e.nextElement()).structureChanged(ev);
		}
	}
	
	private void fireItemChanged(int index) {
		ClipListEvent ev = new ClipListEvent(this, 3, index);
		for (Enumeration e=listeners.elements(); e.hasMoreElements(); ) {
			((ClipListListener)e.nextElement()).itemChanged(ev);
		}
	}
	
	private void fireGroupingChanged() {
		ClipListEvent ev = new ClipListEvent(this, 4, -1);
		for (Enumeration e=listeners.elements(); e.hasMoreElements(); ) {
			((ClipListListener)e.nextElement()).groupingChanged(ev);
		}
	}
	
	public void setFiring(boolean f) {
		firing = f;
	}
	
	//sort both entries and visible
	public void setSortKey(Attribute key, boolean descending) {
		sortAttr = key;
		sortDescending = descending;
		resort();
		fireChanged(true);
	}
		
	public Attribute getSortKey() {
		return sortAttr;
	}
	
	public boolean isSortDescending() {
		return sortDescending;
	}

	//=========================================================================
	//					CHAINED GROUPING
	//=========================================================================
	
	private static Vector collectGroupValues(Entry [] entries, Attribute srcAttribute, Object srcValue, Attribute attribute) {

		// This collects the distinct values of attribute over the entries whose srcAttribute value
		// matches srcValue. A null srcAttribute means all entries. A NullPointerException from a
		// getter counts as null.
		Vector v = new Vector();
		boolean none = false, more = false;
		
		for (int i=0; i<entries.length; i++) {
				
			Clip clip = entries[i].clip;
			if (srcAttribute!=null) {
			
				Object value = null;
				try {
					value = srcAttribute.get(clip);
				}
				catch (NullPointerException ex) {}
				
				if (!telvabex.util.Util.equal(value, srcValue)) {
					continue;
				}
			}
			
			Object o = null;
			try {
				o = attribute.get(clip);
			}
			catch (NullPointerException ex) {}
			
			if (o==null) {
				none = true;
			}
			else {
				if (!v.contains(o)) {
					v.addElement(o);
				}
			}
			
			// The scan stops once 100 distinct values are held, and "..." is then appended last.
			if (v.size()>=100) {
				more = true;
				break;
			}
		}
		
		// The markers are added after this, so NONE is always first and "..." always last.
		v = new telvabex.util.Sorter(v.elements()).sorted();
		if (none) {
			v.insertElementAt(NONE, 0);
		}
		if (more) {
			v.addElement("...");
		}

		return v;
	}
	
	private void updateGroups1() {
		groups1 = collectGroupValues(entries, null, null, groupAttr1);
		// Only when the current value is gone is the first listed value picked, with NONE turned
		// into null, and visible refiltered. Second-level values are then collected again.
		if (groupValue1==null || !groups1.contains(groupValue1)) {
			groupValue1 = groups1.size()==0 ? null : groups1.elementAt(0);
			groups2 = null;
			if (groupValue1==NONE) {
				groupValue1 = null;
			}
			regroup();
			fireGroupingChanged();
		}
	}
	
	private void updateGroups2() {
		groups2 = collectGroupValues(entries, groupAttr1, groupValue1, groupAttr2);
		if (groupValue2==null || !groups2.contains(groupValue2)) {
			groupValue2 = groups2.size()==0 ? null : groups2.elementAt(0);
			if (groupValue2==NONE) {
				groupValue2 = null;
			}
			regroup();
			fireGroupingChanged();
		}
	}
	
	public static Vector getVisibleAttributes() {
		Attribute [] a = Attributes.getAll();
		Vector v = new Vector();
		for (int i=0; i<a.length; i++) {
			if (a[i].isVisible()) {
				v.addElement(a[i]);
			}
		}
		return v;
	}

	
	public void setGroupAttr1(Attribute a) {
		if (groupAttr1!=a) {
			groupAttr1 = a;
			groups2 = null;
			updateGroups1();
			regroup(); //also when the current value is kept
			fireStructureChanged();
			// A grouping change clears the whole visible selection before listeners are told.
			setSelected(0, visible.length-1, false);
			fireChanged(true);
		}
	}
	
	public Attribute getGroupAttr1() {
		return groupAttr1;
	}
	
	public void setGroupAttr2(Attribute a) {
		if (groupAttr2!=a) {
			groupAttr2 = a;
			updateGroups2();
			regroup();
			fireStructureChanged();
			setSelected(0, visible.length-1, false);
			fireChanged(true);
		}
	}
	
	public Attribute getGroupAttr2() {
		return groupAttr2;
	}
	
	/**
	 * The lists are collected lazily. rebuild() and setGroupValue1 clear them.
	 */
	public Vector getGroups1() {
		if (groups1==null) {
			updateGroups1();
		}	
		return groups1;
	}
	
	public Vector getGroups2() {
		if (groups2==null) {
			updateGroups2();
		}	
		return groups2;
	}
	
	public void setGroupValue1(Object value) {
		if (value==NONE) {
			value = null;
		}
		if (!telvabex.util.Util.equal(groupValue1, value)) {
			System.out.println("setGroupingValue1 "+value);
			groupValue1 = value;
			// Second-level values depend on groupValue1, so they are collected again on the next
			// getGroups2().
			groups2 = null;
			regroup();
			
			setSelected(0, visible.length-1, false);
			fireChanged(true);
		}
	}
	
	public Object getGroupValue1() {
		return groupValue1;
	}
	
	public void setGroupValue2(Object value) {
		if (value==NONE) {
			value = null;
		}
		if (!telvabex.util.Util.equal(groupValue2, value)) {
			System.out.println("setGroupingValue2 "+value);
			groupValue2 = value;
			regroup();
			setSelected(0, visible.length-1, false);
			fireChanged(true);
		}
	}
	
	public Object getGroupValue2() {
		return groupValue2;
	}
	
//	=========================================================================
//								TABLE MODEL
//	=========================================================================
	
	public int size() {
		return visible==null ? 0 : visible.length;
	}
	
	public Clip get(int index) {
		return visible[index].clip;
	}
	
	public boolean isSelected(int index) {
		// A negative index, as indexOf returns for a missing clip, reads as not selected.
		return index<0 ? false : visible[index].selected;
	}

//=========================================================================
//								SELECTION MODEL
//=========================================================================

public void setSelected(int start, int end, boolean b) {
	if ((firing && !b)) {
		return;
	}
	// Arguments may come in either order. On an empty list, (0, -1) becomes start -1 and nothing
	// happens.
	if (start>end) {
		int t = start;
		start = end;
		end = t;
	}
	if (start<0) {
		return; //nothing to select
	}
	for (int i=start; i<=end; i++) {
		visible[i].selected = b;
	}
	statsStale = true;
}

public int indexOf(Clip clip) {
	for (int i=0; i<visible.length; i++) {
		if (visible[i].clip==clip) {
			return i;
		}
	}
	return -1;
}

public void select(Clip clip) {
	int index = indexOf(clip);
	// If the clip is already selected, the rest of the selection is kept and no event fires.
	if (index>=0 && visible[index].selected) {
		return;
	}
	selectOnly(clip);
}

//select just this one clip				  
public void selectOnly(Clip clip) {
	int index = indexOf(clip);
	// skip stays true only if the clip was the sole selected entry, in which case nothing changes
	// and no event fires.
	boolean skip = index<0 ? false : visible[index].selected;
	for (int i=0; i<visible.length; i++) {
		if (visible[i].selected && i!=index) {
			skip = false;
			visible[i].selected = false;
		}
	}
	if (skip==true) {
			return;
	}
	statsStale = true;
	if (index>=0) {
		setSelected(index, index, true);
	}
	fireChanged(false);
}

public void selectAll() {
	setSelected(0, visible.length-1, true);
	fireChanged(false);
}

public void deselectAll() {
	setSelected(0, visible.length-1, false);
	fireChanged(false);
}


public void selectByRating(short stars) {
	for (int i=0; i<visible.length; i++) {
		visible[i].selected = ParentClip.isRatedAtLeast(visible[i].clip, stars);
	}
	statsStale = true;
	fireChanged(false);
}

private void checkNotSummary() {
	// Grouped mode is rejected as well, since only MODE_NORMAL passes.
	if (mode!=MODE_NORMAL) {
		throw new RuntimeException("Not allowed in summary mode");
	}
}

//=========================================================================
//								EDITING
//=========================================================================

public void deleteSelected(boolean confirm) {
	deleteClips(getSelectedClips(false), confirm);
}

public void deleteClip(Clip clip, boolean confirm) {
	if (clip instanceof SummaryClip) {
		throw new RuntimeException("Can't delete summary clips");
	}
	Vector vclips = new Vector(1);
	vclips.addElement(clip);
	if (confirm) {
		if (telvabex.catdv.Gui.confirmDelete(vclips, false)==false) {
			return;
		}
	}
	// fixedClips loses the clip before the project call, so a rebuild from the fixed list no
	// longer holds it.
	if (fixedClips!=null) {
		fixedClips.removeElement(clip);
	}
	project.deleteClips(vclips);
}

public void deleteClips(Vector vclips, boolean confirm) {
	checkNotSummary();
	if (confirm) {
		if (telvabex.catdv.Gui.confirmDelete(vclips, true)==false) {
			return;
		}
	}
	if (fixedClips!=null) {
		for (Enumeration e=vclips.elements(); e.hasMoreElements(); ) {
			Clip clip = (Clip)e.nextElement();
			fixedClips.removeElement(clip);
		}
	}
	project.deleteClips(vclips);
}

//assumes 100% OK to do this
public void insertClips(Vector vclips, int index) {
	
	int to = -1;
	// index is a visible position. Outside that range the clips go to project.getClipCount(), the
	// bound of project indexes.
	if (index>=0 && index<visible.length) {
		to = project.indexOf(visible[index].clip);
	}
	else {
		to = project.getClipCount();
	}
	
	project.insertClips(vclips, to);
}

public void appendClips(Vector vclips) {
	checkNotSummary();
	project.appendClips(vclips);
}

/* move the selected clips to the position of clip n2 */
public void moveClip(int n1, int n2) {
	if (n1==n2) {
		return;
	}
	checkNotSummary();
	// Moving down inserts after the target. n2 equal to visible.length means the project end.
	if (n2>n1) { //insert AFTER target
		n2++;
	}
	int pos = -1;
	if (n2<visible.length) {
		pos = project.indexOf(visible[n2].clip);
	}
	else {
		pos = project.getClipCount();
	}
	// All selected clips move, not just clip n1. n1 only sets the direction.
	Vector v = getSelectedClips(false);
	
	//the project order now applies
	sortAttr = null;
	sortDescending = false;
	
	project.moveClips(v, pos);
}

/* store the listed order of all clips in the project */
public void moveAllClips() {
	checkNotSummary();
	Vector v = new Vector(visible.length);
	for (int i=0; i<visible.length; i++) {
		v.addElement(visible[i].clip);
	}
	
	//the project order now applies
	sortAttr = null;
	sortDescending = false;
	
	// Only visible clips are written, starting at project position 0.
	project.moveClips(v, 0);
}
//=========================================================================
//							ATTRIBUTE EDITING
//=========================================================================

public void setAttributeForAll(Attribute attr, Object value) {
	applyAttribute(getAllClips(), attr, value);
}

public void setAttributeForSelected(Attribute attr, Object value) {
	applyAttribute(getSelectedClips(false), attr, value);
}

public void applyAttribute(Vector v, Attribute attr, Object value) {
	project.beginEdits();
	// The finally makes project.endEdits() follow project.beginEdits() even when setting a value
	// throws.
	try {
		if (attr==Attributes.NAME) {
			telvabex.catdv.Gui.renameClips(v, (String)value);
		}
		else if (attr==Attributes.BIN && telvabex.catdv.Settings.isBinMoves()) {
			telvabex.catdv.Gui.moveToBin(v, value==null ? null : value.toString());
		}
		else {
			for (int i=0; i<v.size(); i++) {
				attr.set((Clip)v.elementAt(i), value);
			}
		}
	}
	finally {
		project.endEdits();
	}
}

//callers should keep the result rather than calling this repeatedly
public Vector getSelectedClips(boolean includeAllIfOneSelected) {
	Vector v = new Vector();
	// With 0 or 1 selected and includeAllIfOneSelected set, every visible clip is returned.
	boolean all = includeAllIfOneSelected && getSelectedCount()<=1;
	
	for (int i=0; i<visible.length; i++) {
		if (all || visible[i].selected) {
			v.addElement(visible[i].clip);
		}
	}
	return v;
}

public Vector getAllClips() {
	Vector v = new Vector();
	for (int i=0; i<visible.length; i++) {
		v.addElement(visible[i].clip);
	}
	return v;
}

public Vector getWritableClips() {
	Vector v = new Vector();
	for (int i=0; i<visible.length; i++) {
		if (visible[i].clip.isFlagged()) {
			v.addElement(visible[i].clip);
		}
	}
	return v;
}

public void setFlagOnSelected(boolean flag) {
	for (int i=0; i<visible.length; i++) {
		if (visible[i].selected) {
			visible[i].clip.setFlagged(flag);
		}
	}
}

public void applyFlagsToAll() {
	for (int i=0; i<visible.length; i++) {
			visible[i].clip.setFlagged(visible[i].selected);
	}
}

public void toggleFlagOnSelected() {
	for (int i=0; i<visible.length; i++) {
		if (visible[i].selected) {
			visible[i].clip.setFlagged(!visible[i].clip.isFlagged());
		}
	}
}

public void setLabelOnSelected(char c) {
	String value = Labels.nameOf(c);
	for (int i=0; i<visible.length; i++) {
		if (visible[i].selected) {
			visible[i].clip.setLabel(value);
		}
	}
}

public void syncSelectionFromFlags() {
	for (int i=0; i<visible.length; i++) {
			visible[i].selected = visible[i].clip.isFlagged();
	}
	statsStale = true;
	fireChanged(false);
}

public void invertSelection() {
	for (int i=0; i<visible.length; i++) {
			visible[i].selected = !visible[i].selected;
	}
	statsStale = true;
	fireChanged(false);
}

public void setBooleanOnSelected(boolean value) {
	for (int i=0; i<visible.length; i++) {
		if (visible[i].selected) {
			visible[i].clip.setHidden(value);
		}
	}
	// rebuild() makes new entries, so the selection is cleared.
	rebuild();
	resort();
	fireChanged(true);
}

//=========================================================================
//							SELECTION STATS
//=========================================================================

private void updateStats() {
	
	// This is cleared first so that the getters called below return the fields being filled
	// instead of recursing.
	statsStale = false;
	selectedCount = 0;
	firstSelected = -1;
	lastSelected = -1;
	short units = telvabex.util.Timecode.MILLISECONDS;
	int totalMs = 0;
	int selectedMs = 0;
	int selectedInClipsMs = 0; //total of the selected parts within the selected clips
	
	int selectedInGoodClipMs = 0;
	int selectedInGoodClipCount = 0;
	short minGoodRating = 1;
	
	//media files of the selected clips
	Vector selectedFiles = new Vector();
	
	for (int i=0; i<visible.length; i++) {
		Clip clip = visible[i].clip;
		telvabex.util.Timecode duration = clip.getDuration();
		if (duration!=null) {
			totalMs += duration.inUnits(units);
		}
		if (visible[i].selected) {
			selectedCount++;
			if (firstSelected<0) {
				firstSelected = i;
			}
			lastSelected = i;
			if (duration!=null) selectedMs += duration.inUnits(units);
			
			telvabex.util.Timecode selectedInClip = clip.getUsedDuration();
			selectedInClipsMs += selectedInClip.inUnits(units);
			
			MediaFile mtf = clip.getMedia();
			QTFile file = mtf==null ? null : mtf.getQTFile();
			if (file!=null && selectedFiles.contains(file)==false) {
				selectedFiles.addElement(file);
			}
			
			//part of rating threshold
			if (ParentClip.isRatedAtLeast(clip, minGoodRating)) {
				selectedInGoodClipCount++;
				selectedInGoodClipMs += selectedInClip.inUnits(units);
			}
		}
	}
	totalDuration = new telvabex.util.Timecode(totalMs, units);
	selectedDuration = new telvabex.util.Timecode(selectedMs, units);
	
	StringBuffer b = new StringBuffer();
	
	int sc = getSelectedCount();
	
	int pc = fixedClips!=null ? fixedClips.size() : project.getClipCount();
	
	// E.g. 3 of 10 listed clips selected with 25 in the project gives "Selected 3 of 10 clips (25
	// in total), duration ...".
	if (sc>1) {
		b.append("Selected ");
		b.append(sc);
		b.append(" of ").append(size()).append(" clips");
		if (size()<pc) {
			b.append(" (").append(pc).append(" in total)");
		}
		b.append(", duration ");
		b.append(getSelectedDuration());
		
		//derive how much of this time is from the good selection
		if (selectedInGoodClipMs>0 && selectedInGoodClipCount<sc) {
			b.append(" (good selection ").append(new telvabex.util.Timecode(selectedInGoodClipMs, units)).append(", ").append(selectedInGoodClipCount).append(" clips)");
		}
		else if (selectedInClipsMs!=selectedMs) {
			b.append(" (selection within clips ").append(new telvabex.util.Timecode(selectedInClipsMs, units)).append(")");
		}
	}
	else {
		// E.g. with grouping on, 10 of 40 entries visible, 120 clips in the project and 5 hidden,
		// the text is "Viewing 10 of 40 clips (120 in total, 5 hidden clips)".
		b.append("Viewing ").append(size()).append(" of ");
		boolean extra = false;
		if (groupAttr1!=null || groupAttr2!=null || hiddenFilter==1) { //filter in effect
			b.append(getEntryCount());
			if (hiddenFilter==1) {
				b.append(" hidden");
			}
			b.append(" clips (").append(pc).append(" in total");
			extra = true;
		}
		else {
			b.append(pc).append(" clips");
		}
		
		// Hidden clips are counted over the whole project, and only for a project-backed list that
		// leaves hidden clips out.
		if (hiddenFilter==0 && fixedClips==null) {
			int hidden = 0;
			for (int i=0; i<project.getClipCount(); i++) {
				if (project.getClip(i).isHidden()) {
					hidden++;
				}
			}
			if (hidden>0) {
				b.append(extra ? ", " :  " (");
				extra = true;
				b.append(hidden).append(" hidden clips");
			}
		}
					
		if (extra) {
			b.append(")");
		}
	}
	
	// Files are distinct by equals. QTFile is read as a java.io.File for its name.
	if (selectedFiles.size()==1) {
		b.append(", selected media file \"").append(((File)selectedFiles.elementAt(0)).getName()).append("\"");
	}
	else if (selectedFiles.size()>1) {
		b.append(", selected ").append(selectedFiles.size()).append(" media files");
	}
	// A pending description is used once and then cleared, so the next update computes the text
	// again.
	if (pendingDescription != null) {
		description = pendingDescription;
	}
	else {	
		description = b.toString();
	}
	System.out.println(description);
	pendingDescription = null;
}

public int getFirstSelected() {
	if (statsStale) {
		updateStats();
	}
	return firstSelected;
}

public int getLastSelected() {
	if (statsStale) {
		updateStats();
	}
	return lastSelected;
}

public int getSelectedCount() {
	if (statsStale) {
		updateStats();
	}
	return selectedCount;
}

public boolean hasMultipleSelected() {
	return getSelectedCount()>1;
}

public telvabex.util.Timecode getSelectedDuration() {
	if (statsStale) {
		updateStats();
	}
	return selectedDuration;
}

public telvabex.util.Timecode getTotalDuration() {
	if (statsStale) {
		updateStats();
	}
	return totalDuration;
}

public String getDescription() {
	if (statsStale) {
		updateStats();
	}
	return description;
}

public int getEntryCount() {
	return entries.length;
}

//=========================================================================
//									FILTER
//=========================================================================

public void setFilter(ClipFilter f) {
	filter = f;
	rebuild();
	resort();
	fireChanged(true);
}

public ClipFilter getFilter() {
	return filter;
}

public void setMode(short m) {
	mode = m;
	rebuild();
	resort();
	fireChanged(true);
}

public short getMode() {
	return mode;
}

public void setHiddenFilter(int d) {
	hiddenFilter = d;
	rebuild();
	resort();
	fireChanged(true);
}

public int getHiddenFilter() {
	return hiddenFilter;
}

public String uniqueName(Clip clip) {
	String prefix = telvabex.util.Util.stripExtension(clip.getName());
	//key by (name).1 ... (name).n
	int index = 1;
	String name = null;
	boolean exists = true;
	// The names tried are "(prefix.1)", "(prefix.2)" and so on, checked against visible clips'
	// getName() only. E.g. with "(A.1)" listed and prefix A, the result is "(A.2)".
	while (exists) {
		boolean found = false;
		name = "("+prefix+"."+(index++)+")";
		//check if already exists
		for (int i=0; !found && i<visible.length; i++) {
			if (visible[i].clip.getName().equals(name)) {
				found = true;
			}
		}	
		if (!found) {
			exists = false;
		}
	}
	return name;
}

//=========================================================================
//								REGROUP
//=========================================================================

//all clips which intersect with this one
public Vector getRelatedClips(Clip source, boolean getSubclips) {
	
	Tape tape = source.getTape();
	telvabex.util.Timecode start = source.getIn();
	telvabex.util.Timecode end = source.getOut();
	MediaFile file = source.getMedia();
	
	//if set, clips are matched by tape, otherwise by media file
	boolean includeOverlaps;
	// Without a tape, matching by the null tape is kept only when subclips are wanted and end is
	// after start.
	if (tape!=null) {
		includeOverlaps = true;
	}
	else if (getSubclips==false || end.compareTo(start)<=0) {
		includeOverlaps = false;
	}
	else {
		includeOverlaps = true;
	}
	
	Vector v;
	if (source instanceof SummaryClip) {
		v = (Vector)((SummaryClip)source).getClips().clone();
	}
	else {
		v = new Vector();
	}
	
	int passes = 0;
	
	// getSubclips gives two passes. SummaryClip sources start from a copy of their own getClips()
	// list and scan nothing. Any other source gets one pass.
	if (getSubclips) {
		passes = 2;
	}
	else if (source instanceof SummaryClip) {
		passes = 0;
	}
	else {
		passes = 1;
	}
	
	// LinkedClip and ParentClip sources list themselves and their linked or child clips. They scan
	// only when getSubclips is set.
	if (source instanceof LinkedClip) {
		v.addElement(source);
		Clip linked = ((LinkedClip)source).getLinked();
		if (linked!=null) {
			v.addElement(linked);
		}
	
		if (getSubclips==false) {
			passes = 0;
		}
	}
	
	if (source instanceof ParentClip) {
		v.addElement(source);
		for (int i=0; i<((ParentClip)source).getChildCount(); i++) {
			v.addElement(((ParentClip)source).getChild(i));
		}
		if (getSubclips==false) {
			passes = 0;
		}		
	}
	
	//pass 0 scans the listed entries, pass 1 the whole project
	for (int pass=0; pass<passes; pass++) {
		int n = pass==0 ? entries.length : project.getClipCount();
		for (int i=0; i<n; i++) {
			Clip clip = pass==0 ? entries[i].clip : project.getClip(i);
			
			if (includeOverlaps) {
				if (clip.getTape()!=tape) {
					continue;
				}
			}
			else {
				if (clip.getMedia()!=file) {
					continue;
				}
			}
			
			//the filter doesn't apply to the project pass
			if (pass!=1 && filter!=null && filter.accept(clip)==false) {
				continue;
			}
		
			//only limited by frame range
			if (clip.getIn().compareTo(start)<=0 && clip.getOut().compareTo(start)>0) { //overlap at start point (incl exact)
			}
			else if (clip.getIn().compareTo(start)>=0 && clip.getOut().compareTo(end)<=0) { //within start & end	
			}
			else if (clip.getIn().compareTo(end)<0 && clip.getOut().compareTo(end)>=0) { //overlap at end point
			}
			else {
				continue;
			}
		
			int insertion = -1;
			boolean exists = false;
			for (int j=0; j<v.size(); j++) {
				Clip other = (Clip)v.elementAt(j);
				// A new clip goes before the first listed clip that is not before it by
				// compareByTape. A clip already present by identity is not added again.
				if (insertion<0 && clip.compareByTape(other)<=0) {
					insertion = j;
				}
				if (other==clip) {
					exists = true;
				}
			}
			if (exists==false) {
				v.insertElementAt(clip, insertion<0 ? v.size() : insertion);
			}
		}
		}
	
	//also return all its analyses
	if (source.getAnalyses()!=null) {
		for (Enumeration e=source.getAnalyses().elements(); e.hasMoreElements(); ) {
			v.addElement(e.nextElement());
		}
	}
	
	return v;
	
}
//=========================================================================
//								GROUPING
//=========================================================================

private void rebuild() {
	// Mode is checked first, so summary and grouped lists ignore fixedClips. Callers must follow
	// with regroup() or resort(), because visible still points at the old entries.
	if (mode==MODE_SUMMARY) {
		buildSummary();
	}
	else if (mode==MODE_GROUPED) {
		buildGrouped();
	}
	else if (fixedClips!=null) {
		buildFromList();
	}
	else {
		buildFromProject();
	}
	statsStale = true;
	groups1 = null;
	groups2 = null;
}

private void buildFromProject() {
	Vector v = new Vector();
	int total = 0;
	int hidden = 0;
	int accepted = 0;
	
	for (int i=0; i<project.getClipCount(); i++) {
		total++;
		Clip clip = project.getClip(i);
		
		// hiddenFilter 0 drops clips whose isHidden() is true, 1 keeps only those, and any other
		// value keeps all.
		if (clip.isHidden()) {
			if (hiddenFilter==0) { //don't show
				hidden++;
				continue;
			}
		}
		else {
			if (hiddenFilter==1) { //only show hidden
				hidden++;
				continue;
			}
		}
		
		if (filter!=null && filter.accept(clip)==false) {
			continue;
		}
		accepted++;
		v.addElement(new Entry(clip, false, i));
	}
	entries = new Entry[v.size()];
	v.copyInto(entries);
	System.out.println("Build elements: total="+total+" hidden="+hidden+" accepted="+accepted);
}

/* merge selected short clips into their long clips, and delete redundant long clips */

public int coalesce() {
	Vector v = new Vector();
	boolean scanned = false;
	// This scans entries rather than visible, so selected entries outside the current grouping
	// take part. v stays ordered by compareByTapeAndLength, and equal clips keep their list order.
	for (int i=0; i<entries.length; i++) {
		if (entries[i].selected) {
			Clip clip = entries[i].clip;
			if (clip.hasTapeRange()) {
				scanned = true;
				int at=v.size()-1;
				while (at>=0 && clip.compareByTapeAndLength((Clip)v.elementAt(at))<0) {
					at--;
				}
				v.insertElementAt(clip, at+1);
			}
		}
	}
	
	Vector dels = new Vector();
	int merged = 0;
	int deleted = 0;
	for (int i=0; i<v.size(); i++) {
		
		Clip big = (Clip)v.elementAt(i);
		
		if (big.getType()==Clip.TYPE_8) {
			// Only clips at or after position i in v are considered, so the compareByTapeAndLength
			// order decides which clips can be merged into which.
			for (int j=i; j<v.size(); j++) {
				Clip small = (Clip)v.elementAt(j);
				if (small.getType()!=Clip.TYPE_3) {
					//not a short clip
				}
				else if (telvabex.util.Util.equal(small.getTape(), big.getTape())==false) {
					//different tape
				}
				else if (small.getIn().compareTo(big.getOut())>0) {
					//starts after the long clip's end
				}
				else if (small.getOut().compareTo(big.getOut())<=0) {
					//ends within the long clip
				}
				else {
					big.addAnalysis(small);
					merged++;
					dels.addElement(small);
				}
			}
		}
		
		// start and end are pulled in by each later TYPE_7 clip on the same getTape() that reaches
		// them. If they cross, the range is covered and big is deleted. E.g. big 10 to 50 with
		// clips 5 to 30 and 30 to 60: start goes to 30 and then 60, end goes to 30, and 60 > 30
		// deletes big.
		if (big.getType()==Clip.TYPE_6) {
			telvabex.util.Timecode start = big.getIn();
			telvabex.util.Timecode end = big.getOut();
			for (int j=i; j<v.size(); j++) {
				Clip i_desc = (Clip)v.elementAt(j);
				if (i_desc.getType()==Clip.TYPE_7) {
					if (telvabex.util.Util.equal(i_desc.getTape(), big.getTape())) {
						if (i_desc.getIn().compareTo(start)<=0 && i_desc.getOut().compareTo(start)>=0) {
							start = i_desc.getOut();
						}
						if (i_desc.getIn().compareTo(end)<=0 && i_desc.getOut().compareTo(end)>=0) {
							//the desc clip straddles or reaches the end
							end = i_desc.getIn();
						}
					}
				}
			}
			if (start.compareTo(end)<0) {
				System.out.println("Can't delete "+big+", missing "+start+" to "+end);
			}
			else {
				deleted++;
				dels.addElement(big);
			}
		}
		
	}
	
	// All deletions go to the project in one call, after v is no longer read.
	if (dels.size()>0) {
		project.deleteClips(dels);
	}
	
	if (merged>0 || deleted>0) {
		description = "Merged "+merged+" clips";
		if (deleted>0) description += ", deleted "+deleted+" redundant long clips";
		pendingDescription = description;
		fireChanged(false);
	}
	
	// -1 means no selected clip passed hasTapeRange(), which callers can tell apart from a scan
	// that merged nothing.
	if (scanned) {
		return merged;
	}
	return -1;
	
}

//merge adjacent clips
public static boolean mergeClips(Vector v) {
	// Every clip is checked before any is changed, so a rejected list leaves all clips as they
	// were.
	if (v!=null && v.size()>=2) {
		Clip first = (Clip)v.elementAt(0);
		if (first instanceof SummaryClip) {
			telvabex.catdv.Gui.showError("Can't merge summary clips");
			return false;
		}
		
		telvabex.util.Timecode next_in = first.getOut();
		for (int i=1; i<v.size(); i++) {
			Clip clip = (Clip)v.elementAt(i);
			if (telvabex.util.Util.equal(clip.getTape(), first.getTape())==false) {
				telvabex.catdv.Gui.showError("Can't merge clips which aren't from same TAPE");
				return false;
			}
			else if (clip.getIn().equals(next_in)==false) {
				telvabex.catdv.Gui.showError("Can't merge clips where IN doesn't match previous OUT point");
				return false;
			}
			next_in = clip.getOut();
		}
		// first absorbs each later clip in order and ends with the last clip's getOut() and
		// getType(). The other clips stay in the project.
		for (int i=1; i<v.size(); i++) {
			Clip clip = (Clip)v.elementAt(i);
			first.addAnalysis(clip);
			first.setOut(clip.getOut());
			((BasicClip)first).setType(clip.getType());
		}
		return true;
	}
	telvabex.catdv.Gui.showError("You must select 2 or more clips to merge into one");
	return false;
}

private void buildGrouped() {
	
	buildFromProject();
	
	//group the clips by media file, in order of first appearance
	Vector v = new Vector();
	Hashtable ht = new Hashtable();
	
	for (int i=0; i<entries.length; i++) {
		MediaFile mtf = entries[i].clip.getMedia();
		// Clips with a null getMedia() are left out. There is one group per distinct getMedia(),
		// keyed by equals, in order of first appearance.
		if (mtf!=null) {
			Vector v2 = (Vector)ht.get(mtf);
			if (v2==null) {
				ht.put(mtf, v2 = new Vector());
				v.addElement(mtf);
			}
			v2.addElement(entries[i].clip);
		}
	}
	
	Vector grouped = new Vector(v.size());
	for (int i=0; i<v.size(); i++) {
		MediaFile mtf = (MediaFile)v.elementAt(i);
		Vector clips = (Vector)ht.get(mtf);
		MediaGroup group = new MediaGroup(mtf, clips);
		// index is the group's position, so sorting with no key keeps first-appearance order.
		grouped.addElement(new Entry(group, false, grouped.size()));
	}
	
	entries = new Entry[grouped.size()];
	grouped.copyInto(entries);
}

//build summary clips from runs of clips on the same tape, in IN order
private void buildSummary() {
	
	Vector summaries = new Vector();
	buildFromProject();
	sortAttr = Attributes.TAPE;
	sortDescending = false;
	// This uses the same src and dst contract as resort(). The runs below are read from clips in
	// ascending Attributes.TAPE order, which is why the sort key is forced here.
	mergeSort(entries.clone(), entries, 0, entries.length);
	
	Vector remaining = new Vector(entries.length);
	for (int i=0; i<entries.length; i++) {
		remaining.addElement(entries[i].clip);
	}
	
	// Each pass removes either the accepted vals, which are never empty, or the head clip. So the
	// loop always ends.
	while (remaining.isEmpty()==false) {
		Clip clip0 = (Clip)remaining.elementAt(0);
		
		telvabex.util.Timecode start = clip0.getIn();
		telvabex.util.Timecode end = clip0.getOut();
		Object tape = clip0.getTapeOrMedia();
		Vector vals = new Vector();
		
		boolean leafed = false;
		boolean trans = false;
		
		// Only a head of type TYPE_8 or TYPE_5 can stretch end over the following clips with the
		// same getTapeOrMedia().
		if (clip0.getType().equals(Clip.TYPE_8) || clip0.getType().equals(Clip.TYPE_5)) {
			
			for (int i=1; i<remaining.size(); i++) {
				Clip i_asc = (Clip)remaining.elementAt(i);
				
				if (i_asc.getTapeOrMedia()!=tape) {
					break;
				}
				else if (i_asc.getIn().compareTo(end)>0) {
					break;
				}
				
				if (i_asc.getType().equals(Clip.TYPE_3) || i_asc.getType().equals(Clip.TYPE_5)) {
					end = i_asc.getOut();
				
					leafed = true;
					if (i_asc.getType().equals(Clip.TYPE_5)==false) {
						break;
					}
				}
			
				telvabex.util.Timecode indur = telvabex.util.Timecode.subtract(i_asc.getIn(), start);
				if (indur.getSeconds()<1) {
					if (clip0.getType().equals(Clip.TYPE_5)) {
						end = i_asc.getOut();
						break;
					}
				}
			}
		}
		
		for (int i=0; i<remaining.size(); i++) {
			
			Clip i_asc = (Clip)remaining.elementAt(i);
			
			//stop at the first clip outside this range
			if (!i_asc.isStill() && (i_asc.getTapeOrMedia()!=tape || i_asc.getIn().compareTo(end)>=0)) {
				break;
			}
			
			if (i_asc.getOut().compareTo(end)<=0) {
				vals.addElement(i_asc);
			}
			else if ((i_asc.getType().equals(Clip.TYPE_3) || i_asc.getType().equals(Clip.TYPE_5))
					&& telvabex.util.Timecode.subtract(i_asc.getOut(), clip0.getOut()).getSeconds()<1 && i_asc.getType().equals(Clip.TYPE_5)) {
				end = i_asc.getOut();
				vals.addElement(i_asc);
			}
			
			if (i_asc.getIn().equals(start) && i_asc.getOut().equals(end)) {
				if (i_asc.getType()==Clip.TYPE_6 || i_asc.getType()==Clip.TYPE_4) {
					trans=true;
				}
				else if (i_asc.getType()==Clip.TYPE_7) {
					leafed=true;
				}
			}
			else if (i_asc.getType()==Clip.TYPE_2 || i_asc.getType()==Clip.TYPE_1) {
				trans=true;
			}
		}
			
		boolean stripy = false;
		
		// stripy marks a lone clip of type TYPE_3 or TYPE_8 whose end minus start is under a
		// second. Such a clip is only summarised when trans is set.
		if (vals.size()==1) {
			if (telvabex.util.Timecode.subtract(end, start).getSeconds()<1) {
				if (clip0.getType()==Clip.TYPE_3 || clip0.getType()==Clip.TYPE_8) {
					stripy = true;
				}
			}
		}
		
		// A run becomes one summary entry in two cases. One is a single clip with trans set. The
		// other needs trans and stripy both unset, a non-empty vals, and either leafed set, fewer
		// than 5 clips, or end minus start under 90 seconds.
		if (trans && vals.size()==1
				|| !trans && !stripy && (leafed || vals.size()<5 || telvabex.util.Timecode.subtract(end, start).getSeconds()<90) && vals.size()>0) {
			DerivedClip n = SummaryClip.create(start, end, vals);
			n.setProject(project);
			summaries.addElement(new Entry(n, false, summaries.size()));
			for (int i=0; i<vals.size(); i++) {
				remaining.removeElement(vals.elementAt(i));
			}
		}
		else {
			remaining.removeElementAt(0);
		}
	}
	entries = new Entry[summaries.size()];
	summaries.copyInto(entries);
}

private void buildFromList() {
	entries = new Entry[fixedClips.size()];
	for (int i=0; i<fixedClips.size(); i++) {
		Clip clip = (Clip)fixedClips.elementAt(i);
		entries[i] = new Entry(clip, false, i);
	}
}

//rebuild the entries from the project, keeping each clip's existing entry and so its selection
private void rebuildKeepingSelection() {
	if (fixedClips!=null) {
		return;
	}
	System.out.println("buildElementsPreservingSelection");
	Hashtable ht = new Hashtable();
	// Clips are matched by equals and hashCode, so a surviving clip keeps its Entry and selected
	// flag. Its index is refreshed to the current project position.
	for (int i=0; i<entries.length; i++) {
		ht.put(entries[i].clip, entries[i]);
	}
	
	Vector v = new Vector();
	for (int i=0; i<project.getClipCount(); i++) {
		Clip clip = project.getClip(i);
		
		if (clip.isHidden()) {
			if (hiddenFilter==0) { //don't show
				continue;
			}
		}
		else {
			if (hiddenFilter==1) { //only show hidden
				continue;
			}
		}
		
		if (filter!=null && filter.accept(clip)==false) {
			continue;
		}
	
		Entry e = (Entry)ht.get(clip);
		if (e==null) {
			System.out.println("Missing clipref "+i+" "+clip);
			e = new Entry(clip, false, i);
		}
		e.index = i;
		v.addElement(e);
	}
	entries = new Entry[v.size()];
	v.copyInto(entries);
	statsStale = true;
}
  
private void regroup() {

	if (groupAttr1==null && groupAttr2==null) {
		// Without grouping, visible is the same array as entries. Otherwise both arrays share
		// Entry objects, so selection flags always agree.
		visible = entries;
		return;
	}
	
	Vector v = new Vector();
	for (int i=0; i<entries.length; i++) {
		Entry entry = entries[i];
		boolean accept = true;
		
		if (groupAttr1!=null) {
			Object value = null;
			try {
				value = groupAttr1.get(entry.clip);
			}
			catch (NullPointerException ex) {}
			
			// A clip whose getter throws counts as having no value and matches only a null group
			// value.
			accept = telvabex.util.Util.equal(value, groupValue1);
		}
		
		if (accept && groupAttr2!=null) {
			Object value = null;
			try {
				value = groupAttr2.get(entry.clip);
			}
			catch (NullPointerException ex) {}
			
			accept = telvabex.util.Util.equal(value, groupValue2);
		}
		
		if (accept) {
			v.addElement(entry);
		}
	}
	
	if (telvabex.catdv.Settings.isVerbose()) {
		System.out.println("Group elements attr1="+groupAttr1+" val1="+groupValue1+" attr2="+groupAttr2+" val2="+groupValue2+" total="+entries.length+" accepted="+v.size());
	}
	
	visible = new Entry[v.size()];
	v.copyInto(visible);
	statsStale = true;
}


public Project getProject() {
	return project;
}

//sort the entries, then regroup them
private void resort() {
	// The clone is the matching source that mergeSort needs, and entries is sorted in place.
	// regroup() then rebuilds visible from the new order.
	mergeSort(entries.clone(), entries, 0, entries.length);
	regroup();
}

//=========================================================================
//							SORTING
//=========================================================================

private void mergeSort(Entry[] src, Entry[] dst, int low, int high) {
	// src and dst must hold the same entries in [low, high) on entry. Each level sorts both halves
	// into src, using dst as scratch, then merges them into dst. A range of 0 or 1 entries is
	// therefore already in place in dst.
	if (high-low < 2) {
		return;
	}
		
	int mid = (low + high) / 2;
	mergeSort(dst, src, low, mid);
	mergeSort(dst, src, mid, high);
	
	int destLow = low;
	int destHigh = mid;
	
	//the halves are already in order
	if (high-low>=4 && compare(src[mid-1], src[mid])<=0) {
		for (int i=low; i<high; i++) {
			dst[i] = src[i];
		}
	}
	
	else {
		for (int i=low; i<high; i++) {
			// The right half is taken only when compare is above 0, so equal entries keep their
			// earlier order and the sort is stable.
			if (destHigh<high && (destLow>=mid || (compare(src[destLow], src[destHigh])>0))) {
				dst[i] = src[destHigh++];
			}
			else {
				dst[i] = src[destLow++];
			}
		}
	}
	
}

private int compare(Entry entry0, Entry entry1) {
	
	// Swapping the arguments reverses every outcome, including the nulls-first rule and the
	// compareDefault tie-break.
	if (sortDescending) {
		Entry t = entry0;
		entry0 = entry1;
		entry1 = t;
	}
	
	try {
		// With no sort key, entries follow their index, which is the project order for
		// project-built lists.
		if (sortAttr==null) {
			return entry0.index - entry1.index;
		}
		
		Object o1 = null;
		try {
			o1 = sortAttr.get(entry0.clip);
		}
		catch (Exception ex) {}
		Object o2 = null;
		try {
			o2 = sortAttr.get(entry1.clip);
		}
		catch (Exception ex) {}
		
		//some attributes are sorted by an underlying value
		if (sortAttr==Attributes.RATING) {
			o1 = entry0.clip.getRating();
			o2 = entry1.clip.getRating();
		}
		else if (sortAttr==Attributes.TYPE) {
			o1 = entry0.clip.getType();
			o2 = entry1.clip.getType();
		}
		else if (sortAttr==Attributes.TAPE && o1==null && o2==null) {
			o1 = entry0.clip.getMedia();
			o2 = entry1.clip.getMedia();
		}
		else if (sortAttr==Attributes.POSTER || sortAttr==Attributes.THUMBNAIL) {
			o1 = entry0.clip.getPoster();
			o2 = entry1.clip.getPoster();
		}
		
		// Identical objects, including two nulls, go to the tie-break.
		if (o1==o2) {
			return compareDefault(entry0, entry1);
		}
		if (o1==null) {
			return -1; //treat null as less
		}
		if (o2==null) {
			return 1;
		}
		
		int result;
		if (sortAttr==Attributes.DATE) { //time
			long c0 = entry0.clip.getRecorded();
			long c1 = entry1.clip.getRecorded();
			result = (c0<c1 ? -1 : (c0==c1 ? 0 : 1));
		}
		else if (o1 instanceof Float) {
			// Values within 0.0625 of each other count as equal, e.g. 2.0 and 2.05 go to
			// compareDefault. o2 is cast to Float as well.
			float f = (Float)o1-(Float)o2;
			result = f<-0.0625f ? -1 : (f>0.0625f ? 1 : 0);
		}
		else if (o1 instanceof telvabex.util.DateTime) {
			result = ((telvabex.util.DateTime)o1).compareTo(((telvabex.util.DateTime)o2));
		}
		else if (o1 instanceof telvabex.util.Timecode) {
			result = ((telvabex.util.Timecode)o1).compareTo((telvabex.util.Timecode)o2);
		}
		else {
			result = telvabex.util.Util.compare(o1, o2);
		}
		
		if (result==0) {
			return compareDefault(entry0, entry1);
		}
		else {
			return result;
		}
	}
	catch (RuntimeException ex) {
		System.out.println("Compare: "+ex);
	}
	
	return 0;

}

/**
 * This is the tie-break for equal sort values. Keys without a rule of their own compare getName()
 * through telvabex.util.Util.compare.
 */
private int compareDefault(Entry entry0, Entry entry1) {
	
	if (sortAttr==Attributes.TAPE || sortAttr==Attributes.IN) {
		return entry0.clip.compareByTape(entry1.clip);
	}
	else if (sortAttr==Attributes.LABEL) {
		return entry0.index - entry1.index;
	}
	else if (sortAttr==Attributes.MEDIA_FILE) {
		return entry0.clip.getMediaPath().compareTo(entry1.clip.getMediaPath());
	}
	else {
		//by name
		return telvabex.util.Util.compare(entry0.clip.getName(), entry1.clip.getName());
	}

}

}
