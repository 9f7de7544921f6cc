/*
 * Checks that intToHex and parseCodeInt round-trip a number, and that decodeCode and checkCode
 * both throw for malformed codes.
 */
package telvabex.catdv;

import static org.junit.Assert.*;

import org.junit.Test;

public class LicenseCodesTest
{
	@Test public void codesOfOtherKeysAreRefused() throws Exception
	{
		assertEquals( 0x12345678, LicenseCodes.parseCodeInt( LicenseCodes.intToHex( 0x12345678 ) ) );
		String[] bad = { "0000-0000-0000-0000-0000", "ZZZZ-ZZZZ", "12-34" };
		for( int i = 0; i < bad.length; i++ )
		{
			try
			{
				LicenseCodes.decodeCode( "key", bad[i], true );
				// Reaching fail means the code was accepted. Its AssertionError is an Error, not
				// an Exception, so the catch below does not swallow it.
				fail( bad[i] );
			}
			catch( Exception e )
			{
				// refused
			}
			try
			{
				LicenseCodes.setTable( new int[8] );
				LicenseCodes.checkCode( "key", bad[i], true );
				fail( bad[i] );
			}
			catch( Exception e )
			{
				// refused
			}
		}
	}
}
