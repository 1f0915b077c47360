package unnamed;

public class DiyRmsStore {
}
