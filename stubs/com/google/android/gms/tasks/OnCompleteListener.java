/*
 * Stand-in for Google Play services' task listener (Play services can't be had here).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
