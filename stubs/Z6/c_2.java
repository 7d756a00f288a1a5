// Stand-in for Firebase components (not served as a jar): a component instance, under the name the
// app uses.
package Z6;

public class c_2 {
}
