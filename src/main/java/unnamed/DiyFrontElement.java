package unnamed;

public class DiyFrontElement {
}
