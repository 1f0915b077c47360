package unnamed;

public interface TypeEventListener {
    public void onTypeEvent(String id, int type, Object value);
}
