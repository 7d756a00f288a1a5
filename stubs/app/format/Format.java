// Stand-in for a media library's Format type (not served as a jar); no members are used.
package app.format;

public class Format {
}
