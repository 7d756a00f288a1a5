// Stand-in for a media library's Header type (not served as a jar), under the name the app uses;
// no members are used.
package app.brivilin.bridge;

public class Header {
}
