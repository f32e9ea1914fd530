package io.repro.android.message.event;

import io.repro.android.ReproHelper;
import io.repro.android.ReproLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class EventFileUtil {
    /**
     * Writes the content of specified {@code Event} to a event file under the given directory.
     *
     * @param event event to be written
     * @param dir   directory to place the resulting event file
     */
    public static synchronized void writeEvent(Event event, File dir) {
        if (event == null) {
            ReproLogger.warn("EventFileUtil: The event must not be null.");
            return;
        }
        if (dir == null || !dir.exists()) {
            ReproLogger.warn("EventFileUtil: The destination directory for the event file does not exist or null.");
            return;
        }

        // Files are numbered from the existing count plus one, so names run from event_<name>_001
        // to event_<name>_999.
        int numberOfFiles = countEventFiles(event, dir) + 1;
        // Once 999 files exist for this name, the event is dropped with only a warning.
        if (numberOfFiles > 999) {
            ReproLogger.warn("EventFileUtil: Reached maximum number of files.");
            return;
        }

        // For example, 4 existing files give the suffix "005".
        String indexSuffix = String.format(Locale.US, "%03d", numberOfFiles);
        String filename = String.format(Locale.US, "event_%s_%s.json", ReproHelper.sanitizeName(event.getName()), indexSuffix);
        JSONObject json = event.toJson();
        File file = new File(dir, filename);
        try {
            ReproHelper.writeJson(json, file, true);
        } catch (IOException e) {
            ReproLogger.error("EventFileUtil: Failed to write an event file.", e);
        }
    }

    /**
     * Returns the event files in the given directory that are no longer writable.
     *
     * @param dir directory to scan for event files
     * @return read-only event files in the given directory, or null if the directory is missing
     */
    public static synchronized File[] listEventFiles(File dir) {
        // Returns null when the directory is missing. File.listFiles also returns null on an I/O
        // error.
        if (dir == null || !dir.exists()) {
            ReproLogger.warn("EventFileUtil: The specified directory is null or non-existent.");
            return null;
        }

        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only files that are no longer writable are returned.
                return !file.canWrite() && file.getName().startsWith("event_");
            }
        });
    }


    private static int countEventFiles(final Event event, File dir) {
        String[] filenames = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The trailing underscore keeps "event_foo_" from also counting files named
                // "event_foobar_...".
                return filename.startsWith("event_" + ReproHelper.sanitizeName(event.getName()) + "_");
            }
        });
        return filenames != null ? filenames.length : 0;
    }
}
