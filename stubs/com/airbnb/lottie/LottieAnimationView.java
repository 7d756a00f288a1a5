// Stand-in for Lottie's LottieAnimationView: lottieDrawable holds the animation, userActionsTaken
// the user actions taken.
package com.airbnb.lottie;

import android.content.Context;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

public class LottieAnimationView extends ImageView {
    public final LottieDrawable lottieDrawable = new LottieDrawable();
    public final Set userActionsTaken = new HashSet();

    public LottieAnimationView(Context context) {
        super(context);
        setImageDrawable(lottieDrawable);
    }

    public void setRepeatCount(int count) {
        userActionsTaken.add(UserActionTaken.SET_REPEAT_COUNT);
        lottieDrawable.repeatCount = count;
    }

    /**
     * Only stores the json and key; Lottie parses the json into a composition.
     */
    public void setAnimationFromJson(String json, String cacheKey) {
        lottieDrawable.json = json;
        lottieDrawable.cacheKey = cacheKey;
    }

    public enum UserActionTaken {
        SET_ANIMATION,
        SET_PROGRESS,
        SET_REPEAT_MODE,
        SET_REPEAT_COUNT,
        SET_IMAGE_ASSETS,
        PLAY_OPTION
    }
}
