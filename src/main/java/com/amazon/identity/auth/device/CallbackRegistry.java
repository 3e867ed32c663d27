package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Coalesces concurrent requests per id: only the first caller gets a dispatcher to hand to the
 * real request, and later callers just wait on the same result.
 */
public class CallbackRegistry {
    private final Map<String, List<Callback>> pendingCallbacks = new HashMap<String, List<Callback>>();
    
    public CallbackRegistry() {
    }
    
    /**
     * Adds a callback to the specified key.  If this is the first callback for that key, a new callback
     * is returned that dispatches results to every callback registered for that key.
     * Otherwise, null is returned.
     */
    public synchronized Callback addCallback(final String id, final Callback cb) {
        final List<Callback> callbacks = getOrCreateCallbacks(id);
        
        callbacks.add(cb);
        
        // A second entry means a dispatcher is already outstanding for this id, so the caller must
        // not start another request.
        if (callbacks.size() > 1)  {
            // not the first call, so we don't need another callback registered
            return null;
        }
                
        return new DispatchCallback(id);
    }

    // Returns the callbacks registered for the id and starts a fresh list for it
    /* package */ synchronized List<Callback> takeCallbacks(final String id) {
        final List<Callback> callbacks = getOrCreateCallbacks(id);
        // Swapping in a fresh list detaches the taken one, so callbacks added during dispatch land
        // in the new list and get their own dispatcher; an empty list is left in place.
        if (callbacks.size() > 0) {
            createCallbackList(id);
        }
        return callbacks;
    }

    private synchronized List<Callback> getOrCreateCallbacks(final String key) {
        final List<Callback> callbacks = pendingCallbacks.get(key);
        if (callbacks == null) {
            return createCallbackList(key);
        } else {
            return callbacks;
        }
    }

    private synchronized List<Callback> createCallbackList(final String key) {
        final List<Callback> callbacks = new LinkedList<Callback>();
        pendingCallbacks.put(key, callbacks);
        return callbacks;
    }

    class DispatchCallback implements Callback {
        private final String mId;

        public DispatchCallback(final String id) {
            mId = id;
        }
        
        @Override
        public void onSuccess(final Bundle result) {
            final List<Callback> callbacks = takeCallbacks(mId);

            // This runs outside the registry lock, which is fine because the list is no longer
            // reachable from the map.
            for (final Callback cb : callbacks) {
                cb.onSuccess(result);
            }
            
            callbacks.clear();
        }

        @Override
        public void onError(final Bundle errorBundle) {
            final List<Callback> callbacks = takeCallbacks(mId);

            for (final Callback cb : callbacks) {
                cb.onError(errorBundle);
            }

            callbacks.clear();
        }
    }
}
