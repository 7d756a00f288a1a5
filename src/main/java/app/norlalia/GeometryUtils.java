/*
 * Turns a rotated box into its four corner points and finds the axis-aligned rectangle that
 * encloses a list of points; it also holds one shared WorkerExecutor.
 */
package app.norlalia;

import workers.WorkerExecutor;

import app.core.RotatedBox;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.List;

public abstract class GeometryUtils {
    public static final WorkerExecutor WORKER = new WorkerExecutor(3);

    public static List cornerPoints(RotatedBox rotatedBox) {
        Point[] corners = new Point[4];
        double sin = Math.sin(Math.toRadians(rotatedBox.angle));
        double cos = Math.cos(Math.toRadians(rotatedBox.angle));
        corners[0] = new Point(rotatedBox.x, rotatedBox.y);
        // Corner 1 lies along the width direction (cos, sin) from corner 0; example: x 0, y 0,
        // width 10, angle 90 gives (0, 10), since 10 times cos 90 degrees truncates to 0.
        corners[1] = new Point((int) (rotatedBox.x + (rotatedBox.width * cos)), (int) (rotatedBox.y + (rotatedBox.width * sin)));
        // Corner 2 adds the height along (-sin, cos), perpendicular to the width; each int cast
        // truncates toward zero.
        corners[2] = new Point((int) (corners[1].x - (rotatedBox.height * sin)), (int) ((rotatedBox.height * cos) + corners[1].y));
        Point point = corners[0];
        // Corner 3 completes the parallelogram as corner 0 plus corner 2 minus corner 1, reusing
        // the already truncated points rather than the angle.
        corners[3] = new Point((point.x + corners[2].x) - corners[1].x, (corners[2].y + point.y) - corners[1].y);
        return Arrays.asList(corners);
    }

    public static Rect boundingRect(List<Point> list) {
        int maxX = Integer.MIN_VALUE;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (Point point : list) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }
        // An empty list yields Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE), whose left and
        // top lie beyond its right and bottom.
        return new Rect(minX, minY, maxX, maxY);
    }
}
