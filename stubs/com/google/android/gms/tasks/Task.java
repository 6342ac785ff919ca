// Stand-in for Play services' Task: an answer that is already there.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Called at once; a real Task calls back later, on the main thread.
        listener.onSuccess(result);
        return this;
    }
}
