// Stand-in for a text library's holder of a pending font request, under the name the app uses.
package base;

public class TextAppearanceHolder {
    public Object value;
}
