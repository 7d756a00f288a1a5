// Stand-in for Firebase components (not served as a jar): ComponentFactory, under the name the app
// uses.
package X6;

public interface b_2 {
    Object b(Z6.b_2 container);
}
