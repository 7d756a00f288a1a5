// Stand-in for Glide's cache key interface (com.bumptech.glide.load.Key), under the name the app
// uses: the charset for key strings and the digest update.
package cachekey;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
