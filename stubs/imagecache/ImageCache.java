// Stand-in for a library internal that BrideTecPlugin.get() builds (that provider is part of the
// plugin class; the library is not named in the tree and nothing calls get()).
package imagecache;

public class ImageCache {
}
