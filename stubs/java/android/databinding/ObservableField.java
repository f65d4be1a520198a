// Stand-in for the data-binding runtime's ObservableField (android.databinding).
package android.databinding;

import java.util.ArrayList;
import java.util.List;

public class ObservableField<T> implements Observable {

    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private T value;

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        // Skips equal values too; the library skips only the identical reference.
        if (value == this.value || (value != null && value.equals(this.value))) {
            return;
        }
        this.value = value;
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, 0);
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }
}
