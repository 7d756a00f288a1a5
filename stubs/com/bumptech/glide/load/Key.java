// Stand-in for Glide's cache key interface (com.bumptech.glide.load.Key): the charset for key
// strings and the digest update.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
