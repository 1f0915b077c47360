package unnamed;

public interface TypeHandler<T> {
}
