// Stand-in for Firebase components (not served as a jar): ComponentContainer.
package com.google.firebase.components;

public interface ComponentContainer {
}
