/*
 * Keeps crash reports as size-capped text files in one directory. write() bounds the payload,
 * writes it to a dot-prefixed temp file, syncs it and renames it to a timestamp-plus-UUID name,
 * then prunes down to MAX_FILES. loadReports() lists the matching files in comparator order and
 * reads each one. write and loadReports lock the store; listReportFiles and readFile take no lock.
 */
package app.brivilin.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class CrashReportStore {
    public final File directory;

    // Each report file is capped in size, and only a fixed number of reports is kept.
    private static final int MAX_FILE_BYTES = 64 * 1024;
    private static final int MAX_FILES = 8;
    public static final byte[] TRUNCATED_MARKER =
            "\n...[truncated]".getBytes(StandardCharsets.UTF_8);

    public CrashReportStore(File directory) {
        this.directory = directory;
        // The marker must leave room for at least one payload byte inside the cap. Otherwise
        // truncation in toBoundedBytes could keep no payload at all or compute a negative prefix
        // length.
        if (MAX_FILE_BYTES <= TRUNCATED_MARKER.length)
            throw new IllegalArgumentException("Failed requirement.");
    }

    public synchronized String write(String payload, long timestampMillis)
            throws IOException {
        // The second isDirectory check covers mkdirs failing because the directory appeared in the
        // meantime.
        if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory())
            throw new IOException("Unable to create Android crash report directory");

        String name = generateFileName(timestampMillis);
        File destination = new File(directory, name);
        // The temp name starts with a dot and ends in .tmp, so it never matches FILE_NAME_PATTERN
        // while half-written.
        File temp = new File(directory, "." + name + ".tmp");
        byte[] bytes = toBoundedBytes(payload);
        try {
            FileOutputStream output = new FileOutputStream(temp);
            try {
                output.write(bytes);
                output.flush();
                // Syncing before the rename puts the bytes on disk before the report becomes
                // visible under its final name.
                output.getFD().sync();
            } finally {
                output.close();
            }

            if (!temp.renameTo(destination))
                throw new IOException("Unable to commit Android crash report");
            destination.setLastModified(Math.max(0L, timestampMillis));
            pruneOldest();
            return name;
        } finally {
            // Removes the temp file when writing or renaming threw; after a successful rename it
            // no longer exists.
            if (temp.exists()) temp.delete();
        }
    }

    public synchronized ArrayList<PendingCrashReport> loadReports() {
        ArrayList<PendingCrashReport> reports = new ArrayList<>();
        for (File file : listReportFiles()) {
            try {
                reports.add(new PendingCrashReport(file.getName(), readFile(file)));
            } catch (IOException ignored) {
                // Unreadable reports are skipped.
            }
        }
        return reports;
    }

    public List<File> listReportFiles() {
        File[] files = directory.listFiles(new PatternFileFilter());
        if (files == null) return kotlin.collections.CollectionsKt.emptyList();
        Arrays.sort(files, new SwitchComparator(0));
        return kotlin.collections.ArraysKt.asList(files);
    }

    public String readFile(File file) throws IOException {
        // Reads at most MAX_FILE_BYTES; anything beyond that in a larger file is ignored.
        byte[] bytes = new byte[MAX_FILE_BYTES];
        int length = 0;
        FileInputStream input = new FileInputStream(file);
        try {
            while (length < bytes.length) {
                int read = input.read(bytes, length, bytes.length - length);
                if (read <= 0) break;
                length += read;
            }
        } finally {
            input.close();
        }
        return new String(Arrays.copyOf(bytes, length), StandardCharsets.UTF_8);
    }

    private void pruneOldest() {
        List<File> files = listReportFiles();
        // Example: with 10 files, deleteCount is 2 and the first two files in list order are
        // deleted. With 5 files it is -3, clamped to 0, so nothing is deleted.
        int deleteCount = files.size() - MAX_FILES;
        for (Object file : kotlin.collections.CollectionsKt.take(files, Math.max(0, deleteCount)))
            ((File) file).delete();
    }

    public byte[] toBoundedBytes(String payload) {
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= MAX_FILE_BYTES) return bytes;

        // Cut on a UTF-8 character boundary, leaving room for the marker.
        int prefixLength = MAX_FILE_BYTES - TRUNCATED_MARKER.length;
        // Example: the 15-byte marker gives a starting prefix of 65536 - 15 = 65521. While byte
        // 65521 is a continuation byte (10xxxxxx), the cut moves back, so the prefix ends just
        // before a character's lead byte.
        while (prefixLength > 0
                && prefixLength < bytes.length
                && (bytes[prefixLength] & 0xC0) == 0x80) {
            prefixLength--;
        }
        byte[] output = Arrays.copyOfRange(bytes, 0, prefixLength);
        output = Arrays.copyOf(output, output.length + TRUNCATED_MARKER.length);
        System.arraycopy(
                TRUNCATED_MARKER,
                0,
                output,
                output.length - TRUNCATED_MARKER.length,
                TRUNCATED_MARKER.length);
        return output;
    }

    /**
     * Zero-pads the clamped timestamp to 13 digits (1234 becomes 0000000001234). It then appends
     * the UUID's 32 hex digits without hyphens and .log, giving names FILE_NAME_PATTERN accepts.
     */
    public static String generateFileName(long timestampMillis) {
        return kotlin.text.StringsKt.padStart(String.valueOf(Math.max(0L, timestampMillis)), 13, '0')
                + "-"
                + kotlin.text.StringsKt.replace(UUID.randomUUID().toString(), "-", "", false)
                + ".log";
    }

    public static final kotlin.text.Regex FILE_NAME_PATTERN =
            new kotlin.text.Regex("^[0-9]{13}-[0-9a-f]{32}\\.log$");

}
