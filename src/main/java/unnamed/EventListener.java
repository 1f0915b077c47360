package unnamed;

/**
 * The skin callback an element holds (ElementBase.get/setSkinCallback): told once when the
 * element has loaded, and handed on to the sprites the element creates.
 */
public interface EventListener {
    void onEvent(ElementBase element);
}
