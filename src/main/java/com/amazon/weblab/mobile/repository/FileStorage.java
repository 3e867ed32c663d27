/*
 * Saves and restores a StorageEntity as UTF-8 JSON text in one file named after the client
 * identifier. The file lives in a directory that the constructor checks for existence and
 * read-write access. writeBackup serializes the application version, session info and treatment
 * values with FileStorageJSONParser, writes them to a temporary file, then renames that file over
 * the backup. readBackup loads the whole file, parses the same three parts back and logs how long
 * reading and parsing took. JSON failures become RuntimeException in both directions, and
 * readBackup throws IOException when the file is missing or empty.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;

/**
 * Customer device service backups data using a file.
 */
public class FileStorage implements IStorage {

    protected final String mWeblabClientIdentifier;
    private File mDirectory;
    protected File mFile;

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public FileStorage(String path, String WeblabClientIdentifier) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("directory cannot be null or empty");
        }
        if (WeblabClientIdentifier == null || WeblabClientIdentifier.isEmpty()) {
            throw new IllegalArgumentException("directory cannot be null or empty");
        }
        mDirectory = new File(path);
        if (!mDirectory.exists()) {
            throw new IllegalArgumentException("Directory " + path + " doesn't exist");
        }
        if (!mDirectory.isDirectory()) {
            throw new IllegalArgumentException(path + " is not a directory");
        }
        if (!mDirectory.canRead() || !mDirectory.canWrite()) {
            throw new IllegalArgumentException("Application needs a read and write access to "
                    + path);
        }
        mWeblabClientIdentifier = WeblabClientIdentifier;
        // The file is only named here, not created, so hasBackup stays false until the first
        // successful write.
        mFile = new File(path, WeblabClientIdentifier);

    }

    private String readBackupFile() throws IOException {
        InputStream inputStream = null;

        // Size of the buffer (8k).
        final int bufferSize = 8192;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {

            inputStream = new BufferedInputStream(new FileInputStream(this.mFile));
            byte[] byteArray = new byte[bufferSize];
            int nRead;
            while ((nRead = inputStream.read(byteArray, 0, byteArray.length)) != -1) {
                // All bytes are collected before decoding, so a multi-byte UTF-8 character split
                // across two 8 KB reads still decodes correctly.
                bytes.write(byteArray, 0, nRead);
            }
            return new String(bytes.toByteArray(), UTF8_CHARSET);

        } finally {

            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    private void writeBackupFile(String content) throws IOException {
        OutputStream outputStream = null;

        try {
            // Content goes first to a separate file in the same directory, named from the backup
            // name plus the hash of the current time. It is moved onto the backup name only after
            // all bytes are written.
            File temporalFile =
                    new File(mDirectory, this.mFile.getName()
                            + Calendar.getInstance().getTime().hashCode() + ".tmp");
            outputStream = new BufferedOutputStream(new FileOutputStream(temporalFile));
            outputStream.write(content.getBytes(UTF8_CHARSET));
            // Flushing before the rename ensures the buffered bytes are in the file that takes the
            // backup's name.
            outputStream.flush();

            // If the rename fails, this exception propagates and the temporary file is left in the
            // directory.
            if (!temporalFile.renameTo(this.mFile)) {
                throw new IOException("Cannot rename the temporary file to backup file.");
            }
        } finally {

            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    @Override
    public boolean hasBackup() {
        return this.mFile.exists();
    }

    @Override
    public void writeBackup(StorageEntity storageEntity) throws IOException, RuntimeException {

        if (storageEntity == null) {
            throw new IllegalArgumentException("data can't be null");
        }

        try {
            // Only the map's values are serialized and its keys are not written, so the map
            // readBackup returns comes entirely from getTreatmentAssignments.
            String jsonRespository = new FileStorageJSONParser()
                    .putApplicationVersion(storageEntity
                            .getApplicationVersion())
                    .putSessionInfo(storageEntity.getSessionInfo())
                    .putTreatmentAssignments(storageEntity.getTreatments().values())
                    .toString();

            this.writeBackupFile(jsonRespository);
        } catch (JSONException e) {
            throw new RuntimeException("Data could not be parsed into a JSON String", e);
        }

    }

    @Override
    public StorageEntity readBackup() throws IOException, RuntimeException {

        SessionInfo sessionInfo;
        Map<String, TreatmentAssignment> treatmentAssignments;
        String applicationVersion;
        String jsonString = null;
        // Started before the file is read, so the logged latency covers both reading and parsing.
        double timeStart = System.currentTimeMillis();

        try {

            if (this.hasBackup()) {

                jsonString = this.readBackupFile();

                if (jsonString != null && !jsonString.isEmpty()) {
                    FileStorageJSONParser repositoryJson = new FileStorageJSONParser(jsonString);

                    sessionInfo = repositoryJson.getSessionInfo();
                    treatmentAssignments =
                            repositoryJson.getTreatmentAssignments(mWeblabClientIdentifier);
                    applicationVersion = repositoryJson.getApplicationVersion();

                    return new StorageEntity(applicationVersion, sessionInfo, treatmentAssignments);
                }
            }

        } catch (JSONException exception) {
            throw new RuntimeException("Stored data is in an unexpected format or it is corrupted",
                    exception);
        } finally {

            // Runs in finally, so latency is logged even when parsing throws, but only once
            // non-empty content was read; a missing or empty file logs nothing.
            if (jsonString != null && !jsonString.isEmpty()) {
                // Log the time to read and parse the weblab treatments cache
                double timeEnd = System.currentTimeMillis() - timeStart;
                MobileWeblabMetricTask.logTimerMetric(
                        "DefaultParserLatency",
                        timeEnd, mWeblabClientIdentifier);
            }

        }

        // Reached when no backup file exists or it is empty, so an absent backup is reported as an
        // IOException with no message rather than as a null result.
        throw new IOException();
    }

}
