/*
 * Replaces Robolectric's fstat and ParcelFileDescriptor detach/adopt with versions that work
 * through the descriptor's real number. Stat calls ShadowLinux's path stat on /proc/self/fd/<n>,
 * so the answer describes the open file. Parcel.detachFd parks the FileDescriptor object in a
 * static map under its number. adoptFd takes it out of that map, so the file stays open between
 * the two calls and closes when the adopting ParcelFileDescriptor closes. A number must be
 * detached before it is adopted.
 */
package app.brivilin.platform;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's file descriptors hold real open files, but its fstat of a descriptor answers an empty
 * stat and detachFd/adoptFd hand over no descriptor number. These shadows answer as the kernel does,
 * through the descriptor's number (/proc/self/fd on Linux).
 */
public class KernelDescriptors {
    static int number(FileDescriptor fd) {
        // Reads FileDescriptor's private int field by reflection; every shadow here keys on this
        // number.
        return ReflectionHelpers.getField(fd, "fd");
    }

    @Implements(Os.class)
    public static class Stat {
        @Implementation
        protected static StructStat fstat(FileDescriptor fd) throws ErrnoException {
            return new ShadowLinux().stat("/proc/self/fd/" + number(fd));
        }
    }

    @Implements(ParcelFileDescriptor.class)
    public static class Parcel extends ShadowParcelFileDescriptor {
        /** Detached descriptors by number, open until a descriptor adopted with that number closes. */
        static final Map<Integer, FileDescriptor> detached = new HashMap<>();
        private FileDescriptor adopted;

        @Implementation
        protected int detachFd() {
            FileDescriptor fd = getFileDescriptor();
            detached.put(number(fd), fd);
            return number(fd);
        }

        @Implementation
        protected static ParcelFileDescriptor adoptFd(int fd) {
            ParcelFileDescriptor adopted = new ParcelFileDescriptor(new FileDescriptor());
            ((Parcel) Shadow.extract(adopted)).adopted = detached.remove(fd);
            return adopted;
        }

        @Implementation
        @Override
        protected void close() throws IOException {
            if (adopted != null) {
                // Closing a FileInputStream over the adopted descriptor closes the file that
                // detachFd left open.
                new FileInputStream(adopted).close();
            }
            super.close();
        }
    }
}
