/*
 * Unchecked exception that carries the object found in a reference cycle. withDetails turns it
 * into an IllegalStateException whose message adds the field name and the object, and it keeps
 * this exception as the cause.
 */
package unnamed;

import com.google.gson.FieldAttributes;

/**
 * Signals a circular reference, naming the offending object.
 */
final class CircularReferenceException extends RuntimeException {
    private final Object value;

    CircularReferenceException(Object obj) {
        super("circular reference error");
        this.value = obj;
    }

    /**
     * Each detail is left out when it is null, so a null field and a null value give just the base
     * message.
     */
    public IllegalStateException withDetails(FieldAttributes field) {
        StringBuilder sb = new StringBuilder(getMessage());
        if (field != null) {
            sb.append("\n  ");
            sb.append("Offending field: ");
            sb.append(field.getName() + "\n");
        }
        if (value != null) {
            sb.append("\n  ");
            sb.append("Offending object: ");
            sb.append(value);
        }
        return new IllegalStateException(sb.toString(), this);
    }
}
