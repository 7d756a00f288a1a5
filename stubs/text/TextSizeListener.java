// Stand-in for Material Components' TextDrawableHelper.TextDrawableDelegate, under the name the
// app uses: told when the measured text changes size.
package text;

public interface TextSizeListener {
    void onSizeChange();
}
