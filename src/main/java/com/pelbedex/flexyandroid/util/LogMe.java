/*
 * Logs messages to Android's log and, when switched on, appends them to a daily text file in the
 * app's external files directory. The static d, i and e methods prefix the calling thread's
 * description. They print to logcat only in debug builds and pass the message to the shared
 * instance from MyApp.getLogMe(), whose writeToFileLog appends one line while holding the static
 * lock. ZipOldFiles compresses each .txt file whose name is not today's file name and deletes the
 * text file, dumpFilesToReport lists the resulting zips, and downloadLogs copies the text logs to
 * the public Downloads directory. The filelist and zipfilelist fields are cleared and refilled by
 * each scan, so scans on one instance share them.
 */
package com.pelbedex.flexyandroid.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogMe {

    private static final String LOGTAG = "LogMe";
    /**
     * Written as the third semicolon-separated field of every file log line.
     */
    private static String imsi;
    private Context context;
    /**
     * Each entry maps "TEXT" to the bare file name and "PATH" to the absolute path; getDirTxtFiles
     * appends to it and callers clear it first.
     */
    private ArrayList<HashMap<String, String>> filelist = new ArrayList<>();
    /**
     * Same layout as filelist, filled with .zip files by getDirZipFiles.
     */
    private ArrayList<HashMap<String, String>> zipfilelist = new ArrayList<>();

    //semaphore
    protected static final Object lock = new Object();

    /**
     * Read and written only under lock; it gates writeToFileLog alone, not the logcat output.
     */
    private static boolean isOn = false;
    /**
     * When true, i and dDebug (with printStack) also dump the current thread's stack to standard
     * error.
     */
    public static boolean dumpStack = false;


    public LogMe(Context ctx) {
        this.context = ctx;
    }

    /**
     * The change is reported through dDebug, which goes to logcat only, so this line never reaches
     * the file log.
     */
    public static void setIsOn(boolean isOn) {
        synchronized (lock) {
            dDebug(LOGTAG, "log is on = " + isOn);
            LogMe.isOn = isOn;
        }
    }

    /**
     * Reading under the same lock makes a value set by setIsOn on another thread visible here.
     */
    public static boolean getIsOn() {
        synchronized (lock) {
            return isOn;
        }
    }

    // USED ONLY INTERNALLY
    public File getPath() {
        // Uses MyApp's application context rather than the context field; this directory is the
        // root for the log files and for both scans.
        return MyApp.getContext().getExternalFilesDir(null);
    }

    public File getDownloadPath() {

        // Destination directory for downloadLogs.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static void dDebug(String tag, String message) {
        dDebug(tag, message, true);
    }

    /**
     * Nothing is printed outside debug builds; printStack false lets a caller skip the stack dump
     * even when dumpStack is on.
     */
    public static void dDebug(String tag, String message, boolean printStack) {
        if (!MyApp.isDebug()) {
            return;
        }
        for (String s : splitInSeveraLogLinesIfNecessary(message)) {
            Log.d("Debug Flexy - " + tag, s);
        }
        if (printStack && dumpStack) {
            Thread.dumpStack();
        }
    }

    private static List<String> splitInSeveraLogLinesIfNecessary(String message) {
        List<String> strings = new ArrayList<>();
        // A null message throws NullPointerException here.
        StringBuilder msg = new StringBuilder(message);
        // Splits into 4000-character chunks. For 9000 characters, nbParts is 3 and parts 0, 1 and
        // 2 cover 0-4000, 4000-8000 and 8000-9000, each labelled "of 3"; 8000 gives two parts.
        if (msg.length() > 4000) {
            // Ceiling division: any partial chunk at the end still counts as a part.
            int nbParts = (msg.length() + 3999) / 4000;
            for (int i = 0; i < nbParts; i++) {
                // The last part takes the rest of the string, so substring never runs past the
                // end.
                if ((i + 1) * 4000 >= msg.length()) {
                    strings.add("part " + i + " of " + nbParts + ":" + msg.substring(i * 4000));
                } else {
                    strings.add("part " + i + " of " + nbParts + ":" + msg.substring(i * 4000, ((i + 1) * 4000)));
                }
            }
        } else {
            // Messages of 4000 characters or fewer go out as they are, with no part label.
            strings.add(msg.toString());
        }
        return strings;
    }

    /**
     * Returns "_" + Thread.toString() + "_ ", which includes the thread's name, so interleaved
     * lines from different threads can be told apart.
     */
    public static String getThread() {
        StringBuilder sb = new StringBuilder();
        Thread thread = Thread.currentThread();
        sb.append("_" + thread + "_ ");
        return sb.toString();
    }

    /**
     * The file write is still attempted in release builds; writeToFileLog decides from isOn
     * whether anything is written.
     */
    public static void d(String tag, String message) {
        message = getThread() + message;
        dDebug(tag, message);
        MyApp.getLogMe().writeToFileLog("DEBUG", "[" + tag + "] " + message);
    }

    /**
     * Same path as d, at info level, with the file flag INFO.
     */
    public static void i(String tag, String message) {
        message = getThread() + message;
        if (MyApp.isDebug()) {
            for (String str : splitInSeveraLogLinesIfNecessary(message)) {
                Log.i("Flexy - " + tag, str);
            }
            if (dumpStack) {
                Thread.dumpStack();
            }
        }

        MyApp.getLogMe().writeToFileLog("INFO", "[" + tag + "] " + message);
    }

    public static void e(String tag, String message) {
        Exception trace = null;
        try {
            // The exception is thrown and caught only to capture the current call stack, so the
            // log shows where e was called from.
            throw new Exception("Get stack trace");
        } catch (Exception e) {
            trace = e;
        }
        e(tag, message, trace);
    }

    public static void e(String tag, String message, Throwable t) {
        // The full stack trace is appended to the message before splitting, so long traces spread
        // over several logcat parts.
        message = getThread() + message + " " + getStackTrace(t);
        if (MyApp.isDebug()) {
            for (String str : splitInSeveraLogLinesIfNecessary(message)) {
                Log.e("Flexy - " + tag, str);
            }
        }
        // Error lines are tagged INFO+ in the file; unlike i, no stack dump is done.
        MyApp.getLogMe().writeToFileLog("INFO+", "[" + tag + "] " + message);
    }

    public static String getStackTrace(Throwable aThrowable) {
        return Log.getStackTraceString(aThrowable);
    }

    private String getTodaysDateFileId() {
        // Uses the default locale and time zone, so the file name changes at local midnight and a
        // new day's file starts.
        SimpleDateFormat newformat = new SimpleDateFormat("yyyy_MM_dd");
        Calendar currenttime = Calendar.getInstance();
        return newformat.format(currenttime.getTime());

    }

    public String getPrefix() {
        return "LOG_";
    }

    /**
     * ZipOldFiles compares file names against this value to leave the file that is still being
     * written unzipped.
     */
    public String getTodayFileName() {
        return getPrefix() + getTodaysDateFileId() + ".txt";
    }

    public void writeToFileLog(String flag, String message) {
        // Checked before taking the lock, so a disabled log costs no lock contention.
        if (!getIsOn()) {
            return;
        }

        synchronized (lock) {

            try {
                // Line breaks are removed so each entry stays on a single line of the file.
                message =
                        message.replace("\n", "")
                                .replace("\r", "")
                                .replace("\r\n", "")
                                .replace("\n\r", "");

                Calendar currenttime = Calendar.getInstance();
                SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd;HH:mm:ss");
                String str_date = newformat.format(currenttime.getTime());
                // Resulting line layout is flag#;date;imsi;message followed by a newline.
                message = flag + "#;" + str_date + ";" + imsi + ";" + message + "\n";

                // Returns null when the directory could not be created; a null path throws, which
                // the outer catch logs.
                File logfile = createDirIfNotExists(getPath());
                if (logfile == null) {
                    Log.i(LOGTAG, "Can't write logs!");
                } else {
                    // canWrite is checked on the directory, before the daily file is resolved
                    // inside it.
                    if (logfile.canWrite()) {
                        logfile = new File(logfile, getTodayFileName());
                        if (!logfile.exists()) {
                            Log.i(LOGTAG, "logfile not existing CREATE");

                            // This will create it, equivalent to 'touch'
                            logfile.createNewFile();
                        }
                        FileOutputStream fos = null;
                        try {
                            // Append mode keeps the lines already written today.
                            fos = new FileOutputStream(logfile, true);
                            try {
                                // getBytes uses the platform default charset, which is UTF-8 on
                                // Android.
                                fos.write(message.getBytes());
                                fos.flush();
                            } catch (IOException e) {
                                Log.e(LOGTAG, "IO Exception");
                                e.printStackTrace();
                            } finally {
                                // An IOException from close is not a FileNotFoundException, so it
                                // falls through to the outer catch.
                                fos.close();
                            }
                        } catch (FileNotFoundException e) {
                            Log.e(LOGTAG, "File NOT FOUND exception");
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(LOGTAG, "Cannot write on log file !!");
                    }
                }
            } catch (Exception e) {
                // Every failure ends here or above, so logging never throws to its callers.
                Log.e(LOGTAG, "can't write to log file ");
                e.printStackTrace();
            }
        }
    }

    // this function zip all file exept current day
    public void ZipOldFiles() {
        // This line may go to today's file, which the loop below skips.
        i(LOGTAG, "inside ZipOldFiles");
        // getDirTxtFiles only appends, so stale entries from an earlier scan must be cleared
        // first.
        filelist.clear();
        this.getDirTxtFiles(this.getPath());
        for (int i = 0; i < filelist.size(); i++) {
            dDebug(LOGTAG, "file = " + filelist.get(i).get("TEXT"));
            // The match is by name only, so a file with today's name in a subdirectory is skipped
            // too.
            if (!filelist.get(i).get("TEXT").equals(getTodayFileName())) {
                d(LOGTAG, "today's file name = " + getTodayFileName() + " - Zip of the file " + filelist.get(i).get("TEXT") + " : " + filelist.get(i).get("PATH"));
                // Writes PATH + ".zip" beside the text file and deletes the text file, so a later
                // run finds only the zip.
                zipFile(filelist.get(i).get("TEXT"), filelist.get(i).get("PATH"));
            }
        }
    }

    /**
     * This adds to filelist, which the caller clears first, the text files of dir and of its
     * subdirectories. A missing directory (null, as when external storage is unavailable) or an
     * unreadable one adds nothing.
     */
    private void getDirTxtFiles(File dir) {
        // get all the files from a directory
        File[] fList = dir == null ? null : dir.listFiles();
        // listFiles returns null for an unreadable path or one that is not a directory.
        if (fList == null) {
            return;
        }
        for (int i = 0; i < fList.length; i++) {
            File file = fList[i];
            if (file.isDirectory()) {
                // Recursion appends into the same filelist.
                getDirTxtFiles(file);
            }
            if (file.isFile()) {
                // The last four characters of the full path are compared case-sensitively, so a
                // name ending in ".TXT" is not collected.
                String file_extension = file.toString().substring(file.toString().length() - 4);
                if (file_extension.endsWith(".txt")) {
                    HashMap<String, String> fileEntry = new HashMap<String, String>();
                    fileEntry.put("TEXT", file.getName());
                    fileEntry.put("PATH", file.getAbsolutePath());
                    filelist.add(fileEntry);
                }
            }

        }

        // Logged once per directory visited, so the count shown is the running total so far.
        Log.i(LOGTAG, "getDirTxtFiles result size is  " + filelist.size());
    }

    // zipping a file
    private void zipFile(String filename, String filesource) {
        // Both streams are closed whether the zip is written or fails midway
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(filesource + ".zip")));
             BufferedInputStream origin = new BufferedInputStream(new FileInputStream(filesource), 2048)) {
            // Copies in 2048-byte chunks, the same size as the input buffer.
            byte data[] = new byte[2048];

            // The entry uses the bare file name, so the archive holds no directory path.
            out.putNextEntry(new ZipEntry(filename));
            int count;

            while ((count = origin.read(data, 0, 2048)) != -1) {
                out.write(data, 0, count);
            }
            // Closing here writes the zip's central directory before the source is deleted; the
            // second close from try-with-resources has no further effect.
            out.close();

            // delete txt file
            (new File(filesource)).delete();
        } catch (Exception ex) {
            // Errors go through e, which also writes them to the file log.
            e(LOGTAG, "Error when zipping " + filesource, ex);
        }
    }

    // getting list of the zip file from a directory
    public void dumpFilesToReport() {
        // Cleared first because getDirZipFiles only appends.
        zipfilelist.clear();
        this.getDirZipFiles(this.getPath());
        for (int i = 0; i < zipfilelist.size(); i++) {
            // Uses Log.i directly, so the list reaches logcat in release builds as well and never
            // reaches the file log.
            Log.i(LOGTAG, "Files to report: " + zipfilelist.get(i).get("PATH"));
        }

    }

    /**
     * Returns the same File when it exists or was created, and null when mkdirs fails; file must
     * not be null.
     */
    public File createDirIfNotExists(File file) {
        if (!file.exists()) {

            Log.i(LOGTAG, "folder >" + file + "< not existing : CREATE");
            if (!file.mkdirs()) {
                Log.e(LOGTAG, "Problem creating Log folder " + file);
                file = null;
            }
        }
        if (file != null) {
            // Results of setReadable and setWritable are ignored.
            file.setReadable(true);
            file.setWritable(true);
        }
        return file;
    }

    /**
     * Follows the same pattern as getDirTxtFiles, adding to zipfilelist.
     */
    private void getDirZipFiles(File dir) {
        // get all the files from a directory
        File[] fList = dir == null ? null : dir.listFiles();
        if (fList == null) {
            return;
        }
        for (int i = 0; i < fList.length; i++) {

            File file = fList[i];

            if (file.isDirectory()) {

                getDirZipFiles(file);
            }

            if (file.isFile()) {
                String file_extension = file.toString().substring(file.toString().length() - 4);
                if (file_extension.endsWith(".zip")) {
                    // Logged at warning level for each zip found.
                    Log.w(LOGTAG, "Listing zip add " + file.getName());
                    HashMap<String, String> fileEntry = new HashMap<String, String>();
                    fileEntry.put("TEXT", file.getName());
                    fileEntry.put("PATH", file.getAbsolutePath());
                    zipfilelist.add(fileEntry);
                }
            }

        }

        Log.i(LOGTAG, "getDirZipFiles result size is " + zipfilelist.size());

    }

    /*
    This function copies the text logs to the public Downloads directory
     */
    public boolean downloadLogs() {
        // Also recorded in the file log when logging is on.
        i(LOGTAG, "Download all logs");

        boolean isAllCopied = true;
        filelist.clear();
        this.getDirTxtFiles(this.getPath());
        for (int i = 0; i < filelist.size(); i++) {
            // Only the bare name is kept, so files with the same name from different
            // subdirectories overwrite one another in Downloads.
            String destPath = getDownloadPath() + "/" + filelist.get(i).get("TEXT");
            // A failed copy does not stop the loop; the result is false when any copy failed, and
            // true when there was nothing to copy.
            if (!copy(filelist.get(i).get("PATH"), destPath)) {
                isAllCopied = false;
            }
        }
        return isAllCopied;
    }

    /**
     * Overwrites destPath. Returns false if opening, copying or closing (which writes the last
     * bytes) fails.
     */
    public static boolean copy(String sourcePath, String destPath) {
        dDebug(LOGTAG, "Copy " + sourcePath + " to " + destPath);
        boolean isSuccess = true;
        BufferedInputStream myInput = null;
        BufferedOutputStream myOutput = null;

        try {
            myInput = new BufferedInputStream(new FileInputStream(sourcePath), 2048);
            // FileOutputStream without append truncates an existing destination file.
            myOutput = new BufferedOutputStream(new FileOutputStream(new File(destPath)));

            byte data[] = new byte[2048];
            int count;

            while ((count = myInput.read(data, 0, 2048)) != -1) {
                myOutput.write(data, 0, count);
            }
        } catch (Exception e) {
            isSuccess = false;
            // The caught exception is not passed on; e logs the stack of this call site instead.
            e(LOGTAG, "Error when copying " + sourcePath + " to " + destPath);
        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
                if (myOutput != null) {
                    // Closing the buffered stream flushes its last buffered bytes, so a failure
                    // here also makes the copy count as failed.
                    myOutput.close();
                }
            } catch (Exception e) {
                isSuccess = false;
                e(LOGTAG, "Error when closing files for : " + sourcePath + " and " + destPath);
            }
        }
        return isSuccess;
    }

    public String getPathName() {
        return "";
    }
}
