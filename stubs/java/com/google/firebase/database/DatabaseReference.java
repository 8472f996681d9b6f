// Stand-in for Firebase Realtime Database's DatabaseReference (not served here): a path in the
// in-memory FirebaseDatabase stand-in.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String caminho;

    DatabaseReference(FirebaseDatabase database, String caminho) {
        this.database = database;
        this.caminho = caminho;
    }

    public DatabaseReference child(String filho) {
        return new DatabaseReference(database, caminho.isEmpty() ? filho : caminho + "/" + filho);
    }

    public Task<Void> setValue(Object value) {
        database.valores.put(caminho, value);
        return Tasks.forResult(null);
    }

    /**
     * What was last set at this path, as a value listener would read it.
     */
    public Object getValue() {
        return database.valores.get(caminho);
    }
}
