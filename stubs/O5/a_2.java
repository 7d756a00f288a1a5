// Stand-in for the Flutter engine: FlutterApplicationInfo, under the name the app uses; d is the
// native libraries directory.
package O5;

public class a_2 {
    public String d;
}
