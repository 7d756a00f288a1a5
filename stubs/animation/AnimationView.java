// Stand-in for Lottie's LottieAnimationView under the name the app uses: field drawable is the
// LottieDrawable, field userActions the user actions taken.
package animation;

import android.content.Context;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

public class AnimationView extends ImageView {
    public final AnimationDrawable drawable = new AnimationDrawable();
    public final Set userActions = new HashSet();

    public AnimationView(Context context) {
        super(context);
        setImageDrawable(drawable);
    }

    public void setRepeatCount(int count) {
        userActions.add(UserAction.SET_REPEAT_COUNT);
        drawable.repeatCount = count;
    }

    public void setAnimationFromJson(String json, String cacheKey) {
        drawable.json = json;
        drawable.cacheKey = cacheKey;
    }
}
