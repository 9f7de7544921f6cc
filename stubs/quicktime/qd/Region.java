// Stand-in for QuickTime for Java: a clip or update region, passed around only.
package quicktime.qd;

public class Region
{
}
