// Stand-in for QuickTime for Java: the media, codec and quality constants used here.
package quicktime.std;

public interface StdQTConstants
{
	int videoMediaType = 0x76696465; // 'vide'
	int movieTrackMediaType = 1; // search flag: match by media type
	int kJPEGCodecType = 0x6A706567; // 'jpeg'
	int codecNormalQuality = 0x200;
}
