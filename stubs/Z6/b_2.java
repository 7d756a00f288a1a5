// Stand-in for Firebase components (not served as a jar): ComponentContainer, under the name the app
// uses.
package Z6;

public interface b_2 {
}
