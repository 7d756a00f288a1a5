// Stand-in for the Firebase encoders FieldDescriptor builder bundled in ML Kit's logging, under
// the name the app uses: annotate(type, value) starts a descriptor holding one annotation,
// tag(descriptor, n) adds a protobuf tag, build(descriptor) finishes it.
package support;

import java.util.ArrayList;
import java.util.List;

public final class FieldChains {
    private FieldChains() {
    }

    public static Object annotate(Class annotationType, Object value) {
        List descriptor = new ArrayList();
        descriptor.add(annotationType);
        descriptor.add(value);
        return descriptor;
    }

    public static Object tag(Object descriptor, int tag) {
        List tagged = new ArrayList();
        tagged.add(descriptor);
        tagged.add(Integer.valueOf(tag));
        return tagged;
    }

    public static Object build(Object descriptor) {
        return descriptor;
    }
}
