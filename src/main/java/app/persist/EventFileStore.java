/*
 * Persists session events as small UTF-8 files and lists stored report files and session
 * directories. persistEvent serialises an event and writes it under the session's directory with a
 * per-instance sequence number in the name. It then prunes that directory down to the session
 * settings' maxEvents. The static helpers read and write whole files, close the stream on every
 * path and keep a close failure as a suppressed exception.
 */
package app.persist;

import app.dto.serializers.SortComparator;

import app.settings.SettingsProvider;

import app.reports.EventLogger;
import app.reports.FileNameFilter;

import app.common.SessionEvent;

import app.serialization.ReportSerializer;

import app.strings.ColorMath;

import app.limits.SessionSettings;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventFileStore {

    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final int MAX_FILES = 15;
    public static final ReportSerializer eventSerializer = new ReportSerializer();
    public static final SortComparator comparator = new SortComparator(5);
    public static final FileNameFilter fileFilter = new FileNameFilter(2);
    /**
     * Starts at 0 for each instance, and getAndIncrement gives concurrent callers distinct
     * numbers.
     */
    public final AtomicInteger eventCounter;
    public final FileStore directories;
    public final SettingsProvider settingsProvider;
    public final EventLogger logger;

    public EventFileStore(FileStore directories, SettingsProvider settingsProvider, EventLogger logger) {
        this.eventCounter = new AtomicInteger(0);
        this.directories = directories;
        this.settingsProvider = settingsProvider;
        this.logger = logger;
    }

    public static void deleteFiles(List<File> list) {
        for (File file : list) {
            file.delete();
        }
    }

    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            while (true) {
                int read = fileInputStream.read(buffer);
                // read returns -1 at the end of the file and never 0 with this non-empty buffer,
                // so the loop ends only there or on an exception.
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    // Decoding only after all chunks are gathered keeps a multi-byte UTF-8
                    // character that spans two 8192-byte reads intact.
                    String content = new String(byteArrayOutputStream.toByteArray(), UTF8);
                    fileInputStream.close();
                    return content;
                }
            }
        } catch (Throwable error) {
            try {
                fileInputStream.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        // Replaces any existing content, since FileOutputStream opens without append. Closing the
        // writer flushes the text.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), UTF8);
        try {
            outputStreamWriter.write(content);
            outputStreamWriter.close();
        } catch (Throwable error) {
            try {
                outputStreamWriter.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
    }

    public final ArrayList listEventFiles() {
        ArrayList arrayList = new ArrayList();
        FileStore fileStore = this.directories;
        arrayList.addAll(FileStore.safeList(((File) fileStore.priorityReportsDir).listFiles()));
        arrayList.addAll(FileStore.safeList(((File) fileStore.nativeReportsDir).listFiles()));
        SortComparator sortComparator = comparator;
        // Priority and native reports are sorted together, and regular reports are sorted on their
        // own and appended. Every priority or native file therefore comes before every regular
        // report.
        Collections.sort(arrayList, sortComparator);
        List<File> reports = FileStore.safeList(((File) fileStore.reportsDir).listFiles());
        Collections.sort(reports, sortComparator);
        arrayList.addAll(reports);
        return arrayList;
    }

    public final NavigableSet listSessionIds() {
        FileStore fileStore = this.directories;
        // Session ids are the directory names, in reverse natural string order.
        return new TreeSet(FileStore.safeList(((File) fileStore.sessionsDir).list())).descendingSet();
    }

    public final void persistEvent(SessionEvent sessionEvent, String sessionId, boolean withSuffix) {
        FileStore fileStore = this.directories;
        SessionSettings sessionSettings = this.settingsProvider.getSettings().sessionSettings;
        eventSerializer.getClass();
        String serialized = ReportSerializer.ENCODER.encode(sessionEvent);
        int andIncrement = this.eventCounter.getAndIncrement();
        // Zero-padded to ten digits, so counter 7 gives 0000000007 and names of equal length sort
        // numerically as strings.
        String format = String.format(Locale.US, "%010d", Integer.valueOf(andIncrement));
        String suffix = "_";
        if (!withSuffix) {
            suffix = "";
        }
        String fileName = ColorMath.concat("event", format, suffix);
        try {
            writeFile(fileStore.getSessionFile(sessionId, fileName), serialized);
        } catch (IOException e) {
            // A failed write is only logged, and pruning still runs.
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
        }
        FileNameFilter filter = new FileNameFilter(3);
        fileStore.getClass();
        File file = new File((File) fileStore.sessionsDir, sessionId);
        file.mkdirs();
        List<File> files = FileStore.safeList(file.listFiles(filter));
        Collections.sort(files, new SortComparator(6));
        int size = files.size();
        // Delete event files beyond the configured limit
        for (File eventFile : files) {
            // Deletes from the front of the sorted list until the count fits. With 12 files and
            // maxEvents 10, the first two are deleted and the loop returns at the third.
            if (size > sessionSettings.maxEvents) {
                FileStore.recursiveDelete(eventFile);
                size--;
            } else {
                return;
            }
        }
    }
}
