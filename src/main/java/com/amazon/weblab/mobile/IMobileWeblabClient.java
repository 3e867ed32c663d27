package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

/**
 * API for a WeblabClient
 *
 */
public interface IMobileWeblabClient {

    /**
     * Returns the marketplace, this controls the locale in which weblabs are released.
     * @return the marketplace
     */
    String getMarketplace();

    /**
     * Returns the runtime attributes of this client
     * @return the attributes of this client
     */
    IMobileWeblabClientAttributes getIMobileWeblabClientAttributes();

    /**
     * Updates the treatment assignments for this client.
     * @return true if an update was performed, false otherwise.
     * @throws MobileWeblabException if the update fails.
     */
    boolean update() throws MobileWeblabException;

    /**
     * Will return an instance of MobileWeblab associated with the weblabName
     * @param weblabName the name of the weblab
     * @return an instance of MobileWeblab associated with the weblabName
     * @throws IllegalArgumentException if weblab could not be found.
     * @throws IllegalStateException if the weblab can't be returned in the current state.
     */
    IMobileWeblab getWeblab(String weblabName) throws IllegalArgumentException, IllegalStateException;

    /**
     * Tells the client the treatment that should be assigned to a specific weblab.
     * @param weblabName - the weblab to override
     * @param treatmentToLock - the treatment to lock it at.
     * @throws IllegalStateException if the weblab can't be locked.
     * @throws IllegalArgumentException if the input is invalid.
     */
    void lockWeblab(String weblabName, String treatmentToLock) throws IllegalStateException, IllegalArgumentException;

    /**
     * Unlocks the weblab.
     * @param weblabName - the weblab to be unlocked
     */
    void unlockWeblab(String weblabName);

    /**
     * Returns true if the weblab is locked.
     * @param weblabName the weblab to check lock status of.
     * @return true if the weblab is locked, false otherwise.
     */
    boolean isWeblabLocked(String weblabName);

}
