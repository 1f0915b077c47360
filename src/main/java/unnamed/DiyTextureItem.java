package unnamed;

public class DiyTextureItem {
}
