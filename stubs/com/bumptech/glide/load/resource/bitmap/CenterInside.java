// Stand-in for Glide's CenterInside bitmap transformation.
package com.bumptech.glide.load.resource.bitmap;

public class CenterInside {
    public CenterInside() {
    }
}
