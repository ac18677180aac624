/*
 * Stand-in for the Stripe SDK's ApiResultCallback (billing is not rebuilt here): the answer of an
 * asynchronous Stripe call.
 */
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
