// Stand-in for QuickTime for Java: its presence shows the library is installed.
package quicktime.util;

public class QTBuild
{
}
