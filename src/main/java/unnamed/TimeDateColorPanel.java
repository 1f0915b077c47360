package unnamed;

public class TimeDateColorPanel {
}
