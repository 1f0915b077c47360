package unnamed;

public class LockerScene {
}
