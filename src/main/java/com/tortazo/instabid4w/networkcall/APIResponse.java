package com.tortazo.instabid4w.networkcall;

/**
 * Receives the answer of one server call: the (decrypted) body, or a message when it failed.
 */
public interface APIResponse {
    /**
     * res holds the body text on success and the failure message otherwise.
     */
    void onSuccess(String res);

    void onFailure(String res);
}
