package unnamed;

public class ColorBandElement {
}
