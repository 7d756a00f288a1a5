// Stand-in for the Flutter engine: FlutterLoader's InitResult (the files and code-cache paths),
// under the name the app uses.
package O5;

public class b_2 {
    public final String filesPath;
    public final String codeCachePath;

    public b_2(String filesPath, String codeCachePath) {
        this.filesPath = filesPath;
        this.codeCachePath = codeCachePath;
    }
}
