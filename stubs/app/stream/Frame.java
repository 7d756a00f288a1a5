// Stand-in for a media library's Frame type (not served as a jar); no members are used.
package app.stream;

public class Frame {
}
