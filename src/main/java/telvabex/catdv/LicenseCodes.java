/*
 * Builds and checks license codes, written as groups of four hex digits separated by dashes.
 * encodeCode packs hashes of a key and a name into eight interleaved bytes. decodeCode parses up
 * to ten bytes, checks the key hash, an optional checksum and the platform bits, and returns a
 * type value. checkCode instead runs computeCodes, which writes four ints into the shared table;
 * it then checks the key hash there and stores a state word that stateBit reads. The table must be
 * installed through setTable, with at least eight entries, before checkCode is called, and hashOf
 * is the common hash used throughout.
 */
package telvabex.catdv;

import java.math.BigInteger;
import java.util.Locale;
import java.util.StringTokenizer;

import telvabex.util.Platform;

//==============================================================================================
public class LicenseCodes
{
	public static final boolean LEGACY_MODE = false;
	
	public static final char TYPE_A = 4;
	public static final char TYPE_B = 5;
	public static final char TYPE_C = 6;
	public static final int MASK_5000 = 0x5000;
	public static final int MASK_C000 = 0xC000;
	public static final int MASK_6000 = 0x6000;

	/**
	 * Shared array; checkCode writes entries 4 to 7.
	 */
	public static int[] table;
	/**
	 * Set by checkCode before its platform check, so it changes even when that check throws.
	 */
	private static int state;
	
