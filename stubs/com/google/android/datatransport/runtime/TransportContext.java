// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): TransportContext.
package com.google.android.datatransport.runtime;

public class TransportContext {
}
