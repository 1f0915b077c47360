package unnamed;

public class RecyclerItemDecoration {
}