	public static String encodeCode( String key, String name, int type )
	{
		int a = hashOf(key);
		int b = hashOf(name);
		// Bytes are interleaved from low to high order: even indices come from a and odd indices
		// from b. bytesToHex then yields four dash-separated groups, such as
		// "0102-0304-0506-0708".
		a = a ^ type;
		b += type;
		byte[] bytes = new byte[8];
		bytes[0] = (byte)a;
		bytes[1] = (byte)b;
		bytes[2] = (byte)(a>>8);
		bytes[3] = (byte)(b>>8);
		bytes[4] = (byte)(a>>16);
		bytes[5] = (byte)(b>>16);
		bytes[6] = (byte)(a>>24);
		bytes[7] = (byte)(b>>24);
		return bytesToHex(bytes);
	}

//---------------------------------------------------------------------------
	public static short decodeCode( String key, String code, boolean log ) throws Exception
	{
		// Each dash group fills two bytes, so five groups fill the two checksum bytes 8 and 9.
		// Fewer groups leave the trailing bytes at zero, and more than five overflow the ten-entry
		// array.
		short[] bytes = parseCodes( code );
		int hash = hashOf(key);
		short value = (short)(bytes[0]+(bytes[5]^bytes[2])*256);
		short type = (short)((bytes[1]^bytes[5]^bytes[2])+(bytes[7]^bytes[0]^bytes[3])*256);
		// Only the top four bits of value are used, as this mask.
		int mask = value & 0xF000;
		
		// The key hash must equal bytes 2, 3, 4 and 6 read as a little-endian int, each byte being
		// 0 to 255.
		if( hash != bytes[2]+(bytes[3]<<8)+(bytes[4]<<16)+(bytes[6]<<24) )
			throw new RuntimeException( "bad code" );
		// The checksum is checked only when log is true: the XOR of the even bytes 0 to 6 must
		// equal byte 8, and the XOR of the odd bytes 1 to 7 must equal byte 9.
		if( log )
		{
			short check1 = (short)(bytes[0]^bytes[2]^bytes[4]^bytes[6]);
			short check2 = (short)(bytes[1]^bytes[3]^bytes[5]^bytes[7]);
			if( check1 != bytes[8] || check2 != bytes[9] )
				throw new RuntimeException( "bad cksum" );
		}
		
		// Only masks 0xC000 and 0x6000 return the type; any other mask returns 0 without an error.
		if( mask == 0xC000 || mask == 0x6000 )
		{
			// For types below 32 the low two bits give the platform: 1 is rejected on Windows and
			// 2 elsewhere. For example, type 6 gives 6&3 = 2 and is rejected off Windows.
			if( type < 32 )
			{
				boolean err;
				if( Platform.isWindows() )
				{
					int platform = type & 3;
					err = platform == 1;
				}
				else
				{
					int platform = type & 3;
					err = platform == 2;
				}
				if( err )
					throw new RuntimeException( "bad os" );
			}
			return type;
		}
		return 0;
	}

//---------------------------------------------------------------------------
	public static void setTable( int[] table )
	{
		// A table of the same length as the current one is ignored, so the existing table and its
		// contents stay in place.
		if( LicenseCodes.table == null || LicenseCodes.table.length != table.length )
			LicenseCodes.table = table;
	}

//---------------------------------------------------------------------------
	private static short[] parseCodes( String code ) throws Exception
	{
		short[] bytes = new short[10];
		StringTokenizer st = new StringTokenizer( code, "-" );
		int k = 0;
		while( st.hasMoreTokens() )
		{
			// Each token is read as hex and split into its high and low bytes; "1A2B" gives 0x1A
			// and 0x2B. A non-hex token throws NumberFormatException.
			int v = Integer.parseInt( st.nextToken(), 16 );
			bytes[k++] = (short)(v/256);
			bytes[k++] = (short)(v%256);
		}
		return bytes;
	}

//---------------------------------------------------------------------------
	public static final char[] HEX =
		{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	
	private static String bytesToHex( byte[] bytes )
	{
		StringBuffer sb = new StringBuffer();
		for( int i=0; i<bytes.length; ++i )
		{
			// Maps a signed byte to 0 to 255; -1 becomes 255, or "FF".
			int b = (bytes[i]+256)%256;
			sb.append( HEX[b/16] );
			sb.append( HEX[b%16] );
			if( i%2 == 1 && i < bytes.length-1 )	// separate into groups of 2
				sb.append( '-' );
		}
		return sb.toString();
	}

//---------------------------------------------------------------------------
	public static String intToHex( int i )
	{
		// Bytes are scrambled in the order of bits 16, 0, 24 and 8, and parseCodeInt reverses
		// this. For example, 0x11223344 becomes "2244-1133", which parseCodeInt rebuilds as
		// (0x22<<16)+0x44+(0x11<<24)+(0x33<<8) = 0x11223344.
		byte[] bytes = new byte[4];
		bytes[0] = (byte)(i>>16);
		bytes[1] = (byte)i;
		bytes[2] = (byte)(i>>24);
		bytes[3] = (byte)(i>>8);
		return bytesToHex(bytes);
	}

//---------------------------------------------------------------------------
	public static int parseCodeInt( String code ) throws Exception
	{
		short[] bytes = parseCodes( code );
		return (bytes[0]<<16)+bytes[1]+(bytes[2]<<24)+(bytes[3]<<8);
	}

//---------------------------------------------------------------------------
	private static long parseHexLong( String s ) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		long hash = 0L;
		for( int i=0; i<s.length(); ++i )
		{
			if( s.charAt(i) != '-' )
				hash = hash*16L+Character.digit( s.charAt(i), 16 );
		}
		return hash;
	}

//---------------------------------------------------------------------------
	protected static int hashOf( String s )
	{
		// Trimming and uppercasing with a fixed English locale make the hash ignore case and the
		// default locale. The int arithmetic wraps silently, and an empty string hashes to 1001.
		s = s.trim().toUpperCase(Locale.ENGLISH);
		int h =	1001;
		for( int i=0; i<s.length(); ++i )
			h = h*14937+h/(i+1)+s.charAt(i);
		return h;
	}

//---------------------------------------------------------------------------
	private static String stripDashes( String text )
	{
		StringBuffer sb = new StringBuffer(text.length());
		for( int i=0; i<text.length(); ++i )
		{
			char ch = text.charAt(i);
			if( ch != '-' )
				sb.append(ch);
		}
		return sb.toString();
	}

//---------------------------------------------------------------------------
	public static void computeCodes( String p, int[] table, int offset )
	{
		String sHeader = 
			"**** REVERSE ENGINEERING PROHIBITED ****";
		String sBody =
			"This code is the property of and a confidential trade secret of Example Media Co.\n" +
			"Trade secrets are protected under various national and international laws.\n" +
			"Reverse engineering or circumventing license protection mechanisms -\n" +
			"even for personal use - are illegal under federal laws in the United States,\n" +
			"under European laws, and in many other jurisdictions. Decompiling this code\n" +
			"is prohibited and violators may be pursued and face punishment of large fines\n" +
			"and/or imprisonment.";
		String sFooter = "That's the legal notice, the personal plea is to note that we are a very small\n" +
			"company and barely make any money from sales of this product as it is. The cost\n" +
			"of CatDV is extremely reasonable. This isn't a Microsoft or Adobe, and if you\n" +
			"crack the protection of CatDV (which let's face it, isn't very difficult) you're\n" +
			"directly affecting the livelihood of individuals. If you support the goal of open\n" +
			"systems and the Java language, PLEASE don't make life difficult for people\n" +
			"trying to develop, sell and support innovative applications using it. Thank you!";
		
		int nHeader = hashOf(sHeader);
		int nBody   = hashOf(sBody);
		int nFooter = hashOf(sFooter);
		// The three hashes are joined as decimal text to form x, and x mod cS becomes the modulus
		// for the code value.
		BigInteger x = new BigInteger( nHeader+""+nBody+nFooter );
		System.out.println("x="+x);
		BigInteger e = new BigInteger( "17938981208414673286110143732419021841" );
		BigInteger b = new BigInteger( "3221528346502699207735902199682808" );
		BigInteger cA = new BigInteger( "12992342" );
		BigInteger cB = new BigInteger( "24145327" );
		BigInteger cS = new BigInteger( "11029" );
		BigInteger cR = new BigInteger( "1" );
		BigInteger r = x.mod(cS);
		p = stripDashes(p);
		// After its dashes are removed, the code is read as a base-36 number v. A zero r would
		// make the mod below throw ArithmeticException.
		BigInteger v = new BigInteger( p, 36 );
		BigInteger m = v.mod(r);
		BigInteger n = b.multiply(m).add(cR);
		BigInteger c = v.modPow(e,n);
		Product.setCheckA( n.mod(cA).intValue() );
		Product.setCheckB( n.mod(cB).intValue() );
		// The low 128 bits of c are stored as four ints, least significant first, at offset to
		// offset+3.
		table[offset+0] = c.intValue();
		table[offset+1] = c.shiftRight(32).intValue();
		table[offset+2] = c.shiftRight(64).intValue();
		table[offset+3] = c.shiftRight(96).intValue();
	}

//---------------------------------------------------------------------------
	public static short checkCode( String key, String code, boolean log ) throws Exception
	{
		// Writes table entries 4 to 7, so the table must hold at least eight ints.
		int offset = 4;
		computeCodes( code, table, offset );
		if( hashOf(key) != table[offset] )
			throw new RuntimeException( "bad code" );
		
		state = table[offset+1];

		// State bit 0 is required on Windows and bit 1 elsewhere.
		boolean err;
		if( Platform.isWindows() )
			err = (state&1) == 0;
		else
			err = (state&2) == 0;

		if( err )
			throw new RuntimeException( "bad os" );
		
		// Returns the upper 16 bits of entry 6; for example, 0x00070000 gives 7.
		return (short)(table[offset+2]>>16);
	}

//---------------------------------------------------------------------------
	public static boolean stateBit( int bit )
	{
		// For example, stateBit(1) tests the value 2 in the state word.
		return (state&(1<<bit)) != 0;
	}
}
