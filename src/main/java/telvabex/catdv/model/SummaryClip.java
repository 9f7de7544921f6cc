/*
 * A derived clip standing for several clips on one tape. create takes its in and out from the
 * given timecodes and copies tape, media and name from the first clip. getUsedDuration adds up the
 * members' own durations.
 */
package telvabex.catdv.model;

import java.util.Vector;

import telvabex.util.Timecode;

//==============================================================================================
// The summary of a run of clips on one tape.
public class SummaryClip extends DerivedClip
{
	private Vector clips;

	public static SummaryClip create( Timecode start, Timecode end, Vector clips )
	{
		SummaryClip summary = new SummaryClip();
		// clips must hold at least one Clip, since elementAt(0) throws on an empty Vector.
		Clip first = (Clip)clips.elementAt( 0 );
		// Keeps the caller's Vector itself, so later changes to it show in getClips and
		// getUsedDuration.
		summary.clips = clips;
		summary.in = start;
		summary.out = end;
		summary.tape = first.tape;
		summary.media = first.media;
		summary.name = String.valueOf( first.getTapeOrMedia() );
		return summary;
	}

//---------------------------------------------------------------------------
	public Vector getClips()
	{
		return clips;
	}

//---------------------------------------------------------------------------
	// The sum of its clips' durations.
	public Timecode getUsedDuration()
	{
		int ms = 0;
		// Each duration is truncated to whole milliseconds before it is added, so two 25-frame
		// clips at 25 units give 1000 + 1000 = 2000 ms.
		for( int i = 0; i < clips.size(); i++ )
			ms += ((Clip)clips.elementAt( i )).getDuration().inUnits( Timecode.MILLISECONDS );
		return new Timecode( ms, Timecode.MILLISECONDS );
	}
}
