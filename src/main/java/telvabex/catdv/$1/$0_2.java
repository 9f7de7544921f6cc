package telvabex.catdv.$1;

import java.util.Vector;

import telvabex.util.Timecode;

//==============================================================================================
// The summary of a run of clips on one tape.
public class $0_2 extends $28
{
	private Vector clips;

	public static $0_2 $0( Timecode start, Timecode end, Vector clips )
	{
		$0_2 summary = new $0_2();
		$21 first = ($21)clips.elementAt( 0 );
		summary.clips = clips;
		summary.in = start;
		summary.out = end;
		summary.tape = first.tape;
		summary.media = first.media;
		summary.name = String.valueOf( first.$90() );
		return summary;
	}

//---------------------------------------------------------------------------
	public Vector $105()
	{
		return clips;
	}

//---------------------------------------------------------------------------
	// The sum of its clips' durations.
	public Timecode $77()
	{
		int ms = 0;
		for( int i = 0; i < clips.size(); i++ )
			ms += (($21)clips.elementAt( i )).$47().inUnits( Timecode.MILLISECONDS );
		return new Timecode( ms, Timecode.MILLISECONDS );
	}
}
