package unnamed;

public interface TimedEventListener {
    public void onEvent(String eventId, long timeSpent, long totalTime, Object value);
}
