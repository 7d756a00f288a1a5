// Stand-in for a media library's Source type (not served as a jar); no members are used.
package app.stream;

public class Source {
}
