// Stand-in for an ML Kit logging enum (the script of a text recognizer), under the name the app uses.
package app.core;

public enum TextLanguage {
    LATIN,
    LATIN_AND_CHINESE
}
