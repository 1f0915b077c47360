package unnamed;

public class DiyRmsBase {
}
