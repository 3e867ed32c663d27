/*
 * Holds a sliding window of the newest request entries, capped at the given size and exposed to
 * policies read-only.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class RequestHistory {
    private final LinkedList<RequestEntry> mEntries = new LinkedList<RequestEntry>();
    private final int mMaxSize;

    RequestHistory(final int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Size is negative");
        }
        
        this.mMaxSize = size;
    }

    List<RequestEntry> getHistoryEntries() {
        return Collections.unmodifiableList(mEntries);
    }

    void addEntry(RequestEntry entry) {
        mEntries.addLast(entry);

        // With a size of 0 the entry just added is removed at once, so the list stays empty.
        if (mEntries.size() > this.mMaxSize) {
            mEntries.removeFirst();
        }
    }
}
