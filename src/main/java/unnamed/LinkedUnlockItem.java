package unnamed;

public class LinkedUnlockItem {
}
