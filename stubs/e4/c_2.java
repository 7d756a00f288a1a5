// Stand-in for Play services tasks' OnSuccessListener, under the name the app uses.
package e4;

public interface c_2 {
    void g(Object result);
}
