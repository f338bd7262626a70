// Stand-in for Firebase Storage (not served by any registry): only what the project calls.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A finished download; its listeners run on the main thread, as Firebase's do. */
public final class FileDownloadTask {
    /**
     * Not itself a Task as Firebase's class is, so only the two listener methods are offered.
     */
    private final Task<TaskSnapshot> task;

    FileDownloadTask(Exception failure) {
        task = failure == null ? Tasks.forResult(new TaskSnapshot()) : Tasks.<TaskSnapshot>forException(failure);
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public static final class TaskSnapshot {
    }
}
