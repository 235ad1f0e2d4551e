/*
 * Callback for integer path drawing: a moveTo call, then lineTo segments.
 */
package app.path;

public interface PathSink {

    void moveTo(int p0x, int p0y);

    void lineTo(int posX, int posY);

}
