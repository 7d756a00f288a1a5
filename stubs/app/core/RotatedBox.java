// Stand-in for an ML Kit text-recognizer proto (a rotated bounding box), under the name the app uses.
package app.core;

public class RotatedBox {
    public int x;
    public int y;
    public int width;
    public int height;
    public float angle;
}
