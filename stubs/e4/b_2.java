// Stand-in for Play services tasks' OnFailureListener, under the name the app uses.
package e4;

public interface b_2 {
    void y(Exception exception);
}
