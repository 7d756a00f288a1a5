// Stand-in for Glide's CenterCrop bitmap transformation.
package com.bumptech.glide.load.resource.bitmap;

public class CenterCrop {
    public CenterCrop() {
    }
}
