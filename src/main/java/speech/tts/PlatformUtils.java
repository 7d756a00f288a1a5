/*
 * Static wrappers around java.nio.file, Process, ProcessBuilder and AudioManager calls. Temp files
 * get apache-tika- or apache-tika-fork- prefixes, writers use UTF-8, and waitForProcess rethrows
 * checked exceptions without declaring them.
 */
package speech.tts;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.apache.tika.io.BoundedInputStream;
import org.apache.tika.io.TikaInputStream;

public abstract class PlatformUtils {
    public static boolean waitForProcess(Process process) {
        try {
            // Waits at most 60000 ms, one minute, and returns false if the process is still
            // running then or true once it has exited.
            return process.waitFor(60000L, java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (Throwable thrown) {
            // sneakyThrow throws before this throw is reached; the throw only lets the method end
            // without a return value.
            throw sneakyThrow(thrown);
        }
    }

    public static BufferedWriter newBufferedWriter(Path path, OpenOption[] options) throws IOException {
        return Files.newBufferedWriter(path, java.nio.charset.StandardCharsets.UTF_8, options);
    }

    public static Path createTempFile(String suffix, FileAttribute[] attributes) throws IOException {
        // Names start with apache-tika- and end in suffix; a null suffix gives the default
        // .tmp.
        return Files.createTempFile("apache-tika-", suffix, attributes);
    }

    public static Path createTempFileIn(Path path, String suffix, FileAttribute[] attributes) throws IOException {
        // Uses the same naming as createTempFile but puts the file in the given directory instead
        // of the default temp directory.
        return Files.createTempFile(path, "apache-tika-", suffix, attributes);
    }

    public static Path createTempJar(FileAttribute[] attributes) throws IOException {
        // Gives a .jar file with the apache-tika-fork- prefix in the default temp directory.
        return Files.createTempFile("apache-tika-fork-", ".jar", attributes);
    }

    public static void requestAudioFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.requestAudioFocus(audioFocusRequest);
    }

    public static void destroyProcess(Process process) {
        process.destroyForcibly();
    }

    public static void redirectErrorToInherit(ProcessBuilder processBuilder) {
        // The child's stderr goes to the same place as this process's stderr.
        processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
    }

    public static void copyStream(BoundedInputStream boundedInputStream, Path path, CopyOption[] options) throws IOException {
        // Without REPLACE_EXISTING in options, copying onto an existing file throws
        // FileAlreadyExistsException.
        Files.copy(boundedInputStream, path, options);
    }

    public static void copyTikaStream(TikaInputStream tikaInputStream, Path path, CopyOption[] options) throws IOException {
        Files.copy(tikaInputStream, path, options);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
