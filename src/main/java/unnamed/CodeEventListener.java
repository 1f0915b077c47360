package unnamed;

public interface CodeEventListener {
    public void onCodeEvent(String id, int code, Object value);
}
