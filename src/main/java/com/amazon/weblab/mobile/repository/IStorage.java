package com.amazon.weblab.mobile.repository;

import java.io.IOException;

/**
 * Where a weblab client backs up its treatments between runs.
 */
public interface IStorage {
    boolean hasBackup();

    void writeBackup(StorageEntity storageEntity) throws IOException;

    /**
     * @throws IOException when there is no backup or it can't be read
     */
    StorageEntity readBackup() throws IOException;
}
