// Stand-in for Guava's Preconditions.checkElementIndex as shaded into Play services / ML Kit,
// under the name the app uses.
package support;

public final class IndexChecks {
    private IndexChecks() {
    }

    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }
}
