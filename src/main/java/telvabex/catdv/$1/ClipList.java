package telvabex.catdv.$1;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import quicktime.io.QTFile;

import telvabex.catdv.$0.$47;

/* ClipList wraps a Project, and provides a selection model
 * and event firing. Multiple ClipLists can exist on a Project,
 * displaying the same data.
 */

public class ClipList implements $30, Cloneable, $14 {
	
	public static final boolean VERBOSE = false;
	
	//ClipList mode
	public static short MODE_NORMAL = 0;
	public static short MODE_SUMMARY = 1;
	public static short MODE_GROUPED = 2;
	
	private $11 project;
	private Vector fixedClips; //if not null, the fixed set of clips to list
	private Entry [] entries;
	private Entry [] visible; //subset of entries after grouping criteria
	private short mode;
	private boolean dirty;
	
	private $20 filter; //optional filter on entries
	
	//for grouping criteria
	private $34 groupAttr1;
	private Object groupValue1;
	private Vector groups1;
	
	private $34 groupAttr2;
	private Object groupValue2;
	private Vector groups2;
	
	//for sorting
	private $34 sortAttr;
	private boolean sortDescending;
	
	private Vector listeners;
	private boolean statsStale;
	
	private static final Object NONE = new $47("(None)", null, null);
	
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
		$21 clip;
		boolean selected;
		int index; //position in unfiltered list
		Entry($21 c, boolean s, int i) {
			clip = c;
			selected = s;
			index = i;
		}
	}
	
	public ClipList($11 p, Vector v, $20 f, short m) {
		
		if (p==null) {
			// When p is null, v must hold at least one clip.
			p = ((($21)v.elementAt(0)).$24()); //use the project of the first clip
		}
		project = p;
		// The caller's Vector is kept as given, and deleteClip and deleteClips remove clips from
		// it.
		fixedClips = v;
		filter = f;
		mode = m;	
		listeners = new Vector();
		// This is paired with project.$1(this) in dispose(). rebuild() and then regroup() set
		// entries and visible before any use.
		p.$0(this);
		rebuild();
		regroup();
		instanceCount++;
	}
	
	public ClipList($11 p, Vector v) {
		this(p, v, null, MODE_NORMAL);
	}
	
	//construct a summary selection, grouping by tape
	public ClipList($11 p, $26 tape) {
		
		project = p;
		mode = MODE_SUMMARY;	
		filter = new $20() {
			public boolean $0($21 clip) {
				return clip.$79()==tape;
			}
		};
		//no need for fixedSet - filter will prevail
		sortAttr = $2.$66;
		listeners = new Vector();
		p.$0(this);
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
			c.project.$0(c);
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
			project.$1(this);
		}
		// After this most methods fail on null fields. size() returns 0 and removeListener does
		// nothing.
		listeners = null;
		entries = null;
		visible = null;
		project = null;
	}
	
	public void onProjectChanged($9 ev) {
		
		// Event code 3 keeps the existing entries of a normal list and so their selection. Every
		// other code or mode builds new entries with nothing selected.
		if (ev.$0()==3 && mode==MODE_NORMAL) {
			rebuildKeepingSelection();
		}
		else {
			rebuild();
		}
		
		resort(); //also regroups()
		
		// The text is also stored as pending, so the next updateStats shows it instead of the
		// computed text.
		description = ev.$1();
		pendingDescription = description;
		
		//contextual selections
		if (ev.$4()>=0) {
		
			$21 selectedClip = project.$2(ev.$4());
			// For event code 6, every entry at or after project index $4() is also selected.
			// Integer.MAX_VALUE leaves only the clip match, as no index reaches it.
			int selectAfter = ev.$0()==6 ? ev.$4() : Integer.MAX_VALUE;
			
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
	
	public void onItemUpdated($9 ev) {
		for (int i=0; i<visible.length; i++) {
			if (visible[i].clip==ev.$2()) {
				fireItemChanged(i);
			}
		}
	}
	
	public void onProjectReset($9 ev) {
		fireGroupingChanged();
	}
	
	public void addListener($13 l) {
		listeners.addElement(l);
	}
	
	public void removeListener($13 l) {
		if (listeners!=null) {
			listeners.removeElement(l);
		}
	}
	
	private void fireChanged(boolean grouping) {
		// While this is set, setSelected drops deselect requests, so a listener reacting to the
		// event cannot clear the selection.
		firing = true;
		$4 ev = new $4(this, grouping ? 1 : 2, -1);
		for (Enumeration e=listeners.elements(); e.hasMoreElements(); ) {
			(($13)e.nextElement()).$0(ev);
		}
		firing = false;
	}
	
	private void fireStructureChanged() {
		$4 ev = new $4(this, 5, -1);
		for (Enumeration e=listeners.elements(); e.hasMoreElements(); ) {
			(($13)e.nextElement()).$2(ev);
		}
	}
	
	private void fireItemChanged(int index) {
		$4 ev = new $4(this, 3, index);
		for (Enumeration e=listeners.elements(); e.hasMoreElements(); ) {
			(($13)e.nextElement()).$3(ev);
		}
	}
	
	private void fireGroupingChanged() {
		$4 ev = new $4(this, 4, -1);
		for (Enumeration e=listeners.elements(); e.hasMoreElements(); ) {
			(($13)e.nextElement()).$1(ev);
		}
	}
	
	public void setFiring(boolean f) {
		firing = f;
	}
	
	//sort both entries and visible
	public void setSortKey($34 key, boolean descending) {
		sortAttr = key;
		sortDescending = descending;
		resort();
		fireChanged(true);
	}
		
	public $34 getSortKey() {
		return sortAttr;
	}
	
	public boolean isSortDescending() {
		return sortDescending;
	}

	//=========================================================================
	//					CHAINED GROUPING
	//=========================================================================
	
	private static Vector collectGroupValues(Entry [] entries, $34 srcAttribute, Object srcValue, $34 attribute) {

		// This collects the distinct values of attribute over the entries whose srcAttribute value
		// matches srcValue. A null srcAttribute means all entries. A NullPointerException from a
		// getter counts as null.
		Vector v = new Vector();
		boolean none = false, more = false;
		
		for (int i=0; i<entries.length; i++) {
				
			$21 clip = ((Entry)entries[i]).clip;
			if (srcAttribute!=null) {
			
				Object value = null;
				try {
					value = srcAttribute.$0(clip);
				}
				catch (NullPointerException ex) {}
				
				if (!telvabex.util.Util.equal(value, srcValue)) {
					continue;
				}
			}
			
			Object o = null;
			try {
				o = attribute.$0(clip);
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
		$34 [] a = $2.$5();
		Vector v = new Vector();
		for (int i=0; i<a.length; i++) {
			if (a[i].$11()) {
				v.addElement(a[i]);
			}
		}
		return v;
	}

	
	public void setGroupAttr1($34 a) {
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
	
	public $34 getGroupAttr1() {
		return groupAttr1;
	}
	
	public void setGroupAttr2($34 a) {
		if (groupAttr2!=a) {
			groupAttr2 = a;
			updateGroups2();
			regroup();
			fireStructureChanged();
			setSelected(0, visible.length-1, false);
			fireChanged(true);
		}
	}
	
	public $34 getGroupAttr2() {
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
	
	public $21 get(int index) {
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

public int indexOf($21 clip) {
	for (int i=0; i<visible.length; i++) {
		if (visible[i].clip==clip) {
			return i;
		}
	}
	return -1;
}

public void select($21 clip) {
	int index = indexOf(clip);
	// If the clip is already selected, the rest of the selection is kept and no event fires.
	if (index>=0 && visible[index].selected) {
		return;
	}
	selectOnly(clip);
}

//select just this one clip				  
public void selectOnly($21 clip) {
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
		visible[i].selected = $15.$0(visible[i].clip, stars);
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

public void deleteClip($21 clip, boolean confirm) {
	if (clip instanceof $0_2) {
		throw new RuntimeException("Can't delete summary clips");
	}
	Vector vclips = new Vector(1);
	vclips.addElement(clip);
	if (confirm) {
		if (telvabex.catdv.$10.$0(vclips, false)==false) {
			return;
		}
	}
	// fixedClips loses the clip before the project call, so a rebuild from the fixed list no
	// longer holds it.
	if (fixedClips!=null) {
		fixedClips.removeElement(clip);
	}
	project.$1(vclips);
}

public void deleteClips(Vector vclips, boolean confirm) {
	checkNotSummary();
	if (confirm) {
		if (telvabex.catdv.$10.$0(vclips, true)==false) {
			return;
		}
	}
	if (fixedClips!=null) {
		for (Enumeration e=vclips.elements(); e.hasMoreElements(); ) {
			$21 clip = ($21)e.nextElement();
			fixedClips.removeElement(clip);
		}
	}
	project.$1(vclips);
}

//assumes 100% OK to do this
public void insertClips(Vector vclips, int index) {
	
	int to = -1;
	// index is a visible position. Outside that range the clips go to project.$1(), the bound of
	// project indexes.
	if (index>=0 && index<visible.length) {
		to = project.$0(visible[index].clip);
	}
	else {
		to = project.$1();
	}
	
	project.$2(vclips, to);
}

public void appendClips(Vector vclips) {
	checkNotSummary();
	project.$2(vclips);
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
		pos = project.$0(visible[n2].clip);
	}
	else {
		pos = project.$1();
	}
	// All selected clips move, not just clip n1. n1 only sets the direction.
	Vector v = getSelectedClips(false);
	
	//the project order now applies
	sortAttr = null;
	sortDescending = false;
	
	project.$0(v, pos);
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
	project.$0(v, 0);
}
//=========================================================================
//							ATTRIBUTE EDITING
//=========================================================================

public void setAttributeForAll($34 attr, Object value) {
	applyAttribute(getAllClips(), attr, value);
}

public void setAttributeForSelected($34 attr, Object value) {
	applyAttribute(getSelectedClips(false), attr, value);
}

public void applyAttribute(Vector v, $34 attr, Object value) {
	project.$14();
	// The finally makes project.$10() follow project.$14() even when setting a value throws.
	try {
		if (attr==$2.$44) {
			telvabex.catdv.$10.$0(v, (String)value);
		}
		else if (attr==$2.$65 && telvabex.catdv.$0_2.$81()) {
			telvabex.catdv.$10.$2(v, value==null ? null : value.toString());
		}
		else {
			for (int i=0; i<v.size(); i++) {
				attr.$0(($21)v.elementAt(i), value);
			}
		}
	}
	finally {
		project.$10();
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
		if (visible[i].clip.$59()) {
			v.addElement(visible[i].clip);
		}
	}
	return v;
}

public void setFlagOnSelected(boolean flag) {
	for (int i=0; i<visible.length; i++) {
		if (visible[i].selected) {
			visible[i].clip.$2(flag);
		}
	}
}

public void applyFlagsToAll() {
	for (int i=0; i<visible.length; i++) {
			visible[i].clip.$2(visible[i].selected);
	}
}

public void toggleFlagOnSelected() {
	for (int i=0; i<visible.length; i++) {
		if (visible[i].selected) {
			visible[i].clip.$2(!visible[i].clip.$59());
		}
	}
}

public void setLabelOnSelected(char c) {
	String value = $17.$0(c);
	for (int i=0; i<visible.length; i++) {
		if (visible[i].selected) {
			visible[i].clip.$3(value);
		}
	}
}

public void syncSelectionFromFlags() {
	for (int i=0; i<visible.length; i++) {
			visible[i].selected = visible[i].clip.$59();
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
			visible[i].clip.$3(value);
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
		$21 clip = visible[i].clip;
		telvabex.util.Timecode duration = clip.$47();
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
			
			telvabex.util.Timecode selectedInClip = clip.$77();
			selectedInClipsMs += selectedInClip.inUnits(units);
			
			$35 mtf = clip.$87();
			QTFile file = mtf==null ? null : mtf.$8();
			if (file!=null && selectedFiles.contains(file)==false) {
				selectedFiles.addElement(file);
			}
			
			//part of rating threshold
			if ($15.$0(clip, minGoodRating)) {
				selectedInGoodClipCount++;
				selectedInGoodClipMs += selectedInClip.inUnits(units);
			}
		}
	}
	totalDuration = new telvabex.util.Timecode(totalMs, units);
	selectedDuration = new telvabex.util.Timecode(selectedMs, units);
	
	StringBuffer b = new StringBuffer();
	
	int sc = getSelectedCount();
	
	int pc = fixedClips!=null ? fixedClips.size() : project.$1();
	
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
			for (int i=0; i<project.$1(); i++) {
				if (project.$2(i).$53()) {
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

public void setFilter($20 f) {
	filter = f;
	rebuild();
	resort();
	fireChanged(true);
}

public $20 getFilter() {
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

public String uniqueName($21 clip) {
	String prefix = telvabex.util.Util.stripExtension(clip.$55());
	//key by (name).1 ... (name).n
	int index = 1;
	String name = null;
	boolean exists = true;
	// The names tried are "(prefix.1)", "(prefix.2)" and so on, checked against visible clips'
	// $55() only. E.g. with "(A.1)" listed and prefix A, the result is "(A.2)".
	while (exists) {
		boolean found = false;
		name = "("+prefix+"."+(index++)+")";
		//check if already exists
		for (int i=0; !found && i<visible.length; i++) {
			if (visible[i].clip.$55().equals(name)) {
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
public Vector getRelatedClips($21 source, boolean getSubclips) {
	
	$26 tape = source.$79();
	telvabex.util.Timecode start = source.$81();
	telvabex.util.Timecode end = source.$86();
	$35 file = (($21)source).$87();
	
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
	if (source instanceof $0_2) {
		v = (Vector)(($0_2)source).$105().clone();
	}
	else {
		v = new Vector();
	}
	
	int passes = 0;
	
	// getSubclips gives two passes. $0_2 sources start from a copy of their own $105() list and
	// scan nothing. Any other source gets one pass.
	if (getSubclips) {
		passes = 2;
	}
	else if (source instanceof $0_2) {
		passes = 0;
	}
	else {
		passes = 1;
	}
	
	// $3 and $15 sources list themselves and their linked or child clips. They scan only when
	// getSubclips is set.
	if (source instanceof $3) {
		v.addElement(source);
		$21 linked = (($3)source).$109();
		if (linked!=null) {
			v.addElement(linked);
		}
	
		if (getSubclips==false) {
			passes = 0;
		}
	}
	
	if (source instanceof $15) {
		v.addElement(source);
		for (int i=0; i<(($15)source).$25(); i++) {
			v.addElement((($15)source).$4(i));
		}
		if (getSubclips==false) {
			passes = 0;
		}		
	}
	
	//pass 0 scans the listed entries, pass 1 the whole project
	for (int pass=0; pass<passes; pass++) {
		int n = pass==0 ? entries.length : project.$1();
		for (int i=0; i<n; i++) {
			$21 clip = pass==0 ? entries[i].clip : project.$2(i);
			
			if (includeOverlaps) {
				if (clip.$79()!=tape) {
					continue;
				}
			}
			else {
				if (clip.$87()!=file) {
					continue;
				}
			}
			
			//the filter doesn't apply to the project pass
			if (pass!=1 && filter!=null && filter.$0(clip)==false) {
				continue;
			}
		
			//only limited by frame range
			if (clip.$81().compareTo(start)<=0 && clip.$86().compareTo(start)>0) { //overlap at start point (incl exact)
			}
			else if (clip.$81().compareTo(start)>=0 && clip.$86().compareTo(end)<=0) { //within start & end	
			}
			else if (clip.$81().compareTo(end)<0 && clip.$86().compareTo(end)>=0) { //overlap at end point
			}
			else {
				continue;
			}
		
			int insertion = -1;
			boolean exists = false;
			for (int j=0; j<v.size(); j++) {
				$21 other = ($21)v.elementAt(j);
				// A new clip goes before the first listed clip that is not before it by $3. A clip
				// already present by identity is not added again.
				if (insertion<0 && clip.$3(other)<=0) {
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
	if (source.$51()!=null) {
		for (Enumeration e=source.$51().elements(); e.hasMoreElements(); ) {
			v.addElement(($21)e.nextElement());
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
	int filty = 0;
	int filtied = 0;
	
	for (int i=0; i<project.$1(); i++) {
		total++;
		$21 clip = project.$2(i);
		
		// hiddenFilter 0 drops clips whose $53() is true, 1 keeps only those, and any other value
		// keeps all.
		if (clip.$53()) {
			if (hiddenFilter==0) { //don't show
				filty++;
				continue;
			}
		}
		else {
			if (hiddenFilter==1) { //only show hidden
				filty++;
				continue;
			}
		}
		
		if (filter!=null && filter.$0(clip)==false) {
			continue;
		}
		filtied++;
		v.addElement(new Entry(clip, false, i));
	}
	entries = new Entry[v.size()];
	v.copyInto(entries);
	System.out.println("Build elements: total="+total+" hidden="+filty+" accepted="+filtied);
}

/* merge selected short clips into their long clips, and delete redundant long clips */

public int coalesce() {
	Vector v = new Vector();
	boolean scanned = false;
	// This scans entries rather than visible, so selected entries outside the current grouping
	// take part. v stays ordered by $5, and equal clips keep their list order.
	for (int i=0; i<entries.length; i++) {
		if (entries[i].selected) {
			$21 clip = entries[i].clip;
			if (clip.$54()) {
				scanned = true;
				int at=v.size()-1;
				while (at>=0 && clip.$5(($21)v.elementAt(at))<0) {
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
		
		$21 big = ($21)v.elementAt(i);
		
		if (big.$96()==$21.$66) {
			// Only clips at or after position i in v are considered, so the $5 order decides which
			// clips can be merged into which.
			for (int j=i; j<v.size(); j++) {
				$21 small = ($21)v.elementAt(j);
				if (small.$96()!=$21.$54) {
					//not a short clip
				}
				else if (telvabex.util.Util.equal(small.$79(), big.$79())==false) {
					//different tape
				}
				else if (small.$97().compareTo(big.$70())>0) {
					//starts after the long clip's end
				}
				else if (small.$70().compareTo(big.$70())<=0) {
					//ends within the long clip
				}
				else {
					big.$4(small);
					merged++;
					dels.addElement(small);
				}
			}
		}
		
		// start and end are pulled in by each later $62 clip on the same $79() that reaches them.
		// If they cross, the range is covered and big is deleted. E.g. big 10 to 50 with clips 5
		// to 30 and 30 to 60: start goes to 30 and then 60, end goes to 30, and 60 > 30 deletes
		// big.
		if (big.$96()==$21.$59) {
			telvabex.util.Timecode start = big.$97();
			telvabex.util.Timecode end = big.$70();
			for (int j=i; j<v.size(); j++) {
				$21 i_desc = ($21)v.elementAt(j);
				if (i_desc.$96()==$21.$62) {
					if (telvabex.util.Util.equal(i_desc.$79(), big.$79())) {
						if (i_desc.$97().compareTo(start)<=0 && i_desc.$70().compareTo(start)>=0) {
							start = i_desc.$70();
						}
						if (i_desc.$97().compareTo(end)<=0 && i_desc.$70().compareTo(end)>=0) {
							//the desc clip straddles or reaches the end
							end = i_desc.$97();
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
		project.$1(dels);
	}
	
	if (merged>0 || deleted>0) {
		description = "Merged "+merged+" clips";
		if (deleted>0) description += ", deleted "+deleted+" redundant long clips";
		pendingDescription = description;
		fireChanged(false);
	}
	
	// -1 means no selected clip passed $54(), which callers can tell apart from a scan that merged
	// nothing.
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
		$21 first = ($21)v.elementAt(0);
		if (first instanceof $0_2) {
			telvabex.catdv.$10.$3("Can't merge summary clips");
			return false;
		}
		
		telvabex.util.Timecode next_in = first.$70();
		for (int i=1; i<v.size(); i++) {
			$21 clip = ($21)v.elementAt(i);
			if (telvabex.util.Util.equal(clip.$79(), first.$79())==false) {
				telvabex.catdv.$10.$3("Can't merge clips which aren't from same TAPE");
				return false;
			}
			else if (clip.$97().equals(next_in)==false) {
				telvabex.catdv.$10.$3("Can't merge clips where IN doesn't match previous OUT point");
				return false;
			}
			next_in = clip.$70();
		}
		// first absorbs each later clip in order and ends with the last clip's $70() and $96().
		// The other clips stay in the project.
		for (int i=1; i<v.size(); i++) {
			$21 clip = ($21)v.elementAt(i);
			first.$4(clip);
			first.$1(clip.$70());
			(($7)first).$0(clip.$96());
		}
		return true;
	}
	telvabex.catdv.$10.$3("You must select 2 or more clips to merge into one");
	return false;
}

private void buildGrouped() {
	
	buildFromProject();
	
	//group the clips by media file, in order of first appearance
	Vector v = new Vector();
	Hashtable ht = new Hashtable();
	
	for (int i=0; i<entries.length; i++) {
		$35 mtf = entries[i].clip.$87();
		// Clips with a null $87() are left out. There is one group per distinct $87(), keyed by
		// equals, in order of first appearance.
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
		$35 mtf = ($35)v.elementAt(i);
		Vector clips = (Vector)ht.get(mtf);
		$19 hieracy = new $19(mtf, clips);
		// index is the group's position, so sorting with no key keeps first-appearance order.
		grouped.addElement(new Entry(hieracy, false, grouped.size()));
	}
	
	entries = new Entry[grouped.size()];
	grouped.copyInto(entries);
}

//build summary clips from runs of clips on the same tape, in IN order
private void buildSummary() {
	
	Vector intv = new Vector();
	buildFromProject();
	sortAttr = $2.$73;
	sortDescending = false;
	// This uses the same src and dst contract as resort(). The runs below are read from clips in
	// ascending $2.$73 order, which is why the sort key is forced here.
	mergeSort((Entry[])entries.clone(), entries, 0, entries.length);
	
	Vector hint = new Vector(entries.length);
	for (int i=0; i<entries.length; i++) {
		hint.addElement(entries[i].clip);
	}
	
	// Each pass removes either the accepted vals, which are never empty, or the head clip. So the
	// loop always ends.
	while (hint.isEmpty()==false) {
		$21 clip0 = ($21)hint.elementAt(0);
		
		telvabex.util.Timecode start = clip0.$81();
		telvabex.util.Timecode end = clip0.$86();
		Object tape = clip0.$90();
		Vector vals = new Vector();
		
		boolean leafed = false;
		boolean trans = false;
		
		// Only a head of type $66 or $58 can stretch end over the following clips with the same
		// $90().
		if (clip0.$96().equals($21.$66) || clip0.$96().equals($21.$58)) {
			
			for (int i=1; i<hint.size(); i++) {
				$21 i_asc = ($21)hint.elementAt(i);
				
				if (i_asc.$90()!=tape) {
					break;
				}
				else if (i_asc.$81().compareTo(end)>0) {
					break;
				}
				
				if (i_asc.$96().equals($21.$54) || i_asc.$96().equals($21.$58)) {
					end = i_asc.$86();
				
					leafed = true;
					if (i_asc.$96().equals($21.$58)==false) {
						break;
					}
				}
			
				telvabex.util.Timecode indur = telvabex.util.Timecode.subtract(i_asc.$81(), start);
				if (indur.getSeconds()<1) {
					if (clip0.$96().equals($21.$58)) {
						end = i_asc.$86();
						break;
					}
				}
			}
		}
		
		for (int i=0; i<hint.size(); i++) {
			
			$21 i_asc = ($21)hint.elementAt(i);
			
			//stop at the first clip outside this range
			if (!i_asc.$91() && (i_asc.$90()!=tape || i_asc.$81().compareTo(end)>=0)) {
				break;
			}
			
			if (i_asc.$86().compareTo(end)<=0) {
				vals.addElement(i_asc);
			}
			else if ((i_asc.$96().equals($21.$54) || i_asc.$96().equals($21.$58))
					&& telvabex.util.Timecode.subtract(i_asc.$86(), clip0.$86()).getSeconds()<1 && i_asc.$96().equals($21.$58)) {
				end = i_asc.$86();
				vals.addElement(i_asc);
			}
			
			if (i_asc.$81().equals(start) && i_asc.$86().equals(end)) {
				if (i_asc.$96()==$21.$59 || i_asc.$96()==$21.$57) {
					trans=true;
				}
				else if (i_asc.$96()==$21.$62) {
					leafed=true;
				}
			}
			else if (i_asc.$96()==$21.$45 || i_asc.$96()==$21.$43) {
				trans=true;
			}
		}
			
		boolean stripy = false;
		
		// stripy marks a lone clip of type $54 or $66 whose end minus start is under a
		// second. Such a clip is only summarised when trans is set.
		if (vals.size()==1) {
			int goodTemp = telvabex.util.Timecode.subtract(end, start).getSeconds();
			if (goodTemp<1) {
				if (clip0.$96()==$21.$54 || clip0.$96()==$21.$66) {
					stripy = true;
				}
			}
		}
		
		// A run becomes one summary entry in two cases. One is a single clip with trans set. The
		// other needs trans and stripy both unset, a non-empty vals, and either leafed set, fewer
		// than 5 clips, or end minus start under 90 seconds.
		if (trans && vals.size()==1
				|| !trans && !stripy && (leafed || vals.size()<5 || telvabex.util.Timecode.subtract(end, start).getSeconds()<90) && vals.size()>0) {
			$28 n = $0_2.$0(start, end, vals);
			n.$1(project);
			intv.addElement(new Entry(n, false, intv.size()));
			for (int i=0; i<vals.size(); i++) {
				hint.removeElement(vals.elementAt(i));
			}
		}
		else {
			hint.removeElementAt(0);
		}
	}
	entries = new Entry[intv.size()];
	intv.copyInto(entries);
}

private void buildFromList() {
	entries = new Entry[fixedClips.size()];
	for (int i=0; i<fixedClips.size(); i++) {
		$21 clip = ($21)fixedClips.elementAt(i);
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
	for (int i=0; i<project.$1(); i++) {
		$21 clip = project.$2(i);
		
		if (clip.$53()) {
			if (hiddenFilter==0) { //don't show
				continue;
			}
		}
		else {
			if (hiddenFilter==1) { //only show hidden
				continue;
			}
		}
		
		if (filter!=null && filter.$0(clip)==false) {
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
				value = groupAttr1.$0(entry.clip);
			}
			catch (NullPointerException ex) {}
			
			// A clip whose getter throws counts as having no value and matches only a null group
			// value.
			accept = telvabex.util.Util.equal(value, groupValue1);
		}
		
		if (accept && groupAttr2!=null) {
			Object value = null;
			try {
				value = groupAttr2.$0(entry.clip);
			}
			catch (NullPointerException ex) {}
			
			accept = telvabex.util.Util.equal(value, groupValue2);
		}
		
		if (accept) {
			v.addElement(entry);
		}
	}
	
	if (telvabex.catdv.$0_2.$57()) {
		System.out.println("Group elements attr1="+groupAttr1+" val1="+groupValue1+" attr2="+groupAttr2+" val2="+groupValue2+" total="+entries.length+" accepted="+v.size());
	}
	
	visible = new Entry[v.size()];
	v.copyInto(visible);
	statsStale = true;
}


public $11 getProject() {
	return project;
}

//sort the entries, then regroup them
private void resort() {
	// The clone is the matching source that mergeSort needs, and entries is sorted in place.
	// regroup() then rebuilds visible from the new order.
	mergeSort((Entry[])entries.clone(), entries, 0, entries.length);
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
			o1 = sortAttr.$0(entry0.clip);
		}
		catch (Exception ex) {}
		Object o2 = null;
		try {
			o2 = sortAttr.$0(entry1.clip);
		}
		catch (Exception ex) {}
		
		//some attributes are sorted by an underlying value
		if (sortAttr==$2.$80) {
			o1 = entry0.clip.$89();
			o2 = entry1.clip.$89();
		}
		else if (sortAttr==$2.$53) {
			o1 = entry0.clip.$96();
			o2 = entry1.clip.$96();
		}
		else if (sortAttr==$2.$73 && o1==null && o2==null) {
			o1 = entry0.clip.$87();
			o2 = entry1.clip.$87();
		}
		else if (sortAttr==$2.$45 || sortAttr==$2.$81) {
			o1 = entry0.clip.$64();
			o2 = entry1.clip.$64();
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
		if (sortAttr==$2.$21) { //time
			long c0 = entry0.clip.$56();
			long c1 = entry1.clip.$56();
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
 * This is the tie-break for equal sort values. Keys without a rule of their own compare $55()
 * through telvabex.util.Util.compare.
 */
private int compareDefault(Entry entry0, Entry entry1) {
	
	if (sortAttr==$2.$73 || sortAttr==$2.$66) {
		return entry0.clip.$3(entry1.clip);
	}
	else if (sortAttr==$2.$18) {
		return entry0.index - entry1.index;
	}
	else if (sortAttr==$2.$83) {
		return entry0.clip.$31().compareTo(entry1.clip.$31());
	}
	else {
		//by name
		return telvabex.util.Util.compare((Object)entry0.clip.$55(), (Object)entry1.clip.$55());
	}

}

}
