// Stand-in for the Flutter engine: the fragment that shows the Flutter view. The stand-in draws
// nothing, so onPostResume (which re-applies the system UI in the engine) has nothing to do.
package io.flutter.embedding.android;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {
    public void onPostResume() {
    }
}
