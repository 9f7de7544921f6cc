// Stand-in for QuickTime for Java: a movie track; only the video track exists.
package quicktime.std.movies;

public class Track
{
	Track() { }
}
