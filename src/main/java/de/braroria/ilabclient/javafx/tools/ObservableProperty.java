/*
 * Holds a single value and notifies java.beans listeners whenever set replaces it. Events use the
 * fixed property name "property", with this wrapper as their source.
 */
package de.braroria.ilabclient.javafx.tools;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class ObservableProperty<T> {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private T value;

    public ObservableProperty(T value) {
        this.value = value;
    }

    public void set(T newValue) {
        T valueBefore = value;
        value = newValue;
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        // So setting an equal value notifies no one, while setting null over null still fires.
        changes.firePropertyChange("property", valueBefore, value);
    }

    public T get() {
        return value;
    }

    public void addListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /**
     * Copies the current listeners, removes each one, then adds the given one. Afterwards it is
     * the only registered listener.
     */
    public void replaceListener(final PropertyChangeListener listener) {
        List<PropertyChangeListener> listenerEntfernenListe = new ArrayList<>();
        for (PropertyChangeListener listenerEntfernen : changes.getPropertyChangeListeners()) {
            listenerEntfernenListe.add(listenerEntfernen);
        }

        listenerEntfernenListe.forEach(l -> changes.removePropertyChangeListener(l));

        changes.addPropertyChangeListener(listener);
    }
}
