package unnamed;

public class ItemDecoration {
}
