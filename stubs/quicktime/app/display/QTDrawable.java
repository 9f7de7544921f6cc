// Stand-in for QuickTime for Java: marks a component that draws into a GWorld.
package quicktime.app.display;

public interface QTDrawable
{
}
